/*
 * Runs after a token refresh for a BundleDataRequest: it lists the bundles for the given
 * collection ids and hands the payload to BundleDataRequest.handleBundleResponse. Service errors
 * and empty responses are passed on as a null payload, so the request still posts its possibly
 * empty result. Only a token failure becomes an error.
 */
package app.bundle.request;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.BundleResponse;
import app.request.collection.CollectionListRequest;
import app.result.catalog.BundleListResult;

import java.util.List;

public class CollectionBundleCallback implements TokenRequest.TokenResultListener {

    public final BundleDataRequest request;
    /**
     * Collection ids gathered from the folders in BundleDataRequest.execute.
     */
    public final List collectionIds;

    public CollectionBundleCallback(BundleDataRequest request, List collectionIds) {
        this.request = request;
        this.collectionIds = collectionIds;
    }

    @Override
    public void onError(Exception ex) {
        String sessionKey = request.sessionKey;
        // Unsubscribes before posting the error, because no channel reply will follow for this
        // request.
        EventDispatcher.unregisterSubscriber(request);
        request.postError(new BundleListResult(request.bundles, request.folders), ex);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // The collection ids are the filter here and the file id argument is -1, while
        // MediaBundleCallback passes a null id list with a real file id.
        CollectionListRequest build = CollectionListRequest.build(request.defaultSession(), collectionIds,  -1, new ResponseCallback(BundleResponse.class) {

            @Override
            public void onError(PhoenixErrorResponse error) {
                // A service error is treated as an empty payload, so the request ends with
                // deliverResult rather than an error.
                BundleDataRequest.handleBundleResponse(request, null);
            }

            @Override
            public void onSuccess(Object objects) {
                ObjectResponse response = (BundleResponse) objects;
                BundleDataRequest.handleBundleResponse(request, response != null ? (BundlePayload) response.result : null);
            }
        }, refresher);
        // The cache TTL is looked up by the call's tag before the request runs it.
        build.setCacheTtl(CacheValidity.getConfigInt(build.tag));
        request.executeRequest(build, build.cacheTtl, true);
    }
}
