/*
 * Wraps a list of assets returned by a catalog request.
 */
package app.result.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class AssetListResult extends BaseResult {
    public List<Asset> assets = new ArrayList<>();
    /**
     * The argument replaces the empty default list, so passing null leaves assets null.
     */
    public AssetListResult(List<Asset> assets) {
        super();
        this.assets = assets;
    }
}
