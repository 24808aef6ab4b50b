/*
 * Collects playback bookmarks for a set of media ids, one request per id, and completes a shared
 * RxJava Single once every id has been answered. All sibling callbacks share the same bookmarks
 * and pending lists. Each reply or error removes its id from pending, and whichever removal
 * empties the list emits the collected bookmarks. A failure never fails the Single; it only leaves
 * that id out of the result.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.Bookmark;

import app.session.InitObj2;
import app.model.api.PlaybackLocation;
import app.asset.GetMediaMarkRequest;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.analytics.tracking.AppUtils;

import java.util.List;

public class BookmarkCallback implements KalturaRequestHandler.RequestCallback {
    public final io.reactivex.SingleEmitter callback;
    public final String mediaId;

    public final List bookmarks;
    public final List pending;

    public final BookmarkService owner;

    public BookmarkCallback(BookmarkService owner, String mediaId, List bookmarks, List pending, io.reactivex.SingleEmitter callback) {
        this.owner = owner;
        this.mediaId = mediaId;
        this.bookmarks = bookmarks;
        this.pending = pending;
        this.callback = callback;
    }

    /**
     * Handles the reply for one id. A null location adds no bookmark but still counts the id as
     * answered. pending must hold every id before any request is sent, or an early reply could
     * empty it and emit a partial list. List.remove drops only one occurrence, so a duplicated id
     * must be answered twice.
     */
    public static void addBookmark(String mediaId, InitObj2 config, List bookmarks, List pending, io.reactivex.SingleEmitter callback, PlaybackLocation location) {
        if (location != null) {
            Bookmark bookmark = new Bookmark();
            bookmark.profileId = config.siteGuid;
            bookmark.position = location.locationSec;
            bookmark.mediaId = mediaId;
            bookmarks.add(bookmark);
        }

        pending.remove(mediaId);
        if (pending.isEmpty()) {
            callback.onSuccess(bookmarks);
        }
    }

    @Override
    public void onError(Exception exception) {
        // An error counts as an answer, so the remaining ids can still complete the Single.
        this.pending.remove(this.mediaId);
        if (this.pending.isEmpty()) {
            io.reactivex.SingleEmitter listener = this.callback;
            List collected = this.bookmarks;
            listener.onSuccess(collected);
        }

    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        BookmarkService service = this.owner;
        InitObj2 config = AppUtils.buildApiConfig(false, "KalturaRequest", true);
        String id = this.mediaId;
        List collected = this.bookmarks;
        List remaining = this.pending;
        io.reactivex.SingleEmitter listener = this.callback;
        GetMediaMarkRequest request = GetMediaMarkRequest.create(config, 0, id, (location) -> {
            addBookmark(id, config, collected, remaining, listener, location);
        }, retryingRequest);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        service.submit(request, request.cacheTtl, true);
    }
}
