/*
 * Builds an asset search request by putting the search term and order into a PaginatedFilter,
 * which makes AssetRequest.build derive a paginated cache key from them. The page index counts
 * from zero and is sent counting from one.
 */
package app.request.asset;

import com.android.volley.Response;
import app.phoenix.model.ActionType;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.app.tv.phoenix.api.model.asset.PaginatedFilter;
import app.filter.PagerFilter;

public class AssetSearchRequest extends AssetRequest {

    protected AssetSearchRequest() {
        super(null, null, null, null, null, null, null);
    }

    public static AssetRequest searchAssets(InitObject initObject,String searchTerm,  String orderBy, int pageSize, int pageIndex,boolean isImages,
                                            ResponseCallback<PhoenixAssetListResponse> callback,
                                            Response.ErrorListener errorListener) {

        PaginatedFilter paginatedFilter = new PaginatedFilter();
        // The search term is stored as the filter's cacheKey and orderBy as its cursor. build
        // joins both with the page size and page index, so each term, order and page gets its own
        // cache key.
        paginatedFilter.cacheKey = searchTerm;
        paginatedFilter.cursor = orderBy;

        PagerFilter pagerFilter = new PagerFilter();
        pagerFilter.pageSize = pageSize;
        pagerFilter.pageIndex = pageIndex + 1;

        return build(initObject, ActionType.list, paginatedFilter, pagerFilter, callback, errorListener, isImages);
    }
}
