/*
 * Holds the shared state of a recordings screen: the category, the active section presenter, the
 * screen-state and loading LiveData, and the pairing of loaded assets with their series
 * recordings. loadSeriesRecordings gathers series ids from the assets, parks the assets in
 * assetsBySeries under the request's session key and queues the request on contentRequester. The
 * answer comes back through observeResults, where buildSeriesPair looks the parked assets up by
 * the result's message and posts them with a seriesId-to-recording map to contentLive. setup must
 * run after contentRequester is assigned, because observeResults only subscribes when it is
 * non-null. The selection helpers work on the loadedAssets list of the current section when it is
 * a BaseRecordingsPresenter.
 */
package app.mytv.recordings;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.badge.RailViewUtils;
import app.content.model.RailType;
import f.l.e.q.category.CategoryPresenter;
import app.mytv.category.filter.BaseRecordingsPresenter;
import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.recording.request.IsSeriesRecordingRequest;
import app.recording.request2.SeriesRecordingBatchResult;
import app.analytics.tracking.AppUtils;
import app.events.pending.ContentMergeHub;
import app.events.pending.DownloadEventHandler;
import app.events.pending.PendingIdRegistry;
import app.login.ui.BaseRequestViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyTvBaseViewModel extends BaseRequestViewModel {
    public MyTvCategoryUI category;
    public ContentMergeHub contentRequester;
    /**
     * Assets waiting for their series-recording answer, keyed by request session key. It is a
     * synchronized map because buildSeriesPair removes entries on a computation thread while
     * loadSeriesRecordings adds them from the caller's thread.
     */
    public Map<String, List<Asset>> assetsBySeries = Collections.synchronizedMap(new HashMap<>());

    public MutableLiveData<RailViewUtils.ScreenState> stateLive;
    public MutableLiveData<Boolean> loadingLive;
    public MutableLiveData<Pair<List<Asset>, Map<String, SeriesRecording>>> contentLive;
    public CategoryPresenter currentSection;
    public DownloadEventHandler subscription;
    /** Set by the screen once it has wired the requesters and called setup(). */
    public boolean initialized;

    public MutableLiveData<Pair<List<Asset>, Map<String, SeriesRecording>>> getContentLive() {
        if (contentLive == null) {
            contentLive = new MutableLiveData<>();
        }
        return contentLive;
    }

    /**
     * With a current section, the cast requires it to be a BaseRecordingsPresenter, and its rail
     * type wins. Without a section the type is derived from the category.
     */
    public RailType getRailType() {
        return currentSection != null ?
                ((BaseRecordingsPresenter) currentSection).railType :
                RailViewUtils.getRailType(category);
    }

    public boolean isScheduledRail() {
        return this.getRailType() == RailType.SCHEDULED_RAIL;
    }

    /**
     * False until setLoading has created loadingLive and stored a value; a null value also counts
     * as not loading.
     */
    public boolean isLoading() {
        return loadingLive != null && loadingLive.getValue() != null &&
                loadingLive.getValue();
    }

    @Override public void reload() {
        //not used
    }

    /**
     * Keeps the screen state in step with the flag: true gives LOADING and false gives AVAILABLE,
     * so a caller that wants NO_DATA or ERROR must set it afterwards. The state part is dropped if
     * getState has not yet created stateLive.
     */
    public void setLoading(boolean loading) {
        if (loadingLive == null) {
            loadingLive = new MutableLiveData<>();
        }
        if (loading) {
            setState(RailViewUtils.ScreenState.LOADING);
        } else {
            setState(RailViewUtils.ScreenState.AVAILABLE);
        }
        loadingLive.setValue(loading);
    }

    /**
     * Created lazily with LOADING as its first value, so an observer sees a loading screen until
     * something calls setState.
     */
    public LiveData<RailViewUtils.ScreenState> getState() {
        if (stateLive == null) {
            stateLive = new MutableLiveData<>();
            stateLive.setValue(RailViewUtils.ScreenState.LOADING);
        }
        return stateLive;
    }

    /**
     * Ignored until getState has created the LiveData, so state changes made before the screen
     * observes are lost.
     */
    public void setState(RailViewUtils.ScreenState state) {
        if (stateLive != null) {
            stateLive.setValue(state);
        }
    }

    /**
     * Disposes the section presenter. Then, for both the content requester and the subscription,
     * it flushes their pending ids and unregisters them from the EventDispatcher.
     */
    @Override public void onCleared() {
        super.onCleared();

        if (currentSection != null) {
            currentSection.dispose();
        }

        PendingIdRegistry requester = contentRequester;
        if (requester != null) {
            requester.flushPendingIds();
            EventDispatcher.unregisterSubscriber(requester);
        }

        // Flushes and unregisters the subscription when one was assigned.
        if (subscription != null) {
            PendingIdRegistry handler = subscription;
            handler.flushPendingIds();
            EventDispatcher.unregisterSubscriber(handler);
        }
    }

    /**
     * Starts listening once the screen has set the requesters: the base sources, then the results.
     */
    public void setup() {
        observeSources();
        observeResults();
    }

    @Override public void observeResults() {
        super.observeResults();

        // Without a content requester no results are observed, which is why setup has to follow
        // assigning contentRequester.
        if (contentRequester != null) {
            // The pair is built on a computation thread and set on the main thread, where LiveData
            // setValue has to be called.
            addDisposable(contentRequester.recommendationEvents //
                    .observeOn(io.reactivex.schedulers.Schedulers.computation()) //
                    .map(this::buildSeriesPair) //
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //
                    .subscribe(pair -> getContentLive().setValue(pair)));
        }
    }

    /**
     * The map goes from seriesId to recording. Removing the entry from assetsBySeries hands each
     * parked list out once, and a null result or an unknown message gives an empty asset list. A
     * later recording with the same seriesId replaces an earlier one. Example: a result with
     * message "k1" and recordings for series A and B returns the list stored under "k1" with a
     * two-entry map.
     */
    public final Pair<List<Asset>, Map<String, SeriesRecording>> buildSeriesPair(
            SeriesRecordingBatchResult action) {
        final HashMap<String, SeriesRecording> recordingsMap = new HashMap<>();
        List<Asset> assets = new ArrayList<>();
        if (action != null) {
            List<Asset> session = assetsBySeries.remove(action.message);
            assets = session != null ? session : new ArrayList<>();
            if (action.seriesRecordings != null) {
                for (SeriesRecording series : action.seriesRecordings) {
                    recordingsMap.put(series.seriesId, series);
                }
            }
        }


        if (action != null && action.seriesRecordings != null) {
            for (SeriesRecording series : action.seriesRecordings) {
                recordingsMap.put(series.seriesId, series);
            }
        }

        return new Pair<>(assets, recordingsMap);
    }

    /**
     * Only assets whose isSeries is true contribute their seriesId. With none, or a null list, the
     * assets are posted at once with an empty map through setValue, which needs the main thread.
     * Otherwise the assets wait for buildSeriesPair. Example: three assets of which one is a
     * series give one request carrying one id.
     */
    public void loadSeriesRecordings(List<Asset> assets) {
        Objects.requireNonNull(contentRequester);
        // ask for the series recordings of the series assets, if there are any
        BaseRequest IsSeriesRequest = null;
        List<String> seriesIds = new ArrayList<>();
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset.isSeries()) {
                    seriesIds.add(asset.seriesId);
                }
            }
        }
        if (!seriesIds.isEmpty()) {
            IsSeriesRequest = new IsSeriesRecordingRequest(AppUtils.getAppKeyName(),
                    BaseRequest.AuthMode.NORMAL, seriesIds.toArray(new String[0]));
        }
        if (IsSeriesRequest != null) {
            // Parked before the request is queued, so the answer cannot look for assets that are
            // not stored yet.
            assetsBySeries.put(IsSeriesRequest.sessionKey, assets);
            contentRequester.addAllPending(Collections.<BaseRequest>singletonList(IsSeriesRequest));
        } else {
            getContentLive().setValue(new Pair<>(assets, new HashMap<String, SeriesRecording>()));
        }
    }

    public void clearSelection() {
        if (currentSection instanceof BaseRecordingsPresenter) {
            ((BaseRecordingsPresenter) currentSection).loadedAssets.clear();
        }
    }

    /**
     * The add or remove runs under the presenter's lock. This method never adds an asset already
     * in loadedAssets, and it ignores objects that are not Assets.
     */
    public void updateSelection(boolean add, BaseContentObject object) {
        if (currentSection instanceof BaseRecordingsPresenter) {
            BaseRecordingsPresenter presenter = ((BaseRecordingsPresenter) currentSection);
            synchronized (presenter) {
                if (object instanceof Asset) {
                    Asset asset = (Asset) object;
                    if (add && presenter.loadedAssets.contains(asset)) {
                        return;
                    }

                    if (add) {
                        presenter.loadedAssets.add(asset);
                    } else {
                        presenter.loadedAssets.remove(asset);
                    }
                }
            }
        }
    }

    /**
     * Returns the presenter's own list rather than a copy, so callers see and change the selection
     * directly; null when the section is not a recordings presenter.
     */
    public List<Asset> getSelection() {
        if (currentSection instanceof BaseRecordingsPresenter) {
            return ((BaseRecordingsPresenter) currentSection).loadedAssets;
        }
        return null;
    }

    /**
     * Returns the presenter's full assets list, not the loadedAssets list the selection methods
     * use.
     */
    public List<Asset> getSelectedAssets() {
        if (currentSection instanceof BaseRecordingsPresenter) {
            return ((BaseRecordingsPresenter) currentSection).assets;
        }
        return new ArrayList<>();
    }

    /**
     * Counts loadedAssets, the same list getSelection returns.
     */
    public int getItemCount() {
        if (currentSection instanceof BaseRecordingsPresenter) {
            return ((BaseRecordingsPresenter) currentSection).loadedAssets.size();
        }
        return 0;
    }
}
