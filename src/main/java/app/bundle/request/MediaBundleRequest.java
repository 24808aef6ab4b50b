/*
 * Finds the bundles that offer each playable file of the given assets, keyed by asset and file id.
 * execute records a key in processedKeys for every non-trailer file, then starts one token refresh
 * with a MediaBundleCallback per pair. handleBundleResponse removes the pair's key, adds the
 * converted bundles under it, and posts a BundleMapResult once no keys remain. All keys are
 * recorded before any refresh starts, so an early response cannot empty the list and post a
 * partial map.
 */
package app.bundle.request;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;

import app.content.merge.TokenRequest;
import app.model2.VideoQuality;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.PhoenixBundle;
import app.result.catalog.BundleMapResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaBundleRequest extends BundleRequestBase {

    public List<Asset> assets;
    /**
     * Only pairs that returned at least one bundle get an entry; pairs without bundles are absent
     * from the posted map.
     */
    public Map<String, List<KalturaBundleData>> bundlesByKey = new HashMap<>();

    public MediaBundleRequest(String sessionId, List<Asset> assets) {
        super(sessionId, "GetBundleDataByMediaFileIdRequest");
        this.assets = assets;
    }

    public static void handleBundleResponse(MediaBundleRequest request, int assetId, int fileId, BundlePayload response) {
        // The key joins the ids with a separator, so asset 1 file 23 ("1-23") and asset 12 file 3
        // ("12-3") keep their own entries.
        String key = assetId + "-" + fileId;
        // The key is removed first, so the pair counts as answered even when it brings no bundles.
        request.processedKeys.remove(key);
        if (response != null) {
            List<PhoenixBundle> bundle = response.bundles;
            if (bundle != null) {
                for (PhoenixBundle phoenixBundle: bundle) {
                    if (phoenixBundle != null) {
                        KalturaBundleData bundleData = request.toBundleData(phoenixBundle);
                        // Several bundles for the same pair add to one list; two bundles for asset
                        // 1, file 23 give a list of two under "1-23".
                        List<KalturaBundleData> bundles = request.bundlesByKey.get(key);
                        if (bundles == null) {
                            bundles = new ArrayList<>();
                        }
                        bundles.add(bundleData);
                        request.bundlesByKey.put(key, bundles);
                    }
                }
            }
        }
        // The map is posted by whichever response clears the last outstanding key.
        if (request.processedKeys.isEmpty()) {
            request.postEvent(new BundleMapResult(request.bundlesByKey));
        }
    }

    @Override
    public void execute() {
        super.execute();
        ArrayList<Pair<Integer, Integer>> pendingPairs = new ArrayList<>();
        for (Asset asset: assets) {
            Map<VideoQuality, List<AssetFile>> quality2files = asset.streams;
            if (quality2files != null) {
                for (Map.Entry<VideoQuality, List<AssetFile>> entry : quality2files.entrySet()) {
                    // Trailer files are never looked up.
                    if (entry.getKey() != VideoQuality.TRAILER) {
                        for (AssetFile file : entry.getValue()) {
                            // A file listed under two qualities, or an asset passed twice, gets
                            // only one call; file 23 of asset 1 under both HD and SD yields the
                            // single key "1-23".
                            if (!this.processedKeys.contains(asset.id + "-" + file.id)) {
                                this.processedKeys.add(asset.id + "-" + file.id);
                                pendingPairs.add(new Pair<>(Integer.valueOf(asset.id), Integer.valueOf(file.id)));
                            }
                        }
                    }
                }
            }
        }
        if (!pendingPairs.isEmpty()) {
            Iterator<Pair<Integer, Integer>> it = pendingPairs.iterator();
            while (it.hasNext()) {
                Pair<Integer, Integer> pair = it.next();
                int assetId = (pair.first);
                int fileId = (pair.second);
                // Arguments follow the constructor's order: request, then file id, then asset id.
                new TokenRequest.TokenRefresher(true, new MediaBundleCallback(this, fileId, assetId)).start();
            }
            return;
        }
        // With no eligible files, an empty map is posted at once.
        postEvent(new BundleMapResult(this.bundlesByKey));
    }

    @Override
    public void prepareRequest() {
        // The error carries whatever bundles were collected before the failure.
        postError(new BundleMapResult(bundlesByKey), lastError);
    }
}
