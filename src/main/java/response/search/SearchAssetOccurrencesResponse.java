/*
 * Holds its own copy of found assets as a BaseResult and prints only their count.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetOccurrencesResponse extends BaseResult {
    public List<Asset> assets;

    public SearchAssetOccurrencesResponse() {
        assets = new ArrayList<>();
    }

    public SearchAssetOccurrencesResponse(List<Asset> assets) {
        // Copying keeps the field independent of the caller's list; a null list throws
        // NullPointerException from addAll.
        this.assets = new ArrayList<>();
        this.assets.addAll(assets);
    }

    @Override
    public String toString() {
        // Prints the asset count rather than the assets, for example assets=3 for three entries,
        // and 0 if the field is null.
        return "SearchAssetOccurrencesResponse{" + "assets=" + (assets == null ? 0 : assets.size()) + '}';
    }
}
