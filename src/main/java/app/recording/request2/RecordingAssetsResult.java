/*
 * Result pairing recording filters with assets; the no-argument form leaves both as empty lists,
 * while the other keeps the caller's lists themselves, nulls included.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.QueryFilter;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class RecordingAssetsResult extends BaseResult {

    public List<Asset> assets = new ArrayList<>();
    public List<QueryFilter> recordings = new ArrayList<>();

    public RecordingAssetsResult() {
    }

    public RecordingAssetsResult(List<QueryFilter> recordings, List<Asset> assets) {
        this.recordings = recordings;
        this.assets = assets;
    }
}
