/*
 * Produces one page of purchased assets from local storage. Before reading, execute may dispatch
 * UPDATE requests for purchases and bundles, but only when CacheValidity reports the matching sync
 * type as not expired. When no request is sent, storage is queried at once. Otherwise the instance
 * waits until SessionResult events have answered every pending key. The async query result flows
 * into onPurchasesLoaded, which pages through it with collectPage and posts an AssetsPageResponse.
 */
package app.badging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.asset.list.AssetsPageResponse;
import app.bundle.request.PurchasedBundlesRequest;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model2.ContentSource2;
import app.model2.SubscriptionSortOrder;
import app.model3.PurchaseRecord;
import app.network.result.SessionResult;
import app.purchase.check.PurchasesRequest;
import io.realm.RealmObject;
import app.realm.query.TransactionCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseAndBundlesRequest extends ContentMerger {
    public SubscriptionSortOrder sortOrder;
    /**
     * Session keys of dispatched update requests; the storage query runs when the last one is
     * removed.
     */
    public List<String> pendingRequestIds = new ArrayList();
    /**
     * Starts as null and is passed unchanged to each storage query.
     */
    public String continuationId;

    public PurchaseAndBundlesRequest(String str, ContentMergePaginationContext paginationContext, SubscriptionSortOrder purchaseSortOrder) {
        super(str, BaseRequest.AuthMode.NORMAL, "GetPurchaseAndBundlesRequest", paginationContext);
        this.sortOrder = purchaseSortOrder;
        this.continuationId = null;
    }

    /**
     * Converts one page of records, starting at pageNumber × pageSize, into assets and merges them
     * into appServerAssets. It recurses to the next page while the page produced items, content
     * remains, and hasNextPage accepts the merged count. For example, with pageSize 20 and 45
     * records, page 0 covers 0–19 and page 1 covers 20–39. Page 2 covers 40–44 and sets
     * allContentRequested, because 45 < 60.
     */
    public final void collectPage(List<? extends RealmObject> purchases, List<Asset> appServerAssets) {
        int total = 0;
        if (purchases != null) {
            total = purchases.size();
        }
        int startOffset = this.context.getPageNumber() * this.context.pageSize;
        int endOffset = startOffset + this.context.pageSize;
        int end = Math.min(total, endOffset);
        List<Asset> datedItemsSource = new ArrayList();
        if (startOffset < total) {
            for (int i = startOffset; i < end; i++) {
                Object modelObject = purchases.get(i);
                // Records that are not PurchaseRecord, or that convert to null, are skipped but
                // still use up their slot in the page.
                if (modelObject instanceof PurchaseRecord) {
                    Asset asset = ((PurchaseRecord) modelObject).toAsset();
                    if (asset != null) {
                        datedItemsSource.add(asset);
                    }
                }
            }
        }
        if (total < endOffset) {
            this.context.allContentRequested = true;
        }
        addMergedAssets(datedItemsSource, appServerAssets);
        if (!datedItemsSource.isEmpty() && !this.context.allContentRequested && hasNextPage(appServerAssets.size(), this.context.pageSize)) {
            this.context.incrementPageNumber();
            collectPage(purchases, appServerAssets);
        }
    }

    /**
     * The finish callback runs before the response is posted, once paging over the loaded list is
     * complete.
     */
    public void onPurchasesLoaded(List purchases, TransactionCallbacks.FinishCallback finishCallback) {
        List<Asset> outList = new ArrayList();
        collectPage(purchases, outList);
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
        outList.size();
        postEvent(new AssetsPageResponse(outList));
    }

    @Override
    public void execute() {
        super.execute();
        BaseRequest updateRequest = null;
        BaseRequest updateRequest2 = null;
        // Each source gets an UPDATE request only when CacheValidity.isExpired returns false for
        // its resolved sync type.
        if (!CacheValidity.isExpired(AppUtils.resolveSyncType(this.authMode, ContentSource2.PURCHASES))) {
            updateRequest = new PurchasesRequest(buildKey(this.sessionKey), BaseRequest.AuthMode.UPDATE);
            this.pendingRequestIds.add(updateRequest.sessionKey);
        }
        if (!CacheValidity.isExpired(AppUtils.resolveSyncType(this.authMode, ContentSource2.BUNDLES))) {
            updateRequest2 = new PurchasedBundlesRequest(AppUtils.getAppKeyName(), null, BaseRequest.AuthMode.UPDATE);
            this.pendingRequestIds.add(updateRequest2.sessionKey);
        }
        if (updateRequest2 == null && updateRequest == null) {
            // With nothing to wait for, the instance never registers on the event bus.
            StorageHolder.getStorage().queryAssetsAsync(this.continuationId, this.sortOrder, this::onPurchasesLoaded);
            return;
        }
        // Registration happens before dispatch, so completions of the requests below reach
        // onEventBackgroundThread.
        EventDispatcher.registerSubscriber(this);
        if (updateRequest2 != null) {
            EventDispatcher.dispatchUpdate(updateRequest2);
        }
        if (updateRequest != null) {
            EventDispatcher.dispatchUpdate(updateRequest);
        }
    }

    /**
     * Posts an empty AssetsPageResponse together with the last recorded error.
     */
    @Override
    public void prepareRequest() {
        postError(new AssetsPageResponse(new ArrayList()), this.lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SessionResult result) {
        // Only results whose message is a pending key count; the storage query starts after the
        // last one is removed.
        if (this.pendingRequestIds.remove(result.message) && this.pendingRequestIds.isEmpty()) {
            EventDispatcher.unregisterSubscriber(this);
            StorageHolder.getStorage().queryAssetsAsync(this.continuationId, this.sortOrder, this::onPurchasesLoaded);
        }
    }
}
