/*
 * Finds the folders that belong to a list of subscription or collection ids by paging through a
 * folder-only search and collecting the merged results. execute fills requestParams according to
 * the entitlement type, and loadNextPage then dispatches one search per page. The response handler
 * merges each page into collectedAssets. It then either requests the next page or posts
 * SearchAssetsByListResponse and stops listening.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;

import response.search.SearchAssetsByListResponse;
import response.search.SearchRequestResponse;
import app.access.EventDispatcher;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.model2.SearchSortOrder;
import app.entitlement.EntitlementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionFoldersRequest extends BaseSearchRequest {
    /**
     * Grows across pages, and this same list is posted as the final result.
     */
    public List<Asset> collectedAssets = new ArrayList();
    public EntitlementType listType;
    public List<String> requestedIds;
    public SearchSortOrder sortOrder;

    public SubscriptionFoldersRequest(String sessionKey, EntitlementType entitlementType, List<String> list, SearchSortOrder searchSortOrder, ContentMergePaginationContext contentMergePaginationContext) {
        // Folder is the only content type; the base copies the singleton list, so
        // applyContentTypes can remove from it.
        super(sessionKey, "SearchSubscriptionsFoldersRequest", Collections.singletonList(ContentType2.Folder), contentMergePaginationContext);
        this.listType = entitlementType;
        this.sortOrder = searchSortOrder;
        this.requestedIds = list;
    }

    public final void loadNextPage() {
        // Uses the shared context's page size and current page number, so incrementPageNumber in
        // the response handler moves this to the next page.
        SearchAssetsRequest searchAssetsRequest = new SearchAssetsRequest(buildKey(sessionKey), this.requestParams, this.contentTypes, this.context.pageSize, this.context.getPageNumber(), this.sortOrder, this.context);
        this.pendingRequestIds.add(searchAssetsRequest.sessionKey);
        EventDispatcher.dispatchUpdate(searchAssetsRequest);
    }

    @Override
    public void execute() {
        super.execute();
        EventDispatcher.registerSubscriber(this);
        List<String> list = this.requestedIds;
        // A null or empty id list posts an empty result without searching and unregisters again.
        if (list == null || list.isEmpty()) {
            EventDispatcher.unregisterSubscriber(this);
            postEvent(new SearchAssetsByListResponse(this.collectedAssets));
            return;
        }
        if (this.listType == EntitlementType.subscription) {
            // Subscriptions match VOD, MIXED and LINEAR folders through the SUBSCRIPTIONS field.
            // Any other type searches the COLLECTIONS field and keeps the default folder types.
            this.requestParams.folderTypes = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED, Folder.SubscriptionType.LINEAR);
            SearchParams searchParams = this.requestParams;
            HashMap hashMap = new HashMap();
            hashMap.put(ContentFilterField.SUBSCRIPTIONS, this.requestedIds);
            searchParams.resultsByField = hashMap;
        } else {
            SearchParams searchParams = this.requestParams;
            HashMap hashMap = new HashMap();
            hashMap.put(ContentFilterField.COLLECTIONS, this.requestedIds);
            searchParams.resultsByField = hashMap;
        }
        applyContentTypes();
        loadNextPage();
    }

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        // Unregisters before posting, so no page arriving later is processed.
        postError(new SearchAssetsByListResponse(), this.lastError);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchRequestResponse searchRequestResponse) {
        if (this.pendingRequestIds.remove(searchRequestResponse.message)) {
            if (searchRequestResponse.paginationContext != null) {
                // The server's pagination context replaces requestParams, so the next loadNextPage
                // sends the server's paging state.
                this.requestParams = searchRequestResponse.paginationContext;
            }
            if (searchRequestResponse.success) {
                List<Asset> assetList = searchRequestResponse.assetList;
                if (assetList != null && !assetList.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    filterAssets(arrayList, searchRequestResponse.assetList, false, this.contentTypes);
                    addMergedAssets(arrayList, this.collectedAssets);
                    this.context.finishedRequest(false, searchRequestResponse.assetList.size(), this.context.pageSize);
                    // Unlike PagedAssetRequest, only the test of pageNumber against pageSize
                    // decides on another page. A failed, empty or short response posts what was
                    // collected so far.
                    if (searchRequestResponse.pageNumber == this.context.pageSize) {
                        this.context.incrementPageNumber();
                        loadNextPage();
                        return;
                    }
                } else {
                    this.context.finishedRequest(false, 0, this.context.pageSize);
                }
            }
            EventDispatcher.unregisterSubscriber(this);
            postEvent(new SearchAssetsByListResponse(this.collectedAssets));
        }
    }
}
