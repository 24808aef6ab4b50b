/*
 * Syncs the current user's wishlist from remote services into local storage and pages the stored
 * copy back out. fetchWishlist picks one of two paths. When the Phoenix wishlist feature is on, it
 * loads the first page of personal lists, builds an EPG-limited request for each entry of partner
 * list type 2, and maps the combined result through ResultCacheFunction. Otherwise it fetches
 * watch-media entries for the current siteGuid, resolves their assets by id and saves them through
 * updateWishlist. mergeSearchResults matches personal-list entries against loaded assets by the
 * ids in each entry's query, saves the matches and sends the unmatched ids to fetchAssetsByIds,
 * whose result is deleted from storage. fetchWishlistPage and fetchWishlistItems read the sorted
 * library and page it in memory through one shared pagination context, advancing its page number,
 * index and allContentRequested flag.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import api.model.ItemEntry;
import api.model.ItemOrder;
import app.access.AccessControlManager;
import app.access.AccessControlManager.Feature;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest.AuthMode;
import app.config.loader.ContentMapper;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.KalturaContentLoader;
import app.billing.prices.MediaLoader;
import app.model2.ContentEntry;
import app.model2.ContentFilterField;
import app.model2.ContentSource2;
import app.model2.FavoriteSortOrder;
import app.model3.AssetEntity;
import app.network.result.BaseResult;
import app.phoenix.MultiRequest;
import app.phoenix.model.InitObject;
import app.request.asset.AssetRequest;
import app.session.InitObj2;
import app.util.AppConfig;
import personallist.PersonalList;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's wishlist and pages the stored wishlist.
 */
public class WishlistSync extends BaseRepository {


