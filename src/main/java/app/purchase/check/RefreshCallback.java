/*
 * After a token refresh, asks the server for the domain's permitted items and passes the
 * entitlement list to PurchasesRequest.fetchPurchases. An error result is posted on the owning
 * request if the refresh fails or the list is null.
 */
package app.purchase.check;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.response.MediaFileEntitlementList;
import app.session2.GetDomainPermittedItemsRequest;

public class RefreshCallback implements TokenRequest.TokenResultListener {

    public final PurchasesRequest request;

    public RefreshCallback(PurchasesRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        GetDomainPermittedItemsRequest workflowRequest = GetDomainPermittedItemsRequest.createGetDomainPermittedItemsRequest(AppUtils.buildApiConfig(true, request.sessionKey, true), this::onPurchasesLoaded, refresher);
        // The cache lifetime comes from the config entry of this workflow request's own tag.
        workflowRequest.setCacheTtl(CacheValidity.getConfigInt(workflowRequest.tag));
        request.executeRequest(workflowRequest, workflowRequest.cacheTtl, true);
    }

    @Override
    public void onError(Exception e) {
        request.postError(request.buildResult(null), e);
    }

    /**
     * A non-null list, even an empty one, goes on to fetchPurchases, which handles the empty case
     * itself.
     */
    public void onPurchasesLoaded(MediaFileEntitlementList response) {
        if (response != null) {
            PurchasesRequest.fetchPurchases(request, response);
        } else {
            request.postError(request.buildResult(null), new InvalidResponseException());
        }
    }
}
