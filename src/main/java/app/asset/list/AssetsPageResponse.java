/*
 * Holds a list of assets as a result; the empty constructor keeps an empty list, while the other
 * assigns the given list, null included.
 */
package app.asset.list;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AssetsPageResponse extends BaseResult {

    public List<Asset>      assets = new ArrayList<>();

    public AssetsPageResponse(List<Asset> assets) {
        this.assets = assets;
    }

    public AssetsPageResponse() {

    }
}
