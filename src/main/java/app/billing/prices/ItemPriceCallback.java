/*
 * Starts the item price call for a list of media ids and fills a shared ItemPriceResult. onRequest
 * picks the request type by the entitlements feature flag: when it is on, a product price id
 * request is built and its reply goes to ItemPriceResponse; when it is off, a coupon-aware price
 * request is built for the session's user and its reply goes straight to applyItemPrices. Either
 * way the cache lifetime is applied before the loader submits the request.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.access.AccessControlManager;
import app.config.loader.ContentMapper;
import app.util.MessageBuilder;
import app.kaltura.session.KalturaRequestHandler;
import app.productprice.action.ProductPriceIdRequest;
import app.response.RecordingList;
import app.session.InitObj2;
import app.session2.GetItemsPricesWithCouponsRequest;
import api.request.TaggedApiRequest;
import product.price.ProductPriceListResponse;

import java.util.List;

public class ItemPriceCallback implements KalturaRequestHandler.RequestCallback {

    public final PriceLoader loader;
    public final List ids;
    public final PriceLoader.ItemPriceResult result;
    public final io.reactivex.SingleEmitter resultCallback;
    /**
     * Session supplying the user id and call settings for the coupon-aware request; the
     * feature-flag branch uses the loader's default params instead.
     */
    public final InitObj2 session;

    public ItemPriceCallback(PriceLoader loader,
                             List ids,
                             PriceLoader.ItemPriceResult result,
                             io.reactivex.SingleEmitter resultCallback,
                             InitObj2 session) {
        this.loader = loader;
        this.ids = ids;
        this.result = result;
        this.resultCallback = resultCallback;
        this.session = session;
    }

    @Override
    public void onError(Exception e) {
        this.result.succeeded = false;
        this.result.error = e;
        this.result.response = null;
        ((io.reactivex.SingleEmitter) this.resultCallback).onSuccess(this.result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        TaggedApiRequest priceRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS)) {
            priceRequest = ProductPriceIdRequest.buildRequest(
                    loader.createDefaultParams(),
                    this.ids,
                    new ItemPriceResponse(this, ProductPriceListResponse.class),
                    request);
        } else {
            priceRequest = GetItemsPricesWithCouponsRequest
                    .createGetItemsPricesWithCouponsRequest(this.session, this.ids, this.session.siteGuid,
                            list -> applyItemPrices(result, resultCallback, list), request);
        }
        MessageBuilder.applyCacheTtl(priceRequest);
        this.loader.submit(priceRequest, priceRequest.cacheTtl, true);
    }

    /**
     * Static so the lambda in onRequest can hand over only the result and emitter; a null list
     * passes null to setResult, a non-null list is mapped from purchase records into item prices
     * and flagged succeeded, and the Single completes in both cases.
     */
    public static void applyItemPrices(PriceLoader.ItemPriceResult result, io.reactivex.SingleEmitter resultCallback, RecordingList list) {
        if (list != null) {
            List<ItemPrice> itemPrices = ContentMapper.itemPricesFromPurchases(list);
            result.succeeded = true;
            result.itemPrices = itemPrices;
        } else {
            result.setResult(null, null);
        }
        ((io.reactivex.SingleEmitter) resultCallback).onSuccess(result);
    }
}
