/*
 * Handles the gateway switch-user response for a SessionCallback, writing into that callback's
 * shared SetUserDataResult and emitting it through the callback's listener. A usable response
 * stores the returned LoginSession tokens through TokenManager and marks success; an error
 * response records the failure and the raw Phoenix error.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.TokenManager;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import user.LoginSession;

public class SessionResponseHandler extends ResponseCallback {
    public final SessionCallback sessionCallback;

    public SessionResponseHandler(SessionCallback sessionCallback2, Class cls) {
        super(cls);
        this.sessionCallback = sessionCallback2;
    }

    @Override
    public void onError(PhoenixErrorResponse response) {
        String serviceName = UserAccountService.getServiceName(this.sessionCallback.userAccountService);
        String errorCode = response.code;
        this.sessionCallback.result.succeeded = false;
        this.sessionCallback.result.error = new InvalidResponseException(response.message);
        // Keeps the raw PhoenixErrorResponse so callers can read its code and message beyond the
        // wrapped exception.
        this.sessionCallback.result.response2 = response;
        this.sessionCallback.listener.onSuccess(this.sessionCallback.result);
    }

    @Override
    public void onSuccess(Object o) {
        // A response object of another type throws ClassCastException here.
        ObjectResponse userSwitchListResponse = (UserSwitchListResponse) o;
        String serviceName = UserAccountService.getServiceName(this.sessionCallback.userAccountService);
        if (userSwitchListResponse != null && userSwitchListResponse.result != null) {
            LoginSession res = (LoginSession) userSwitchListResponse.result;
            TokenManager.getInstance().saveTokens(res);
            this.sessionCallback.result.markSuccess();
        }
        // Emitted even for a null response or null result; the result is then not marked
        // successful.
        this.sessionCallback.listener.onSuccess(this.sessionCallback.result);
    }

}
