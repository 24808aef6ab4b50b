/*
 * Result wrapping a list of saved assets; the constructor keeps the caller's list itself,
 * replacing the empty default.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AssetBatchSaveResult extends BaseResult {

    public List<Asset> assets = new ArrayList<>();

    public AssetBatchSaveResult(List<Asset> assets) {
        this.assets = assets;
    }
}
