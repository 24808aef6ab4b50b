/*
 * Loads one page of the profile's wishlist, either straight from the local store or, for the first
 * page, by refreshing it from the backend and then reading the store back. execute asks fetchPage
 * whether the store can answer; if not, a token refresh starts either the Phoenix path or the
 * legacy path. Backend replies come back through processResponse, failWithError,
 * failWithInvalidResponse, loadPendingItems and loadAssetDetails, and the saving paths end in
 * finishLoading, which reads the stored page through queryStoredPage and processPage. The shared
 * ContentMergePaginationContext is changed while paging, so its page number and index afterwards
 * reflect rows that were skipped.
 */
package app.wishlist.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import io.realm.RealmObject;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.network.result.BaseResult;
import request.item.MergeItemRequest;
import app.model2.ContentEntry;
import app.model2.ContentFilterField;
import app.model2.ContentSource2;
import app.model2.FavoriteSortOrder;
import app.model3.AssetEntity;
import app.realm.query.TransactionCallbacks;
import app.catalog.store.sync.RealmHelper;
import app.access.EventDispatcher;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.phoenix.PhoenixErrorResponse;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import personallist.PersonalList;
import personallist.PersonalListList;
import app.session.InitObj2;
import api.model.ItemOrder;
import api.model.ItemEntry;
import api.model.ItemListCollection;
import app.util.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads one page of the current profile's wishlist, from the local store when the session is valid
 * or the page is past the first, otherwise from the backend.
 */
public class GetWishlistedItemsRequest extends WishlistTask {
    /**
     * Personal-list response whose objects loadAssetDetails matches against the fetched assets;
     * loadPendingItems passes it on once the pending queue is empty.
     */
    public PersonalListList wishlistResponse;
    /**
     * Set only on the Phoenix path in execute; epgTimeFilter wraps typeFilter with the EPG left
     * and right time limits.
     */
    public String typeFilter;
    public String epgTimeFilter;
    /**
     * Set in execute from the API_PHOENIX_WISHLIST feature flag just before the backend path is
     * chosen.
     */
    public boolean phoenixEnabled = false;
    public List<KalturaAsset> wishlistItems = new ArrayList<>();
    /**
     * Receives the objects of each ResponsePage in WishlistItemsResponseHandler; loadAssetDetails
     * matches entries whose partnerListType is not 1 against it.
     */
    public List<KalturaAsset> extraWishlistItems = new ArrayList<>();
    /**
     * Queue taken by loadPendingItems from the head, in batches of up to 25.
     */
    public List<app.phoenix.MultiRequest> pendingItems = new ArrayList<>();
    public String wishlistId;
    public FavoriteSortOrder sortOrder;
    /**
     * Passed to GdprHelper.extractAssets whenever stored rows are turned into assets.
     */
    public boolean filterEnabled;

    public GetWishlistedItemsRequest(String initObjKey,
                                     String wishlistId,
                                     ContentMergePaginationContext context,
                                     FavoriteSortOrder sortOrder,
                                     AuthMode authMode,
                                     boolean filterEnabled) {
        super(initObjKey, authMode, "GetWishlistedItemsRequest", context);
        this.wishlistId = wishlistId;
        this.sortOrder = sortOrder;
        this.filterEnabled = filterEnabled;
    }

