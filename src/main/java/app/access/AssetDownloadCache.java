/*
 * Tracks a processing state for each VOD and download asset and hands each group of assets to its
 * callback once no asset in the group is still pending. updateAssetStates runs in two passes under
 * one lock. The first pass (flag true) marks assets that have no usable state, records their ids
 * under the group key and starts an asynchronous fetch on the io scheduler. The fetch result
 * re-enters as the second pass (flag false), which copies coguid values onto matching cached
 * stream files, marks each requested asset PROCESSED or FAILED, then sweeps every group and fires
 * its Callback when none of its assets is still PROCESSING. assetsByKey and callbacks are only
 * read and removed from here, so a caller must put a group's list and Callback under the key
 * before the first pass.
 */
package app.access;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.model2.ProcessingEntry;
import app.model2.VideoQuality;
import app.billing.prices.KalturaContentLoader;
import app.kaltura.session.ServiceFactory;
import app.channels.ContentLoader;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssetDownloadCache {

    public static AssetDownloadCache instance;

    /**
     * Lazily creates the single shared instance; the method is synchronized so concurrent first
     * calls still produce one object.
     */
    public static synchronized AssetDownloadCache getInstance() {
        if (instance == null) {
            instance = new AssetDownloadCache();
        }
        return instance;
    }

    /**
     * Group key to the asset list awaiting resolution; the second pass sweeps every key here, not
     * just the one it was called for.
     */
    public  Map<String, List<Asset>>      assetsByKey = new HashMap<>();
    /**
     * Ids fetched for each group's latest first pass; a later first pass for the same key
     * overwrites the list, and the entry is removed once the group completes.
     */
    public  Map<String, List<Integer>>    assetIds    = new HashMap<>();
    /**
     * One callback per group, taken out of the map before it is invoked so it fires at most once.
     */
    public  Map<String, Callback>         callbacks = new HashMap<>();
    /**
     * Keyed by concatKey(identifier, id). Entries outlive their group, so a later first pass
     * reuses a settled state instead of fetching again, and a PROCESSED entry's payload is the
     * asset handed to callbacks.
     */
    public  Map<String, ProcessingEntry>  downloadStates = new HashMap<>();
    /**
     * Collects the fetch subscriptions started by the first pass.
     */
    public  CompositeDisposable                       disposables = new CompositeDisposable();

    public interface Callback {

        void onResult(boolean success, List<Asset> assets);
    }

    public enum ProcessingState {
        PROCESSING,
        PROCESSED,
        FAILED
    }

    /**
     * Joins the non-null parts with no separator, so identifier "x" and id 12 give "x12", and a
     * null identifier leaves just "12".
     */
    public final String concatKey(Object... objArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object obj : objArr) {
            if (obj != null) {
                stringBuilder.append(obj);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * With mFirstRun true, starts a cycle for key using assets. With false, finishes it using
     * result, where null means the fetch failed. Synchronized because the fetch callback re-enters
     * from an io thread and all the maps are plain HashMaps.
     */
    public final synchronized void updateAssetStates(boolean mFirstRun, String key, List<Asset> assets, List<Asset> result) {
        if (mFirstRun) {
            // Evict up to 20 finished entries once the state cache grows past 200.
            if (this.downloadStates.size() > 200) {
                // Counts only removed entries. PROCESSING entries are kept because the second pass
                // writes their status through downloadStates.get(...), which would return null for
                // an evicted key.
                Iterator<Map.Entry<String, ProcessingEntry>> it = downloadStates.entrySet().iterator();
                int i = 0;
                while (it.hasNext() && i < 20) {
                    if (it.next().getValue().status != ProcessingState.PROCESSING) {
                        it.remove();
                        i++;
                    }
                }
            }
            HashSet<Integer> hashSet = new HashSet<>();
            for (Asset asset : assets) {
                String concatKey = concatKey(asset.identifier, asset.id);
                ProcessingEntry processingEntry = this.downloadStates.get(concatKey);
                // Skips an asset when its entry is PROCESSING, or when it is not FAILED and still
                // fresh (timestamp -1 never expires, otherwise it holds until the current second
                // passes it), and skips any asset that is neither VodAsset nor DownloadVod.
                // Example: a PROCESSED entry with timestamp 1000, checked at second 1200, is
                // fetched again.
                if ((processingEntry != null && ((processingEntry.status != ProcessingState.FAILED && (processingEntry.timestamp == -1L || TimeSync.getTimeCache().currentSeconds() <= processingEntry.timestamp)) || processingEntry.status == ProcessingState.PROCESSING)) || (!(asset instanceof VodAsset) && !(asset instanceof DownloadVod))) {
                    continue;
                }
                // The set removes duplicate ids, so two assets sharing an id under different
                // identifiers cause one fetch but get two state entries.
                hashSet.add(asset.id);
                // Replaces a missing, FAILED or expired entry before the fetch starts, so the
                // second pass finds an entry for every requested asset.
                this.downloadStates.put(concatKey, new ProcessingEntry());
            }
            hashSet.size();
            if (!hashSet.isEmpty()) {
                final List<Integer> arrayList = new ArrayList<>(hashSet);
                this.assetIds.put(key, arrayList);
                final KalturaContentLoader contentLoader = (KalturaContentLoader) ServiceFactory.getAuthProvider();
                // The fetch runs on the io scheduler and its result re-enters the second pass,
                // which takes the lock again. An error signal goes to RxJava's missing-error
                // handler, and no second pass runs for this key.
                this.disposables.add(Single.create(emitter -> contentLoader.fetchAssetsByIds(arrayList, emitter))
                        .map(loaded -> ContentLoader.fromResult((KalturaContentLoader.AssetResult) loaded))
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                            if (response.success) {
                                updateAssetStates(false, key, null, (List<Asset>) response.getAssets());
                            } else {
                                // A null result makes the second pass mark every requested asset
                                // of this key FAILED.
                                updateAssetStates(false, key, null, null);
                            }
                        }, Functions.ON_ERROR_MISSING));
            } else {
                // Nothing needed fetching, so the second pass runs right away on the calling
                // thread. It reads only key and result, so whether the group resolves depends on
                // the states already stored.
                updateAssetStates(false, key, assets, null);
            }
        } else {
            List<Asset> cachedAssets = assetsByKey.get(key);
            if (cachedAssets != null) {
                for (Asset cached : cachedAssets) {
                    // assetIds is looked up for each cached asset; only assets whose id was
                    // requested for this key are updated.
                    List<Integer> list = assetIds.get(key);
                    String assetKey = concatKey(cached.identifier, cached.id);
                    if (list != null && list.contains(cached.id)) {
                        boolean matched = false;
                        if (result != null) {
                            for (Asset loaded : result) {
                                if (assetKey.equals(concatKey(loaded.identifier, loaded.id))) {
                                    if (cached.streams != null && loaded.streams != null) {
                                        // For each quality of the cached asset, each cached file
                                        // takes the coguid of the loaded file with the same id in
                                        // the same quality. Example: a cached HD file with id 7
                                        // gets the coguid of loaded HD file 7. The cached object,
                                        // not the loaded one, becomes the payload.
                                        for (Map.Entry<VideoQuality, List<AssetFile>> entry : cached.streams.entrySet()) {
                                            for (AssetFile file : entry.getValue()) {
                                                List<AssetFile> loadedFiles = loaded.streams.get(entry.getKey());
                                                if (loadedFiles != null) {
                                                    for (AssetFile loadedFile : loadedFiles) {
                                                        if (file.id == loadedFile.id) {
                                                            file.coguid = loadedFile.coguid;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Relies on the entry the first pass created for this asset.
                                    downloadStates.get(assetKey).status = ProcessingState.PROCESSED;
                                    downloadStates.get(assetKey).payload = cached;
                                    matched = true;
                                }
                            }
                        }
                        if (!matched) {
                            // Covers an asset missing from result or a null result; FAILED entries
                            // are fetched again by the next first pass.
                            downloadStates.get(assetKey).status = ProcessingState.FAILED;
                        }
                    }
                }
            }
            // Every group is checked, so one fetch can complete other keys whose assets it
            // settled.
            Iterator<Map.Entry<String, List<Asset>>> entries = assetsByKey.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<Asset>> keyEntry = entries.next();
                List<Asset> settledAssets = new ArrayList<>();
                boolean complete = true;
                for (Asset asset : keyEntry.getValue()) {
                    // Only VOD and download assets wait on a state. Other assets pass through
                    // unchanged, and the list keeps the original order.
                    if ((asset instanceof VodAsset) || (asset instanceof DownloadVod)) {
                        ProcessingEntry processingEntry = downloadStates.get(concatKey(asset.identifier, asset.id));
                        // Any state other than PROCESSING counts as settled, and that entry's
                        // payload is what goes into the list.
                        if (processingEntry != null && processingEntry.status != ProcessingState.PROCESSING) {
                            settledAssets.add((Asset) processingEntry.payload);
                        } else {
                            complete = false;
                        }
                    } else {
                        settledAssets.add(asset);
                    }
                }
                if (complete) {
                    assetIds.remove(keyEntry.getKey());
                    String entryKey = keyEntry.getKey();
                    Callback callback = callbacks.remove(entryKey);
                    if (callback != null) {
                        // A completed group is always reported with success true, including when
                        // some of its assets ended FAILED.
                        callback.onResult(true, settledAssets);
                    }
                    try {
                        // If the callback changed assetsByKey, this remove can throw
                        // ConcurrentModificationException, which is swallowed and leaves the entry
                        // in place.
                        entries.remove();
                    } catch (ConcurrentModificationException e) {
                    }
                }
            }
        }
    }
}
