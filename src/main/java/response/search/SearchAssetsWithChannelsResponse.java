/*
 * Holds its own copy of assets returned with channels as a BaseResult.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetsWithChannelsResponse extends BaseResult {
    public List<Asset> assets;

    public SearchAssetsWithChannelsResponse(List<Asset> assets, List<String> userTVLangCodes) {
        super();
        // Fills a new list from the argument, so later changes to the caller's list do not show
        // here; a null argument throws NullPointerException.
        this.assets = new ArrayList<>();
        this.assets.addAll(assets);
    }
}
