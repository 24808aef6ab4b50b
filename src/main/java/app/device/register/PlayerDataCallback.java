/*
 * Fetches the household device list with GetAlraNiaRequest after the token refresh for a
 * GetAuthNTokenRequest. The resulting DeviceInfo, or null, goes to
 * GetAuthNTokenRequest.handleAuthResult. A failed token refresh skips the lookup and posts a
 * PayloadResult carrying the generic AlraNia player error.
 */
package app.device.register;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.content.merge.TokenRequest;
import app.alrania.GetAlraNiaRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.result.kaltura.PayloadResult;
import device.playback.DeviceInfo;
import device.playback.DeviceListResponse;

public class PlayerDataCallback implements TokenRequest.TokenResultListener
{
    public final GetAuthNTokenRequest request;

    public PlayerDataCallback(GetAuthNTokenRequest request)
    {
        this.request = request;
    }

    @Override public void onSuccess(TokenRequest.TokenRefresher result)
    {
        // Built from the request's default session and the refresher result; the callback parses
        // into DeviceListResponse.
        GetAlraNiaRequest householdRequest = GetAlraNiaRequest.createAlraNiaRequest(request.defaultSession(), new ResponseCallback(DeviceListResponse.class)
        {
            @Override public void onError(PhoenixErrorResponse error)
            {
                // A lookup error is not posted as an error; handleAuthResult carries on with a
                // null device.
                GetAuthNTokenRequest.handleAuthResult(request, null);
            }

            @Override public void onSuccess(Object o)
            {
                ObjectResponse response = (DeviceListResponse) o;
                // A null response also yields a null device instead of failing.
                DeviceInfo result = response != null? (DeviceInfo) response.result : null;
                GetAuthNTokenRequest.handleAuthResult(request, result);
            }
        }, result);

        // The TTL comes from the CacheValidity setting keyed by the request's tag.
        householdRequest.setCacheTtl(CacheValidity.getConfigInt(householdRequest.tag));
        request.executeRequest(householdRequest, householdRequest.cacheTtl, true);
    }

    @Override public void onError(Exception ex)
    {
        String sessionKey = request.sessionKey;
        app.model2.ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspAlraNiaGeneric);
        request.postError(new PayloadResult(error), ex);
    }
}
