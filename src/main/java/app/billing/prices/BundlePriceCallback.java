/*
 * Starts the bundle price call for one list of ids and reports its outcome through a shared result
 * object. onRequest builds a product price list request whose reply goes to BundlePriceResponse,
 * sets its cache lifetime from the request tag and submits it through the loader; onError marks
 * the result failed.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.productprice.action.ProductPriceListRequest;
import product.price.ProductPriceListResponse;

import java.util.List;

public class BundlePriceCallback implements KalturaRequestHandler.RequestCallback {

    public final PriceLoader loader;
    public final List ids;
    public final PriceLoader.BundlePriceResult result;
    public final io.reactivex.SingleEmitter resultCallback;

    public BundlePriceCallback(PriceLoader loader, List ids, PriceLoader.BundlePriceResult result, io.reactivex.SingleEmitter resultCallback) {
        this.loader = loader;
        this.ids = ids;
        this.result = result;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError(Exception e) {
        // A failed call is still delivered through onSuccess, so subscribers of the Single read
        // succeeded and error instead of getting an error signal.
        this.result.succeeded = false;
        this.result.error = e;
        this.result.response = null;
        ((io.reactivex.SingleEmitter) this.resultCallback).onSuccess(this.result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        ProductPriceListRequest priceRequest = ProductPriceListRequest.buildRequest(
                loader.createDefaultParams(),
                this.ids,
                new BundlePriceResponse(this, ProductPriceListResponse.class),
                request);
        priceRequest.setCacheTtl(CacheValidity.getConfigInt(priceRequest.tag));
        loader.submit(priceRequest, priceRequest.cacheTtl, true);
    }
}
