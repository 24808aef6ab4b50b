/*
 * Holds its own copy of assets found by name as a BaseResult.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetsByNameResponse extends BaseResult {
    public List<Asset> assets;

    public SearchAssetsByNameResponse(List<Asset> assets, String searchString) {
        super();
        // Fills a new list from the argument, so the caller's list can change freely afterwards; a
        // null argument throws NullPointerException.
        this.assets = new ArrayList<>();
        this.assets.addAll(assets);
    }

}
