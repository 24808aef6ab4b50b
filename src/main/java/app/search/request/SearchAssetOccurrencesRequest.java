package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.access.EventDispatcher;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.badging.GetDownloadToPlayItemsRequest;
import app.content.merge.BaseRequest;
import app.asset.list.AssetsResponse;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.model2.SearchSortOrder;
import app.model2.SubscriptionSortOrder;
import app.realm.query.RealmQueries;
import app.recording.request.RecordingsRequest;
import app.recording.request2.PaginatedAssetsResult;
import response.search.SearchAssetOccurrencesResponse;
import response.search.SearchRequestResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This request searches for asset occurrences.
 */
public class SearchAssetOccurrencesRequest extends BaseSearchRequest {

    public Map<ContentFilterField, Object> extraParams;
    public String internalId;
    public List<RecordingStatus> filters;

    public int pendingCount = 0;
    public int pageIndex = 0;
    public int pageSize = 50;

    /**
     * Constructor of {@link SearchAssetOccurrencesRequest}
     *
     * @param creatorId     creator id
     * @param contentTypes  content types
     * @param assetId       asset id as filter
     * @param extraParams   extra params
     * @param status        recording status for the end result
     * @param allowedDegree requested parental degrees
     */
    public SearchAssetOccurrencesRequest(String creatorId, List<ContentType2> contentTypes, String assetId,
                                         Map<ContentFilterField, Object> extraParams, List<RecordingStatus> status,
                                         List<ParentalValueOption.Option> allowedDegree) {
        // Retrieves all pages without merge rules, limited to the allowed parental degrees.
        super(creatorId, "SearchAssetOccurrencesRequest", contentTypes);
        context.setMode(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL);
        context.setAllowedParental(allowedDegree);
        context.setMergeRules(ContentMergePaginationContext.MergeRules.SKIP);

        // assign request values
        this.internalId = assetId;
        this.extraParams = extraParams;
        this.filters = status;
    }

    @Override
    public void execute() {
        super.execute();

        // subscribe to the Event Bus
        EventDispatcher.registerSubscriber(this);

        // build the common parameters for the request
        HashMap<ContentFilterField, Object> params = new HashMap<>();
        // add internalId
        params.put(ContentFilterField.INTERNAL_ID, internalId);

        // add the extraparams
        if (extraParams != null) {
            // Extra params are added after the internal id, so an INTERNAL_ID entry in them
            // overrides it.
            params.putAll(extraParams);
        }

        // invoke helper class
        DorsafenUtils.createPlatformHelper().withRestrictionsFlag(params);

        setFilters(params, null, null, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED));

        applyContentTypes();

        // start creating requests

        boolean localRecordingsRequested = false;
        boolean requestDeviceDownloads = false;
        boolean requestPurchases = false;
        boolean requestSearch = false;

        // Each source adds one to pendingCount; the response is only posted once every source has
        // called closePendingAndNotifyUIs.
        if (contentTypes.contains(ContentType2.Recordings)) {
            // remove recordings from this list, we do not want they to interfere with the search request
            contentTypes.remove(ContentType2.Recordings);
            // increase request counter
            pendingCount += 1;
            // mark flag
            localRecordingsRequested = true;
        }

        if (contentTypes.contains(ContentType2.Downloads)) {
            // remove downloads from this list, we do not want they to interfere with the search request
            contentTypes.remove(ContentType2.Downloads);
            // increase request counter
            pendingCount += 1;
            // mark flag
            requestDeviceDownloads = true;
        }

        // Movies stay in contentTypes, so they count for both the purchases lookup and the search.
        if (contentTypes.contains(ContentType2.Movie)) {
            // mark purchases flag
            requestPurchases = true;
            // increase counter
            pendingCount += 1;
        }

        if (!contentTypes.isEmpty()) {
            // mark search flag as true
            requestSearch = true;
            // increase counter
            pendingCount += 1;
        }

        // With nothing to fetch the count goes to -1, which still passes the <= 0 check and posts
        // an empty result.
        if (pendingCount == 0) {
            // nothing todo here, all pending request are done
            closePendingAndNotifyUIs();
            return;
        }

        // The subscriber was registered earlier so responses to requests dispatched here are not
        // missed.
        if (requestSearch) {
            // request search
            requestNextPage();
        }

        if (localRecordingsRequested) {
            // creating context copy
            ContentMergePaginationContext contextCopy = new ContentMergePaginationContext(context.contextMode, context.mergeRules, context.allowedParental);

            // create request
            BaseRequest searchRequestLegacy = new RecordingsRequest(
                    buildKey(sessionKey),                  // request id
                    MetadataFilterKey.InternalId,          // field to be used on search
                    Collections.singletonList(internalId), // list of asset id
                    ProgramSortOrder.START_DATE_ASC,    // order of the result
                    BaseRequest.AuthMode.NORMAL,        // auth mode
                    filters,                            // list of status
                    contextCopy,                        // pagination information
                    null);                              // extra params

            // keep track of the created request
            pendingRequestIds.add(searchRequestLegacy.sessionKey);
            // submit request
            EventDispatcher.dispatchUpdate(searchRequestLegacy);
        }


