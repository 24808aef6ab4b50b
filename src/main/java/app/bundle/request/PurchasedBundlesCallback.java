/*
 * Links a token refresh to the entitlement list call for its owning PurchasedBundlesRequest. Once
 * the token is ready, it fetches collection entitlements with a configured cache lifetime through
 * the owning request, and both outcomes of that call go to onBundleResponse. A token failure
 * unregisters the owning request and posts an error.
 */
package app.bundle.request;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.content.merge.TokenRequest;
import app.entitlement.EntitlementList;
import app.entitlement.EntitlementResponse;
import app.entitlement.EntitlementType;
import app.entitlement2.EntitlementListRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;

/**
 * Response callback to handle retrieving the IDs of the purchased collections.
 */
public class PurchasedBundlesCallback implements TokenRequest.TokenResultListener {
    public final PurchasedBundlesRequest request;

    public PurchasedBundlesCallback(final PurchasedBundlesRequest request) {
        this.request = request;
    }

    @Override
    public void onError(final Exception e) {
        // Unsubscribe our listener and return the error we received
        EventDispatcher.unregisterSubscriber(request);
        request.postError(request.buildResult(), e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        // The local request shadows the field, so this.request is the owning request and request
        // is the new entitlement call.
        final EntitlementListRequest request = EntitlementListRequest.buildRequest(this.request.defaultSession(), EntitlementType.collection, new EntitlementListCallback(), refresher);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        this.request.executeRequest(request, request.cacheTtl, true);
    }

    /**
     * Handles the entitlement list response
     */
    private class EntitlementListCallback extends ResponseCallback {

        EntitlementListCallback() {
            super(EntitlementList.class);
        }

        @Override
        public void onError(final PhoenixErrorResponse response) {
            // A failed entitlement call passes null, which onBundleResponse handles like an empty
            // list, so the caller gets a result rather than an error.
            PurchasedBundlesRequest.onBundleResponse(request, null);
        }

        @Override
        public void onSuccess(final Object object) {
            final ObjectResponse response = (EntitlementList) object;
            // A null object yields a null result and takes the same path.
            final EntitlementResponse result = response != null ? (EntitlementResponse) response.result : null;
            PurchasedBundlesRequest.onBundleResponse(request, result);
        }
    }
}
