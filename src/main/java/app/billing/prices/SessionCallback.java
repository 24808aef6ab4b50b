/*
 * Runs one user switch for UserAccountService; a RetryingRequest calls onRequest to build and
 * submit the request, or onError when the attempt fails. With VTV_API_GATEWAY enabled it sends a
 * SwitchUserRequest answered through SessionResponseHandler, otherwise a ChangeUserRequest
 * answered through deliverSession. Each outcome ends in listener.onSuccess with the shared result,
 * so subscribers must read succeeded instead of expecting an Rx error.
 */
package app.billing.prices;

import api.model.AuthToken;
import api.request.TaggedApiRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.kaltura.session.KalturaRequestHandler;
import app.phoenix.model.InitObject;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import app.session.InitObj2;
import app.api.request.session.SwitchUserRequest;
import app.session.request.ChangeUserRequest;

public class SessionCallback implements KalturaRequestHandler.RequestCallback {
    public final UserAccountService userAccountService;
    public final boolean forceRefresh;
    /**
     * Shared with SessionResponseHandler, which fills this same instance on the gateway path
     * before emitting it.
     */
    public final UserAccountService.SetUserDataResult result;
    public final io.reactivex.SingleEmitter listener;
    public final String userId;
    /**
     * Passed unchanged as the third argument of submit.
     */
    public final boolean background;

    public SessionCallback(UserAccountService userAccountService2, boolean z, UserAccountService.SetUserDataResult setUserDataResult, io.reactivex.SingleEmitter listener2, String str, boolean z2) {
        this.userAccountService = userAccountService2;
        this.forceRefresh = z;
        this.result = setUserDataResult;
        this.listener = listener2;
        this.userId = str;
        this.background = z2;
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        TaggedApiRequest request;
        InitObj2 buildApiConfig = AppUtils.buildApiConfig(false, UserAccountService.getServiceName(userAccountService), !this.forceRefresh);
        // The feature flag alone picks the protocol and the response handler; both branches
        // produce a TaggedApiRequest so the TTL and submit steps below are common.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            InitObject createParams = this.userAccountService.createParams(!this.forceRefresh);
            request = SwitchUserRequest.buildRequest(createParams, this.userId, new SessionResponseHandler(this, UserSwitchListResponse.class), retryingRequest);
        } else {
            request = ChangeUserRequest.create(buildApiConfig, this.userId,
                    authToken -> deliverSession(this.result, this.listener, authToken), retryingRequest);
        }
        // The cache lifetime is looked up by the request's own tag, so each request type can have
        // its own configured TTL.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        userAccountService.submit(request, request.cacheTtl, background);
    }


    @Override
    public void onError(Exception exc) {
        this.result.succeeded = false;
        this.result.error = exc;
        // Failures are emitted through onSuccess, leaving the Single's error path unused.
        this.listener.onSuccess(this.result);
    }


    public void deliverSession(UserAccountService.SetUserDataResult setUserDataResult, io.reactivex.SingleEmitter listener, AuthToken authToken) {
        if (authToken != null) {
            String serviceName = UserAccountService.getServiceName(this.userAccountService);
            UserAccountService.storeUserData(this.userAccountService, authToken.accessToken, authToken.refreshToken);
            setUserDataResult.markSuccess();
        }
        // Emitted even when authToken is null; the result is then left without markSuccess, so
        // subscribers see no success.
        listener.onSuccess(setUserDataResult);
    }
}
