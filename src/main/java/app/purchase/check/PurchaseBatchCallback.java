/*
 * Prices one batch of file ids once a token refresh has succeeded, and hands the result to the
 * owning AssetPurchaseRequest. A feature flag decides whether it queries the Phoenix product-price
 * service with batch or the items-prices-with-coupons service with ids. Both successful paths
 * convert the response to ItemPrice objects and call applyPrices, which counts the batch down. A
 * missing response, a service error or a failed token refresh instead posts an error result
 * through the owner, and the batch is not counted down.
 */
package app.purchase.check;

import api.request.TaggedApiRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.productprice.action.ProductPriceIdRequest;
import app.session.InitObj2;
import app.session2.GetItemsPricesWithCouponsRequest;
import product.price.ProductPriceListResponse;
import product.price.ProductPricePagedResponse;
import response.vod.VodAssetsChannelsResponse;

import java.util.ArrayList;
import java.util.List;

public class PurchaseBatchCallback implements TokenRequest.TokenResultListener {
    /**
     * The owner passes its copy of this batch's file ids as batch. It passes the sublist view of
     * its id list as ids, or the full list when there is only one batch.
     */
    public final List batch;
    public final List ids;
    public final AssetPurchaseRequest owner;

    public PurchaseBatchCallback(AssetPurchaseRequest owner, List batch, List ids) {
        this.owner = owner;
        this.batch = batch;
        this.ids = ids;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenContext) {
        TaggedApiRequest request;
        // Built for the coupons path, which takes the site guid from it; the Phoenix path uses the
        // owner's default session instead.
        InitObj2 init = AppUtils.buildApiConfig(true, this.owner.sessionKey, true);
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS)) {
            request = ProductPriceIdRequest.buildRequest(this.owner.defaultSession(), this.batch, new ResponseCallback<ProductPriceListResponse>(ProductPriceListResponse.class) {
                @Override
                public void onSuccess(ProductPriceListResponse response) {
                    // A null response or result is handled like an error and reports the owner's
                    // last error with empty assets.
                    if (response == null || response.result == null) {
                        PurchaseBatchCallback.this.owner.postError(new VodAssetsChannelsResponse(new ArrayList(), PurchaseBatchCallback.this.owner.channels != null ? PurchaseBatchCallback.this.owner.channels : new ArrayList()), PurchaseBatchCallback.this.owner.lastError);
                    } else {
                        AssetPurchaseRequest.applyPrices(PurchaseBatchCallback.this.owner, ContentMapper.itemPrices((ProductPricePagedResponse) response.result));
                    }
                }

                @Override
                public void onError(PhoenixErrorResponse errorResponse) {
                    PurchaseBatchCallback.this.owner.postError(new VodAssetsChannelsResponse(new ArrayList(), PurchaseBatchCallback.this.owner.channels != null ? PurchaseBatchCallback.this.owner.channels : new ArrayList()), PurchaseBatchCallback.this.owner.lastError);
                }
            }, tokenContext);
        } else {
            request = GetItemsPricesWithCouponsRequest.createGetItemsPricesWithCouponsRequest(init, this.ids, init.siteGuid, response -> {
                if (response != null) {
                    AssetPurchaseRequest.applyPrices(this.owner, ContentMapper.itemPricesFromPurchases(response));
                } else {
                    this.owner.postError(new VodAssetsChannelsResponse(new ArrayList(), this.owner.channels != null ? this.owner.channels : new ArrayList()), this.owner.lastError);
                }
            }, tokenContext);
        }
        // The cache lifetime is read from configuration by the request's tag before the owner runs
        // the request.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        this.owner.executeRequest(request, request.cacheTtl, true);
    }

    @Override
    public void onError(Exception exception) {
        this.owner.postError(new VodAssetsChannelsResponse(new ArrayList(), this.owner.channels != null ? this.owner.channels : new ArrayList()), exception);
    }
}
