/*
 * Carries a bundle lookup: the service that sends it, the requested ids and the emitter that
 * receives the result. The retrying request calls onRequest to build and submit the collection
 * request, and BundleResponseHandler reads this task's callback to deliver parsed bundles.
 * Failures at either level end as a successful empty list, so the emitter never sees an error.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.phoenix.model.bundle.BundleResponse;
import app.request.collection.CollectionListRequest;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class BundleFetchTask implements KalturaRequestHandler.RequestCallback {
    public final List ids;
    public final SingleEmitter callback;
    public final BundleService service;

    public BundleFetchTask(BundleService service, List<String> ids, SingleEmitter callback) {
        this.service = service;
        this.ids = ids;
        this.callback = callback;
    }

    /**
     * A request failure is reported as success with an empty list, so subscribers cannot tell it
     * apart from finding no bundles.
     */
    @Override
    public void onError(Exception ex) {
        SingleEmitter responseCallback = this.callback;
        List arrayList = new ArrayList();
        ((SingleEmitter) responseCallback).onSuccess(arrayList);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        CollectionListRequest assetsProfileRequest = CollectionListRequest.build(this.service.createDefaultParams(),
                this.ids,
                -1,
                new BundleResponseHandler(this, BundleResponse.class),
                request);
        // The cache lifetime is looked up by the request's tag, so this must run after build has
        // set the tag and before submit reads cacheTtl.
        assetsProfileRequest.setCacheTtl(CacheValidity.getConfigInt(assetsProfileRequest.tag));
        this.service.submit(assetsProfileRequest, assetsProfileRequest.cacheTtl, true);
    }
}
