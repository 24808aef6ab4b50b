/*
 * Loads bookmarks for a list of assets and always reports through a SingleEmitter as a
 * BookmarkResult or a plain bookmark list. loadWithBookmarks either succeeds at once with no
 * bookmarks or starts a retrying request whose ListMergeCallback gets this service, the lookup
 * items, the emitter and the assets. The two fetchForEach methods fan out one request per id. The
 * static helpers turn server responses into Bookmark objects, which mergeBookmarks and
 * createResult then wrap for the emitter.
 */
package app.billing.prices;

import app.player.loader.markers.BookmarkServiceMarker;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;

import app.kaltura.session.KalturaRequestHandler;
import app.player.result.LoadResult;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.model.api.AssetBookmarks;
import app.model.api.AssetIdentifier;
import app.model.api.AssetsBookmarksResponse;
import app.model.api.BookmarkInfo;
import app.model.api.BookmarkPosition;
import app.model.api.WatchHistory;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark loading for a list of assets; every path reports through the callback cast to
 * SingleEmitter, so callers must pass a callback of that type.
 */
public class BookmarkService extends KalturaRequestHandler implements BookmarkServiceMarker {

    public void deliverWithoutBookmarks(List<Asset> assets, SingleEmitter res) {
        ((SingleEmitter) res).onSuccess(createResult(assets, null));
    }

    /**
     * Every result built here is marked succeeded. A null bookmarks argument leaves the field at
     * its default null rather than an empty list, so readers of BookmarkResult must check for
     * null.
     */
    public final BookmarkResult createResult(List<Asset> assets, List<Bookmark> bookmarks) {
        BookmarkResult result = new BookmarkResult(assets);
        result.succeeded = true;
        if (bookmarks != null) {
            result.bookmarks = bookmarks;
        }

        return result;
    }

    /**
     * Profile bookmarks come first, then media bookmarks. For example, 2 profile and 3 media
     * entries give a list of 5 in that order. Both lists must be non-null, since ArrayList.addAll
     * throws on null.
     */
    public BookmarkResult mergeBookmarks(List<Asset> assets,
                                         List<Bookmark> profileBookmarks,
                                         List<Bookmark> mediaBookmarks) {
        List<Bookmark> bookmarks = new ArrayList<>();
        bookmarks.addAll(profileBookmarks);
        bookmarks.addAll(mediaBookmarks);

        DorsafenUtils.safeSize(profileBookmarks);
        DorsafenUtils.safeSize(mediaBookmarks);
        DorsafenUtils.safeSize(bookmarks);

        return createResult(assets, bookmarks);
    }

    /**
     * The assets are turned into lookup items first. The emitter gets exactly one success either
     * here or through the request's callback.
     */
    public void loadWithBookmarks(List<Asset> assets, SingleEmitter callback) {
        List<AssetIdentifier> items = GdprHelper.buildTrackingItems(assets);

        // nothing to look up: deliver the assets without bookmarks
        if (items.isEmpty()) {
            // The assets still reach the caller, with a null bookmarks field and succeeded set.
            BookmarkResult mergedBmks = createResult(assets, null);
            ((SingleEmitter) callback).onSuccess(mergedBmks);
            return;
        }

        new RetryingRequest(true, new ListMergeCallback(this, items, callback, assets)).execute();
    }

    /**
     * Starts one retrying request per media id, all sharing the collected list and the pending ids;
     * the last one to finish delivers the collected bookmarks. An empty list starts nothing and
     * never calls back.
     */
    public void fetchForEachMedia(final List<Integer> mediaIds,
                                  final List<Bookmark> bookmarks,
                                  final List<Integer> pending,
                                  final SingleEmitter callback) {
        for (Integer mediaId : mediaIds) {
            new RetryingRequest(true, new ListAddCallback(this, mediaId, bookmarks, pending, callback)).execute();
        }
    }

    /**
     * Same fan-out as fetchForEachMedia, keyed by media asset id string: one request per entry,
     * one callback when the last entry is done.
     */
    public void fetchForEachName(final List<String> mediaAssetIds,
                                 final List<Bookmark> bookmarks,
                                 final List<String> pending,
                                 final SingleEmitter callback) {
        for (String mediaAssetId : mediaAssetIds) {
            new RetryingRequest(true, new BookmarkCallback(this, mediaAssetId, bookmarks, pending, callback)).execute();
        }
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing BookmarkService.
     * createResult supplies that and sets succeeded, which this constructor does not.
     */
    public class BookmarkResult extends LoadResult {
        public List<Asset> assets;
        public List<Bookmark> bookmarks;

        public BookmarkResult(List<Asset> assets) {
            this.assets = assets;
        }
    }

    /**
     * A null response or a null bookmarks array gives an empty list, not null. The service
     * parameter is not read.
     */
    public static List<Bookmark> bookmarksFromProfiles(final BookmarkService service, final AssetsBookmarksResponse response) {
        final ArrayList<Bookmark> bookmarks = new ArrayList<>();
        if (response == null || response.bookmarks == null) {
            return bookmarks;
        }
        // Output keeps the response order, asset by asset. Each asset's entries are gathered in a
        // local list and then appended.
        for (final AssetBookmarks assetBookmarks : response.bookmarks) {
            final int assetId = assetBookmarks.assetId;
            final ArrayList<Bookmark> list = new ArrayList<>();
            for (final WatchHistory watchHistory : assetBookmarks.bookmarks) {
                // Entries with no user are dropped, because the profile id comes from the user.
                if (watchHistory != null && watchHistory.user != null) {
                    final Bookmark bookmark = new Bookmark();
                    // The numeric asset id is stored as its decimal string, so asset 42 becomes
                    // the media id "42".
                    bookmark.mediaId = String.valueOf(assetId);
                    bookmark.position = watchHistory.position;
                    bookmark.profileId = watchHistory.user.userId;
                    list.add(bookmark);
                }
            }
            bookmarks.addAll(list);
        }
        return bookmarks;
    }

    /**
     * Each position becomes one bookmark for the given media. A null info or a null positions list
     * gives an empty list.
     */
    public static List<Bookmark> bookmarksForMedia(final BookmarkService service, final Integer mediaId, final BookmarkInfo bookmarkInfo) {
        final ArrayList<Bookmark> list = new ArrayList<>();
        if (bookmarkInfo == null || bookmarkInfo.positions == null) {
            return list;
        }
        for (final BookmarkPosition bookmarkPosition : bookmarkInfo.positions) {
            final int location = bookmarkPosition.location;
            final Bookmark bookmark = new Bookmark();
            // String.valueOf on a null Integer yields the text "null", not an exception.
            bookmark.mediaId = String.valueOf(mediaId);
            bookmark.position = bookmarkPosition.location;
            bookmark.profileId = String.valueOf(bookmarkPosition.userId);
            list.add(bookmark);
        }
        return list;
    }

}
