package app.billing.prices;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.phoenix.PhoenixErrorResponse;
import app.tv.core.api.model.phoenix.PhoenixRequestCallback;
import user.LoginResponseListResponse;
import app.request.auth.UdidRequest;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.player.loader.markers.Marker1;
import app.player.result.LoadResult;
import app.tv.core.client.util.ChannelUtils;

public class SettingsBaseFragment extends KalturaRequestHandler implements Marker1 {

    /**
     * Shared Volley failure path: marks the result failed and reports it to the callback once.
     */
    public static void onRequestError(StringRequestResult result, h.a.f_2 callback, VolleyError error) {
        result.succeeded = false;
        result.error = error;
        result.response = null;
        ((h.a.m.e.b.a.a_2) callback).c(result);
    }

    public void fetchByToken(String token, h.a.f_2 callback) {
        fetchToken(callback, token);
    }

    public static class StringRequestResult extends LoadResult {
        public PhoenixErrorResponse error2;
        public LoginResponseListResponse result;
    }

    public final void fetchToken(h.a.f_2<StringRequestResult> callback, String token) {
        StringRequestResult result = new StringRequestResult();
        // Phoenix errors keep the original response in error2 and use its message as the exception
        // text.
        UdidRequest request = UdidRequest.build(token, ChannelUtils.getDeviceType(VodafoneTVLibApp.formFactor), new PhoenixRequestCallback(LoginResponseListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse error) {
                LoadResult failed = result;
                Exception exception = new Exception(error != null ? error.message : "No error message");
                failed.succeeded = false;
                failed.error = exception;
                failed.response = null;
                result.error2 = error;
                ((h.a.m.e.b.a.a_2) callback).c(result);
            }

            @Override
            public void onSuccess(Object object) {
                LoginResponseListResponse response = (LoginResponseListResponse) object;
                result.succeeded = true;
                result.result = response;
                ((h.a.m.e.b.a.a_2) callback).c(result);
            }
        }, volleyError -> onRequestError(result, callback, volleyError));
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));

        // Header lookup failure does not stop the request.
        try {
            request.addHeaders(AuthSessionManager.getInstance().fetchAuthHeaders());
        } catch (Exception e) {
            // the request is sent without the auth headers
        }

        // Unlike the other handlers, this request is submitted with false as the last argument.
        this.submit(request, request.cacheTtl, false);
    }
}
