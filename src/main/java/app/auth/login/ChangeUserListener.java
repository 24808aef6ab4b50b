/*
 * Switches the session to a SetProfileDynamicDataRequest's user after a token refresh, so that
 * request's pending result can be posted. With the API gateway feature on, the switch is answered
 * by a ChangeUserCallback that reads this object's request and pendingResult. Otherwise
 * ChangeUserRequest reports its token to onChangeUserResult. Each failure, including a refresh
 * error, is retried through the request's rate limit, and only then flagged and posted as an
 * error.
 */
package app.auth.login;

import app.util.MessageBuilder;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.StorageHolder;
import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.analytics.util.AnalyticsUtils;
import app.network.result.kaltura.GenericRequestResult;
import app.phoenix.model.InitObject;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.session.InitObj2;
import api.model.AuthToken;
import api.request.TaggedApiRequest;
import app.api.request.session.SwitchUserRequest;
import app.session.request.ChangeUserRequest;

public class ChangeUserListener implements TokenRequest.TokenResultListener {

    public final SetProfileDynamicDataRequest request;
    public final GenericRequestResult pendingResult;

    public ChangeUserListener(
            SetProfileDynamicDataRequest request, GenericRequestResult pendingResult) {
        this.request = request;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onError(Exception exception) {
        if (request.rateLimit.consumeAttempt()) {
            request.runThrottled(this.pendingResult);
        } else {
            pendingResult.flagged = true;
            request.postError(this.pendingResult, exception);
        }
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        // Only the non-gateway branch uses this config; the gateway branch takes defaultSession()
        // instead.
        InitObj2 builder = AppUtils.buildApiConfig(false, request.sessionKey, true);
        TaggedApiRequest apiRequest;
        if (AccessControlManager.isFeatureEnabled(
                AccessControlManager.Feature.VTV_API_GATEWAY)) {
            InitObject appSession = request.defaultSession();
            ChangeUserCallback callback = new ChangeUserCallback(
                    this, UserSwitchListResponse.class);
            apiRequest = SwitchUserRequest.buildRequest(appSession, request.siteGuid, callback, tokenRefresher);
        } else {
            apiRequest = ChangeUserRequest.create(
                    builder, request.siteGuid,
                    authToken -> onChangeUserResult(this.pendingResult, authToken), tokenRefresher);
        }
        // Both branches share the TTL setup and the execution, which is why the request has the
        // common TaggedApiRequest type.
        MessageBuilder.applyCacheTtl(apiRequest);
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    public void onChangeUserResult(GenericRequestResult result, AuthToken authToken) {
        // A null token counts as a failed switch: it is retried while the rate limit allows,
        // otherwise flagged and posted with a fixed message.
        if (authToken == null) {
            if (request.rateLimit.consumeAttempt()) {
                request.runThrottled(result);
            } else {
                result.flagged = true;
                request.postError(
                    result, new InvalidResponseException("NULL ChangeUser response"));
            }
            return;
        }
        // The guid is stored and the new tokens saved before analytics are told and the original
        // result is posted.
        StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", request.siteGuid);
        AppUtils.setProfileSiteGuid(request.siteGuid);

        request.saveTokens(authToken.accessToken, authToken.refreshToken);
        AnalyticsUtils.onUserChanged();
        request.postEvent(result);
    }
}
