/*
 * Reads a PPV usage reply for one file id, records its purchase type in the shared map when one
 * can be derived, and then advances the sequential lookup started by PriceLoader.getPriceTypes.
 */
package app.billing.prices;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.model2.PurchaseType2;
import ppv.usage.PpvUsageItem;
import ppv.usage.PpvUsageListResponse;
import ppv.usage.PpvUsageModule;
import ppv.usage.PpvUsagePagedResponse;

public class PriceTypeResponse extends ResponseCallback {

    private final PriceTypeCallback callback;

    public PriceTypeResponse(PriceTypeCallback callback, Class<PpvUsageListResponse> type) {
        super(type);
        this.callback = callback;
    }

    @Override
    public void onError(PhoenixErrorResponse errorResponse) {
        // An error reply is handled like the request-level error in PriceTypeCallback: the id is
        // skipped and the chain continues or finishes with succeeded true.
        if (this.callback.keys.isEmpty()) {
            final PriceLoader.PriceTypeResult result = callback.loader.new PriceTypeResult(this.callback.priceTypes);
            result.succeeded = true;
            ((io.reactivex.SingleEmitter) callback.resultCallback).onSuccess(result);
        } else {
            String fileId = (String) this.callback.keys.remove(0);
            callback.loader.loadPriceTypes(callback.resultCallback, this.callback.priceTypes, this.callback.keys, fileId);
        }
    }

    @Override
    public void onSuccess(Object response) {
        PpvUsageListResponse usageListResponse = (PpvUsageListResponse) response;
        PpvUsageModule module;
        // Only the first usage item is read; a type is stored only when it has a usage module
        // whose fullLifeCycle is non-zero, otherwise the file id gets no entry.
        if (usageListResponse != null &&
                usageListResponse.result != null &&
                !((PpvUsagePagedResponse) usageListResponse.result).getObjects().isEmpty() &&
                (module = ((PpvUsageItem) ((PpvUsagePagedResponse) usageListResponse.result).getObjects().get(0)).usageModule) != null &&
                module.fullLifeCycle != 0) {
            PurchaseType2 type = PurchaseType2.determineType(module.fullLifeCycle);
            this.callback.priceTypes.put(String.valueOf(this.callback.key), type);
        }
        // For ids a, b and c, getPriceTypes queries a, this branch then removes and queries b and
        // later c, and the step after c finds keys empty and emits the map.
        if (this.callback.keys.isEmpty()) {
            final PriceLoader.PriceTypeResult result = callback.loader.new PriceTypeResult(this.callback.priceTypes);
            result.succeeded = true;
            ((io.reactivex.SingleEmitter) this.callback.resultCallback).onSuccess(result);
        } else {
            String fileId = (String) this.callback.keys.remove(0);
            callback.loader.loadPriceTypes(callback.resultCallback, this.callback.priceTypes, this.callback.keys, fileId);
        }
    }
}
