/*
 * Turns playback, error and screen activity into analytics payloads and posts them to
 * AnalyticsBus. For playback, resolveAction maps a PlaybackAction and the current profile type to
 * as many as two events. trackPlaybackAction then builds one AnalyticsActionData per event and
 * passes each to sendActionEvent, which posts only while AssetRules.isAnalyticsEnabled() is true.
 * Errors take a separate path: trackPlayoutError works out a content type with contentTypeOf and
 * hands it to sendErrorEvent. The other helpers derive labels, content types, asset ids and page
 * titles; the labels in the companion object are fixed once, when it is first initialized.
 */
package app.analytics.tracking

import android.text.TextUtils
import app.analytics.bus.AnalyticsBus
import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsScreen
import app.analytics2.AppSection
import app.analytics2.ContentType2
import app.model2.AssetAccessType
import app.model2.AssetKind
import app.model2.PlaybackPermission
import app.model2.ProfileType
import app.telemetry.events.RemoteKey
import app.telemetry.events.ScreenName
import app.telemetry.events.TrackingEventName
import analytics.dispatch.PageLabelMapper
import analytics.dispatch.TimeUtils
import analytics.sdk.AnalyticsManager
import analytics.sdk.StringResourceIds
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsErrorData
import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.Channel
import com.calmetra.vodafonetv.lib.model.Program
import com.calmetra.vodafonetv.lib.model.Recording
import com.calmetra.vodafonetv.lib.model.VodAsset
import java.util.concurrent.TimeUnit

class AnalyticsHelper {

    /**
     * resolveAction's `when` covers each value as an expression, so a new constant fails to
     * compile until it gets a branch there.
     */
    enum class PlaybackAction {
        PLAY,
        STOP,
        SEEK,
        PAUSE,
        CHANNEL_ZAPPER,
        START_OVER,
        CHROMECAST,
        SWOOSH
    }

