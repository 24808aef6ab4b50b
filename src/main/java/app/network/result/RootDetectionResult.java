package app.network.result;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.GenericErrorType;
import app.analytics.tracking.AppPreferences;
import app.badge.IntentFactory;
import f.l.e.drm.DrmSystem;
import app.model2.ErrorHolder;

/**
 * Snapshot of device root detection evaluation.
 * Wraps a boolean root status and a normalized {@link ErrorHolder}.
 * Also persists the result when the DRM system is Dorsafen.
 */
public class RootDetectionResult
{
    public boolean rooted = false;
    /** Error information for a rooted device. */
    public ErrorHolder error;

    public RootDetectionResult(boolean rooted)
    {
        // The rooted-device error is set even when rooted is false; read rooted before trusting
        // error.
        error = ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.rootedDevices);
        this.rooted = rooted;
        // The result is persisted under this key only on Dorsafen devices, so other DRM systems keep
        // whatever value was stored before.
        if(IntentFactory.getDrmSystem(VodafoneTVLibApp.getContext()) == DrmSystem.DORSAFEN)
            AppPreferences.setBoolean("key_last_root_detection_result", this.rooted);
    }
}
