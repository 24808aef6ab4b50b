/*
 * Supplies a DRM token for playback. execute posts the token cached in TokenManager when there is
 * one; otherwise it starts a TokenRefresher with a PlayerDataCallback bound to this request.
 * handleAuthResult turns a DeviceInfo answer into a posted PayloadResult and caches a valid DRM
 * token for later calls.
 */
package app.device.register;

import common.drm.DrmChecks;
import app.access.ErrorMapper;
import app.access.TokenManager;
import app.content.merge.TokenRequest;
import app.result.kaltura.PayloadResult;

import device.playback.DeviceInfo;
import device.playback.DrmInfo;

public class GetAuthNTokenRequest extends TokenRequest {

    public GetAuthNTokenRequest(String sessionKey) {
        super(sessionKey, "GetAuthNTokenRequest");
    }

    @Override
    public void prepareRequest() {

        // Posts the generic sspAlraNiaGeneric player error together with lastError.
        postError(new PayloadResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspAlraNiaGeneric)), lastError);
    }

    @Override
    public void execute() {

        super.execute();

        DrmInfo drm = TokenManager.getInstance().getSspToken();

        if (drm != null) {
            postEvent(new PayloadResult(drm));
        } else {
            new TokenRefresher(true, new PlayerDataCallback(this)).start();
        }
    }

    public static void handleAuthResult(GetAuthNTokenRequest request, DeviceInfo result) {

        if (result == null) {
            request.postEvent(new PayloadResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspAlraNiaNoDRM)));
        } else {
            DrmInfo drm = result.drm;
            // Checked before validity: an empty DRM block posts an empty PayloadResult rather than
            // an error, and nothing is cached.
            if (DrmChecks.isDrmEmpty(drm)) {
                request.postEvent(new PayloadResult());
            } else if (DrmChecks.isDrmValid(drm)) {
                // Cached first, so the next execute finds it and skips the refresh.
                TokenManager.getInstance().saveSspToken(drm);
                request.postEvent(new PayloadResult(drm));
            } else {
                request.postEvent(new PayloadResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspAlraNiaGeneric)));
            }
        }
    }
}
