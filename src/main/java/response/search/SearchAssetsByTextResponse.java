/*
 * Holds its own copy of assets found by text as a BaseResult.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetsByTextResponse extends BaseResult {
    public List<Asset> assets;

    public SearchAssetsByTextResponse(List<Asset> assets, String text) {
        super();
        // Fills a new list from the argument, so the caller's list can change freely afterwards; a
        // null argument throws NullPointerException.
        this.assets = new ArrayList<>();
        this.assets.addAll(assets);
    }

}
