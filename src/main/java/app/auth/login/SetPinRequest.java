/*
 * Sets the purchase PIN for the default user, switching the session to that user first if needed
 * and switching back afterwards. execute compares the default site guid with the session's guid.
 * On a mismatch, with tokens present, it refreshes tokens and hands off to ChangePinTokenCallback.
 * Otherwise it calls requestPurchase directly, which writes the PIN as dynamic user data. Results
 * of the write reach onAllowed, which, when a different user was active at the start, restores
 * storedSiteGuid through PinChangeCallback before posting the result. Restoring retries through
 * rateLimit while attempts remain.
 */
package app.auth.login;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.util.AnalyticsUtils;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.model2.RetryCounter;
import app.network.result.BaseResult;
import app.network.result.kaltura.ChangePinResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.api.request.session.SwitchUserRequest;
import app.session.request.ChangeUserRequest;
import app.util.MessageBuilder;
import session.request.SetUserDynamicDataRequest;
import api.model.AuthToken;
import api.request.TaggedApiRequest;
import user.LoginSession;

public class SetPinRequest
        extends ProfileRequest {

    /**
     * PIN value written under the "PurchasePIN" dynamic data key.
     */
    public String pin;
    /**
     * Default user's site guid, filled in by execute; the PIN is set for this user.
     */
    public String userSiteGuid;

    /**
     * Site guid of the session at the start; onAllowed switches back to it when it differs from
     * userSiteGuid.
     */
    public String storedSiteGuid;
    /**
     * Selects createSession(true) or createSession(false) when reading the starting guid.
     */
    public boolean useCachedGuid;
    /**
     * When true, a successful write continues with runPinCheck instead of finishing at once.
     */
    public boolean purchaseFlow;

    public SetPinRequest(
            String screenContext, String pin, boolean useCachedGuid, boolean purchaseFlow) {
        super(screenContext, "SetPinRequest");
        this.pin = pin;
        this.useCachedGuid = useCachedGuid;
        this.purchaseFlow = purchaseFlow;
        // Each request gets its own counter; PinChangeCallback and ChangeUserCallback consume its
        // attempts before giving up.
        rateLimit = new RetryCounter();
    }

    @Override
    public void prepareRequest() {
        postError(new ChangePinResult(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();

        userSiteGuid = DorsafenUtils.getDefaultSiteGuid();
        // Without a default user there is nothing to set. onAllowed then posts directly because
        // userSiteGuid is null, so no switch-back is attempted.
        if (userSiteGuid == null) {
            onAllowed(new ChangePinResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.missingDefaultUserData)));
            return;
        }

        if (useCachedGuid) {
            storedSiteGuid = createSession(true).siteGuid;
        } else {
            InitObj2 config = createSession(false);
            storedSiteGuid = config.siteGuid;
        }

        // Example: default guid "A" and session guid "B". If tokens exist and
        // AppUtils.isSiteGuidChanged reports a change, a refresh switches to "A" first. Without
        // tokens, only the local profile guid becomes "A" before the write.
        if (!userSiteGuid.equals(storedSiteGuid)) {
            // A fresh non-cached session config is used for the check, whatever useCachedGuid
            // chose above.
            InitObj2 sessionConfig = createSession(false);
            boolean changeUser = TokenManager.getInstance().hasTokens()
                    && AppUtils.isSiteGuidChanged(sessionConfig, userSiteGuid);

            if (changeUser) {
                new TokenRequest.TokenRefresher(true, new ChangePinTokenCallback(this)).start();
            } else {
                AppUtils.setProfileSiteGuid(userSiteGuid);
                requestPurchase();
            }
        } else {
            requestPurchase();
        }
    }

    @Override
    public void onAllowed(BaseResult data) {
        // A switch-back is needed only when another user was active at the start. With equal guids
        // or no default user, the result goes out unchanged.
        if (TextUtils.isEmpty(userSiteGuid) || userSiteGuid.equals(storedSiteGuid)) {
            postEvent(data);
            return;
        }

        InitObj2 config = createSession(false);
        // Records the switch-back start time on rateLimit before any attempt is consumed.
        rateLimit.startTime = TimeSync.getTimeCache().currentMillis();

        // This check uses storedSiteGuid: the switch goes back to the original user. data travels
        // with PinChangeCallback so it can be posted once that switch completes.
        boolean changeUser = TokenManager.getInstance().hasTokens()
                && AppUtils.isSiteGuidChanged(config, storedSiteGuid);
        if (changeUser) {
            new TokenRequest.TokenRefresher(true, new PinChangeCallback(this, data)).start();
        } else {
            // Without tokens, only the local profile guid is restored before posting.
            AppUtils.setProfileSiteGuid(storedSiteGuid);
            postEvent(data);
        }
    }

    /**
     * Refreshes tokens, then sends the pin under "PurchasePIN". The reply is a Boolean. True leads
     * to runPinCheck in the purchase flow, or to completeWithSuccess otherwise. Null or false
     * produces a failed result. A refresh failure becomes a request_http_error result with the
     * exception stored as its throwable. Every route except runPinCheck ends in onAllowed;
     * runPinCheck hands over to PurchasePinEnabledListener.
     */
    public final void requestPurchase() {
        new TokenRequest.TokenRefresher(
                true,
                new TokenRequest.TokenResultListener() {
                    @Override
                    public void onError(Exception ex) {
                        BaseResult data =
                                new ChangePinResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, "request_http_error"));
                        data.throwable = ex;
                        onAllowed(data);
                    }

                    @Override
                    public void onSuccess(TokenRequest.TokenRefresher refresher) {
                        InitObj2 config = AppUtils.buildApiConfig(false, sessionKey, true);
                        SetUserDynamicDataRequest apiRequest =
                                SetUserDynamicDataRequest.create(
                                        config,
                                        "PurchasePIN",
                                        pin,
                                        isValid -> {
                                            // isValid is a boxed Boolean, so the null check must
                                            // come first to avoid unboxing null.
                                            if (isValid != null && isValid) {
                                                if (purchaseFlow) {
                                                    runPinCheck(SetPinRequest.this);
                                                } else {
                                                    completeWithSuccess(SetPinRequest.this);
                                                }
                                            } else {
                                                onAllowed(new ChangePinResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, null)));
                                            }
                                        },
                                        refresher);
                        // The cache lifetime comes from CacheValidity config keyed by the
                        // request's tag and is set before executeRequest reads cacheTtl.
                        apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
                        executeRequest(apiRequest, apiRequest.cacheTtl, true);
                    }
                })
                .start();
    }

    /**
     * ChangePinTokenCallback calls this after the legacy switch; it restarts requestPurchase on
     * the given request.
     */
    public static void resumePurchase(SetPinRequest request) {
        request.requestPurchase();
    }

    /**
     * Resets the parental unlock state, then reports success through onAllowed, which still
     * performs any switch-back.
     */
    public static void completeWithSuccess(SetPinRequest request) {
        AccessControlManager.resetParentalUnlock();
        request.onAllowed(new ChangePinResult(true));
    }

    /**
     * Uses an inner TokenRefresher bound to the given request and passes the follow-up check to
     * PurchasePinEnabledListener.
     */
    public static void runPinCheck(
            SetPinRequest request) {
        TokenRequest.TokenRefresher purchasePinEnabled =
                request.new TokenRefresher(true, new PurchasePinEnabledListener(request));
        purchasePinEnabled.start();
    }

    /**
     * Switches the session back to storedSiteGuid once the PIN result is known, then posts that
     * held result. Each failure path (refresh error, null token, gateway error, empty gateway
     * response) calls rateLimit.consumeAttempt. While it returns true, runThrottled(result) tries
     * again. Once it returns false, a failed result with changed set to true is posted.
     */
    public static class PinChangeCallback
            implements TokenRequest.TokenResultListener {

        public final SetPinRequest request;
        /**
         * Outcome of the PIN step, posted unchanged once the switch-back succeeds.
         */
        public final BaseResult result;

        public PinChangeCallback(SetPinRequest request, BaseResult result) {
            this.request = request;
            this.result = result;
        }

        @Override
        public void onError(Exception e) {
            if (request.rateLimit.consumeAttempt()) {
                request.runThrottled(result);
            } else {
                ChangePinResult r = new ChangePinResult(
                        false,
                        ErrorMapper.lookupErrorWithCause(
                                ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                                "change_user_token_missing_change_pin",
                                e));
                // Within this flow only the switch-back failures set changed on the result; the
                // failures in ChangePinTokenCallback leave it unset.
                r.changed = true;
                request.postError(r, e);
            }
        }

        @Override
        public void onSuccess(TokenRequest.TokenRefresher refresher) {
            String newUserSiteGuid = request.storedSiteGuid;
            // Only the non-gateway branch uses this config.
            InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);

            TaggedApiRequest apiRequest;
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
                apiRequest = SwitchUserRequest.buildRequest(
                        request.defaultSession(),
                        request.storedSiteGuid,
                        new ChangeUserCallback(this, UserSwitchListResponse.class),
                        refresher);
            } else {
                // The legacy response delivers the token, together with the held result, to
                // onGuidLoaded.
                apiRequest = ChangeUserRequest.create(
                        config,
                        request.storedSiteGuid,
                        token -> onGuidLoaded(result, token),
                        refresher);
            }
            MessageBuilder.enqueue(apiRequest);
            request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
        }

        /**
         * A null token takes the retry-or-fail route. A real token persists storedSiteGuid as
         * active and saves the new token pair, then posts data, which may itself be a failure from
         * the PIN step.
         */
        public void onGuidLoaded(BaseResult data, AuthToken token) {
            String newUserSiteGuid = request.storedSiteGuid;
            if (token == null) {
                final SetPinRequest target = request;
                if (target.rateLimit.consumeAttempt()) {
                    request.runThrottled(data);
                } else {
                    ChangePinResult r =
                            new ChangePinResult(
                                    false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin"));
                    r.changed = true;
                    target.postError(r, new InvalidResponseException("NULL ChangeUser response"));
                }
                return;
            }

            StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", request.storedSiteGuid);
            AppUtils.setProfileSiteGuid(request.storedSiteGuid);
            request.saveTokens(token.accessToken, token.refreshToken);
            AnalyticsUtils.onUserChanged();
            request.postEvent(data);
        }

        /**
         * Gateway variant of the switch-back. On success it hands the returned LoginSession to
         * registerListener instead of saving tokens, then posts the held result.
         */
        public static class ChangeUserCallback
                extends ResponseCallback {

            public final PinChangeCallback pinCallback;

            public ChangeUserCallback(
                    PinChangeCallback target, Class type) {
                super(type);
                this.pinCallback = target;
            }

            /**
             * Like an empty response, a gateway failure is retried while attempts remain.
             */
            @Override
            public void onError(PhoenixErrorResponse error) {
                if (pinCallback.request.rateLimit.consumeAttempt()) {
                    pinCallback.request.runThrottled(pinCallback.result);
                    return;
                }
                ChangePinResult r =
                        new ChangePinResult(
                                false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin"));
                r.changed = true;
                pinCallback.request.postError(r, new InvalidResponseException("NULL ChangeUser response"));
            }

            @Override
            public void onSuccess(Object o) {
                // The cast relies on PinChangeCallback registering this callback for
                // UserSwitchListResponse.
                ObjectResponse objResponse = (UserSwitchListResponse) o;
                if (objResponse == null || objResponse.result == null) {
                    if (pinCallback.request.rateLimit.consumeAttempt()) {
                        pinCallback.request.runThrottled(pinCallback.result);
                    } else {
                        ChangePinResult r =
                                new ChangePinResult(
                                        false,
                                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin"));
                        r.changed = true;
                        pinCallback.request.postError(r, new InvalidResponseException("NULL ChangeUser response"));
                    }
                    return;
                }

                StorageHolder.getStorage().saveSettingObject("Active_SiteGuid", pinCallback.request.storedSiteGuid);
                AppUtils.setProfileSiteGuid(pinCallback.request.storedSiteGuid);
                pinCallback.request.registerListener((LoginSession) objResponse.result);
                AnalyticsUtils.onUserChanged();
                pinCallback.request.postEvent(pinCallback.result);
            }
        }
    }
}
