/*
 * Holds a list of assets as a BaseResult.
 */
package request.item;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class ItemAssetsRequest extends BaseResult {

    /**
     * Starts empty for the no-argument and boolean constructors; the list constructor replaces it
     * with the caller's list itself, which may be null.
     */
    public List<Asset> assets = new ArrayList<>();

    public ItemAssetsRequest(List<Asset> assets) {
        super();
        this.assets = assets;
    }

    public ItemAssetsRequest() {
        super();
    }

    public ItemAssetsRequest(boolean success) {
        super(success);
    }
}
