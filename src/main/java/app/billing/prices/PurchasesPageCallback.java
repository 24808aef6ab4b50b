/*
 * Fetches one page of assets for the purchase list. onRequest asks for up to 50 assets matching
 * params.query at pageIndex and sends the reply to a PurchasesResponseCallback, which reads every
 * field here through its parent reference. Each page has its own instance, created by
 * PurchaseGateway.loadPurchasePage. vodAssets is the same list handed from page to page, so mapped
 * assets build up across pages.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.request.asset.AssetListRequest;
import app.request.asset.AssetRequest;
import app.kaltura.session.KalturaRequestHandler.RequestCallback;
import app.kaltura.session.KalturaRequestHandler.RetryingRequest;
import app.model2.SearchParams;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.response.MediaFileEntitlementList;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleEmitter;

import java.util.List;

public class PurchasesPageCallback implements RequestCallback {
    public final SingleEmitter callback;
    public final PurchaseGateway.PurchasesResult result;
    public final boolean defaultFlag;
    /**
     * Raw List shared by all pages; the response callback appends to it, so it must be mutable.
     */
    public final List vodAssets;
    public final PurchaseGateway gateway;
    public final int pageIndex;
    public final MediaFileEntitlementList entitlements;
    public final SearchParams params;


    public PurchasesPageCallback(PurchaseGateway gateway, SearchParams params, int pageIndex, boolean defaultFlag, List vodAssets, MediaFileEntitlementList entitlements, PurchaseGateway.PurchasesResult result, SingleEmitter callback) {
        this.gateway = gateway;
        this.params = params;
        this.pageIndex = pageIndex;
        this.defaultFlag = defaultFlag;
        this.vodAssets = vodAssets;
        this.entitlements = entitlements;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        result.succeeded = false;
        result.error = exception;
        result.response = null;
        ((SingleEmitter) callback).onSuccess(result);
    }

    @Override
    public void onRequest(RetryingRequest request) {
        // The page size 50 must match the threshold in PurchasesResponseCallback, which takes a
        // page of 50 or more objects as the sign that another page follows.
        final AssetRequest kr = AssetListRequest.listAssets(
                gateway.createDefaultParams(),
                null,
                params.query,
                50,
                pageIndex,
                "",
                "",
                null,
                defaultFlag,
                new PurchasesResponseCallback(this, PhoenixAssetListResponse.class),
                request);

        // The cache lifetime comes from a config override keyed by the request tag and
        // "cachingRefresh", not from the plain config lookup used by the other requests.
        kr.setCacheTtl(CacheValidity.getConfigOverride(kr.tag, "cachingRefresh"));
        gateway.submit(kr, kr.cacheTtl, true);
    }
}
