/*
 * Gathers watched positions (bookmarks) for a list of assets. It reads them from the local store
 * first and fetches from the network only the media ids that are missing or stale. execute either
 * syncs from the store or, in UPDATE mode, fetches at once. Fetches run as token-refreshed steps
 * in the three callback classes, which write directly to the shared public fields and report back
 * through onRequestComplete. When pendingCount reaches zero the fetched bookmarks are saved, and
 * syncBookmarks(true) reads the store again and posts a BookmarkResponse keyed by media id.
 */
package app.badging;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.asset.list.BookmarkResponse;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model.api.AssetBookmarks;
import app.model.api.AssetsBookmarksResponse;
import app.model.api.BookmarkInfo;
import app.model.api.BookmarkPosition;
import app.model.api.WatchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WatchedPositionsRequest extends TokenRequest {

    /**
     * Result map from media id to bookmarks. It is kept across syncBookmarks calls on this
     * instance, so the final forced sync adds to what the first pass put in.
     */
    public Map<String, List<Bookmark>> bookmarksByMediaId = new HashMap<>();
    public String profileId;
    public TvDatabase bookmarkStore;

    /**
     * Number of fetch steps still outstanding. It is raised once per distinct id on the per-asset
     * path and lowered once by each onRequestComplete call.
     */
    public int pendingCount = 0;

    /**
     * Every asset passed to fetchRecordingBookmarks. After the fetch it is used to add position-0
     * bookmarks for assets that got none.
     */
    public List<Asset> loadedAssets = new ArrayList<>();
    public List<Asset> requestedAssets;

    /**
     * Bookmarks fetched from the network in this run. The callbacks append here and
     * onRequestComplete saves them.
     */
    public List<Bookmark> bookmarks = new ArrayList<>();

    public WatchedPositionsRequest(String caller, List<Asset> assets, String profile, BaseRequest.AuthMode authMode) {
        super(caller, authMode, "GetWatchedPositionsRequest");
        new ArrayList<>();
        this.requestedAssets = assets;
        this.profileId = profile;
        // The store is read twice: before fetching, to find cached bookmarks, and after, to sort
        // fetched ones into inserts and updates.
        this.bookmarkStore = StorageHolder.getStorage();
    }

    /**
     * Turns a batched response into one Bookmark per watch-history entry that has a user, then
     * finishes one step. Entries with a null user are dropped. A null bookmarks list adds nothing
     * but still completes the step.
     */
    public static void handleBookmarkResponse(final WatchedPositionsRequest request,
                                              final AssetsBookmarksResponse response) {
        if (response.bookmarks != null) {
            for (AssetBookmarks assetBookmark : response.bookmarks) {
                final int mediaId = assetBookmark.assetId;
                List<Bookmark> assetBookmarks = new ArrayList<>();
                for (WatchHistory watchHistory : assetBookmark.bookmarks) {
                    if (watchHistory != null && watchHistory.user != null) {
                        Bookmark bookmark = new Bookmark();
                        // The numeric asset id becomes the string media id that is used as the key
                        // everywhere else.
                        bookmark.mediaId = String.valueOf(mediaId);
                        bookmark.position = watchHistory.position;
                        bookmark.profileId = watchHistory.user.userId;

                        assetBookmarks.add(bookmark);
                    }
                }

                request.bookmarks.addAll(assetBookmarks);
            }
        }
        request.onRequestComplete(true);
    }

    /**
     * Adds one bookmark per returned position for a single asset, then finishes one step. The
     * numeric user id is stored as a string profile id.
     */
    public static void handleAssetBookmarkResponse(final WatchedPositionsRequest request,
                                                   final Integer assetId,
                                                   final BookmarkInfo response) {
        List<Bookmark> responseBookmarks = new ArrayList<>();

        if (response.positions != null) {
            for (BookmarkPosition position : response.positions) {
                int location = position.location;

                Bookmark bookmark = new Bookmark();
                bookmark.mediaId = String.valueOf(assetId);
                bookmark.position = position.location;
                bookmark.profileId = String.valueOf(position.userId);

                responseBookmarks.add(bookmark);
            }
        }

        request.bookmarks.addAll(responseBookmarks);

        request.onRequestComplete(true);
    }

    /**
     * Finishes one step without adding bookmarks; the callbacks use it when a response is null.
     */
    public static void onStepDone(WatchedPositionsRequest request, boolean success) {
        request.onRequestComplete(success);
    }

    /**
     * Reads the stored bookmarks for the requested assets and keeps those that are still fresh. It
     * then either posts the result or fetches the assets whose media ids are left in the missing
     * list. With forceFetch every stored bookmark is kept and nothing is fetched, which is how a
     * run ends after onRequestComplete.
     */
    public final void syncBookmarks(final boolean forceFetch) {
        List<String> assetIds = GdprHelper.getAssetIds(requestedAssets);

        // An empty profile reads the bookmarks of every profile for these media ids; otherwise
        // only that profile's bookmarks are read.
        List<Bookmark> dbBookmarks = TextUtils.isEmpty(profileId) ?
                            bookmarkStore.getBookmarksByMediaId(assetIds)
                            : bookmarkStore.getBookmarksByProfile(assetIds, profileId);

        // Every requested media id starts out as missing, and ids are taken out as fresh bookmarks
        // are found.
        List<String> missingBookmarks = new ArrayList<>(assetIds);
        List<Bookmark> validBookmarks = new ArrayList<>();


        if (forceFetch) {
            validBookmarks.addAll(dbBookmarks);
            missingBookmarks.clear();
        } else {

            // 30 min cache
            long epoch = TimeSync.getTimeCache().currentSeconds() - 30 * 60;

            // sets the valid bookmarks as available and removes their media ids from the missing list
            int count = dbBookmarks.size();
            // Example: with the clock at 10000 s the cut-off is 8200 s. A bookmark fetched at 9000
            // s is kept, unless another stored bookmark for the same media id was fetched at 8000
            // s. In that case both are dropped and the media id stays missing.
            for (int i = 0; i < count; i++) {
                final Bookmark bookmark = dbBookmarks.get(i);

                // force the bookmark to be updated if it is older than 30 min
                if (bookmark.networkTimestamp >= epoch) {

                    // forces the bookmark to be updated if another bookmark
                    // from the same movie is outdated
                    boolean uniqueBookmark = true;

                    for (int j = 0; j < count; j++) {
                        if (j != i) {
                            if (dbBookmarks.get(j).mediaId.equals(bookmark.mediaId)) {

                                // second bookmark was fetched more than 30 min ago
                                if (dbBookmarks.get(j).networkTimestamp < epoch) {
                                    uniqueBookmark = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (uniqueBookmark) {
                        validBookmarks.add(bookmark);
                        // Removes one occurrence of the media id. Later fresh bookmarks for the
                        // same id find nothing left to remove.
                        missingBookmarks.remove(bookmark.mediaId);
                    }

                }
            }
        }

        // merge database resulting bookmarks : only block existent profiles
        if (bookmarksByMediaId != null) {
            // A bookmark joins an existing list only when the list has no bookmark for the same
            // profile. A new list gets only the one bookmark.
            for (Bookmark b : validBookmarks) {
                List <Bookmark> list = bookmarksByMediaId.get(b.mediaId);
                if (list != null) {
                    boolean hasConflict = false;
                    for (Bookmark oldBookmark : list) {
                        if (oldBookmark.profileId.equals(b.profileId)) {
                            hasConflict = true;
                            break;
                        }
                    }

                    if (!hasConflict) {
                        list.add(b);
                        bookmarksByMediaId.put(b.mediaId, list);
                    }

                } else {
                    list = new ArrayList<>();
                    list.add(b);
                    bookmarksByMediaId.put(b.mediaId, list);
                }
            }
        }

        // A requested asset is fetched when its first id is still in the missing list; an asset
        // with no id is never fetched.
        if (!missingBookmarks.isEmpty()) {
            List<Asset> missingAssets = new ArrayList<>();
            for (Asset asset : requestedAssets) {
                List<String> assetId = GdprHelper.getAssetIds(Collections.singletonList(asset));
                if (!assetId.isEmpty()) {
                    if (missingBookmarks.contains(assetId.get(0))) {
                        missingAssets.add(asset);
                    }
                }
            }

            if (!missingAssets.isEmpty()) {
                missingAssets.size();
                // Returns without posting. The event is posted later, from the syncBookmarks(true)
                // that onRequestComplete runs when all steps have finished.
                fetchRecordingBookmarks(missingAssets);
                return;
            }
        }

        bookmarksByMediaId.size();
        // Reached when nothing is missing or after a forced sync. The response carries the profile
        // id, which may be empty.
        postEvent(new BookmarkResponse(profileId, bookmarksByMediaId));
    }

    /**
     * Distinct ids for the per-asset path, rebuilt on each fetchRecordingBookmarks call. Because
     * they are sets, repeated assets still start only one step per id.
     */
    public Set<Integer> watchedAssetIds;
    public Set<String> recordingIds;

    /**
     * Starts the network steps for the given assets. When AssetRules.isDebugLogEnabled() is true,
     * each distinct recording id and asset id gets its own token-refreshed step, and pendingCount
     * grows by their count. Otherwise one batched step starts without raising pendingCount, so its
     * single completion brings the count to zero or below and ends the run.
     */
    public final void fetchRecordingBookmarks(List<Asset> assetList) {

        loadedAssets.addAll(assetList);

        if (AssetRules.isDebugLogEnabled()) {
            watchedAssetIds = new HashSet<>();
            recordingIds = new HashSet<>();
            for (Asset asset : assetList) {
                if (asset instanceof Recording) {
                    // Recordings are looked up by their recording id, and other assets by their
                    // numeric id.
                    recordingIds.add(((Recording)asset).recordingID);
                } else {
                    watchedAssetIds.add(asset.id);
                }
            }

            if (watchedAssetIds.isEmpty() && recordingIds.isEmpty()) {
                // With no ids there is no step to wait for, so the run is finished here directly.
                onRequestComplete(true);
            }

            // The count is raised before any step starts, so a step that completes at once cannot
            // bring it to zero while others have yet to start.
            pendingCount += watchedAssetIds.size();
            pendingCount += recordingIds.size();

            if (!watchedAssetIds.isEmpty()) {
                for (Integer assetId : watchedAssetIds) {
                    TokenRequest.TokenRefresher refresher =
                            new TokenRequest.TokenRefresher(true, new AssetIdBookmarkCallback(this, assetId));
                    refresher.start();
                }
            }

            if (!recordingIds.isEmpty()) {
                for (String mediaId : recordingIds) {
                    TokenRequest.TokenRefresher refresher =
                            new TokenRequest.TokenRefresher(true, new RecordingBookmarkCallback(this, mediaId));
                    refresher.start();
                }
            }

        } else {
            List trackingItems = GdprHelper.buildTrackingItems(assetList);
            // No tracking items means there is nothing to ask for, so the run is finished at once.
            if (trackingItems.isEmpty()) {
                onRequestComplete(true);
            } else {
                TokenRequest.TokenRefresher refresher =
                        new TokenRequest.TokenRefresher(true, new ContentBookmarkCallback(this, assetList));
                refresher.start();
            }
        }
    }


    /**
     * Called once per finished step. The success flag that counts is the one from the call that
     * brings pendingCount to zero. For example, with two steps, a failure followed by a success
     * still saves, while a success followed by a failure does not. On failure nothing is saved,
     * but the forced sync still posts whatever the store holds.
     */
    public final void onRequestComplete(boolean success) {
        pendingCount--;

        if (pendingCount <= 0) {

            if (success) {

                // for asset bookmarks that were unavailable add a fake bookmark at position 0
                if (!TextUtils.isEmpty(profileId)) {
                    // Placeholders are built only when a single profile is requested, since each
                    // one needs a profile id.
                    List<Bookmark> fakeBookmarks = new ArrayList<>();
                    for (Asset loadedAsset : loadedAssets) {
                        // Only the first id of each asset is checked against the fetched
                        // bookmarks.
                        List<String> ids = GdprHelper.collectAssetIds(Collections.singletonList(loadedAsset), true);
                        if (!ids.isEmpty()) {
                            boolean bookmarkExists = false;
                            final String assetId = ids.get(0);
                            for (Bookmark b : bookmarks) {

                                // take only one bookmark per media id
                                if (assetId.equals(b.mediaId)) {
                                    bookmarkExists = true;
                                    break;
                                }
                            }

                            if (!bookmarkExists) {
                                Bookmark bookmark = new Bookmark();
                                bookmark.mediaId = assetId;
                                bookmark.position = 0;
                                bookmark.profileId = profileId;
                                fakeBookmarks.add(bookmark);
                            }
                        }
                    }

                    bookmarks.addAll(fakeBookmarks);
                }

                List<String> involvedAssetIds = GdprHelper.getAssetIds(requestedAssets);

                // save bookmarks
                List<Bookmark> toInsert = new ArrayList<>();
                List<Bookmark> toUpdate = new ArrayList<>();
                // The store is read again for the same media ids and with the same profile rule as
                // in syncBookmarks.
                List<Bookmark> dbBookmarks = TextUtils.isEmpty(profileId) ? bookmarkStore.getBookmarksByMediaId(involvedAssetIds)
                        : bookmarkStore.getBookmarksByProfile(involvedAssetIds, profileId);

                // A fetched bookmark with the same media id, profile id and position as a stored
                // one goes to the update list. Any difference, including a changed position, makes
                // it an insert.
                for (Bookmark bookmark : bookmarks) {
                    boolean dbContainsBookmark = false;
                    for (Bookmark dbBookmark : dbBookmarks) {
                        if (bookmark.mediaId.equals(dbBookmark.mediaId)
                                && bookmark.profileId.equals(dbBookmark.profileId)
                                && bookmark.position == dbBookmark.position) {
                            dbContainsBookmark = true;
                            break;
                        }
                    }

                    if (!dbContainsBookmark) {
                        toInsert.add(bookmark);
                    } else {
                        toUpdate.add(bookmark);
                    }
                }

                // New bookmarks and exactly matching bookmarks are written through two different
                // GdprHelper calls.
                GdprHelper.saveBookmarks(toInsert);
                GdprHelper.saveBookmarksToDb2(toUpdate);
            }

            // Runs on success and on failure alike. forceFetch stops syncBookmarks from starting
            // another fetch, so this ends the run with a posted BookmarkResponse.
            syncBookmarks(true);
        }
    }

    @Override
    public void execute() {
        super.execute();

        // Any mode other than UPDATE tries the local store first; UPDATE skips it and fetches
        // every requested asset.
        if (!BaseRequest.AuthMode.UPDATE.equals(authMode)) {
            syncBookmarks(false);
        } else {
            fetchRecordingBookmarks(requestedAssets);
        }
    }

    @Override
    public void prepareRequest() {
        // Posts an empty BookmarkResponse together with the last error.
        postError(new BookmarkResponse(), lastError);
    }
}
