package app.content.merge;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.PinManager;
import app.analytics.tracking.AssetRules;
import app.epg.request.EpgPlainRequest;
import app.model2.PlaybackParams;
import app.model2.PlaybackPermission;
import f.l.e.n.network.VideoProvider;

/**
 * @deprecated This class is considered legacy.
 */
@Deprecated
public abstract class LegacyRequest extends BaseRequest {

    public LegacyRequest(String requestId, Priority priority, AuthMode authMode, String className) {
        super(requestId, priority, authMode, className);
    }

    public LegacyRequest(String requestId, String className) {
        super(requestId, Priority.NORMAL, AuthMode.NORMAL, className);
    }

    @Override
    public VideoProvider getDefaultType() {
        return VideoProvider.KALTURA;
    }

    /**
     * Checks parental controls and, if they allow it, posts a playback request.
     *
     * @param param the playback parameters.
     * @return <code>true</code> if the playback request was posted.
     */
    public boolean requestPlayback(final PlaybackParams param) {
        // Params that need no parental validation post the playback request at once; a PIN locked
        // asset or a parental rating block each stop playback and return false.
        if (!param.requiresParentalValidation) {
            postEvent(new EpgPlainRequest());
            return true;
        }

        if (PinManager.getInstance().isAssetLocked(param.asset)) {
            return false;
        }

        long toleranceWindow = -1;
        long timeWindow = -1;
        // With event based PIN protection both windows stay -1; otherwise the configured timeout
        // and unlock time are passed to the rating check.
        if (!PinManager.getInstance().isEventBasedPinProtection()) {
            toleranceWindow = AccessControlManager.getParentalTimeout();
            timeWindow = AccessControlManager.getParentalUnlockTime(0L);
        }

        // Check if the parental configuration allows playback
        final Asset asset = param.asset;
        // Programs count as catch up always; VOD assets only when tagged IS_CATCHUP.
        final boolean isCatchUp = asset instanceof Program || asset instanceof DownloadProgram
                || ((asset instanceof VodAsset || asset instanceof DownloadVod)
                        && AssetRules.hasContentTag(param.asset, PlaybackPermission.IS_CATCHUP));
        if (AccessControlManager.isRatingBlocked(param.parentalRating, param.isLive, isCatchUp, false, param.startDate, param.endDate, timeWindow, toleranceWindow)) {
            return false;
        }

        // Build playback request
        final EpgPlainRequest request = new EpgPlainRequest();

        // Dispatch request
        postEvent(request);
        return true;
    }

}
