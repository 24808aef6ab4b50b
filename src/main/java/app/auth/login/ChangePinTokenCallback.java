/*
 * Switches the session to the default user before a PIN is set, running after the token refresh
 * that SetPinRequest starts when the default user's site guid differs from the session's. A failed
 * refresh posts a failed ChangePinResult. After a successful refresh, the VTV_API_GATEWAY feature
 * flag chooses between two requests: a gateway switch-user request or a change-user request.
 * Either request runs through the owning SetPinRequest. When a response confirms the switch, the
 * code stores request.userSiteGuid as the active site guid and updates the profile guid, then
 * restarts the PIN write through requestPurchase. Failures here end the flow without a retry.
 */
package app.auth.login;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.util.AnalyticsUtils;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.network.result.kaltura.ChangePinResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.api.request.session.SwitchUserRequest;
import app.session.request.ChangeUserRequest;
import app.util.MessageBuilder;
import api.model.AuthToken;
import api.request.TaggedApiRequest;
import user.LoginSession;

public class ChangePinTokenCallback
        implements TokenRequest.TokenResultListener {

    /**
     * Owning request. Its userSiteGuid names the user to switch to, and its postEvent and
     * postError deliver the outcome.
     */
    public final SetPinRequest request;

    public ChangePinTokenCallback(SetPinRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception e) {
        // A refresh failure passes the exception to postError as the cause. Response failures
        // below use postEvent and carry no cause.
        request.postError(
                new ChangePinResult(
                        false,
                        ErrorMapper.lookupError(
                                ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin")),
                e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // Only the non-gateway branch reads this config; the gateway request takes the request's
        // default session instead.
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);

        TaggedApiRequest apiRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            apiRequest = SwitchUserRequest.buildRequest(
                    request.defaultSession(),
                    request.userSiteGuid,
                    new ResponseCallback(UserSwitchListResponse.class) {
                        @Override
                        public void onSuccess(Object o) {
                            ObjectResponse objResponse = (UserSwitchListResponse) o;
                            // An empty gateway response counts as a failure: nothing is saved and
                            // the flow stops with the change-user-set-PIN error.
                            if (objResponse == null || objResponse.result == null) {
                                request.postEvent(new ChangePinResult(
                                        false,
                                        ErrorMapper.lookupError(
                                                ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin")));
                                return;
                            }
                            // The switch is recorded before requestPurchase starts the PIN write.
                            // The gateway path hands the returned LoginSession to
                            // registerListener, whereas the legacy path saves a token pair.
                            StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", request.userSiteGuid);
                            AppUtils.setProfileSiteGuid(request.userSiteGuid);
                            request.registerListener((LoginSession) objResponse.result);
                            AnalyticsUtils.onUserChanged();
                            request.requestPurchase();
                        }

                        @Override
                        public void onError(PhoenixErrorResponse error) {
                            request.postEvent(new ChangePinResult(
                                    false,
                                    ErrorMapper.lookupError(
                                            ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin")));
                        }
                    },
                    refresher);
        } else {
            // Without the gateway, the change-user response arrives as an AuthToken in
            // onTokenResult.
            apiRequest = ChangeUserRequest.create(config, request.userSiteGuid, this::onTokenResult, refresher);
        }

        // The request is queued with MessageBuilder and then executed by the owning request with
        // the request's own cacheTtl.
        MessageBuilder.enqueue(apiRequest);
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    /**
     * Completes the legacy path. A null token fails the flow. Otherwise the code persists the
     * switch and saves the new access and refresh tokens, then calls resumePurchase, which reaches
     * the same requestPurchase step the gateway path calls directly.
     */
    public void onTokenResult(AuthToken tokenHolder) {
        String newUserSiteGuid = request.userSiteGuid;
        if (tokenHolder == null) {
            request.postEvent(new ChangePinResult(
                    false,
                    ErrorMapper.lookupError(
                            ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin")));
            return;
        }
        StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", request.userSiteGuid);
        AppUtils.setProfileSiteGuid(request.userSiteGuid);
        request.saveTokens(tokenHolder.accessToken, tokenHolder.refreshToken);
        AnalyticsUtils.onUserChanged();

        SetPinRequest.resumePurchase(request);
    }
}
