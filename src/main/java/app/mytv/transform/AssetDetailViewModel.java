/*
 * Holds the detail screen's state in two LiveData holders, a loading flag and the asset being
 * shown. Both are created in the constructor, so neither is null afterwards.
 */
package app.mytv.transform;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.playback.PlaybackViewModel;

public class AssetDetailViewModel extends PlaybackViewModel {

    public MutableLiveData<Boolean> loadingState;

    public MutableLiveData<AssetInfo> assetState;

    public AssetDetailViewModel() {
        loadingState = new MutableLiveData<>();
        assetState = new MutableLiveData<>();
    }

    /**
     * Groups what the screen shows for one asset: its start and end times, the asset, its file and
     * a title, each stored as given.
     */
    public static class AssetInfo {
        public long startTime;
        public long endTime;
        public AssetFile assetFile;
        public Asset asset;
        public String title;

        public AssetInfo(long startTime, long endTime, Asset asset, AssetFile assetFile, String title) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.asset = asset;
            this.assetFile = assetFile;
            this.title = title;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
