/*
 * Wraps a list of assets as a BaseResult.
 */
package request.item;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import java.util.ArrayList;
import java.util.List;

public class MergeItemRequest extends BaseResult {

    /**
     * Empty by default; the three-argument constructor replaces it with filteredAssets itself,
     * which is shared with the caller and is null if that argument is null.
     */
    public List<Asset> assets = new ArrayList<>();

    public MergeItemRequest(ContentMergePaginationContext paginationContext, int REQUEST_ID, List<Asset> filteredAssets) {
        assets = filteredAssets;
    }

    public MergeItemRequest() {

    }
}
