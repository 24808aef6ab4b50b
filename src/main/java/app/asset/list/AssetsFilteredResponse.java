/*
 * Wraps a list of assets in a result; the constructor replaces the default empty list, so passing
 * null leaves the field null.
 */
package app.asset.list;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AssetsFilteredResponse extends BaseResult {

    public List<Asset>      assets = new ArrayList<>();

    public AssetsFilteredResponse(List<Asset> assets) {
        this.assets = assets;
    }
}
