/*
 * Runs after a token refresh for a BundlePriceRequest. It builds a product-price list call for the
 * request's product ids, sets its cache TTL from the value configured for the call's tag, and
 * executes it through the request. Every outcome posts a PriceMapResult. A failed refresh posts it
 * as an error with an empty map. A service error posts an empty map as an ordinary event, and a
 * success posts the map ContentMapper builds from the price page.
 */
package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.BundlePrice;

import app.access.CacheValidity;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.productprice.action.ProductPriceListRequest;
import app.result.catalog.PriceMapResult;
import product.price.ProductPriceListResponse;
import product.price.ProductPricePagedResponse;

import java.util.HashMap;
import java.util.Map;

public class BundlePriceCallback implements TokenRequest.TokenResultListener {

    public final BundlePriceRequest request;

    public BundlePriceCallback(BundlePriceRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception ex) {
        String sessionKey = request.sessionKey;
        // A token failure still carries a map, which is empty, so listeners receive a map object
        // in the error case too.
        request.postError(new PriceMapResult(new HashMap<>()), ex);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        ProductPriceListRequest build = ProductPriceListRequest.buildRequest(request.defaultSession(), request.productIds, new ResponseCallback(ProductPriceListResponse.class) {

            @Override
            public void onError(PhoenixErrorResponse error) {
                // Service errors are not reported as errors; consumers see an empty price map as
                // an ordinary result.
                HashMap<String, BundlePrice> prices = new HashMap<>();
                request.postEvent(new PriceMapResult(prices));
            }

            @Override
            public void onSuccess(Object objects) {
                final ObjectResponse response = (ProductPriceListResponse) objects;
                // A null response or result is passed on as a null page rather than stopping here.
                final ObjectResponse.ResultBase base = response != null ? response.result : null;
                final ProductPricePagedResponse pricePage = base != null ? (ProductPricePagedResponse) base : null;
                Map<String, BundlePrice> prices = ContentMapper.bundlePrices(pricePage);
                request.postEvent(new PriceMapResult(prices));
            }
        }, refresher);
        // The cache TTL is looked up by the call's tag before the request runs it.
        build.setCacheTtl(CacheValidity.getConfigInt(build.tag));
        long ttl = build.cacheTtl;
        request.executeRequest(build, ttl, true);
    }


}
