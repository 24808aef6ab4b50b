/*
 * Result wrapping a list of assets; the constructor keeps the given list itself, replacing the
 * empty default.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AssetBatchResult extends BaseResult {

    public List<Asset> assets = new ArrayList<>();

    public AssetBatchResult(List<Asset> assets) {
        this.assets = assets;
    }
}
