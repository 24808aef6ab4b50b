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

/**
 * Merges asset lists with separately fetched VOD details, keyed by caller key, and tracks
 * per-asset fetch state.
 */
public class AssetDownloadCache {

    public static AssetDownloadCache instance;

    public static synchronized AssetDownloadCache getInstance() {
        if (instance == null) {
            instance = new AssetDownloadCache();
        }
        return instance;
    }

    public  Map<String, List<Asset>>      assetsByKey = new HashMap<>();
    public  Map<String, List<Integer>>    assetIds    = new HashMap<>();
    public  Map<String, Callback>         callbacks = new HashMap<>();
    public  Map<String, ProcessingEntry>  downloadStates = new HashMap<>();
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
     * Null parts are skipped, so (null, 5) and (5) give the same key "5".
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
     * When mFirstRun is true, this queues fetches for VOD assets that need them. When it is false,
     * it applies fetch results and completes any caller whose assets are all settled.
     */
    public final synchronized void updateAssetStates(boolean mFirstRun, String key, List<Asset> assets, List<Asset> result) {
        if (mFirstRun) {
            // Evict up to 20 finished entries once the state cache grows past 200.
            if (this.downloadStates.size() > 200) {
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
                // Skips non-VOD assets and assets already being fetched. It also skips assets that
                // did not fail and are unexpired, where -1 means never expires. Everything else is
                // fetched again.
                if ((processingEntry != null && ((processingEntry.status != ProcessingState.FAILED && (processingEntry.timestamp == -1L || TimeSync.getTimeCache().currentSeconds() <= processingEntry.timestamp)) || processingEntry.status == ProcessingState.PROCESSING)) || (!(asset instanceof VodAsset) && !(asset instanceof DownloadVod))) {
                    continue;
                }
                hashSet.add(asset.id);
                this.downloadStates.put(concatKey, new ProcessingEntry());
            }
            // Ids are collected in a set, so a duplicate id is fetched only once.
            hashSet.size();
            if (!hashSet.isEmpty()) {
                final List<Integer> arrayList = new ArrayList<>(hashSet);
                this.assetIds.put(key, arrayList);
                final KalturaContentLoader contentLoader = (KalturaContentLoader) ServiceFactory.getAuthProvider();
                this.disposables.add(Single.create(emitter -> contentLoader.fetchAssetsByIds(arrayList, emitter))
                        .map(loaded -> ContentLoader.fromResult((KalturaContentLoader.AssetResult) loaded))
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                            if (response.success) {
                                // Calls back into this method. Because the method is synchronized,
                                // result handling is serialized with new requests.
                                updateAssetStates(false, key, null, (List<Asset>) response.getAssets());
                            } else {
                                updateAssetStates(false, key, null, null);
                            }
                        }, Functions.ON_ERROR_MISSING));
            } else {
                // Nothing to fetch, so this goes straight to completion with the assets as given.
                updateAssetStates(false, key, assets, null);
            }
        } else {
            List<Asset> cachedAssets = assetsByKey.get(key);
            if (cachedAssets != null) {
                for (Asset asset2 : cachedAssets) {
                    List<Integer> list = assetIds.get(key);
                    String concatKey2 = concatKey(asset2.identifier, asset2.id);
                    if (list != null && list.contains(asset2.id)) {
                        boolean matched = false;
                        if (result != null) {
                            for (Asset asset3 : result) {
                                if (concatKey2.equals(concatKey(asset3.identifier, asset3.id))) {
                                    if (asset2.streams != null && asset3.streams != null) {
                                        for (Map.Entry<VideoQuality, List<AssetFile>> entry : asset2.streams.entrySet()) {
                                            for (AssetFile file : entry.getValue()) {
                                                List<AssetFile> list3 = asset3.streams.get(entry.getKey());
                                                if (list3 != null) {
                                                    for (AssetFile file2 : list3) {
                                                        if (file.id == file2.id) {
                                                            // Copies coguid from the fetched file with the same
                                                            // id in the same quality.
                                                            file.coguid = file2.coguid;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    downloadStates.get(concatKey2).status = ProcessingState.PROCESSED;
                                    downloadStates.get(concatKey2).payload = asset2;
                                    matched = true;
                                }
                            }
                        }
                        if (!matched) {
                            // An asset that was requested but not matched by the result is marked
                            // FAILED. It is then retried on a later first run.
                            downloadStates.get(concatKey2).status = ProcessingState.FAILED;
                        }
                    }
                }
            }
            Iterator<Map.Entry<String, List<Asset>>> it2 = assetsByKey.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, List<Asset>> entry2 = it2.next();
                List<Asset> arrayList2 = new ArrayList<>();
                boolean complete = true;
                for (Asset asset22 : entry2.getValue()) {
                    if ((asset22 instanceof VodAsset) || (asset22 instanceof DownloadVod)) {
                        ProcessingEntry processingEntry2 = downloadStates.get(concatKey(asset22.identifier, asset22.id));
                        // Failed assets also count as settled. Their payload may be null and is
                        // still added.
                        if (processingEntry2 != null && processingEntry2.status != ProcessingState.PROCESSING) {
                            arrayList2.add((Asset) processingEntry2.payload);
                        } else {
                            complete = false;
                        }
                    } else {
                        arrayList2.add(asset22);
                    }
                }
                // The callback fires only when every VOD asset in the entry is settled. It always
                // reports success.
                if (complete) {
                    assetIds.remove(entry2.getKey());
                    String key2 = entry2.getKey();
                    Callback callback = callbacks.remove(key2);
                    if (callback != null) {
                        callback.onResult(true, arrayList2);
                    }
                    try {
                        it2.remove();
                    } catch (ConcurrentModificationException e) {
                    }
                }
            }
        }
    }
}