    /**
     * Sends the ids of unmatched wishlist entries to the loader and hands the result
     * to {@link #saveWishlistIds}.
     */
    public final void fetchAssetsByIds(List<Long> idsToFetch) {

        // An empty list returns at once, with no loader call and no subscription.
        if (idsToFetch.isEmpty()) {
            return;
        }

        // The container ends after one result. saveWishlistIds disposes it after its delete, and
        // the error handler disposes it on failure.
        final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
        final MediaLoader loader = (MediaLoader) ServiceFactory.getSessionStore();

        // Both subscribe and observe run on the same scheduler, so saveWishlistIds runs off the
        // caller's thread; on error the subscription container is disposed.
        disposables.add(Single.create((SingleEmitter<MediaLoader.IdListResult> result) -> loader.loadByIds(idsToFetch, result))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> {
                    // The container is passed along so saveWishlistIds can dispose it only after
                    // the storage write.
                    saveWishlistIds(disposables, result);
                }, throwable -> disposables.dispose()));
    }

    /**
     * Extract the relevant ids from the entry's query string, keyed by field.
     */
    public final Map<ContentFilterField, String> extractIdMap(PersonalList entry) {
        // An empty ksql gives an empty map, so findMatchingAsset returns null and
        // mergeSearchResults counts the entry as missing.
        final HashMap<ContentFilterField, String> idMap = new HashMap<>();
        final String query = entry.ksql;
        if (TextUtils.isEmpty(query)) return idMap;

        // Partner list type 1 looks for media, EPG and internal ids. Every other type looks for
        // series, EPG and media ids.
        List<ContentFilterField> fields = entry.partnerListType == 1 ? Arrays.asList(ContentFilterField.MEDIA_ID, ContentFilterField.EPG_ID, ContentFilterField.INTERNAL_ID)
                : Arrays.asList(ContentFilterField.SERIES_ID, ContentFilterField.EPG_ID, ContentFilterField.MEDIA_ID);

        for (ContentFilterField filterField : fields) {
            // Each field has two key forms. When both forms appear in the query, the form built
            // with true wins.
            final String queryKey = GdprHelper.getQueryKey(filterField, true);
            final String altQueryKey = GdprHelper.getQueryKey(filterField, false);

            String value = null;
            if (query.contains(queryKey)) {
                value = GdprHelper.extractQueryParam(query, queryKey);

            } else if (query.contains(altQueryKey)) {
                value = GdprHelper.extractQueryParam(query, altQueryKey);
            }

            // Null or empty values add no key, so the map holds at most three entries.
            if (!TextUtils.isEmpty(value)) {
                idMap.put(filterField, value);
            }
        }

        return idMap;
    }

    /** Locate an in-memory asset matching the extracted ids, or null. */
    public final Asset findMatchingAsset(Map<ContentFilterField, String> idMap, List<Asset> assets) {
        // Assets form the outer loop, so the first asset in list order that matches any id is
        // returned. For example, if the map has both MEDIA_ID and EPG_ID, an earlier asset
        // matching only the EPG id beats a later asset matching the media id.
        if (idMap.isEmpty() || assets == null) {
            return null;
        }
        for (Asset item : assets) {
            for (Map.Entry<ContentFilterField, String> entry : idMap.entrySet()) {
                switch (entry.getKey()) {
                    // Series: match by series id
                    case SERIES_ID:
                        if (entry.getValue().equals(item.seriesId)) {
                            return item;
                        }
                        break;
                    // Match by internal id
                    case INTERNAL_ID:
                        if (entry.getValue().equals(item.internalId)) {
                            return item;
                        }
                        break;
                    // EPG id: match a program by id, then falls through to the media check
                    case EPG_ID:
                        // An id string that does not parse becomes -2. It can then match only an
                        // asset whose id is -2.
                        if (item instanceof Program && item.id == AppUtils.parseIntOr(entry.getValue(), -2)) {
                            return item;
                        }
                    // Media id: match a non-program asset by id
                    case MEDIA_ID:
                        if (!(item instanceof Program) && item.id == AppUtils.parseIntOr(entry.getValue(), -2)) {
                            return item;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Every occurrence of left is replaced. A null or empty query is returned as it is.
     */
    public final String replaceParam(String query, String left, String right) {
        if (TextUtils.isEmpty(query)) return query;
        return query.replace(left, right);
    }

    /**
     * Converts one page of library rows into assets and merges them into targetList, recursing to
     * later pages until enough are collected. Page bounds are [page*size, min(total,
     * page*size+size)). With 25 rows, page 2 and size 10, rows 20 to 24 are read.
     * allContentRequested is then set because 25 < 30. A null library counts as zero rows.
     */
    public final void paginateAssets(ContentMergePaginationContext paginationContext, List<? extends RealmObject> library, List<Asset> targetList, boolean remoteUrls) {
        int tpSize = library != null ? library.size() : 0;
        int pNumb = paginationContext.getPageNumber();
        int pSize = paginationContext.pageSize;

        int minI = pNumb * pSize;
        int maxI = minI + pSize;
        int length = Math.min(tpSize, maxI);

        List<ContentEntry> pageItems = new ArrayList<>();
        // Only AssetEntity rows are converted. Other rows are skipped, so pageItems can be shorter
        // than the page range.
        if (minI < tpSize) {
            for (int i = minI; i < length; i++) {
                RealmObject item = library.get(i);
                if (item instanceof AssetEntity) {
                    pageItems.add(((AssetEntity) item).toRecord());
                }
            }
        }

        // The flag is set whenever the page range reaches past the end, even if this page holds
        // rows. The flag stops the recursion below.
        if (tpSize < maxI) {
            paginationContext.allContentRequested = true;
        }

        List<Asset> result = GdprHelper.extractAssets(pageItems, remoteUrls);
        // The index advances by the number of entries minus the assets extracted. For example, 10
        // entries that yield 8 assets add 2.
        paginationContext.index = paginationContext.index + pageItems.size() - ((ArrayList)result).size();
        GdprHelper.mergeAssets(paginationContext, result, targetList);

        // Each recursion reads one page further. Recursion stops on an empty page, on the end
        // flag, or when shouldContinuePaging judges that targetList has enough.
        if (!pageItems.isEmpty() && !paginationContext.allContentRequested && GdprHelper.shouldContinuePaging(paginationContext, targetList.size(), paginationContext.pageSize)) {
            // Advance to the next page.
            paginationContext.incrementPageNumber();
            paginateAssets(paginationContext, library, targetList, remoteUrls);
        }

    }

    /**
     * Uses the same page bounds and end flag as paginateAssets, but collects the raw ContentEntry
     * records instead of the assets they expand into.
     */
    public final void paginateItems(ContentMergePaginationContext paginationContext, List<? extends RealmObject> library, List<ContentEntry> targetList, boolean remoteUrls) {
        int tpSize = library != null ? library.size() : 0;
        int pNumb = paginationContext.getPageNumber();
        int pSize = paginationContext.pageSize;

        int minI = pNumb * pSize;
        int maxI = minI + pSize;
        int length = Math.min(tpSize, maxI);

        final List<ContentEntry> pageItems = new ArrayList<>();
        if (minI < tpSize) {
            for (int i = minI; i < length; i++) {
                RealmObject obj = library.get(i);
                if (obj instanceof AssetEntity) {
                    pageItems.add(((AssetEntity) obj).toRecord());
                }
            }
        }

        if (tpSize < maxI) {
            paginationContext.allContentRequested = true;
        }

        // Keep each raw entry paired with the asset it expanded into.
        if (!pageItems.isEmpty()) {
            final List<Asset> mergedAssets = new ArrayList<>();
            for (ContentEntry entry : pageItems) {
                final int prevSize = mergedAssets.size();
                // Unlike paginateAssets, the index grows by one for every entry, whether or not
                // the entry yields an asset.
                paginationContext.index++;

                // Extract this entry on its own so its contribution can be measured.
                final List<Asset> entryAssets = GdprHelper.extractAssets(Collections.singletonList(entry), remoteUrls);
                // mergedAssets is local and dropped after the loop. It serves only to measure
                // whether this entry added anything after merging.
                GdprHelper.mergeAssets(paginationContext, entryAssets, mergedAssets);

                // Attach the entry to the result only when it added an asset.
                if (mergedAssets.size() > prevSize) {
                    targetList.add(entry);
                }
            }
        }

        // The continuation check counts kept entries, so entries that yielded no asset do not
        // count toward the page.
        if (!pageItems.isEmpty() && !paginationContext.allContentRequested && GdprHelper.shouldContinuePaging(paginationContext, targetList.size(), paginationContext.pageSize)) {
            // Advance to the next page.
            paginationContext.incrementPageNumber();
            paginateItems(paginationContext, library, targetList, remoteUrls);
        }

    }

    /** Result of a wishlist sync. */
    public static class SyncResponse extends BaseResult {
    }

    /** The assets of a wishlist page. */
    public static class AssetsResponse extends BaseResult {
        public List<? extends Asset> assets;

        public List<? extends Asset> getAssets() {
            // Callers always get a list. The field itself may still be null.
            return assets == null ? new ArrayList<>() : assets;
        }
    }

    /** The entries of a wishlist page. */
    public static class ItemsResponse extends BaseResult {
        public List<ContentEntry> items;
    }

    /**
     * Deletes the given ids from the stored wishlist of the current siteGuid, then disposes the
     * subscription that delivered them.
     */
    public void saveWishlistIds(io.reactivex.disposables.CompositeDisposable disposables, MediaLoader.IdListResult result) {
        TvDatabase db = StorageHolder.getStorage();
        // Treat a missing id list as empty.
        if (result.ids == null) {
            result.ids = new ArrayList<>();
        }
        // getLogger(false) supplies the session object whose siteGuid scopes the delete.
        db.deleteWishlistItems(getLogger(false).siteGuid, result.ids);
        disposables.dispose();
    }

    /**
     * Emits a page of the stored wishlist as assets, or the error of the given response.
     */
    public SingleSource fetchWishlistPage(
            final ContentMergePaginationContext paginationContext, String query,
            FavoriteSortOrder sortOrder, boolean isWishlist, SyncResponse list
    ) {
        // A failed sync is returned as a normal AssetsResponse that carries the same error, not as
        // an error signal of the Single.
        if (!list.success) {
            final AssetsResponse response = new AssetsResponse();
            setError(response, list.throwable, list.error);
            return Single.just(response);
        }

        // Storage is queried only when the Single is subscribed.
        return Single.create((SingleEmitter<AssetsResponse> t) -> loadWishlistAssets(t, paginationContext, query, sortOrder, isWishlist));
    }

    public SingleSource<ItemsResponse> fetchWishlistItems(
            final ContentMergePaginationContext paginationContext, FavoriteSortOrder sortOrder,
            boolean isWishlist, SyncResponse list
    ) {

        if (!list.success) {
            final ItemsResponse response = new ItemsResponse();
            setError(response, list.throwable, list.error);
            return Single.just(response);
        }

        // As in fetchWishlistPage, the storage read waits for subscription.
        return Single.create((SingleEmitter<ItemsResponse> t) -> loadWishlistItems(t, paginationContext, sortOrder, isWishlist));
    }

    /**
     * Legacy path: collects the current user's entries, resolves their assets in one request, and
     * continues in applyAssetDetails.
     */
    public SingleSource buildWishlist(MediaLoader.MediaEntriesResult result) {
        final SyncResponse response = new SyncResponse();

        if (!result.succeeded) {
            setError(response, result.error, null);
            return Single.just(response);
        }

        // Group the current user's wishlist items by asset id.
        final LinkedHashMap<Integer, ContentEntry> itemsById = new LinkedHashMap();

        final InitObj2 param = getLogger(false);

        for (ItemEntry item : result.getEntries()) {
            if (item != null) {
                // Entries of other site users are skipped. Null entries were already dropped.
                if(item.siteGuid.equals(param.siteGuid)) {
                    for (ItemOrder itemObject : item.itemObjects) {
                        // A repeated item id keeps its first position in the map but takes the
                        // later entry and order number.
                        itemsById.put(itemObject.item, new ContentEntry(itemObject.orderNum, itemObject.item));
                    }
                }
            }
        }

        // With no entries for this user, success is returned without writing storage or marking
        // the cache valid.
        if (itemsById.isEmpty()) {
            return Single.just(response);
        }

        // Resolve the assets for the grouped ids in bulk.
        final List<Integer> itemIds = new ArrayList<>(itemsById.keySet());
        return ((KalturaContentLoader) ServiceFactory.getAuthProvider()).getProgramsByIds(itemIds).flatMap(r -> applyAssetDetails(response, itemsById, param, r));
    }

    /**
     * Attaches each returned asset to its entry by id, saves every entry and marks the cache
     * valid.
     */
    public SingleSource applyAssetDetails(SyncResponse response, Map<Integer, ContentEntry> itemsById, InitObj2 param, KalturaContentLoader.AssetResult r) {

        if (!r.succeeded) {
            setError(response, r.error, null);
            return Single.just(response);
        }

        // Assets whose id is not a key are ignored. Entries with no returned asset keep a null
        // asset and are still saved.
        for (Asset object : r.getAssets()) {
            final ContentEntry extract = itemsById.get(object.id);

            if (extract != null) {
                extract.asset = object;
            }

        }

        // Entries are saved in the order their ids were first seen.
        updateWishlist(param, new ArrayList<>(itemsById.values()));

        return Single.just(response);

    }

    /**
     * Matches each personal-list entry to a loaded asset, saves the matches, and hands unmatched
     * list ids to fetchAssetsByIds.
     */
    public SyncResponse mergeSearchResults(SyncResponse response, MediaLoader.PageResult wishlist, boolean isWishlist, MediaLoader.MediaListResult search) {
        if (!search.succeeded) {
            // The reported error comes from the failed search.
            setError(response, search.error, null);
            return response;
        }

        // Only the EPG items from wishlist.extras pass through filterVisible. The search items
        // below do not.
        final List<Asset> epgItems = GdprHelper.filterVisible(GdprHelper.filterAssetObjects(ContentMapper.contentList(wishlist.extras, null, MenuItemType.ItemType.WISHLIST, AppPreferences.getMenuLanguageSelected(), isWishlist)));
        final List<Asset> vodItems = GdprHelper.filterAssetObjects(ContentMapper.contentList(search.items, null, MenuItemType.ItemType.WISHLIST, AppPreferences.getMenuLanguageSelected(), isWishlist));

        final List<Long> missingItems = new ArrayList<>();
        final List<ContentEntry> localItems = new ArrayList<>();

        for (PersonalList item : wishlist.items) {
            if (item != null) {
                final Map<ContentFilterField, String> idMap = extractIdMap(item);
                // Type 1 entries are matched against the EPG items. All other types are matched
                // against the search items.
                final Asset match = item.partnerListType == 1 ? findMatchingAsset(idMap, epgItems) : findMatchingAsset(idMap, vodItems);

                if (match != null) {
                    localItems.add(new ContentEntry(match, item.personalListId, item.partnerListType, item.ksql, item.createDate, -1));
                } else {
                    missingItems.add(item.personalListId);
                }

            }
        }

        // Update Wishlist with the found items
        updateWishlist(getLogger(false), localItems);

        // Pass on the ids of the entries without a match
        fetchAssetsByIds(missingItems);

        return response;
    }

    /**
     * Phoenix path: builds one EPG request for each entry of partner list type 2 and sends them
     * all in a single batch.
     */
    public SingleSource fetchEpgRecords(SyncResponse response, MediaLoader.PageResult wishlist) {
        if (!wishlist.succeeded) {
            setError(response, wishlist.error, null);
            return Single.just(response);
        }

        final InitObject initObj = buildBaseParams();

        final List<MultiRequest> requests = new ArrayList<>();

        // The entries' type clause is replaced by one that also limits the EPG window.
        final String typeClause = GdprHelper.buildQueryClause(ContentFilterField.TYPE, true, "=", "epg");
        // The type clause is wrapped in an "and" group with two time bounds. The left bound is the
        // negated cache-window seconds and the right bound is the previous-window seconds.
        final String linkedTemplate = String.format("(and %s", typeClause)
                + String.format(" %s>='%s'", AppConfig.getMetadata("PARAM_EPG_LEFT_LIMIT"), Long.valueOf(DorsafenUtils.getCacheWindowSeconds() * -1L))
                + String.format(" %s<='%s' )", AppConfig.getMetadata("PARAM_EPG_RIGHT_LIMIT"), Long.valueOf(DorsafenUtils.getPreviousWindowSeconds()));

        final boolean showcase = AssetRules.isDefaultFlagEnabled();
        for (PersonalList item : wishlist.items) {
            if(item.partnerListType == 2) {
                // An entry whose query lacks the exact type clause is sent unchanged.
                final String template = replaceParam(item.ksql, typeClause, linkedTemplate);
                requests.add(AssetRequest.newAssetEntry(initObj, true, template, 1, 1, showcase));
            }
        }

        // All requests go out in one loadMediaList call. The wishlist, the response and the
        // showcase flag travel into the mapping step.
        return ((MediaLoader) ServiceFactory.getSessionStore()).loadMediaList(requests).map(new ResultCacheFunction(this, response, wishlist, showcase));

    }

    public Single<SyncResponse> fetchWishlist(AuthMode authMode) {
        // When wishlist access is not allowed, a fresh SyncResponse is returned and no request is
        // made.
        if (!isAllowed(authMode, ContentSource2.WISHLIST)) {
            return Single.just(new SyncResponse());
        }

        if(AccessControlManager.isFeatureEnabled(Feature.API_PHOENIX_WISHLIST)) {
            final SyncResponse response = new SyncResponse();
            final MediaLoader loader = (MediaLoader) ServiceFactory.getSessionStore();

            // The first page of personal lists is loaded, then fetchEpgRecords turns it into EPG
            // requests.
            return Single.create((SingleEmitter<MediaLoader.PageResult> t) -> loader.loadFirstPage(t)).flatMap(t -> fetchEpgRecords(response, t));
        }

        final MediaLoader loader = (MediaLoader) ServiceFactory.getSessionStore();
        // Without the Phoenix feature, watch-media entries go through buildWishlist.
        return Single.create((SingleEmitter<MediaLoader.MediaEntriesResult> t) -> loader.fetchWatchMedia(t)).flatMap(this::buildWishlist);
    }

    public final void loadWishlistAssets(
            SingleEmitter<AssetsResponse> emitter, ContentMergePaginationContext paginationContext, String query, FavoriteSortOrder sortOrder, boolean isWishlist
    ) {
        // Query the sorted library, then page it in memory.
        final List<Asset> result = new ArrayList<>();
        TvDatabase tvStorage = StorageHolder.getStorage();
        // The emitter completes inside the storage callback. Paging runs first, then countTask is
        // finished, then the page is emitted.
        tvStorage.queryGenres(AppUtils.getProfileSiteGuid(), query, sortOrder, (records, countTask) -> {
            paginateAssets(paginationContext, records, result, isWishlist);

            if (countTask != null) {
                countTask.onFinish();
            }

            final AssetsResponse model = new AssetsResponse();
            model.assets = result;

            emitter.onSuccess(model);
        });
    }

    public final void loadWishlistItems(
            SingleEmitter<ItemsResponse> emitter, ContentMergePaginationContext paginationContext, FavoriteSortOrder sortOrder, boolean isWishlist
    ) {
        // Query the sorted library, then page it in memory.
        final List<ContentEntry> result = new ArrayList<>();
        TvDatabase tvStorage = StorageHolder.getStorage();
        // No query is passed here, so the whole sorted library for the profile is paged.
        tvStorage.queryGenres(AppUtils.getProfileSiteGuid(), null, sortOrder, (records, countTask) -> {
            paginateItems(paginationContext, records, result, isWishlist);

            if (countTask != null) {
                countTask.onFinish();
            }

            final ItemsResponse model = new ItemsResponse();
            model.items = result;

            emitter.onSuccess(model);
        });
    }

    public final void updateWishlist(
            InitObj2 param,
            List<ContentEntry> result
    ) {
        // An empty list writes nothing, but the wishlist cache is still marked valid.
        if (!result.isEmpty()) {
            StorageHolder.getStorage().saveFilters(param.siteGuid, result);
        }

        CacheValidity.setValidity(ContentSource2.WISHLIST);
    }
}
