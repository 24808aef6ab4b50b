/*
 * After a token refresh, sets the user dynamic-data value PurchasePINEnabled to 1 for a
 * SetPinRequest and reports back through that request. A refresh error becomes a failed
 * ChangePinResult with the HTTP error key; the write's answer either completes the pin request or
 * fails it.
 */
package app.auth.login;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.ChangePinResult;
import session.request.SetUserDynamicDataRequest;

public class PurchasePinEnabledListener implements TokenRequest.TokenResultListener {

    public final SetPinRequest request;

    public PurchasePinEnabledListener(SetPinRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception exception) {
        request.onAllowed(new ChangePinResult(false, ErrorMapper.lookupErrorWithCause(
                ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, "request_http_error", exception)));
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        SetUserDynamicDataRequest req =
                SetUserDynamicDataRequest.create(
                        AppUtils.buildApiConfig(false, request.sessionKey, true),
                        "PurchasePINEnabled",  "1",
                        allowed -> {
                            // A null Boolean counts as refused, like false, and gives a failure
                            // with a null error code.
                            if (allowed != null && allowed) {
                                SetPinRequest.completeWithSuccess(request);
                            } else {
                                request.onAllowed(new ChangePinResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, null)));
                            }
                        }, refresher);
        // The TTL is taken from config by the request's tag before execution.
        req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
        request.executeRequest(req, req.cacheTtl, true);
    }
}
