/*
 * Holds assets found by flag, together with an explicit result and error, as a BaseResult.
 */
package response.search;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetsByFlagResponse extends BaseResult {
    public List<Asset> assets;

    /**
     * Starts with an empty list and leaves the base in its default state.
     */
    public SearchAssetsByFlagResponse(){
        assets = new ArrayList<>();
    }

    public SearchAssetsByFlagResponse(boolean result, int REQUEST_ID, List<Asset> filteredAssets, ErrorHolder error) {
        super(result);
        this.error = error;
        // Keeps the caller's list itself, which may be null.
        assets = filteredAssets;
    }
}
