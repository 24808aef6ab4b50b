/*
 * Maps a product price list reply for subscription prices into a list on the
 * SubscriptionPriceCallback's shared result and completes that callback's Single.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.config.loader.ContentMapper;
import product.price.ProductPricePagedResponse;
import product.price.ProductPriceListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionPriceResponse extends ResponseCallback {

    private final SubscriptionPriceCallback callback;

    public SubscriptionPriceResponse(SubscriptionPriceCallback callback, Class<ProductPriceListResponse> type) {
        super(type);
        this.callback = callback;
    }

    @Override
    public void onError(PhoenixErrorResponse errorResponse) {
        // Errors are reported through setResult with no cause or details.
        callback.result.setResult(null, null);
        ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(callback.result);
    }

    @Override
    public void onSuccess(Object obj) {
        ProductPriceListResponse response = (ProductPriceListResponse) obj;
        if (response != null && response.result != null) {
            // The mapper's map is cast to HashMap and only its values are kept, so the list order
            // is the map's iteration order and the keys are dropped.
            HashMap<String, SubscriptionPrice> map =
                    (HashMap<String, SubscriptionPrice>) ContentMapper.subscriptionPrices((ProductPricePagedResponse) response.result);
            ArrayList<SubscriptionPrice> prices = new ArrayList<SubscriptionPrice>(map.values());
            callback.result.succeeded = true;
            callback.result.subscriptionPrices = prices;
        } else {
            // A missing response or result counts as success with an empty list, unlike an error
            // reply, which goes through setResult(null, null).
            ArrayList<SubscriptionPrice> prices = new ArrayList<SubscriptionPrice>();
            callback.result.succeeded = true;
            callback.result.subscriptionPrices = prices;
        }
        ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(callback.result);
    }

}
