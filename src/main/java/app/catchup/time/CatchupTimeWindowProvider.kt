/*
 * Supplies the catchup start/end window for a playback info request by overriding
 * buildCatchupWindow. The constructor only forwards its arguments to PlaybackInfoRequest.
 */
package app.catchup.time

import android.util.Pair
import app.analytics.tracking.AssetRules
import app.analytics.tracking.DateTimeUtil
import app.content.options.TrackOptionUtils
import app.model2.PlaybackParams
import com.calmetra.vodafonetv.lib.model.Program
import java.util.concurrent.TimeUnit

class CatchupTimeWindowProvider(
        contentId: String?,
        parameters: PlaybackParams?,
        steps: MutableList<PlaybackInfoRequest.StepType>?
        ) : PlaybackInfoRequest(contentId, parameters, steps) {
    /**
     * Returns a start/end pair only for a Program in GPC manifest mode with catchup enabled and padding
     * allowed; every other case yields null.
     */
    override fun buildCatchupWindow(parameters: PlaybackParams): Pair<String?, String?>? {
        val asset = parameters.asset
        if (asset is Program) {
            if (AssetRules.isGpcManifestMode() && parameters.isCatchup && !parameters.skipPadding) {
                val startPadding = TrackOptionUtils.getStartPadding(asset, parameters.channel)
                val endPadding = TrackOptionUtils.getEndPadding(asset, parameters.channel)
                // Negative dates are clamped to 0 before any padding is applied.
                val startTime = Math.max(asset.startDate, 0L)
                // Positive padding moves the start earlier. For example, startDate 1000 with
                // startPadding 60 gives 940, formatted as UTC ISO and read as seconds. Zero or
                // negative padding leaves the start unchanged.
                val startUtc = DateTimeUtil.formatTime(if (startPadding > 0) (startTime - startPadding) else startTime, DateTimeUtil.utcIsoFormat, TimeUnit.SECONDS)
                val endTime = Math.max(asset.endDate, 0L)
                // Positive padding moves the end later, so the window widens on both sides.
                val endUtc = DateTimeUtil.formatTime(if (endPadding > 0) (endTime + endPadding) else endTime, DateTimeUtil.utcIsoFormat, TimeUnit.SECONDS)
                return Pair<String?, String?>(startUtc, endUtc)
            }
        }
        // Reached for non-Program assets or when any of the three conditions fails.
        return null
    }
}
