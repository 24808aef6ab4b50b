/*
 * Starts the subscription price call for a list of ids and fills a shared SubscriptionPriceResult.
 * When the entitlements feature is on, a product price code request is sent and its reply goes to
 * SubscriptionPriceResponse; otherwise a coupon-aware subscription price request is sent with an
 * API config built here and its reply is mapped by an inline lambda. The cache lifetime is applied
 * to whichever request was built before the loader submits it.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.util.MessageBuilder;
import app.kaltura.session.KalturaRequestHandler;
import app.productprice.action.ProductPriceCodeRequest;
import app.session.InitObj2;
import app.session2.GetSubscriptionsPricesWithCouponRequest;
import api.request.TaggedApiRequest;
import product.price.ProductPriceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscriptionPriceCallback implements KalturaRequestHandler.RequestCallback {

    public final PriceLoader loader;
    public final List ids;
    public final PriceLoader.SubscriptionPriceResult result;
    public final io.reactivex.SingleEmitter resultCallback;

    public SubscriptionPriceCallback(PriceLoader loader,
                                     List ids,
                                     PriceLoader.SubscriptionPriceResult result,
                                     io.reactivex.SingleEmitter resultCallback) {
        this.loader = loader;
        this.ids = ids;
        this.result = result;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError(Exception e) {
        // A failed request still completes the Single through onSuccess, with succeeded false and
        // the exception stored on the result.
        this.result.succeeded = false;
        this.result.error = e;
        this.result.response = null;
        ((io.reactivex.SingleEmitter) this.resultCallback).onSuccess(this.result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        // The config is built on every call, but only the coupon-aware branch reads it, for the
        // call settings and the user id.
        InitObj2 config = AppUtils.buildApiConfig(true, "KalturaRequest", true);
        TaggedApiRequest priceRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS)) {
            priceRequest = ProductPriceCodeRequest.buildRequest(
                    loader.createDefaultParams(),
                    this.ids,
                    new SubscriptionPriceResponse(this, ProductPriceListResponse.class),
                    request);
        } else {
            priceRequest = GetSubscriptionsPricesWithCouponRequest
                    .createGetSubscriptionsPricesWithCouponRequest(config, this.ids, config.siteGuid,
                            priceMap -> {
                                // The price map is converted and its values copied into a list, so
                                // the list order follows the converted map's iteration order; a
                                // null map passes null to setResult. The Single completes in both
                                // cases.
                                if (priceMap != null) {
                                    HashMap<String, SubscriptionPrice> map =
                                            (HashMap<String, SubscriptionPrice>) ContentMapper.subscriptionPricesFromList(priceMap);
                                    this.result.subscriptionPrices = new ArrayList<SubscriptionPrice>(map.values());
                                } else {
                                    this.result.setResult(null, null);
                                }
                                ((io.reactivex.SingleEmitter) this.resultCallback).onSuccess(this.result);
                            }, request);
        }
        MessageBuilder.applyCacheTtl(priceRequest);
        this.loader.submit(priceRequest, priceRequest.cacheTtl, true);
    }
}
