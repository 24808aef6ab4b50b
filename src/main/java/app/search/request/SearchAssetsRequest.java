/*
 * Runs one page of an asset search. execute fills in and prepares the shared SearchParams, then
 * either posts an empty SearchRequestResponse directly or starts a TokenRefresher. The
 * TokenRefresher's SearchAssetsCallback performs the network call. Results come back through
 * deliverResult, which posts them as a SearchRequestResponse event.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.SearchParams;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import response.search.SearchRequestResponse;
import app.content.merge.TokenRequest.TokenRefresher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchAssetsRequest extends BaseSearchRequest {

    /**
     * Copied into requestParams.sortOrder only when the params are not yet prepared.
     */
    public SearchSortOrder sortType;
    public int pageSize;
    public int pageNumber;

    public SearchAssetsRequest(String sessionKey, SearchParams searchParams, List<ContentType2> contentTypes, int pageSize, int pageNumber, SearchSortOrder sortType) {
        super(sessionKey, "SearchAssetsRequest", contentTypes);

        // The params object is shared, not copied, and execute writes contentTypes and sortOrder
        // into it.
        this.requestParams = searchParams;

        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.sortType = sortType;
    }

    /**
     * Same as the constructor above, but it also passes a pagination context to the base request.
     */
    public SearchAssetsRequest(String sessionKey, SearchParams searchParams, List<ContentType2> contentTypes, int pageSize, int pageNumber, SearchSortOrder sortType, ContentMergePaginationContext context) {
        super(sessionKey, "SearchAssetsRequest", contentTypes, context);

        this.requestParams = searchParams;

        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.sortType = sortType;
    }

    /**
     * Builds a list of content objects from the given parameters and delivers an error additionally if given.
     *
     * @param contentList list with the content
     * @param pageSize    number of items in this page
     * @param totalCount  count for this list
     * @param error       error
     */
    public final void deliverResult(List<Asset> contentList, int pageSize, int totalCount, ErrorHolder error) {
        // pageSize is the count the callback passes in, which is the raw number of items the
        // server returned for the page.
        BaseResult result = new SearchRequestResponse(requestParams, pageSize, totalCount, contentList, error);
        postEvent(result);
    }

    /**
     * Preparation happens at most once per SearchParams. Params that are already prepared keep
     * their own contentTypes and sortOrder, and this request's values are ignored.
     */
    @Override
    public void execute() {

        // run super
        super.execute();

        // prepare

        boolean prepared = true;
        if (!requestParams.prepared) {
            if (contentTypes != null) {
                requestParams.contentTypes = contentTypes;
            }
            requestParams.sortOrder = sortType;
            // If prepare fails, or folderIds is null or empty afterwards, nothing is searched and
            // an empty response is posted instead.
            prepared = requestParams.prepare();
        }

        // readiness state
        boolean isReady = prepared && requestParams.folderIds != null && !requestParams.folderIds.isEmpty();

        // do request
        if (isReady) {
            // A search limited to Recordings alone gets an empty result without a server call.
            if (contentTypes.size() == 1 && contentTypes.contains(ContentType2.Recordings)) {
                BaseResult result = new SearchRequestResponse(0, 0, new ArrayList<>());
                postEvent(result);
            } else {
                Set<Integer> set = requestParams.folderIds;
                String query = requestParams.query;
                SearchSortOrder sortOrder = requestParams.sortOrder;
                List<String> filters = requestParams.resultTypes;
                int requestedPageSize = this.pageSize;
                int requestedPageNumber = this.pageNumber;
                // The callback captures these values now, but the search itself starts only after
                // the token refresh succeeds.
                TokenRefresher tokenRefresher = new TokenRefresher(false, new SearchAssetsCallback(this, set, query, requestedPageSize, requestedPageNumber, sortOrder, filters));
                tokenRefresher.start();
            }
        } else {
            BaseResult result = new SearchRequestResponse(0, 0, new ArrayList<>());
            postEvent(result);
        }
    }

    /**
     * Posts an empty SearchRequestResponse as an error carrying lastError.
     */
    @Override
    public void prepareRequest() {
        BaseResult result = new SearchRequestResponse();
        postError(result, lastError);
    }
}