    companion object {

        /**
         * Computed once when the companion object is initialized; if the feature flag is off at
         * that moment, this stays null for the life of the process.
         */
        @JvmField
        val nullLabel = if (AssetRules.isAnalyticsFeatureEnabled()) "Null" else null

        @JvmField
        val disabledLabel = if (AssetRules.isAnalyticsFeatureEnabled()) "Disabled" else null

        /**
         * Resolved once at initialization; it is also null when AnalyticsManager.instance or its
         * context is null at that time.
         */
        private val NA: String? = if (AssetRules.isAnalyticsFeatureEnabled()) {
            AnalyticsManager.instance?.context?.getString(StringResourceIds.value_not_applicable)
        } else null

        /**
         * Recomputed on each read. If ratingValue appends as "12" and label is "PG", the result is
         * "12,PG". An empty rating adds no comma. With no default parental value, the result falls
         * back to nullLabel.
         */
        val parentalRatingLabel: String?
            get() {
                val parentalValue = GdprHelper.getDefaultParentalValue()
                var nullOrDisabledLabel: String?
                nullOrDisabledLabel = nullLabel
                if (parentalValue != null) {
                    val value = StringBuilder()
                    value.append(parentalValue.ratingValue)
                    nullOrDisabledLabel = value.toString()
                    if (!TextUtils.isEmpty(nullOrDisabledLabel)) {
                        nullOrDisabledLabel = "$nullOrDisabledLabel,"
                    }
                    nullOrDisabledLabel += parentalValue.label
                }
                return nullOrDisabledLabel
            }

        // Maps a playback action to the analytics event for the current profile type;
        // consumption selects the consumption variant instead of the transport control one.
        fun resolveAction(action: PlaybackAction, consumption: Boolean): AnalyticsEvent? {
            // An unknown device type yields no event at all, so trackPlaybackAction then posts
            // nothing.
            val deviceType = VodafoneTVLibApp.deviceType ?: return null

            // Consumption events exist only for PLAY, STOP and PAUSE, on APP, ATV and KIDS.
            // Transport-control events exist only on APP, except START_OVER, which also has an ATV
            // event. TV never produces an event.
            return when (action) {
                PlaybackAction.PLAY -> if (consumption) {
                    when (deviceType) {
                        ProfileType.APP  -> AnalyticsEvent.CONSUMPTION_PLAY
                        ProfileType.ATV  -> AnalyticsEvent.ATV_CONSUMPTION_PLAY
                        ProfileType.KIDS -> AnalyticsEvent.KIDS_CONSUMPTION_PLAY
                        ProfileType.TV -> null
                    }
                } else if (deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_PLAY
                else null
                PlaybackAction.STOP -> if (consumption) {
                    when (deviceType) {
                        ProfileType.APP -> AnalyticsEvent.CONSUMPTION_STOP
                        ProfileType.ATV -> AnalyticsEvent.ATV_CONSUMPTION_STOP
                        ProfileType.KIDS -> AnalyticsEvent.KIDS_CONSUMPTION_STOP
                        ProfileType.TV -> null
                    }
                } else null
                PlaybackAction.SEEK -> if (!consumption && deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_SEEK
                else null
                PlaybackAction.PAUSE -> if (consumption) {
                    when (deviceType) {
                        ProfileType.APP  -> AnalyticsEvent.CONSUMPTION_PAUSE
                        ProfileType.ATV  -> AnalyticsEvent.ATV_CONSUMPTION_PAUSE
                        ProfileType.KIDS -> AnalyticsEvent.KIDS_CONSUMPTION_PAUSE
                        ProfileType.TV -> null
                    }
                } else if (deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_PAUSE
                else null
                PlaybackAction.CHANNEL_ZAPPER -> if (!consumption && deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_CHANNEL_ZAPPER
                else null
                // START_OVER has no consumption event for any profile, so a consumption lookup
                // always returns null here.
                PlaybackAction.START_OVER -> when (deviceType) {
                    ProfileType.APP -> if (!consumption) AnalyticsEvent.TRANSPORT_CONTROL_START_OVER else null
                    ProfileType.ATV -> if (!consumption) AnalyticsEvent.ATV_TRANSPORT_CONTROL_START_OVER else null
                    else -> null
                }
                PlaybackAction.CHROMECAST -> if (!consumption && deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_CAST
                else null
                PlaybackAction.SWOOSH -> if (!consumption && deviceType == ProfileType.APP)
                    AnalyticsEvent.TRANSPORT_CONTROL_SWOOSH
                else null
            }
        }

        /**
         * Posts up to two events for one action. Example: PAUSE on APP with no error sends
         * TRANSPORT_CONTROL_PAUSE and then CONSUMPTION_PAUSE. The same action with an errorCode
         * sends only the transport event. On KIDS with an errorCode, nothing is sent.
         */
        fun trackPlaybackAction(
            playbackAction: PlaybackAction,
            contentType: ContentType2?,
            asset: Asset?,
            channel: Channel?,
            previousChannel: Int?,
            newChannel: Int?,
            assetInitialPosition: Long?,
            assetFinalPosition: Long?,
            queryID: String?,
            isDownload: Boolean?,
            errorCode: String?
        ) {
            val toTrack = mutableListOf<AnalyticsEvent>()

            val appPlayback = resolveAction(playbackAction, consumption = false)
            if (appPlayback != null) {
                toTrack.add(appPlayback)
            }

            // The consumption lookup is skipped whenever an error code is present, so failed
            // playback is never counted as consumption.
            if (errorCode == null) {
                val consumptionPlayback = resolveAction(playbackAction, consumption = true)
                if (consumptionPlayback != null) {
                    toTrack.add(consumptionPlayback)
                }
            }

            // A fresh data object is built for each event. Only the action differs between them;
            // all other fields carry the same arguments.
            for (analyticAction in toTrack) {
                val analyticsActionData = AnalyticsActionData()
                analyticsActionData.mAsset = asset
                analyticsActionData.mChannel = channel
                analyticsActionData.action = analyticAction
                analyticsActionData.previousChannel = previousChannel
                analyticsActionData.newChannel = newChannel
                analyticsActionData.assetInitialPosition = assetInitialPosition
                analyticsActionData.assetFinalPosition = assetFinalPosition
                analyticsActionData.contentType = contentType
                analyticsActionData.queryID = queryID
                analyticsActionData.isDownload = isDownload
                // The launch button is always the OK remote key, whatever the action.
                analyticsActionData.launchButton = RemoteKey.OK.id
                analyticsActionData.errorCode = errorCode
                sendActionEvent(analyticsActionData)
            }
        }

        /**
         * Sends exactly one event with no profile-based expansion. The action may be null and is
         * passed through as given. The error code is always cleared.
         */
        @JvmStatic
        fun trackAction(
            asset: Asset?,
            channel: Channel?,
            action: AnalyticsEvent?,
            label: String?,
            targetDeviceID: String?,
            targetDeviceIP: String?,
            targetDeviceName: String?,
            queryID: String?
        ) {
            val analyticsActionData = AnalyticsActionData()
            analyticsActionData.mAsset = asset
            analyticsActionData.mChannel = channel
            analyticsActionData.action = action
            analyticsActionData.targetDeviceID = targetDeviceID
            analyticsActionData.targetDeviceIP = targetDeviceIP
            analyticsActionData.targetDeviceName = targetDeviceName
            analyticsActionData.errorCode = null
            analyticsActionData.queryID = queryID
            sendActionEvent(analyticsActionData)
        }

        /**
         * Gated on isAnalyticsEnabled at send time, unlike the labels above, which were fixed by
         * isAnalyticsFeatureEnabled at initialization.
         */
        fun sendActionEvent(data: AnalyticsActionData) {
            if (AssetRules.isAnalyticsEnabled()) {
                AnalyticsBus.postAnalytics(data)
                data.action?.name
            }
        }

        /**
         * The section is always Playout. When asset or isLive leaves the content type unresolved,
         * the error is still sent with a null content type.
         */
        @JvmStatic
        fun trackPlayoutError(errorCode: String?, asset: Asset?, channel: Channel?, isLive: Boolean) {
            val contentType = contentTypeOf(asset, isLive)
            sendErrorEvent(errorCode, AppSection.Playout, asset, channel, contentType)
        }

        fun sendErrorEvent(errorCode: String?, trigger: AppSection, asset: Asset?, channel: Channel?, contentType: ContentType2?) {
            // The payload is built even when analytics is disabled; only the posting is gated.
            val analyticsErrorData = AnalyticsErrorData(errorCode, trigger, asset, channel, contentType)
            if (AssetRules.isAnalyticsEnabled()) {
                AnalyticsBus.postAnalytics(analyticsErrorData)
            }
        }

        /**
         * Matches by constant name. Enum valueOf throws IllegalArgumentException when
         * TrackingEventName has no constant with the same name.
         */
        fun toTrackingAction(action : AnalyticsEvent) : TrackingEventName {
            return TrackingEventName.valueOf(action.name)
        }

        /**
         * Dummy assets and Programs report the channel id, VodAssets report their own id, and
         * anything else gives an empty string. The Dummy check runs first, so a Dummy VodAsset
         * also reports the channel id. With no channel, a Program yields "".
         */
        fun assetIdOf(asset: Asset?, channel: Channel?): String {
            val builder = StringBuilder("")

            if (asset != null) {
                if (asset.type == AssetKind.Dummy) {
                    if (channel != null) {
                        builder.append(channel.id)
                    }
                } else if (asset is Program) {
                    if (channel != null) {
                        builder.append(channel.id)
                    }
                } else if (asset is VodAsset) {
                    builder.append(asset.id)
                }
            }
            val assetId = builder.toString()
            return if (TextUtils.isEmpty(assetId) && AssetRules.isAnalyticsFeatureEnabled()) "" else assetId
        }

        /**
         * LIVE splits on isLive: true gives LIVE, false gives ROLLING_BUFFER_CATCHUP. Offer types
         * not listed, START_OVER and TRAILER among them, give null, as does a null argument.
         */
        @JvmStatic
        fun contentTypeOfOffer(accessType: AssetAccessType?, isLive: Boolean?): ContentType2? {
            if (accessType == null || isLive == null) return null
            return when (accessType) {
                AssetAccessType.LIVE -> if (isLive) ContentType2.LIVE else ContentType2.ROLLING_BUFFER_CATCHUP
                AssetAccessType.CATCHUP -> ContentType2.ROLLING_BUFFER_CATCHUP
                AssetAccessType.VOD_CATCHUP -> ContentType2.VOD_CATCHUP
                AssetAccessType.RENTAL, AssetAccessType.PURCHASE,
                AssetAccessType.SUBSCRIPTION, AssetAccessType.VIDEOCLUB -> ContentType2.VOD
                AssetAccessType.RECORDING -> ContentType2.NPVR
                else -> {
                    null
                }
            }
        }

        /**
         * A Program that is also a Recording is reported as NPVR whatever isLive says. Any other
         * Program is LIVE or ROLLING_BUFFER_CATCHUP. A VodAsset is VOD_CATCHUP only when tagged
         * IS_CATCHUP, and other asset types give null.
         */
        @JvmStatic
        fun contentTypeOf(asset: Asset?, isLive: Boolean?): ContentType2? {
            if (asset == null || isLive == null) return null
            if (asset is Program) {
                val isRecording = asset is Recording
                if (isRecording) {
                    return ContentType2.NPVR
                } else {
                    if (isLive == true)
                        return ContentType2.LIVE

                    return ContentType2.ROLLING_BUFFER_CATCHUP
                }
            } else if (asset is VodAsset) {
                return if (AssetRules.hasContentTag(asset, PlaybackPermission.IS_CATCHUP)) {
                    ContentType2.VOD_CATCHUP
                } else {
                    ContentType2.VOD
                }
            }
            return null
        }

        /**
         * Maps the screen to a ScreenName by enum name, so valueOf throws if no constant matches.
         * Returns null while the feature is off.
         */
        @JvmStatic
        fun getPageTitle(page: AnalyticsScreen): String? {
            var title: String? = null
            if (AssetRules.isAnalyticsFeatureEnabled())
                title = PageLabelMapper.getPageLabel(ScreenName.valueOf(page.name), VodafoneTVLibApp.getContext())
            return title
        }

        /**
         * Uses the localized resource when the feature is on; otherwise it returns a fixed English
         * text.
         */
        @JvmStatic
        fun getRecentSearchLabel(): String {
            return if (AssetRules.isAnalyticsFeatureEnabled()) {
                VodafoneTVLibApp.getContext().getString(StringResourceIds.nav_pag_recent_search)
            } else {
                "recent search"
            }
        }

        /**
         * Needs exactly two millisecond timestamps, start then end, formatted with TimeUtils' date
         * format and joined as "start; end". A null array, any other size, or disabled analytics
         * gives null.
         */
        @JvmStatic
        fun formatTimeRange(range: LongArray?): String? {
            return if (AssetRules.isAnalyticsEnabled() && range != null && range.size == 2) {
                TimeUtils.formatTimestamp(range[0], TimeUtils.getDateFormat(), TimeUnit.MILLISECONDS) + "; " +
                    TimeUtils.formatTimestamp(range[1], TimeUtils.getDateFormat(), TimeUnit.MILLISECONDS)
            } else {
                null
            }
        }

        /**
         * Unlike contentTypeOfOffer, START_OVER and TRAILER map to events here. A null offer type,
         * or any type not listed, gives null.
         */
        fun actionForOffer(offerType: AssetAccessType?): AnalyticsEvent? {
            return when (offerType) {
                AssetAccessType.LIVE -> AnalyticsEvent.WATCH_LIVE
                AssetAccessType.CATCHUP -> AnalyticsEvent.WATCH_CATCHUP
                AssetAccessType.RENTAL -> AnalyticsEvent.WATCH_RENTAL
                AssetAccessType.PURCHASE -> AnalyticsEvent.WATCH_PURCHASE
                AssetAccessType.SUBSCRIPTION -> AnalyticsEvent.WATCH_SUBSCRIPTION
                AssetAccessType.RECORDING -> AnalyticsEvent.WATCH_RECORDING
                AssetAccessType.START_OVER -> AnalyticsEvent.WATCH_START_OVER
                AssetAccessType.VIDEOCLUB -> AnalyticsEvent.WATCH_VIDEOCLUB
                AssetAccessType.VOD_CATCHUP -> AnalyticsEvent.WATCH_VOD_CATCHUP
                AssetAccessType.TRAILER -> AnalyticsEvent.WATCH_TRAILER
                else -> {
                    null
                }
            }
        }
    }
}
