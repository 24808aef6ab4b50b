/*
 * Fills in the coguid of each stream file in a list of assets by registering the assets with the
 * shared AssetDownloadCache and copying back the coguids it reports. Results and errors are posted
 * as VodAssetsResponse events. A null or empty asset list is answered at once with an empty
 * response.
 */
package app.purchase.check;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.access.AssetDownloadCache;
import app.content.merge.TokenRequest;
import app.model2.VideoQuality;
import response.vod.VodAssetsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoguidRequest extends TokenRequest {

    public List<Asset> assets;

    public CoguidRequest(String sessionKey, List<Asset> assets) {
        super(sessionKey, "GetCoguidRequest");
        this.assets = assets;
    }

    @Override
    public void execute() {
        super.execute();
        // Null and empty both short-circuit to an empty success, so the cache is never called with
        // nothing to do.
        if (assets == null || assets.isEmpty()) {
            postEvent(new VodAssetsResponse(new ArrayList<>()));
        } else {
            AssetDownloadCache.Callback listener = this::onCoguidsLoaded;
            AssetDownloadCache cache = AssetDownloadCache.getInstance();
            // The assets and the callback are stored under the session key before
            // updateAssetStates runs, so the cache can find both when it reports back.
            cache.assetsByKey.put(sessionKey, assets);
            cache.callbacks.put(sessionKey, listener);
            cache.updateAssetStates(true, sessionKey, assets, null);
        }
    }

    @Override
    public void prepareRequest() {
        postError(new VodAssetsResponse(new ArrayList<>()), lastError);
    }

    /**
     * Builds a map from asset id and file id to coguid from the reported assets, then writes the
     * matching coguids onto this request's own assets. Files with no match keep their value.
     * Example: asset 12, file 3 with a coguid gives the key 12-3.
     */
    public void onCoguidsLoaded(boolean success, List response) {
        if (success) {
            if (response != null) {
                Map<String, String> coguids = new HashMap<>();
                for (Asset asset : (List<Asset>) response) {
                    if (asset != null && asset.streams != null) {
                        for (Map.Entry<VideoQuality, List<AssetFile>> e : asset.streams.entrySet()) {
                            for (AssetFile file : e.getValue()) {
                                // Empty coguids are skipped, so they never overwrite an existing
                                // value.
                                if (!TextUtils.isEmpty(file.coguid)) {
                                    String key = asset.id + "-" + file.id;
                                    coguids.put(key, file.coguid);
                                }
                            }
                        }
                    }
                }

                for (Asset asset : assets) {
                    if (asset.streams != null) {
                        for (Map.Entry<VideoQuality, List<AssetFile>> e : asset.streams.entrySet()) {
                            for (AssetFile file : e.getValue()) {
                                String key = asset.id + "-" + file.id;
                                if (coguids.containsKey(key)) {
                                    file.coguid = coguids.get(key);
                                }
                            }
                        }
                    }
                }
            }
            // Posted even when the response is null, in which case the assets go out unchanged.
            postEvent(new VodAssetsResponse(assets));
        } else {
            postError(new VodAssetsResponse(new ArrayList<Asset>()), lastError);
        }
    }
}
