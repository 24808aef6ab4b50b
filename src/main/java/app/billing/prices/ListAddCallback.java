/*
 * Fetches the last playback position for one media id and adds the bookmarks built from it to a
 * list shared with sibling callbacks. Each reply or error removes this id from the shared pending
 * list, and the callback that empties it emits the whole collection as a success.
 */
package app.billing.prices;

import app.session.InitObj2;
import app.asset.GetDomainLastPositionRequest;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.analytics.tracking.AppUtils;

import java.util.List;

public class ListAddCallback implements KalturaRequestHandler.RequestCallback {
    public final io.reactivex.SingleEmitter callback;
    public final Integer index;
    public final List items;
    public final BookmarkService owner;
    public final List pending;

    public ListAddCallback(BookmarkService owner, Integer index, List items, List pending, io.reactivex.SingleEmitter callback) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.pending = pending;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        // index is an Integer, so List.remove(Object) is chosen and the matching value is removed,
        // not the element at that position. With pending [7, 3], removing 3 leaves [7].
        this.pending.remove(this.index);
        if (this.pending.isEmpty()) {
            io.reactivex.SingleEmitter listener = this.callback;
            List collected = this.items;
            listener.onSuccess(collected);
        }

    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        BookmarkService service = this.owner;
        InitObj2 config = AppUtils.buildApiConfig(false, "KalturaRequest", true);
        int mediaId = this.index;
        List collected = this.items;
        // Kept boxed for the same reason, since the lambda removes it from remaining.
        Integer key = this.index;
        List remaining = this.pending;
        io.reactivex.SingleEmitter listener = this.callback;
        GetDomainLastPositionRequest request = GetDomainLastPositionRequest.build(config, mediaId, (position) -> {
            collected.addAll(BookmarkService.bookmarksForMedia(service, key, position));
            remaining.remove(key);
            if (remaining.isEmpty()) {
                listener.onSuccess(collected);
            }
        }, retryingRequest);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        service.submit(request, request.cacheTtl, true);
    }
}