    @Override
    public void prepareRequest() {
        // Reports lastError with an empty page result, so listeners still get a result that
        // carries the current page number.
        postError(createEmptyResult(), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        ContentMergePaginationContext paginationCtx = context;
        int pageSize = paginationCtx.pageSize;
        int pageNumber = paginationCtx.getPageNumber();
        int index = paginationCtx.index;

        // fetchPage serves the stored page itself and returns true; the backend is contacted only
        // when it returns false.
        if (!fetchPage()) {
            phoenixEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST);
            if (phoenixEnabled) {
                typeFilter = GdprHelper.buildQueryClause(
                    ContentFilterField.TYPE, true, "=", "epg");
                // The clause has the shape "(and <typeFilter> <left key>>='<negated cache window>'
                // <right key><='<previous window>' )", with both keys read from AppConfig
                // metadata.
                epgTimeFilter = String.format("(and %s", typeFilter)
                    + String.format(" %s>='%s'",
                    AppConfig.getMetadata("PARAM_EPG_LEFT_LIMIT"),
                    DorsafenUtils.getCacheWindowSeconds() * -1L)
                    + String.format(" %s<='%s' )",
                    AppConfig.getMetadata("PARAM_EPG_RIGHT_LIMIT"),
                    DorsafenUtils.getPreviousWindowSeconds());

                // Both paths first refresh the token; the listener passed in receives the outcome
                // and continues the load.
                TokenRequest.TokenRefresher pageLoader = new TokenRequest.TokenRefresher(
                    true, new WishlistPageCallback(this, 1, AssetRules.isDefaultFlagEnabled()));
                pageLoader.start();
            } else {
                TokenRequest.TokenRefresher tokenProvider = new TokenRequest.TokenRefresher(true,
                    new WishlistFetchCallback(this));
                tokenProvider.start();
            }
        }
    }

    // returns true when the page is served from the local store
    public final boolean fetchPage() {
        ContentMergePaginationContext paginationCtx = context;
        int pageSize = paginationCtx.pageSize;
        int pageNumber = paginationCtx.getPageNumber();
        int index = paginationCtx.index;

        // The backend is used only when isSessionValidFor reports true for WISHLIST and the page
        // number is zero or less; for example page 0 with that check true returns false, while
        // page 0 with it false, or any page from 1 up, is read from the store.
        if (isSessionValidFor(ContentSource2.WISHLIST) && paginationCtx.getPageNumber() <= 0) {
            return false;
        } else {
            queryStoredPage();
            return true;
        }
    }

    public final void queryStoredPage() {
        // temp gathers the assets across the recursive processPage calls and is the list that
        // onItemsReceived finally posts.
        List<Asset> temp = new ArrayList<>();
        wishlistStore.queryGenres(AppUtils.getProfileSiteGuid(),
            wishlistId, sortOrder, (genres, callback) -> onItemsReceived(temp, genres, callback));
    }

    public final BaseResult createEmptyResult() {
        List<Asset> emptyList = new ArrayList<>();
        return createResult(emptyList);
    }

    public final BaseResult createResult(List<Asset> assets) {
        // The result takes the context's current page number, which processPage may already have
        // advanced.
        MergeItemRequest request = new MergeItemRequest(context, context.getPageNumber(), assets);
        return adjustResult(request);
    }

    /**
     * Clears the profile's stored items through deleteWishlistItems with a null id list, marks the
     * WISHLIST cache valid, then posts an empty page.
     */
    public final void saveEmptyWishlist() {
        wishlistStore.deleteWishlistItems(createSession(false).siteGuid, null);
        CacheValidity.setValidity(ContentSource2.WISHLIST);
        postEvent(createEmptyResult());
    }

    public void onItemsReceived(List<Asset> assets, List<? extends RealmObject> responseEntries,
                                TransactionCallbacks.FinishCallback callback) {
        // processPage appends into assets and may advance the context page; the store's
        // FinishCallback is run before the result is posted.
        processPage(responseEntries, assets);
        if (callback != null) {
            callback.onFinish();
        }
        assets.size();
        postEvent(createResult(assets));
    }

    public final void processPage(List<? extends RealmObject> rows, List<Asset> assets) {
        // A null row list counts as empty, which yields an empty page.
        int rowCount = rows != null ? rows.size() : 0;
        // Example: page 2 with pageSize 20 and 50 rows gives index 40 and limit min(50, 60) = 50,
        // so rows 40 to 49 are read; on page 3 index 60 lies past the rows and nothing is read.
        int index = context.getPageNumber() * context.pageSize;
        int limit = Math.min(rowCount, index + context.pageSize);
        ArrayList<ContentEntry> entries = new ArrayList<>();
        if (index < rowCount) {
            for (int i = index; i < limit; ++i) {
                Object row = rows.get(i);
                // Rows of any other type are skipped and not counted as dropped.
                if (row instanceof AssetEntity) {
                    entries.add(((AssetEntity) row).toRecord());
                }
            }
        }

        // Entries dropped by extractAssets are added to context.index; for example 20 entries
        // yielding 17 assets add 3.
        List<Asset> assetList = GdprHelper.extractAssets(entries, filterEnabled);
        int skipCount = (entries.size() - assetList.size());
        context.index += skipCount;  // also increase context index

        addMergedAssets(assetList, assets);

        boolean hasData = !entries.isEmpty();
        // When the page produced entries, allContentRequested is not set and hasNextPage accepts
        // the collected count against pageSize, the next page is read into the same list, so
        // dropped rows are refilled from later ones; the recursion stops once a page window lies
        // past the last row.
        if (hasData && !context.allContentRequested && hasNextPage(assets.size(), context.pageSize)) {
            context.incrementPageNumber();
            processPage(rows, assets);
        }
    }

