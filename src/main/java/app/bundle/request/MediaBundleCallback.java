/*
 * Handles the token refresh for one asset and file pair of a MediaBundleRequest: it lists the
 * bundles for that file id and reports them to MediaBundleRequest.handleBundleResponse along with
 * both ids. A token failure, a service error and a success all reach handleBundleResponse. The
 * pair's pending key is therefore always cleared, and the combined result can still be posted.
 */
package app.bundle.request;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.BundleResponse;
import app.request.collection.CollectionListRequest;

public class MediaBundleCallback implements TokenRequest.TokenResultListener {

    public final MediaBundleRequest request;
    /**
     * The file id selects the bundles; the asset id is used only to rebuild the pair's key.
     */
    public final int fileId;
    public final int assetId;

    public MediaBundleCallback(MediaBundleRequest request, int fileId, int assetId) {
        this.request = request;
        this.fileId = fileId;
        this.assetId = assetId;
    }

    @Override
    public void onError(Exception ex) {
        String sessionKey = request.sessionKey;
        // A token failure is reported as a null payload, not an error, so this pair counts as
        // answered with no bundles.
        MediaBundleRequest.handleBundleResponse(request, assetId, fileId, null);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // No collection ids are given, so the file id alone selects the bundles.
        CollectionListRequest collectionRequest = CollectionListRequest.build(request.defaultSession(), null, fileId, new ResponseCallback(BundleResponse.class) {

            @Override
            public void onError(PhoenixErrorResponse error) {
                MediaBundleRequest.handleBundleResponse(request, assetId, fileId, null);
            }

            @Override
            public void onSuccess(Object objects) {
                ObjectResponse response = (BundleResponse) objects;
                MediaBundleRequest.handleBundleResponse(request, assetId, fileId, response != null ? (BundlePayload) response.result : null);
            }
        }, refresher);
        // The cache TTL is looked up by the call's tag before the request runs it.
        collectionRequest.setCacheTtl(CacheValidity.getConfigInt(collectionRequest.tag));
        long ttl = collectionRequest.cacheTtl;
        request.executeRequest(collectionRequest, ttl, true);
    }
}
