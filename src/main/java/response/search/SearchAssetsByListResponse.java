/*
 * Holds a list of assets as a BaseResult.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.List;

public class SearchAssetsByListResponse extends BaseResult {

    /**
     * Has no default: the no-argument constructor leaves it null, and the list constructor keeps
     * the caller's list itself.
     */
    public List<Asset> assets;

    public SearchAssetsByListResponse() {
        super();
    }

    public SearchAssetsByListResponse(List<Asset> assets) {
        super();
        this.assets = assets;
    }

}
