/*
 * Holds a list of assets as a result; the no-argument constructor keeps an empty list, while the
 * other assigns the given one, null included.
 */
package app.asset.list;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AssetsResponse extends BaseResult {

    public List<Asset> assets = new ArrayList<>();

    public AssetsResponse() {

    }

    public AssetsResponse(List<Asset> assets) {
        this.assets = assets;
    }
}