        if (requestDeviceDownloads) {
            // Download ids combine the domain id and internal id, e.g. domain "d1" and id "42"
            // give "d1_42".
            String contentId = DorsafenUtils.getDomainId() + "_" + internalId;

            // creating context copy
            ContentMergePaginationContext contextCopy = new ContentMergePaginationContext(context.contextMode, context.mergeRules, context.allowedParental);

            // create request
            BaseRequest searchRequestLegacy = new GetDownloadToPlayItemsRequest(
                    buildKey(sessionKey),                        // request id
                    contextCopy,                                 // pagination information
                    null,                                        // extra params
                    MetadataFilterKey.DownloadId,                    // field to be used on search
                    Collections.singletonList(contentId),        // list of asset id
                    GdprHelper.getFailedStatuses());             // assets status

            // keep track of the created request
            pendingRequestIds.add(searchRequestLegacy.sessionKey);
            // submit request
            EventDispatcher.dispatchUpdate(searchRequestLegacy);
        }

        // Purchases are read synchronously from the local database, so their pending slot closes
        // in this call.
        if (requestPurchases) {

            // creating query options
            List<String> assetIds = Collections.singletonList(internalId);

            List<Purchase> purchases = RealmQueries.queryPurchases(assetIds, null, null,
                    SubscriptionSortOrder.SUBSCRIPTION_DATE_ASC, MetadataFilterKey.InternalId, null, null);

            // applying merge
            List<Asset> results = new ArrayList<>();
            addMergedAssets(purchases, results);

            // add the results
            if (!results.isEmpty()) {
                assets.addAll(results);
            }
            closePendingAndNotifyUIs();
        }
    }

    @Override
    public void prepareRequest() {
        // unsubscribe from the Event Bus
        EventDispatcher.unregisterSubscriber(this);

        // An error response carries no assets.
        SearchAssetOccurrencesResponse response = new SearchAssetOccurrencesResponse();

        // post the response
        postError(response, lastError);
    }

    /**
     * Handler of the {@link app.recording.request2.PaginatedAssetsResult} execution response
     * The call of this method will occur on a BACKGROUND THREAD.
     *
     * @param event {@link app.recording.request2.PaginatedAssetsResult}
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PaginatedAssetsResult event) {
        // Only responses whose id is still pending are counted; removal ensures each one closes at
        // most one slot.
        if (pendingRequestIds.remove(event.message)) {
            if (event.assets != null && !event.assets.isEmpty()) {
                assets.addAll(event.assets);
            }
            closePendingAndNotifyUIs();
        }
    }

    /**
     * Handler of the {@link AssetsResponse} execution response.
     * The call of this method will occur on a BACKGROUND THREAD.
     *
     * @param event {@link AssetsResponse}
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AssetsResponse event) {
        if (pendingRequestIds.remove(event.message)) {
            if (event.assets != null && !event.assets.isEmpty()) {
                assets.addAll(event.assets);
            }
            closePendingAndNotifyUIs();
        }
    }

    /**
     * Handler of the {@link SearchRequestResponse} execution response.
     * The call of this method will occur on a BACKGROUND THREAD.
     *
     * @param event {@link SearchRequestResponse}
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchRequestResponse event) {
        if (pendingRequestIds.remove(event.message)) {
            if (event.paginationContext != null) {
                // Keeps the returned pagination parameters for the next page request.
                requestParams = event.paginationContext;
            }

            // if null or empty then the search failed
            if (event.assetList != null && !event.assetList.isEmpty()) {
                // filter the received assets
                List<Asset> filteredList = new ArrayList<>();
                filterAssets(filteredList, event.assetList, true, contentTypes);

                // applying merge
                List<Asset> localResults = new ArrayList<>();
                addMergedAssets(filteredList, localResults);

                // adding filtered results inside the list
                assets.addAll(localResults);

                // if the operation returned the maximum number of items, it's likely that there are more
                // items, so we keep searching on the next page
                if (event.pageNumber == pageSize) {
                    pageIndex += 1;
                    requestNextPage();
                    return;
                }
            }
            closePendingAndNotifyUIs();
        }
    }

    // Helper methods
    public final void requestNextPage() {
        // Every page uses a new request key, which must be tracked for the response handler to
        // accept it.
        SearchAssetsRequest request = new SearchAssetsRequest(
                buildKey(sessionKey),          // request id
                requestParams,                 // request parameters
                contentTypes,                  // content types
                pageSize,                      // page size
                pageIndex,                     // page index
                SearchSortOrder.NEWEST);       // order

        // keep track of the created request
        pendingRequestIds.add(request.sessionKey);
        // submit request
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Synchronized because handlers run on background threads and may close slots at the same
     * time.
     */
    public final synchronized void closePendingAndNotifyUIs() {
        pendingCount -= 1;
        // The subscriber is unregistered before posting so no later response is handled.
        if (pendingCount <= 0) {
            // unsubscribe from the Event Bus
            EventDispatcher.unregisterSubscriber(this);
            SearchAssetOccurrencesResponse response = new SearchAssetOccurrencesResponse(assets);
            // post the response
            postEvent(response);
        }
    }

}
