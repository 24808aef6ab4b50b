/*
 * Turns the product price list reply for a bundle request into a map of bundle prices on the
 * callback's shared result, then completes the callback's Single.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.BundlePrice;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.config.loader.ContentMapper;
import product.price.ProductPricePagedResponse;
import product.price.ProductPriceListResponse;

import java.util.Map;

public class BundlePriceResponse extends ResponseCallback {

    private final BundlePriceCallback callback;

    public BundlePriceResponse(BundlePriceCallback callback, Class<ProductPriceListResponse> type) {
        super(type);
        this.callback = callback;
    }

    @Override
    public void onError(PhoenixErrorResponse errorResponse) {
        // A server error becomes an InvalidResponseException carrying the error message, or a null
        // message when no error body came back; the Single still completes through onSuccess with
        // succeeded false.
        InvalidResponseException exception = new InvalidResponseException(errorResponse != null ? errorResponse.message : null);
        callback.result.succeeded = false;
        callback.result.error = exception;
        callback.result.response = null;
        ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(callback.result);
    }

    @Override
    public void onSuccess(Object obj) {
        ProductPriceListResponse response = (ProductPriceListResponse) obj;
        // With a null response or null result no field is set, and the result is emitted as it was
        // created.
        if (response != null && response.result != null) {
            Map<String, BundlePrice> bundlePrices = ContentMapper.bundlePrices((ProductPricePagedResponse) response.result);
            callback.result.succeeded = true;
            callback.result.bundlePrices = bundlePrices;
        }
        ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(callback.result);
    }
}
