package app.asset.list;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.analytics.tracking.DorsafenUtils;
import app.model2.ProgramAttribute;
import app.model2.ProgramAttributes;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both maps are keyed by DorsafenUtils.getAssetKey, so an asset must produce the same key when stored
 * and when read.
 */
public class AssetDownloadStatusResponse extends BaseResult {

    public Map<String, ProgramAttributes> assetResults;
    /**
     * A progress of -1 means unknown or not a download.
     */
    public Map<String, Integer> assetProgress;

    /**
     * An asset that yields no key is ignored, since it could not be found again.
     */
    public void put2(Asset asset, ProgramAttribute downloadStatus, Object progress)
    {
        String key = DorsafenUtils.getAssetKey(asset);
        if (TextUtils.isEmpty(key)) {
            // if key is empty nothing should be done here
            return;
        }
        ProgramAttributes attrs = assetResults.get(key);
        if (attrs == null) {
            attrs = new ProgramAttributes();
            assetResults.put(key, attrs);
        }
        // Later calls with the same attribute for the same asset overwrite the earlier value.
        attrs.put(downloadStatus, progress);

        // Only DownloadAsset carries progress; other assets keep their previous progress entry.
        if(asset instanceof DownloadAsset) {
            assetProgress.put(key, ((DownloadAsset) asset).getProgress());
        }
    }

    /**
     * Merges the supplied {@link AssetDownloadStatusResponse} with the content of current one.
     * @param other reference to the other result to be added to current result.
     */
    public void mergeFrom(AssetDownloadStatusResponse other) {
        // Entries from other replace entries in this response that have the same key.
        this.assetResults.putAll(other.assetResults);
        this.assetProgress.putAll(other.assetProgress);
    }

    public ProgramAttributes getAssetResults(Asset asset)
    {
        String key = DorsafenUtils.getAssetKey(asset);
        if (TextUtils.isEmpty(key)) {
            // if key is empty nothing should be done here
            return null;
        }
        return assetResults.get(key);
    }

    public int getProgress(Asset asset) {
        String key = DorsafenUtils.getAssetKey(asset);
        if (TextUtils.isEmpty(key)) {
            // if key is empty nothing should be done here
            return -1;
        }
        Integer progress = assetProgress.get(key);
        // A missing entry reads as -1, the same value used for assets with no key.
        return progress != null ? progress : -1;
    }


    public AssetDownloadStatusResponse() {
        assetResults = new HashMap<>();
        assetProgress = new HashMap<>();
    }

    public AssetDownloadStatusResponse(List<? extends Asset> assets) {
        assetResults = new HashMap<>();
        assetProgress = new HashMap<>();
        if(assets != null) {
            // Iterates over a copy so the caller's list is not walked directly; keys are not
            // checked for emptiness here, unlike put2.
            for (Asset asset : new ArrayList<Asset>(assets)) {
                assetResults.put(DorsafenUtils.getAssetKey(asset), new ProgramAttributes());
                assetProgress.put(DorsafenUtils.getAssetKey(asset), -1);
            }
        }
    }

    /**
     * Leaves both maps null, so put2 and the getters throw on an instance built this
     * way.
     */
    public AssetDownloadStatusResponse(boolean success) {
        super(success);
    }
}
