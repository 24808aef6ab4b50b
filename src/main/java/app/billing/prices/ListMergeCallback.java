/*
 * Requests bookmarks for a list of asset ids in one call and merges them with a previously held
 * list into a BookmarkService.BookmarkResult. On success the response is converted through
 * bookmarksFromProfiles and combined by createResult. On error the result is built around the
 * existing list alone, marked failed and given the exception. Both paths complete the Single with
 * onSuccess, so callers read the outcome from the succeeded flag.
 */
package app.billing.prices;

import app.session.InitObj2;
import app.asset.GetAssetsBookmarksRequest;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import java.util.List;

public class ListMergeCallback implements KalturaRequestHandler.RequestCallback {
    public final io.reactivex.SingleEmitter callback;
    public final List existing;

    public final List assetIds;
    public final BookmarkService owner;

    public ListMergeCallback(BookmarkService owner, List assetIds, io.reactivex.SingleEmitter callback, List existing) {
        this.owner = owner;
        this.assetIds = assetIds;
        this.callback = callback;
        this.existing = existing;
    }

    @Override
    public void onError(Exception exception) {
        io.reactivex.SingleEmitter listener = this.callback;
        BookmarkService service = this.owner;
        List previous = this.existing;
        // BookmarkResult is an inner class, so it is created through the owning service instance.
        // The earlier bookmarks stay available to the caller even on failure.
        BookmarkService.BookmarkResult result = service.new BookmarkResult(previous);
        result.succeeded = false;
        result.error = exception;
        result.response = null;
        listener.onSuccess(result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        BookmarkService service = this.owner;
        InitObj2 config = AppUtils.buildApiConfig(false, "KalturaRequest", true);
        List ids = this.assetIds;
        io.reactivex.SingleEmitter listener = this.callback;
        List previous = this.existing;
        GetAssetsBookmarksRequest request = GetAssetsBookmarksRequest.build(config, ids, (response) -> {
            List bookmarks = BookmarkService.bookmarksFromProfiles(service, response);
            DorsafenUtils.safeSize(bookmarks);
            // isDisposed() is called on the emitter before the merged result is delivered with onSuccess().
            listener.isDisposed();
            listener.onSuccess(service.createResult(previous, bookmarks));
        }, retryingRequest);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        service.submit(request, request.cacheTtl, true);
    }
}
