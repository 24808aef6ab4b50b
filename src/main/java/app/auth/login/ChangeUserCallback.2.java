package app.auth.login;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.tv.core.client.listener.LoginListener;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.PlainResult;
import app.catalog.store.TvDatabase;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import user.LoginSession;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.session.action.SwitchUserRequest;

/**
 * Changes the active user once the session has been refreshed.
 */
public class ChangeUserCallback implements TokenRequest.SessionRefreshListener {

    /**
     * Runs after a session refresh and switches the active user to siteGuid.
     */
    public final UdidLoginRequest request;
    public final String siteGuid;
    public final TvDatabase preferences;

    public ChangeUserCallback(UdidLoginRequest request, String siteGuid, TvDatabase preferences) {
        this.request = request;
        this.siteGuid = siteGuid;
        this.preferences = preferences;
    }

    @Override
    public void onRefreshFailed(Exception error) {
        if (request.listener != null) {
            ((LoginListener) request.listener).controller.onLoginFinished();
        }

        ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                "request_http_error", error);

        request.addPendingRequest(holder);
        request.postError(new PlainResult(holder), error);
    }

    @Override
    public void onRefreshed(TokenRequest.SessionRefresher refresher) {
        // The session is built after the refresh so the switch request carries the refreshed
        // state.
        InitObject initObject = request.buildSession(false);
        ResponseCallback responseHandler = new ResponseCallback(UserSwitchListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse errorResponse) {
                if (request.listener != null) {
                    new VolleyError("PhoenixErrorResponse");
                    ((LoginListener) request.listener).controller.onLoginFinished();
                }

                ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        (errorResponse != null) ? errorResponse.code : null,
                        new Exception((errorResponse != null) ? errorResponse.message : "No error message")
                );

                request.addPendingRequest(holder);
                request.postError(new PlainResult(holder), null);
            }

            @Override
            public void onSuccess(Object object) {
                // A missing response or result falls through to the shared failure path below.
                ObjectResponse response = (UserSwitchListResponse) object;
                if (response != null) {
                    ObjectResponse.Result result = response.result;
                    if (result != null) {

                        // The active site GUID is saved only after the switch succeeds, so a
                        // failed switch leaves the stored user unchanged.
                        request.registerListener((LoginSession) result);
                        preferences.saveSettingObject("Active_SiteGuid", siteGuid);

                        if (request.listener != null) {
                            ((LoginListener) request.listener).controller.onLoginFinished();
                        }
                        request.postEvent(new PlainResult());
                        return;
                    }
                }

                if (request.listener != null) {
                    new InvalidResponseException("Change user failed.");
                    ((LoginListener) request.listener).controller.onLoginFinished();
                }

                ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        null,
                        new InvalidResponseException("Change user failed."));

                request.addPendingRequest(holder);
                request.postError(new PlainResult(holder), new InvalidResponseException("Change user failed."));

            }
        };
        // The refresher is passed on so the switch request is tied to the refreshed session.
        SwitchUserRequest changeUserRequest = SwitchUserRequest.
                buildRequest(initObject, siteGuid, responseHandler, refresher);
        int cacheTtl = CacheValidity.getConfigInt(changeUserRequest.tag);
        changeUserRequest.setCacheTtl(cacheTtl);
        request.executeRequest(changeUserRequest, changeUserRequest.cacheTtl, true);
    }
}
