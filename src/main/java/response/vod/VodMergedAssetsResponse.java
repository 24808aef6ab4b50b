/*
 * Holds a list of on-demand assets as a BaseResult.
 */
package response.vod;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import java.util.ArrayList;
import java.util.List;

public class VodMergedAssetsResponse extends BaseResult {

    /**
     * Stays empty under the boolean constructor; the three-argument constructor replaces it with
     * filteredAssets itself, including null.
     */
    public List<Asset> assets = new ArrayList<>();

    public VodMergedAssetsResponse(ContentMergePaginationContext paginationContext, int REQUEST_ID, List<Asset> filteredAssets) {
        assets = filteredAssets;
    }

    public VodMergedAssetsResponse(boolean success) {
        super(success);
    }
}
