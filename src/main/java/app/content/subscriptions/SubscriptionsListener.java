/*
 * Fetches the subscriptions the domain is permitted to use, on behalf of a SubscriptionsRequest,
 * once a token refresh succeeds. A successful call hands the list to
 * SubscriptionsRequest.processSubscriptions. A token failure posts an error carrying whatever
 * buildResult assembles from the subscriptions gathered so far.
 */
package app.content.subscriptions;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.session2.GetDomainPermittedSubscriptionsRequest;

/**
 * A listener for subscriptions
 */
public class SubscriptionsListener implements TokenRequest.TokenResultListener {

    /** The parent request */
    public final SubscriptionsRequest request;

    public SubscriptionsListener(final SubscriptionsRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception error) {
        request.postError(request.buildResult(), error);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        final InitObj2 initObj2 = AppUtils.buildApiConfig(true, request.sessionKey, true);

        final SubscriptionsRequest currentRequest = request;
        final GetDomainPermittedSubscriptionsRequest getSubscriptionsRequest =
                GetDomainPermittedSubscriptionsRequest.createGetDomainPermittedSubscriptionsRequest(
                        initObj2, subscriptionsList -> SubscriptionsRequest.processSubscriptions(currentRequest, subscriptionsList), refresher);

        // The cache lifetime is read from the configuration for this request's tag before the
        // parent request executes it.
        getSubscriptionsRequest.setCacheTtl(CacheValidity.getConfigInt(getSubscriptionsRequest.tag));
        request.executeRequest(getSubscriptionsRequest, getSubscriptionsRequest.cacheTtl, true);
    }
}