    /**
     * Handles a legacy item-list response: an empty collection clears the store; otherwise the
     * items of lists whose siteGuid matches the session are keyed by item id and handed to
     * WishlistLoader together with a RefreshWishlistCallback.
     */
    public static void processResponse(GetWishlistedItemsRequest request, ItemListCollection lists) {
        lists.size();
        if (lists.isEmpty()) {
            request.saveEmptyWishlist();
        } else {
            InitObj2 initObj = request.createSession(false);
            // LinkedHashMap keeps first-seen order; a repeated item id replaces the entry but
            // keeps its original position.
            HashMap<Integer, ContentEntry> entriesById = new LinkedHashMap<>();
            for (ItemEntry list : lists) {
                if (list != null && list.siteGuid.equals(initObj.siteGuid)) {
                    for (ItemOrder item : list.itemObjects) {
                        entriesById.put(item.item, new ContentEntry(item.orderNum, item.item));
                    }
                }
            }
            RefreshWishlistCallback callback = new RefreshWishlistCallback(request);
            entriesById.size();
            // If no list belongs to the current profile, nothing is fetched and finishLoading
            // answers from the store, or with an empty result in UPDATE mode.
            if (entriesById.isEmpty()) {
                callback.owner.finishLoading();
            } else {
                request.new TokenRefresher(true, new WishlistLoader(request, entriesById, callback)).start();
            }
        }
    }

    public static void failWithInvalidResponse(GetWishlistedItemsRequest request) {
        request.postError(request.createEmptyResult(), new InvalidResponseException());
    }

    /**
     * Any backend error, with or without a PhoenixErrorResponse, is reported as an
     * InvalidResponseException with an empty page result; the error's own code is not passed on.
     */
    public static void failWithError(GetWishlistedItemsRequest request, PhoenixErrorResponse error) {
        if (error != null) {
            error.toString();
        }
        request.postError(request.createEmptyResult(), new InvalidResponseException());
    }

    /**
     * In UPDATE mode only an empty result is posted; otherwise the stored page, just saved, is
     * served.
     */
    public final void finishLoading() {
        if (AuthMode.UPDATE.equals(authMode)) {
            postEvent(createEmptyResult());
        } else {
            queryStoredPage();
        }
    }

