/*
 * Handles one step of the sequential price type lookup: key is the file id being queried, keys
 * holds the ids still waiting, and priceTypes is the map shared by every step. onRequest sends a
 * PPV list request for key, with replies going to PriceTypeResponse.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.ppv.PpvListRequest;
import ppv.usage.PpvUsageListResponse;

import java.util.List;
import java.util.Map;

public class PriceTypeCallback implements KalturaRequestHandler.RequestCallback {

    public final PriceLoader loader;
    public final String key;
    public final Map priceTypes;
    public final List keys;
    public final io.reactivex.SingleEmitter resultCallback;

    public PriceTypeCallback(PriceLoader loader, String key, Map priceTypes, List keys, io.reactivex.SingleEmitter resultCallback) {
        this.loader = loader;
        this.key = key;
        this.priceTypes = priceTypes;
        this.keys = keys;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError(Exception e) {
        // A failed request skips this id without writing to the map: the next id is taken from
        // keys and loaded, or, when none remain, the map collected so far is emitted as a
        // successful result.
        if (this.keys.isEmpty()) {
            final PriceLoader.PriceTypeResult result = loader.new PriceTypeResult(this.priceTypes);
            result.succeeded = true;
            ((io.reactivex.SingleEmitter) resultCallback).onSuccess(result);
        } else {
            String fileId = (String) this.keys.remove(0);
            loader.loadPriceTypes(resultCallback, this.priceTypes, this.keys, fileId);
        }
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        PpvListRequest apiRequest = PpvListRequest.buildRequest(
                loader.createDefaultParams(),
                this.key,
                new PriceTypeResponse(this, PpvUsageListResponse.class),
                request);
        apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
        loader.submit(apiRequest, apiRequest.cacheTtl, true);
    }
}
