/*
 * Holds one page of search results, with its page number, search parameters and an error, as a
 * BaseResult.
 */
package response.search;

import app.model2.ErrorHolder;
import app.model2.SearchParams;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestResponse extends BaseResult {
    /**
     * Empty by default; the list-taking constructors replace it with the caller's list itself, so
     * it may become null.
     */
    public List<Asset> assetList = new ArrayList<>();
    public int pageNumber;
    public SearchParams paginationContext;

    public SearchRequestResponse() {
    }

    public SearchRequestResponse(int pageNumber, int requestId, List<Asset> assetList) {
        super();
        this.pageNumber = pageNumber;
        this.assetList = assetList;
    }

    public SearchRequestResponse(SearchParams paginationContext, int pageNumber, int requestId, List<Asset> assetList, ErrorHolder error) {
        super();
        this.paginationContext = paginationContext;
        this.pageNumber = pageNumber;
        this.assetList = assetList;
        // Assigns the error after super() returns, so the given holder, which may be null, is the
        // final value.
        this.error = error;
    }

    /**
     * For an error-only result the list stays empty, the page number stays 0 and the search
     * parameters stay null.
     */
    public SearchRequestResponse(ErrorHolder error) {
        super();
        this.error = error;
    }

}