    public final void loadAssetDetails(PersonalListList kalturaEntries,
                                       List<KalturaAsset> assetEntries,
                                       List<KalturaAsset> extra,
                                       boolean allowFallback) {
        // A missing or empty list response clears the stored wishlist and posts an empty page
        // instead of loading details.
        if (kalturaEntries == null
            || kalturaEntries.objects == null
            || kalturaEntries.objects.isEmpty()) {
            saveEmptyWishlist();
            return;
        }

        // Assets used for partnerListType 1 also pass filterVisible; the supplemental assets built
        // from extra only go through filterAssetObjects.
        List<Asset> allAssets = GdprHelper.filterVisible(GdprHelper.filterAssetObjects(
            ContentMapper.contentList(assetEntries, null, MenuItemType.ItemType.WISHLIST,
                AppPreferences.getMenuLanguageSelected(), allowFallback)));

        List<Asset> supplementalAssets = GdprHelper.filterAssetObjects(
            ContentMapper.contentList(extra, null, MenuItemType.ItemType.WISHLIST,
                AppPreferences.getMenuLanguageSelected(), allowFallback));

        ArrayList<Long> orphaned = new ArrayList<>();
        ArrayList<ContentEntry> entryList = new ArrayList<>();
        for (PersonalList item : kalturaEntries.objects) {
            if (item != null) {
                Asset matchedAsset = null;
                HashMap<ContentFilterField, String> linkedFields = new HashMap<>();
                String ksql = item.ksql;
                if (!TextUtils.isEmpty(ksql)) {
                    // The ksql of type 1 entries is searched for media, EPG and internal ids; for
                    // other types, series, EPG and media ids.
                    List<ContentFilterField> fields = item.partnerListType == 1
                        ? Arrays.asList(ContentFilterField.MEDIA_ID, ContentFilterField.EPG_ID,
                        ContentFilterField.INTERNAL_ID)
                        : Arrays.asList(ContentFilterField.SERIES_ID, ContentFilterField.EPG_ID,
                        ContentFilterField.MEDIA_ID);

                    for (ContentFilterField field : fields) {
                        // Each field is looked up first under the key built with true, then under
                        // the one built with false; empty values are not recorded, so an entry
                        // whose ksql yields nothing has an empty field map.
                        String kv = GdprHelper.getQueryKey(field, true);
                        String kvLit = GdprHelper.getQueryKey(field, false);
                        String value = null;
                        if (ksql.contains(kv)) {
                            value = GdprHelper.extractQueryParam(ksql, kv);
                        } else if (ksql.contains(kvLit)) {
                            value = GdprHelper.extractQueryParam(ksql, kvLit);
                        }
                        if (!TextUtils.isEmpty(value)) {
                            linkedFields.put(field, value);
                        }
                    }
                }

                if (item.partnerListType == 1) {
                    matchedAsset = findMatchingAsset(linkedFields, allAssets);
                } else {
                    matchedAsset = findMatchingAsset(linkedFields, supplementalAssets);
                }

                // Matched entries are stored with the asset, personal list id, type, ksql and
                // creation date; entries with no matching asset are collected by personalListId
                // for removal.
                if (matchedAsset != null) {
                    ContentEntry entry = new ContentEntry(matchedAsset,
                        item.personalListId, item.partnerListType, item.ksql, item.createDate, -1);
                    entryList.add(entry);
                } else {
                    orphaned.add(item.personalListId);
                }
            }
        }

        // Saving before finishLoading lets queryStoredPage read the entries just written.
        saveWishlist(createSession(false), entryList);
        finishLoading();

        // Orphaned ids are removed remotely by a separate RemoveFromWishlistRequest after the page
        // is served; that task consumes the list it is given.
        if (!orphaned.isEmpty()) {
            orphaned.size();
            RemoveFromWishlistRequest task =
                new RemoveFromWishlistRequest(AppUtils.getAppKeyName(), orphaned);
            EventDispatcher.dispatchUpdate(task);
        }
    }

    public final void loadPendingItems(boolean instant) {
        // pending entries are requested in batches of at most 25
        int chunkSize = pendingItems.size() < 25 ? pendingItems.size() : 25;
        // Example: 60 pending entries go out as batches of 25, 25 and 10, and completed is true
        // only for the last one.
        ArrayList<app.phoenix.MultiRequest> chunk = new ArrayList<>(pendingItems.subList(0, chunkSize));
        // The batch leaves the queue before its request starts, so the next call takes the
        // following entries.
        pendingItems.removeAll(chunk);

        boolean completed = pendingItems.isEmpty();
        // An empty batch means nothing is pending, so details are loaded at once from what has
        // been collected.
        if (chunk.isEmpty()) {
            loadAssetDetails(wishlistResponse, wishlistItems, extraWishlistItems, instant);
            return;
        }

        // completed and instant go to WishlistFetchCallback; WishlistItemsResponseHandler then
        // either calls back here for the next batch or, with pendingEmpty set, loads the details.
        TokenRequest.TokenRefresher refresher = new TokenRequest.TokenRefresher(true,
            new WishlistFetchCallback(this, chunk, completed, instant));
        refresher.start();
    }
}
