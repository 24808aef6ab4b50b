/*
 * Maps a product price list reply for an item price request onto the ItemPriceCallback's shared
 * result and completes that callback's Single.
 */
package app.billing.prices;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.config.loader.ContentMapper;
import product.price.ProductPricePagedResponse;
import product.price.ProductPriceListResponse;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import java.util.List;

public class ItemPriceResponse extends ResponseCallback {

    private final ItemPriceCallback callback;

    public ItemPriceResponse(ItemPriceCallback callback, Class<ProductPriceListResponse> type) {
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
        // A missing response or result is handled like an error reply and goes through
        // setResult(null, null); only a present result is mapped into item prices and marks the
        // result succeeded. In every branch the Single completes through onSuccess.
        if (response != null && response.result != null) {
            List<ItemPrice> itemPrices = ContentMapper.itemPrices((ProductPricePagedResponse) response.result);
            callback.result.succeeded = true;
            callback.result.itemPrices = itemPrices;
        } else {
            callback.result.setResult(null, null);
        }
        ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(callback.result);
    }
}
