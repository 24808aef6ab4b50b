/*
 * Loads playback bookmarks for a list of assets, reconciles them with local storage and returns
 * them grouped by media id for a profile. reconcileBookmarks first splits fetched assets into
 * those with recent stored bookmarks and those still to load, producing a BookmarkSyncRequest.
 * loadBookmarks then either answers straight from that request or runs syncBookmarks.
 * syncBookmarks fetches through the bookmark service and passes the network result to
 * mergeBookmarks. mergeBookmarks writes the online bookmarks to storage and rereads them, so the
 * returned map comes from the database.
 */
package app.channels;

import app.util.MessageBuilder;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.StorageHolder;
import app.access.TimeSync;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.BookmarkService;
import app.network.result.BaseResult;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkRepository extends BaseRepository {

    /**
     * Fetches the bookmarks of the given assets and merges them with the stored ones.
     */
    public final Single<BookmarkResult> syncBookmarks(final List<Asset> assets, final String siteGuid, final Map<String, List<Bookmark>> bookmarksMap) {
        int size = DorsafenUtils.safeSize(assets);


        // The bookmark service is created on first use and shared through the static
        // ServiceFactory.clockProvider field, so every repository instance uses the same one.
        if (ServiceFactory.clockProvider == null) {
            ServiceFactory.clockProvider = new BookmarkService();
        }
        final BookmarkService provider = (BookmarkService) ServiceFactory.clockProvider;
        Single single;

        int count = DorsafenUtils.safeSize(assets);
        // A null or empty asset list skips any per-asset work and goes straight to
        // deliverWithoutBookmarks.
        if ((assets == null) || (assets.isEmpty())) {
            single = Single.create(value -> provider.deliverWithoutBookmarks(assets, value));
        } else if (AssetRules.isDebugLogEnabled()) {
            count = DorsafenUtils.safeSize(assets);
            final List<Integer> assetIds = new ArrayList<>();
            final List<String> recordingIds = new ArrayList<>();


            // Recordings are looked up by recordingID, every other asset by its numeric id, so a
            // mixed list of three assets and one recording yields three ids and one recording id.
            for (Asset asset : assets) {
                if (asset instanceof Recording) {
                    Recording recording = (Recording) asset;
                    recordingIds.add(recording.recordingID);
                } else {
                    assetIds.add(asset.id);
                }
            }

            final Single idCase;
            final Single recordingCase;

            // A kind with no ids uses MessageBuilder.emptyListSingle(), so zip below always has a
            // source for both kinds.
            if (assetIds.isEmpty()) {
                idCase = MessageBuilder.emptyListSingle();
            } else {

                final List<Bookmark> assets1 = new ArrayList<Bookmark>();
                // assetsIds2 is a separate copy of assetIds, so changes made through one list do
                // not show in the other.
                final List<Integer> assetsIds2 = new ArrayList<Integer>(assetIds);


                idCase = Single.create(emitter ->
                        provider.fetchForEachMedia(assetIds, assets1,assetsIds2, emitter));
            }


            if (recordingIds.isEmpty()) {
                recordingCase = MessageBuilder.emptyListSingle();
            } else {
                final List<Bookmark> recordings = new ArrayList<Bookmark>();
                final List<String> assets2 = new ArrayList<String>(recordingIds);

                recordingCase = Single.create(emitter ->
                        provider.fetchForEachName(recordingIds, recordings, assets2, emitter));
            }


            // zip emits once both lookups succeed, and an error from either ends the whole Single.
            // provider.mergeBookmarks then combines the two bookmark lists with the original
            // assets.
            single = Single.zip(
                  idCase,
                  recordingCase,
                  (normalAssets, recordings) -> provider.mergeBookmarks(
                          assets,
                          (List<Bookmark>) normalAssets,
                          (List<Bookmark>) recordings));

        } else {

            count = DorsafenUtils.safeSize(assets);
            // Default path: a single service call loads the bookmarks for all assets together.
            single = Single.create(value -> provider.loadWithBookmarks(assets, value));
        }
        // Every path ends in this repository's mergeBookmarks, which stores the online result and
        // rebuilds the per-media map for siteGuid. It fills and reuses bookmarksMap when one is
        // passed.
        Single<BookmarkResult> result = single.map((io.reactivex.functions.Function<BookmarkService.BookmarkResult, BookmarkResult>) response -> mergeBookmarks(response, siteGuid, bookmarksMap));
        return result;
    }

    /**
     * Reads the bookmarks of the given assets from the DB, only those of the given profile when one is set.
     */
    public final List<Bookmark> getBookmarks(List<String> assetIds, String siteGuid) {
        final List<Bookmark> result;
        // An empty or null siteGuid reads the bookmarks of every profile for these media ids;
        // otherwise only that profile's bookmarks are read.
        if (TextUtils.isEmpty(siteGuid)) {

            result = StorageHolder.getStorage().getBookmarksByMediaId(assetIds);
        } else {
            result = StorageHolder.getStorage().getBookmarksByProfile(assetIds, siteGuid);
        }
        return result;
    }

    /**
     * Groups bookmarks by mediaId and keeps at most one per profile in each media: the first seen
     * wins and later ones with the same profileId are dropped. For example A/p1, A/p1, A/p2 gives
     * {A: [A/p1, A/p2]}.
     */
    public final Map<String, List<Bookmark>> groupByMedia(List<Bookmark> bookmarksList) {
        Map<String, List<Bookmark>> bookmarksMap = new HashMap<>();

        for (Bookmark bookmark : bookmarksList) {
            List<Bookmark> bookmarks = bookmarksMap.get(bookmark.mediaId);
            if (bookmarks != null) {

                boolean contains = false;
                for (Bookmark b : bookmarks) {
                    if (b.profileId.equals(bookmark.profileId)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {

                    bookmarks.add(bookmark);
                    bookmarksMap.put(bookmark.mediaId, bookmarks);
                }
            } else {
                bookmarks = new ArrayList<>();
                bookmarksMap.put(bookmark.mediaId, bookmarks);
                bookmarks.add(bookmark);
            }
        }
        return bookmarksMap;
    }

    /**
     * Stores a network bookmark result and returns the stored bookmarks of its assets, grouped by
     * media id. A null map starts empty. A null result skips all storage work and returns the map
     * as given. A failed result skips the write but still rereads storage.
     */
    public final BookmarkResult mergeBookmarks(BookmarkService.BookmarkResult result, String profileId, Map<String, List<Bookmark>> bookmarks) {
        if (bookmarks == null) {
            bookmarks = new HashMap<>();
        }

        if (result != null) {
            if (result.assets == null) {
                result.assets = new ArrayList<>();
            }

            final List<Asset> assets = result.assets;

            if (result.succeeded) {

                if (result.bookmarks == null) {
                    result.bookmarks = new ArrayList<>();
                }

                List<Bookmark> onlineBookmarks = result.bookmarks;

                // With a profile set, each asset that got no online bookmark receives one at
                // position 0, stamped with the synced time, so the write below stores an entry for
                // it as well.
                if (!TextUtils.isEmpty(profileId)) {
                    final List<Bookmark> bookmarksToAdd = new ArrayList<Bookmark>();

                    if (!TextUtils.isEmpty(profileId)) {

                        final Map<String, List<Bookmark>> updatedBookmaksTmp = new HashMap<String, List<Bookmark>>();

                        // Online bookmarks are indexed by mediaId so assets without any can be
                        // found in the next loop.
                        for (Bookmark bookmark : onlineBookmarks) {
                            List<Bookmark> tmpBookmarks = updatedBookmaksTmp.get(bookmark.mediaId);
                            if (tmpBookmarks == null) {
                                tmpBookmarks = new ArrayList<Bookmark>();
                            }

                            tmpBookmarks.add(bookmark);
                            updatedBookmaksTmp.put(bookmark.mediaId, tmpBookmarks);
                        }

                        final long networkTime = TimeSync.getTimeCache().currentSeconds();
                        for (Asset asset : assets) {
                            // Only the first id collected for the asset is checked; an asset that
                            // yields no id gets no bookmark.
                            final List<String> assetIds = GdprHelper.collectAssetIds(Collections.singletonList(asset), true);
                            if (!assetIds.isEmpty()) {
                                final String id = assetIds.get(0);
                                final List<Bookmark> bmsTmp = updatedBookmaksTmp.get(id);
                                if ((bmsTmp == null) || (bmsTmp.isEmpty())) {
                                    final Bookmark bookmark = new Bookmark();
                                    bookmark.mediaId = id;
                                    bookmark.position = 0;
                                    bookmark.profileId = profileId;
                                    bookmark.networkTimestamp = networkTime;

                                    bookmarksToAdd.add(bookmark);
                                }
                            }
                        }
                    }
                    onlineBookmarks.addAll(bookmarksToAdd);
                }


                System.currentTimeMillis();
                List<String> assetIds= GdprHelper.getAssetIds(assets);
                final List<Bookmark> dbBookmark = getBookmarks(assetIds, profileId);

                final List<Bookmark> newBookmarks = new ArrayList<>();
                final List<Bookmark> bookmarksToEdit = new ArrayList<>();
                // comparison between the online bookmarks and the stored ones
                for (Bookmark bookmark : onlineBookmarks) {
                    boolean toEdit = false;

                    // An online bookmark that matches a stored one on media, profile and position
                    // goes to the edit list; everything else is saved as new. For example, stored
                    // A/p1/120 with online A/p1/120 is an edit, and online A/p1/300 is new.
                    for (Bookmark dbBookmark2 : dbBookmark) {
                        if ((bookmark.mediaId.equals(dbBookmark2.mediaId)) &&
                                (bookmark.profileId.equals(dbBookmark2.profileId)) &&
                                (bookmark.position == dbBookmark2.position)) {

                            toEdit = true;
                            break;
                        }
                    }

                    if (toEdit) {
                        bookmarksToEdit.add(bookmark);

                    } else {
                        newBookmarks.add(bookmark);
                    }
                }

                GdprHelper.saveBookmarks(newBookmarks);
                GdprHelper.saveBookmarksToDb2(bookmarksToEdit);

                System.currentTimeMillis();
                DorsafenUtils.safeSize(onlineBookmarks);
            }

            // The returned map is always reread from storage for these assets and profile, not
            // taken from the network list; putAll replaces any entry the caller's map had for the
            // same media id.
            final List<String> assetIds2 = GdprHelper.getAssetIds(assets);
            final List<Bookmark> newBookmarks = getBookmarks(assetIds2, profileId);
            final Map<String, List<Bookmark>> mediaIdToBookmarkMap = groupByMedia(newBookmarks);

            bookmarks.putAll(mediaIdToBookmarkMap);
        }

        bookmarks.size();

        final BookmarkResult bookMarkResult = new BookmarkResult(profileId, bookmarks);

        return bookMarkResult;
    }

    /**
     * Collects the recent stored bookmarks of the fetched assets and the assets whose bookmarks still have to be loaded.
     *
     * @param assetsFetched - assets fetched during syncAssets operations
     * @param callback      - receives the resulting BookmarkSyncRequest
     */
    public void reconcileBookmarks(final List assetsFetched,
                                   final String profileId,
                                   final SingleEmitter callback) {
        final List<String> assetIds = GdprHelper.getAssetIds(assetsFetched);
        final List<Bookmark> allBookmarks = getBookmarks(assetIds, profileId);
        List<String> toFetch = new ArrayList<>(assetIds);

        // keep the recent bookmarks that have no older bookmark for the same media
        final List<Bookmark> toSave = new ArrayList<>();
        // Bookmarks stamped within the last 1800 seconds of synced time count as recent; with the
        // time at 10000, validityStart is 8200.
        final long validityStart = TimeSync.getTimeCache().currentSeconds() - 1800L;
        for (int i = 0; i < allBookmarks.size(); i++) {
            final Bookmark visited = allBookmarks.get(i);
            if (visited.networkTimestamp < validityStart) {
                continue;
            }

            // A recent bookmark is kept only if no other stored bookmark for the same media is
            // older than the window. A single stale bookmark for that media leaves it in toFetch.
            boolean isInvalidBookmark = true;
            for (int j = 0; j < allBookmarks.size(); j++) {
                if ((j != i)
                        && allBookmarks.get(j).mediaId.equals(visited.mediaId)
                        && (allBookmarks.get(j).networkTimestamp < validityStart)) {

                    isInvalidBookmark = false;
                    break;
                }
            }


            if (isInvalidBookmark) {
                // List.remove(Object) drops the first occurrence of this media id, so its asset is
                // not loaded again.
                toFetch.remove(visited.mediaId);
                toSave.add(visited);
            }
        }

        final List<Asset> assets = new ArrayList<>();
        // Assets keep their fetched order. Only those whose first id is still in toFetch are
        // loaded, and every element must be an Asset or the cast fails.
        if (!toFetch.isEmpty()) {
            for (Object assetObj : assetsFetched) {
                final Asset asset = (Asset) assetObj;
                List<String> assetIdsValid = GdprHelper.getAssetIds(Collections.singletonList(asset));
                if (!assetIdsValid.isEmpty() && toFetch.contains(assetIdsValid.get(0))) {
                    assets.add(asset);
                }
            }
        }

        // toSave goes through the same grouping, so several kept bookmarks of one profile for a
        // media collapse to the first.
        final Map<String, List<Bookmark>> bookmarksByMedia = groupByMedia(toSave);
        int size = DorsafenUtils.mapSize(bookmarksByMedia);
        final BookmarkSyncRequest bookmarkSyncRequest = new BookmarkSyncRequest(bookmarksByMedia, assets);

        ((SingleEmitter) callback).onSuccess(bookmarkSyncRequest);
    }

    /**
     * An entity that contains all the parameters needed to start a bookmark load operation.
     */
    public class BookmarkSyncRequest {

        /**
         * Recent stored bookmarks per media id, returned as they are when no asset needs loading.
         */
        public Map<String, List<Bookmark>> bookmarksByMedia;
        /**
         * Assets that still need a network load; an empty list means none.
         */
        public List<Asset> assets;

        public BookmarkSyncRequest(Map<String, List<Bookmark>> bookmarksByMedia, List<Asset> assets) {
            this.bookmarksByMedia = bookmarksByMedia;
            this.assets = assets;
        }
    }

    public class BookmarkResult extends BaseResult {

        /**
         * Profile the bookmarks were read for; null or empty means the map covers every profile.
         */
        public String profileId;
        public Map<String, List<Bookmark>> bookmarksByMedia;

        public BookmarkResult(String profileId, Map<String, List<Bookmark>> bookmarksMap) {
            this.profileId = profileId;
            this.bookmarksByMedia = bookmarksMap;
        }
    }

    /**
     * Same as loadBookmarks with the arguments in the opposite order.
     */
    public SingleSource loadBookmarksFor(String profileId, BookmarkSyncRequest bookmarkSyncRequest) {
        return loadBookmarks(bookmarkSyncRequest, profileId);
    }

    /**
     * An empty asset list returns the request's stored bookmarks without any network call. The
     * request and its asset list must not be null.
     */
    public final Single<BookmarkResult> loadBookmarks(BookmarkSyncRequest bookmarkSyncRequest, String profileIdSnapshot) {
        final List<Asset> assets = bookmarkSyncRequest.assets;
        int size = DorsafenUtils.safeSize(assets);

        if (assets.isEmpty()) {
            return Single.just(new BookmarkResult(profileIdSnapshot, bookmarkSyncRequest.bookmarksByMedia));
        }
        return syncBookmarks(assets, profileIdSnapshot, bookmarkSyncRequest.bookmarksByMedia);
    }
}
