/*
 * Base for searches that fetch pages one at a time and collect them into pageAssets until paging
 * stops. execute registers on the event bus before the first loadNextPage, so the matching
 * response can be received. Each SearchRequestResponse whose message matches a pending key is
 * filtered and merged. It then either triggers the next page or ends the run with channel logos
 * applied and buildResult posted.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.network.result.BaseResult;
import response.search.SearchRequestResponse;
import app.access.EventDispatcher;
import app.model2.ContentType2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public abstract class PagedAssetRequest extends BaseSearchRequest {
    public List<Asset> pageAssets;
    public String parentId;

    public PagedAssetRequest(String sessionKey, String requestName, String parentId, List<ContentType2> list, ContentMergePaginationContext contentMergePaginationContext) {
        super(sessionKey, requestName, list, contentMergePaginationContext);
        this.parentId = parentId;
        this.pageAssets = new ArrayList();
    }

    /**
     * Subclasses wrap the collected assets in their result type; this is also called with an empty
     * list when posting an error.
     */
    public abstract BaseResult buildResult(List<Asset> list);

    @Override
    public void execute() {
        super.execute();
        EventDispatcher.registerSubscriber(this);
        applyContentTypes();
        loadNextPage();
    }

    public abstract void loadNextPage();

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        // Unregisters first, so no later page response is processed after the error result is
        // posted.
        postError(buildResult(new ArrayList()), this.lastError);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchRequestResponse searchRequestResponse) {
        if (this.pendingRequestIds.remove(searchRequestResponse.message)) {
            List<Asset> list = searchRequestResponse.assetList;
            if (list != null) {
                list.size();
            }
            if (searchRequestResponse.paginationContext != null) {
                // The server's pagination context replaces the parameters, so the next
                // loadNextPage continues from it.
                this.requestParams = searchRequestResponse.paginationContext;
            }
            if (searchRequestResponse.success) {
                List<Asset> assetList = searchRequestResponse.assetList;
                if (assetList != null && !assetList.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    filterAssets(arrayList, searchRequestResponse.assetList, false, this.contentTypes);
                    addMergedAssets(arrayList, this.pageAssets);
                    this.context.finishedRequest(false, searchRequestResponse.assetList.size(), this.context.pageSize);
                    // Paging continues only when the response's pageNumber equals the page size
                    // and hasNextPage agrees for the count merged so far. A failed or empty
                    // response goes straight to posting what was already collected.
                    if (searchRequestResponse.pageNumber == this.context.pageSize && hasNextPage(this.pageAssets.size(), this.context.pageSize)) {
                        this.context.incrementPageNumber();
                        loadNextPage();
                        return;
                    }
                } else {
                    this.context.finishedRequest(false, 0, this.context.pageSize);
                }
            }
            this.pageAssets.size();
            EventDispatcher.unregisterSubscriber(this);
            applyChannelLogos(this.pageAssets);
            postEvent(buildResult(this.pageAssets));
        }
    }
}
