/*
 * Loads the user's purchases, stores them in the local TvDatabase and serves them page by page
 * through the ContentMerger pagination context. execute either reads a page straight from the
 * local store or refreshes the token. The refresh path runs through RefreshCallback and
 * CachedPurchasesCallback to fetch the server entitlements and their asset details. Fetched
 * purchases come back through deliverPurchases, which saves them, marks the purchases cache valid,
 * then posts them directly or loads the current page. collectPage builds pages from stored
 * PurchaseDetail rows and recurses to later pages while more results are wanted.
 */
package app.purchase.check;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.access.CacheValidity;
import app.access.StorageHolder;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model2.ContentSource2;
import app.model2.MetadataFilterKey;
import app.model2.PurchaseType2;
import app.model2.SubscriptionSortOrder;
import app.model3.PurchaseDetail;
import app.network.result.BaseResult;
import app.realm.query.RealmQueries;
import app.response.MediaFileEntitlement;
import app.response.MediaFileEntitlementList;
import response.vod.VodMergedAssetsResponse;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PurchasesRequest extends ContentMerger {

    /**
     * When set, limits both the delivered and the queried purchases to these ids.
     */
    public List<Integer> purchaseIds;
    /**
     * Takes priority over purchaseIds and categoryId when requestPage chooses its query.
     */
    public List<String> seriesIds;

    public String categoryId;
    public PurchaseType2 sortOrder;
    public SubscriptionSortOrder filter;
    public GenreDescription genre;
    /**
     * Assigned from the shared storage when the request is created; all saves and page queries go
     * through it.
     */
    public TvDatabase assetRepository = StorageHolder.getStorage();

    public PurchasesRequest(String sessionKey, List purchaseIds, String categoryId, PurchaseType2 sortOrder, ContentMergePaginationContext context, SubscriptionSortOrder filter) {
        super(sessionKey, BaseRequest.AuthMode.NORMAL, "GetPurchasesRequest", context);
        this.purchaseIds = purchaseIds;
        // The genre is not given here; it stays null for this constructor.
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
        this.genre = null;
        this.filter = filter;
    }

    /**
     * Leaves purchaseIds, categoryId, sortOrder, filter and genre null, so deliverPurchases posts
     * or pages the full list without filtering by id.
     */
    public PurchasesRequest(String sessionKey, BaseRequest.AuthMode authMode) {
        super(sessionKey, authMode, "GetPurchasesRequest", null);
    }

    /**
     * Collects the media ids of the entitlements and requests their details.
     */
    public static void fetchPurchases(PurchasesRequest request, MediaFileEntitlementList purchases) {
        // An empty entitlement list still marks the purchases cache valid and posts a result with
        // no assets, skipping the token refresh.
        if (purchases.isEmpty()) {
            CacheValidity.setValidity(ContentSource2.PURCHASES);
            request.postEvent(request.buildResult(null));
        } else {
            Set<Integer> assetIds = new HashSet<>();
            for (MediaFileEntitlement userMedia : purchases) {
                // Null entries are skipped, and the set drops duplicate media ids.
                if (userMedia != null) {
                    assetIds.add(userMedia.mediaId);
                }
            }
            request.new TokenRefresher(true, new CachedPurchasesCallback(request, assetIds, purchases)).start();
        }
    }

    /**
     * Saves the purchases, then posts them or loads the current page.
     */
    public static void deliverPurchases(PurchasesRequest request, List purchases) {
        // Everything received is saved before the id filter below, so the store holds the full
        // list.
        if (!purchases.isEmpty()) {
            request.assetRepository.savePurchases(purchases);
        }
        CacheValidity.setValidity(ContentSource2.PURCHASES);

        // Keeps only purchases whose id is in purchaseIds, in purchaseIds order. Matches are
        // removed from the incoming list, so each purchase is taken once. Example: ids 7 and 3
        // against purchases 3, 5 and 7 give 7 then 3, and leave the incoming list holding 5.
        if (request.purchaseIds != null) {
            List<Purchase> missingPurchases = new ArrayList<>();
            for (int purchaseId : request.purchaseIds) {
                Iterator iterator = purchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    if (purchase.id == purchaseId) {
                        missingPurchases.add(purchase);
                        iterator.remove();
                    }
                }
            }
            purchases = missingPurchases;
        }

        // UPDATE and INTERNAL modes get the list as it stands; any other mode reads the page from
        // the store instead.
        if (BaseRequest.AuthMode.UPDATE.equals(request.authMode) || BaseRequest.AuthMode.INTERNAL.equals(request.authMode)) {
            request.postEvent(request.buildResult(purchases));
        } else {
            request.requestPage();
        }
    }

    public final BaseResult buildResult(List<Asset> mergedAssets) {
        return adjustResult(new VodMergedAssetsResponse(context, context.getPageNumber(), mergedAssets));
    }

    /**
     * Collects the purchases of the current page from the stored items and
     * moves on to the next page while more results are needed.
     */
    public final void collectPage(List<? extends RealmObject> assets, List<Asset> retainedResults) {
        // Page bounds come from the page number and size. Example: with size 20 and 45 stored
        // items, page 1 covers 20 to 39 with more data left. Page 2 starts at 40, sets
        // allContentRequested because 45 < 60, and is cut to 40 to 44.
        int assetsCount = (assets == null) ? 0 : assets.size();
        int firstIndex = context.getPageNumber() * context.pageSize;
        int lastIndex = firstIndex + context.pageSize;
        boolean thereIsCurrentPage = firstIndex < assetsCount;
        boolean thereIsNoMoreData = assetsCount < lastIndex;
        lastIndex = Math.min(assetsCount, lastIndex);

        List<Purchase> mergedAssets = new ArrayList<>();

        if (thereIsCurrentPage) {
            for (int i = firstIndex; i < lastIndex; i++) {
                RealmObject localAsset = assets.get(i);
                // Rows of other types and null conversions are left out, so a page can hold fewer
                // than pageSize purchases.
                if (localAsset instanceof PurchaseDetail) {
                    Purchase mergedAsset = ((PurchaseDetail) localAsset).toPurchase();
                    if (mergedAsset != null) {
                        mergedAssets.add(mergedAsset);
                    }
                }
            }
        }

        if (thereIsNoMoreData) {
            context.allContentRequested = true;
        }

        addMergedAssets(mergedAssets, retainedResults);

        // Moves on to the next page only when this page added something, more data exists and
        // hasNextPage allows it for the retained count.
        if (!mergedAssets.isEmpty() && !context.allContentRequested && hasNextPage(retainedResults.size(), context.pageSize)) {
            context.incrementPageNumber();
            collectPage(assets, retainedResults);
        }
    }

    /**
     * Collects the page from the stored items and posts the result.
     */
    public void onPageLoaded(List mergedAssets, List localAssets, RealmQueries.FinishCallback callback) {
        // The finish callback runs after paging but before the result is posted.
        collectPage(localAssets, mergedAssets);
        if (callback != null) {
            callback.onFinish();
        }
        postEvent(buildResult(mergedAssets));
    }

    public final boolean requestPage() {
        ContentMergePaginationContext context = this.context;
        // A page number above zero means a later page is wanted, and requestPage then always
        // queries the store.
        boolean updateData = context.getPageNumber() > 0;
        boolean hasSessionValid = isSessionValidFor(ContentSource2.PURCHASES);

        // Returns false without querying when the purchases session is valid and the first page is
        // wanted.
        if (hasSessionValid && !updateData) {
            return false;
        }
        final List mergedAssets = new ArrayList<>();
        RealmQueries.ItemsCallback callback = (results, finish) -> onPageLoaded(mergedAssets, results, finish);

        // Query choice: series ids first, then purchase ids, then the category.
        if (this.seriesIds != null && !this.seriesIds.isEmpty()) {
            this.assetRepository.queryPurchases(this.seriesIds, null, null, this.filter, MetadataFilterKey.SeriesId, this.genre, callback);
        } else {
            if (this.purchaseIds != null && !this.purchaseIds.isEmpty()) {
                this.assetRepository.getFilteredPurchases(this.purchaseIds, null, this.sortOrder, this.filter, this.genre, callback);
            } else {
                this.assetRepository.queryPurchases(null, this.categoryId, this.sortOrder, this.filter, null, this.genre, callback);
            }
        }
        return true;
    }

    @Override
    public void execute() {
        super.execute();
        // With a valid session, the token refresh path fetches entitlements from the server.
        // Otherwise a store query is tried first, and the refresh runs only when requestPage
        // declined.
        if (isSessionValid()) {
            new TokenRefresher(true, new RefreshCallback(this)).start();
        } else {
            if (requestPage()) {
                return;
            }
            new TokenRefresher(true, new RefreshCallback(this)).start();
        }
    }

    @Override
    public void prepareRequest() {
        postError(buildResult(null), lastError);
    }
}
