/*
 * Sends a device login request for a token and reports the outcome as a UdidLoginResult through an
 * RxJava SingleEmitter. fetchByToken only reorders its arguments for fetchToken, which builds the
 * request with a device type derived from the app's form factor. Service errors, transport errors
 * and successes all finish with onSuccess. A failure shows as succeeded being false with error
 * set, so the Single itself never errors.
 */
package app.billing.prices;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import user.LoginResponseListResponse;
import app.request.auth.UdidRequest;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.player.loader.markers.LoginProviderMarker;
import app.player.result.LoadResult;
import app.analytics.tracking.GdprHelper;

public class LoginProvider extends KalturaRequestHandler implements LoginProviderMarker {

    /**
     * Handles transport-level failures: stores the Volley error as the result's error and
     * completes the emitter.
     */
    public static void onRequestError(UdidLoginResult result, io.reactivex.SingleEmitter callback, VolleyError error) {
        result.succeeded = false;
        result.error = error;
        result.response = null;
        callback.onSuccess(result);
    }

    public void fetchByToken(String token, io.reactivex.SingleEmitter callback) {
        fetchToken(callback, token);
    }

    /**
     * phoenixError is filled only on a service error reply, and result only on success.
     */
    public static class UdidLoginResult extends LoadResult {
        public PhoenixErrorResponse phoenixError;
        public LoginResponseListResponse result;
    }

    public final void fetchToken(io.reactivex.SingleEmitter<UdidLoginResult> callback, String token) {
        UdidLoginResult result = new UdidLoginResult();
        // Phoenix errors keep the original response in phoenixError and use its message as the exception
        // text.
        UdidRequest request = UdidRequest.build(token, GdprHelper.getDeviceType(VodafoneTVLibApp.formFactor), new ResponseCallback(LoginResponseListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse error) {
                LoadResult failed = result;
                // A null error reply still fails the result, with a fixed message.
                Exception exception = new Exception(error != null ? error.message : "No error message");
                failed.succeeded = false;
                failed.error = exception;
                failed.response = null;
                result.phoenixError = error;
                callback.onSuccess(result);
            }

            @Override
            public void onSuccess(Object object) {
                LoginResponseListResponse response = (LoginResponseListResponse) object;
                result.succeeded = true;
                result.result = response;
                callback.onSuccess(result);
            }
        }, volleyError -> onRequestError(result, callback, volleyError));
        // The cache lifetime is a config value looked up by the request's tag, and it is then
        // passed to submit.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));

        try {
            request.addHeaders(AuthSessionManager.getInstance().fetchAuthHeaders());
        } catch (Exception e) {
            // the request is sent without the auth headers
        }

        this.submit(request, request.cacheTtl, false);
    }
}
