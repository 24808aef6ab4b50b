/*
 * Entry point for bundle lookups by id. Each call wraps a new BundleFetchTask in a retrying
 * request and executes it, and the emitter gets the parsed bundle list or an empty list on
 * failure.
 */
package app.billing.prices;

import app.player.loader.markers.BundleServiceMarker;

import com.calmetra.vodafonetv.lib.model.KalturaBundleData;

import app.kaltura.session.KalturaRequestHandler;

import io.reactivex.SingleEmitter;

import java.util.List;

public class BundleService extends KalturaRequestHandler implements BundleServiceMarker {

    public final void fetchBundles(final SingleEmitter<List<KalturaBundleData>> callback, final List<String> ids) {
        RetryingRequest task = new RetryingRequest(
                true,
                new BundleFetchTask(this, ids, callback),
                true
        );
        task.execute();
    }

    /**
     * Same as fetchBundles with the arguments in the opposite order.
     */
    public void getBundles(List<String> arrayList, SingleEmitter<List<KalturaBundleData>> responseCallback) {
        fetchBundles(responseCallback, arrayList);
    }

}
