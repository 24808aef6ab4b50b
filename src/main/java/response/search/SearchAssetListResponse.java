/*
 * Holds its own copy of search result assets in a BaseResult.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetListResponse extends BaseResult {
    public List<Asset> assets;

    public SearchAssetListResponse(List<Asset> assets) {
        super();
        // Copies into a new list, so later changes to the caller's list do not show here; a null
        // argument throws NullPointerException.
        this.assets = new ArrayList<>();
        this.assets.addAll(assets);
    }

}
