/*
 * Handles the API gateway reply to a UDID login. On success it releases the session key, saves the
 * gateway and the active site guid, then either switches back to the stored profile user or
 * releases any waiting refresh job and posts an empty result. On failure it maps the error,
 * releases the job and key, and posts the error when required.
 */
package app.auth.login;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import app.jobs.SessionRefreshListener;
import app.access.AuthSessionManager;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.model2.ErrorHolder;
import app.network.result.kaltura.PlainResult;
import app.catalog.store.TvDatabase;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import user.HouseholdUser;
import user.LoginResponse;
import user.LoginResponseListResponse;

/**
 * Handles the retrieval of the authentication tokens for a given UDID.
 */
public class UdidLoginCallback extends ResponseCallback {

    public final UdidLoginRequest loginRequest;
    public final String sessionKey;

    public UdidLoginCallback(UdidLoginRequest loginRequest, Class clazz, String sessionKey) {
        super(clazz);
        this.loginRequest = loginRequest;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onError(PhoenixErrorResponse errorResponse) {
        // A listener is assumed to be a SessionRefreshListener. Its job is released so the refresh
        // no longer waits on this login.
        if (loginRequest.listener != null) {
            new VolleyError("PhoenixErrorResponse");
            ((SessionRefreshListener) loginRequest.listener).job.releaseSession();
        }

        // The message falls back to "No error message" when there is no error response.
        ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                ErrorMapper.buildErrorCode(errorResponse),
                new Exception((errorResponse != null) ? errorResponse.message : "No error message")
        );

        loginRequest.addPendingRequest(holder);
        AuthSessionManager.getInstance().releaseKey(sessionKey);
        loginRequest.postError(new PlainResult(holder), null);

    }

    @Override
    public void onSuccess(Object response) {
        final LoginResponseListResponse registerResponse = (LoginResponseListResponse) response;

        // A null holder from loginWithSessionKey means tokens were obtained.
        ErrorHolder holder = loginRequest.loginWithSessionKey(
                LoginRequest.LoginType.APIGWUDID, registerResponse);
        // The key is released whether or not the login succeeded.
        AuthSessionManager.getInstance().releaseKey(sessionKey);

        String siteGuid = null;
        if (holder == null) { //has credentials and succeeded
            LoginResponse loginResponse;
            if (registerResponse != null) {
                loginResponse = registerResponse.result;
            } else {
                loginResponse = null;
            }
            GdprHelper.saveSessionGateway(LoginRequest.LoginType.APIGWUDID, ConfigHolder.getProperties().getProperty("JsonGW"));
            if (loginResponse != null) {
                HouseholdUser user = loginResponse.user;
                if (user != null) {
                    siteGuid = user.userId;
                }
            }
            TvDatabase storage = StorageHolder.getStorage();
            // An empty guid removes the stored setting rather than saving an empty value.
            if (!TextUtils.isEmpty(siteGuid)) {
                storage.saveSettingObject("Active_SiteGuid", siteGuid);
            } else {
                storage.removeSettings("Active_SiteGuid");
            }
            // On success the guid kept from before going offline is always cleared.
            storage.removeSettings("Active_SiteGuid_before_offline");
            String lastSiteGuid = AppUtils.getProfileSiteGuid();
            // The switch happens only if allowed and if the stored profile guid is non-empty and
            // differs. For example, stored "A" with a login giving "B" starts a change back to
            // "A".
            if (loginRequest.changeUserAllowed && !TextUtils.isEmpty(lastSiteGuid) && !lastSiteGuid.equals(siteGuid)) {
                // switch to the previously stored user
                loginRequest.new TokenRefresher(true, new ChangeUserCallback(loginRequest, lastSiteGuid, storage)).start();
            } else {
                if (loginRequest.listener != null) {
                    ((SessionRefreshListener) loginRequest.listener).job.releaseSession();
                }
                loginRequest.postEvent(new PlainResult());
            }
        } else {
            // With a listener, a failure only releases the job and posts no error. The error is
            // posted only when there is no listener.
            if (loginRequest.listener != null) {
                new VolleyError("no tokens");
                ((SessionRefreshListener) loginRequest.listener).job.releaseSession();
            } else {
                loginRequest.postError(new PlainResult(holder), null);
            }
        }

    }


}
