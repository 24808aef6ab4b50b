/*
 * Collects search results across several pages into one answer. execute subscribes this object to
 * the event bus and dispatches a SearchAssetsRequest for the context's current page. Each
 * SearchRequestResponse whose message matches a pending key is filtered and merged into assets. If
 * the page came back full and hasNextPage allows it, the page number advances and another request
 * goes out. Otherwise channel logos are attached, the subscription is dropped, and a single
 * SearchAssetsByFlagResponse is posted with the accumulated list and any error.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;

import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import response.search.SearchAssetsByFlagResponse;
import response.search.SearchRequestResponse;
import app.content.merge.BaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAssetsWithPaginationRequest extends BaseSearchRequest {
    /**
     * Size of each inner page request, 50 unless changed. It is also compared with each reply's
     * pageNumber field to decide whether the page came back full.
     */
    public int pageSize = 50;
    public SearchSortOrder sortType;
    /**
     * Accumulates the filtered, merged assets from every page and is posted once at the end.
     */
    public List<Asset> assets = new ArrayList<>();

    public SearchAssetsWithPaginationRequest(String sessionKey, List<ContentType2> contentTypes, Map<ContentFilterField, Object> simpleFilters, Map<ContentFilterField, Object> persistentFilters, Map<ContentFilterField, Object> poiFilters, SearchSortOrder sortType, ContentMergePaginationContext context) {
        super(sessionKey, "SearchAssetsWithPaginationRequest", contentTypes, context);
        // Only the simple filters go through withRestrictionsFlag. The persistent and poi filters
        // are set as given, limited to VOD and MIXED folders.
        Map<ContentFilterField, Object> prepareContentFilter = DorsafenUtils.createPlatformHelper().withRestrictionsFlag(simpleFilters);
        setFilters(prepareContentFilter, persistentFilters, poiFilters, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED));
        this.sortType = sortType;
    }

    public final void dispatchNextPage() {
        // Keyed by AppUtils.getAppKeyName() and given this request's context. The key goes into
        // pendingRequestIds before dispatch so that the reply handler accepts the reply.
        BaseRequest request = new SearchAssetsRequest(AppUtils.getAppKeyName(), requestParams, contentTypes, pageSize, context.getPageNumber(), sortType, context);
        pendingRequestIds.add(request.sessionKey);
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Subscribes to the event bus before the first page is dispatched, so the first reply can be
     * received.
     */
    @Override
    public void execute() {

        // run super
        super.execute();

        // register
        EventDispatcher.registerSubscriber(this);

        // dispatch first page
        dispatchNextPage();
    }

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null);
        BaseResult result = new SearchAssetsByFlagResponse();
        postError(result, lastError);
    }

    /**
     * Handles each inner page reply on a background thread, then either dispatches the next page
     * and returns or finishes the whole search.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchRequestResponse response) {

        // checks
        if (!pendingRequestIds.remove(response.message)) {
            // Replies whose message is not in pendingRequestIds are ignored. remove also consumes
            // the key, so a duplicate reply is dropped.
            return;
        }

        // update params
        if (response.paginationContext != null) {
            // The reply's pagination context replaces requestParams, so the next page is built
            // from the updated params.
            requestParams = response.paginationContext;
        }

        // merge data on assets collection after every internal request
        boolean nextPage = false;
        if (response.success) {
            if (response.assetList != null && !response.assetList.isEmpty()) {

                ArrayList<Asset> filteredAssets = new ArrayList<>();
                filterAssets(filteredAssets, response.assetList, true, contentTypes);
                addMergedAssets(filteredAssets, assets);

                // The context is told the raw number of items in the reply, counted before
                // filtering.
                context.finishedRequest(false, response.assetList.size(), context.pageSize);
                // Paging continues only when the reply's pageNumber equals pageSize and
                // hasNextPage accepts the accumulated count. With pageSize 50, a reply reporting
                // 50 may continue, while one reporting 37 ends paging.
                nextPage = response.pageNumber == pageSize && hasNextPage(assets.size(), context.pageSize);
                if (nextPage) {
                    context.incrementPageNumber();
                    dispatchNextPage();
                    // Returning here keeps the subscription, so the next page's reply is handled.
                    return;
                }

            } else {
                // An empty page is recorded as zero items and ends paging.
                context.finishedRequest(false, 0, context.pageSize);
            }
        }

        // attach channel logos
        applyChannelLogos(assets);

        // check for errors
        boolean success = response.success;
        // Paging is over at this point: logos are attached to the whole collection, and the bus
        // subscription is dropped before the final result is posted.
        ErrorHolder errorHolder = response.error;
        int listSize = assets.size();

        // clear session
        EventDispatcher.unregisterSubscriber(this);

        // a response carrying an error never counts as a success
        if (errorHolder != null) {
            success = false;
        }

        // set error if needed
        if (!success && response.error == null) {
            // A failure without an error gets the generic search error. For example, success false
            // with no error yields that generic error, while an error already present forces
            // success to false and is kept.
            errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null);
        }

        // listSize counts the assets from all pages, and the accumulated list is posted even on
        // failure.
        SearchAssetsByFlagResponse searchAssetsByFlagResponse = new SearchAssetsByFlagResponse(success, listSize, assets, errorHolder);
        postEvent(searchAssetsByFlagResponse);
    }
}
