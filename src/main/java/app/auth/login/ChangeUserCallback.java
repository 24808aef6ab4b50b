/*
 * Completes a user switch in one of two modes, fixed by the constructor. The first constructor
 * fills only listener, the second fills only request, siteGuid and preferences, and each callback
 * method reads just one of these sets. On every failure in request mode, the session of a
 * session-refresh job is released, the error is mapped under the UDID login operation, handed to
 * addPendingRequest and posted.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.util.AnalyticsUtils;
import app.network.result.kaltura.GenericRequestResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import user.LoginSession;
import com.android.volley.VolleyError;
import app.jobs.SessionRefreshListener;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.PlainResult;
import app.catalog.store.TvDatabase;
import app.phoenix.model.InitObject;
import app.api.request.session.SwitchUserRequest;

/**
 * Gateway form of the user switch for ChangeUserListener, with the same retry and flag rules.
 * Built with a UdidLoginRequest it instead changes the active user once the session has been
 * refreshed.
 */
public class ChangeUserCallback extends ResponseCallback implements TokenRequest.TokenResultListener {
    /**
     * Set only by the first constructor; the two server callbacks use its request, rate limit and
     * pending result.
     */
    public final ChangeUserListener listener;

    /**
     * Set only by the second constructor, together with siteGuid and preferences, for the
     * token-listener path.
     */
    public final UdidLoginRequest request;
    public final String siteGuid;
    public final TvDatabase preferences;

    public ChangeUserCallback(ChangeUserListener listener, Class cls) {
        super(cls);
        this.listener = listener;
        this.request = null;
        this.siteGuid = null;
        this.preferences = null;
    }

    public ChangeUserCallback(UdidLoginRequest request, String siteGuid, TvDatabase preferences) {
        super(UserSwitchListResponse.class);
        this.listener = null;
        this.request = request;
        this.siteGuid = siteGuid;
        this.preferences = preferences;
    }


    @Override
    public void onError(PhoenixErrorResponse error) {
        // A server error is retried while consumeAttempt allows it; only after it refuses is the
        // pending result flagged and posted as an error.
        if (listener.request.rateLimit.consumeAttempt()) {
            listener.request.runThrottled(listener.pendingResult);
            return;
        }
        GenericRequestResult result = listener.pendingResult;
        result.flagged = true;
        this.listener.request.postError(
                result, new InvalidResponseException("NULL ChangeUser response"));
    }

    @Override
    public void onSuccess(Object object) {
        // A null object passes the cast, so the check below still catches a missing body.
        ObjectResponse response = (UserSwitchListResponse) object;

        if (response != null && response.result != null) {
            // The active guid is stored and the profile guid set before postEvent, so the pending
            // result is posted only after the switch is recorded.
            StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", listener.request.siteGuid);
            AppUtils.setProfileSiteGuid(listener.request.siteGuid);
            listener.request.registerListener((LoginSession) response.result);
            AnalyticsUtils.onUserChanged();
            listener.request.postEvent(listener.pendingResult);
        } else if (listener.request.rateLimit.consumeAttempt()) {
            listener.request.runThrottled(listener.pendingResult);
        } else {
            GenericRequestResult result = listener.pendingResult;
            result.flagged = true;
            listener.request.postError(
                    result, new InvalidResponseException("NULL ChangeUser response"));
        }
    }

    @Override
    public void onError(Exception error) {
        // When the login request carries a listener, its job's session is released before the
        // error is mapped and posted.
        if (request.listener != null) {
            ((SessionRefreshListener) request.listener).job.releaseSession();
        }

        // The exception is kept as the cause, under the request_http_error key of the UDID login
        // operation.
        ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                "request_http_error", error);

        // The same holder is passed to addPendingRequest and also wrapped in the posted
        // PlainResult, with the exception as the posted cause.
        request.addPendingRequest(holder);
        request.postError(new PlainResult(holder), error);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        InitObject initObject = request.buildSession(false);
        ResponseCallback responseHandler = new ResponseCallback(UserSwitchListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse errorResponse) {
                if (request.listener != null) {
                    new VolleyError("PhoenixErrorResponse");
                    ((SessionRefreshListener) request.listener).job.releaseSession();
                }

                // A null error response still gives a holder: its code is null and its cause
                // carries the fixed text "No error message".
                ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        (errorResponse != null) ? errorResponse.code : null,
                        new Exception((errorResponse != null) ? errorResponse.message : "No error message")
                );

                request.addPendingRequest(holder);
                // Unlike the outer onError, no exception is passed to postError here; the cause
                // lives only in the holder.
                request.postError(new PlainResult(holder), null);
            }

            @Override
            public void onSuccess(Object object) {
                ObjectResponse response = (UserSwitchListResponse) object;
                if (response != null) {
                    ObjectResponse.ResultBase result = response.result;
                    if (result != null) {

                        // The active guid is saved through the TvDatabase given to the
                        // constructor, not through StorageHolder.getStorage(). Neither
                        // AppUtils.setProfileSiteGuid nor AnalyticsUtils.onUserChanged runs in
                        // this mode.
                        request.registerListener((LoginSession) result);
                        preferences.saveSettingObject("Active_SiteGuid", siteGuid);

                        if (request.listener != null) {
                            ((SessionRefreshListener) request.listener).job.releaseSession();
                        }
                        // Success posts an empty PlainResult and returns, so the code below runs
                        // only when the response or its result is null.
                        request.postEvent(new PlainResult());
                        return;
                    }
                }

                if (request.listener != null) {
                    new InvalidResponseException("Change user failed.");
                    ((SessionRefreshListener) request.listener).job.releaseSession();
                }

                ErrorHolder holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        null,
                        new InvalidResponseException("Change user failed."));

                request.addPendingRequest(holder);
                request.postError(new PlainResult(holder), new InvalidResponseException("Change user failed."));

            }
        };
        SwitchUserRequest changeUserRequest = SwitchUserRequest.
                buildRequest(initObject, siteGuid, responseHandler, refresher);
        // The TTL is looked up by the request's tag and stored on the request, and executeRequest
        // receives that same stored value.
        int cacheTtl = CacheValidity.getConfigInt(changeUserRequest.tag);
        changeUserRequest.setCacheTtl(cacheTtl);
        request.executeRequest(changeUserRequest, changeUserRequest.cacheTtl, true);
    }
}
