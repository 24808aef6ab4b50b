/*
 * Switches the active user to a given guid before SetProfileDynamicDataRequest writes its dynamic
 * data; that request's execute() starts the switch through a token refresh. onSuccess sends either
 * the gateway switch, whose inner callback runs syncDynamicData directly, or ChangeUserRequest,
 * whose token arrives in onUserTokenReceived and goes on through continueRequest. Nothing is
 * retried here: each failure becomes a GenericRequestResult with success false and the change-user
 * error of the change-pin operation. A refresh failure goes to postError, while switch failures
 * are posted with postEvent.
 */
package app.auth.login;

import app.util.MessageBuilder;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.analytics.util.AnalyticsUtils;
import app.network.result.kaltura.GenericRequestResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.session.InitObj2;
import api.model.AuthToken;
import api.request.TaggedApiRequest;
import app.api.request.session.SwitchUserRequest;
import app.session.request.ChangeUserRequest;
import user.LoginSession;

public class ChangeUserTokenListener implements TokenRequest.TokenResultListener {

    public final SetProfileDynamicDataRequest request;
    /**
     * This is the target guid of the switch; the error results below use request.siteGuid, which
     * execute() passes in as this same value.
     */
    public final String siteGuid;

    public ChangeUserTokenListener(SetProfileDynamicDataRequest request, String siteGuid) {
        this.request = request;
        this.siteGuid = siteGuid;
    }

    @Override
    public void onError(Exception exception) {
        // The refresh exception is kept as the cause inside the mapped holder, and null is passed
        // as the separate posted cause.
        request.postError(new GenericRequestResult(request.siteGuid, request.callback,
                request.extra, false,
                ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                        "change_user_token_missing_change_pin", exception)), null);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // Only the non-gateway branch uses this config.
        InitObj2 builder = AppUtils.buildApiConfig(false, request.sessionKey, true);
        TaggedApiRequest apiRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            InitObject appSession = request.defaultSession();
            ResponseCallback callback = new ResponseCallback(UserSwitchListResponse.class) {

                @Override
                public void onError(PhoenixErrorResponse error) {
                    request.postEvent(new GenericRequestResult(request.siteGuid, request.callback,
                            request.extra, false,
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                                    "change_user_token_missing_change_pin")));
                }

                @Override
                public void onSuccess(Object object) {
                    UserSwitchListResponse response = (UserSwitchListResponse) object;
                    // A null body or result posts the same failure as a server error. On success,
                    // the active and profile guids are set and the session registered before the
                    // data write continues.
                    if (response != null && response.result != null) {
                        StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", siteGuid);
                        AppUtils.setProfileSiteGuid(siteGuid);
                        request.registerListener((LoginSession) response.result);
                        AnalyticsUtils.onUserChanged();
                        request.syncDynamicData();
                    } else {
                        request.postEvent(new GenericRequestResult(request.siteGuid, request.callback,
                                request.extra, false,
                                ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                                        "change_user_token_missing_change_pin")));
                    }
                }
            };
            apiRequest = SwitchUserRequest
                    .buildRequest(appSession, siteGuid, callback, refresher);
        } else {
            apiRequest = ChangeUserRequest.create(
                    builder, siteGuid,
                    authToken -> onUserTokenReceived(siteGuid, authToken), refresher);
        }
        // Both branches share the TTL setup and the execution.
        MessageBuilder.applyCacheTtl(apiRequest);
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    public void onUserTokenReceived(String userSiteGuid, AuthToken authToken) {
        // A null token posts a failure event. A valid token stores userSiteGuid, saves both tokens
        // and tells analytics, in that order, before continueRequest calls syncDynamicData on the
        // same request.
        if (authToken == null) {
            request.postEvent(new GenericRequestResult(request.siteGuid, request.callback,
                    request.extra, false,
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                            "change_user_token_missing_change_pin")));
        } else {
            StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", userSiteGuid);
            AppUtils.setProfileSiteGuid(userSiteGuid);
            this.request.saveTokens(authToken.accessToken, authToken.refreshToken);
            AnalyticsUtils.onUserChanged();
            SetProfileDynamicDataRequest.continueRequest(this.request);
        }
    }
}
