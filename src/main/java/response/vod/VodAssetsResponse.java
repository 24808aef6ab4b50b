/*
 * Holds on-demand assets as a BaseResult, keeping the caller's list itself with no default.
 */
package response.vod;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.List;

public class VodAssetsResponse extends BaseResult {

    public List<Asset> assets;

    public VodAssetsResponse(List<Asset> assets) {
        this.assets = assets;
    }
}
