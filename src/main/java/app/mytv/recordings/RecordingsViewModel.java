/*
 * Sends batches of recording cancel and delete requests through a ContentMergeHub and reports when
 * a batch finishes. observeSources must run first: it creates dataSource and subscribes to its
 * event streams, and enqueue and observeSeries both use dataSource. Each request's session key
 * goes into pendingIds, and every event is routed to onItemCompleted, which removes the key from
 * pendingIds. When the last key is removed, a summary Progress is published to resultLiveData.
 * observeSeries instead ties one episodes request to its own LiveData through pendingByKey.
 * fetchSeriesStatus runs one status lookup per season group without going through the hub.
 */
package app.mytv.recordings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.login.ui.BaseRequestViewModel;
import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.recording.request.CancelProgramRecordingRequest;
import app.recording.request.CancelSeriesRecordingRequest;
import app.recording.request.DeleteProgramRecordingRequest;
import app.recording.request.DeleteSeriesRecordingRequest;
import app.search.request.SeriesEpisodesRequest;
import app.network.result.BaseResult;
import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.SeriesRecordingsLoader;
import app.recordings.series.RecordingsSeriesProvider;
import app.recordings.series.SeriesRecordingsProvider;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.RecordingsApi;
import app.player.loader.markers.RecordingsApiMarker;
import app.player.result.recording.FailedResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.util.StringUtils;
import app.events.pending.ContentMergeHub;
import app.response.RecordingState;
import app.util.MessageBuilder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs batches of recording cancel/delete requests and reports progress: totalCount is the batch
 * size and doneCount counts requests that the server did not confirm.
 */
public class RecordingsViewModel extends BaseRequestViewModel {

    /**
     * Created once in observeSources and unregistered from EventDispatcher in onCleared.
     */
    public ContentMergeHub dataSource;

    /**
     * Receives one summary Progress when a batch's last pending id completes, and only once
     * getResult has created it.
     */
    public MutableLiveData<Progress> resultLiveData;

    public MutableLiveData<List<Progress>> resultsList;

    /**
     * Maps a session key to the LiveData of one observeSeries call; the entry is removed by the
     * first seasonEvent whose message equals that key.
     */
    public Map<String, MutableLiveData<BaseResult>> pendingByKey = new HashMap<>();

    /**
     * Session keys of the current batch; enqueue replaces the whole contents.
     */
    public List<String> pendingIds = new ArrayList<>();
    public int totalCount = 0;
    public int doneCount = 0;

    /**
     * Each add method starts a new batch, replacing any ids still pending from an earlier batch.
     */
    public void addRecording(Recording recording) {
        enqueue(toRecordingRequests(Collections.singletonList(recording)));
    }

    public void addSeries(boolean all, SeriesRecording recording) {
        enqueue(toSeriesRequests(all, Collections.singletonList(recording)));
    }

    public void addRecordings(boolean all, List<Asset> recordings, List<SeriesRecording> series) {
        //where we will put all requests
        List<BaseRequest> requests = toRecordingRequests(recordings);
        List<BaseRequest> seriesRequests = toSeriesRequests(all, series);
        // Program requests come first, then series requests, all in one batch: for example 2
        // Recording assets and 1 series give totalCount 3.
        requests.addAll(seriesRequests);
        enqueue(requests);
    }

    public void observeSeries(SeriesRecording series, List<RecordingStatus> statuses, LifecycleOwner owner, Observer<BaseResult> observer) {
        BaseRequest request = new SeriesEpisodesRequest(AppUtils.getAppKeyName(), new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)), null, Collections.singletonList(ContentType2.Recordings), series.seriesId, statuses);

        MutableLiveData<BaseResult> liveData = new MutableLiveData<>();
        // The observer is attached before the request is queued, so the value posted later reaches
        // it.
        liveData.observe(owner, observer);
        pendingByKey.put(request.sessionKey, liveData);
        dataSource.addAllPending(Collections.singletonList(request));
    }

    public void fetchSeriesStatus(SeriesRecording series, List<List<Asset>> groups) {
        // A null series or an empty group list does nothing; empty groups are skipped, and each
        // non-empty group gets its own request.
        if (series != null && !groups.isEmpty()) {
            for (List<Asset> group : groups) {
                if (!group.isEmpty()) {
                    SeriesRecordingsLoader loader = (SeriesRecordingsLoader) ProviderRegistry.getSeriesRecordingsSource();
                    List<RecordingStatus> statuses = Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed);
                    String seriesId = series.seriesId;
                    // Only the first asset's season number is used for the whole group.
                    String seasonNumber = String.valueOf(group.get(0).seasonNumber);
                    String channelId = MessageBuilder.create("").append(series.epgChannelId).toString();
                    int parsedSeason = StringUtils.parseInt(seasonNumber, -1);
                    // StringUtils.parseInt returning -1 means the season could not be parsed, and
                    // the request then goes out without a season.
                    Integer season = parsedSeason == -1 ? null : Integer.valueOf(parsedSeason);
                    RecordingsApiMarker service = ServiceFactory.getConfigProvider();
                    boolean recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
                    RecordingsSeriesProvider mapContext = new RecordingsSeriesProvider();
                    RecordingType type = RecordingType.SERIES;
                    Single<app.recording.request2.DeleteSeriesRecordingResult> statusRequest;
                    // With the recordings feature off, a ready-made result is emitted and no
                    // service call is made.
                    if (!recordingsEnabled) {
                        statusRequest = Single.just(new app.recording.request2.DeleteSeriesRecordingResult(seriesId, false, false, null));
                    } else {
                        // map the local statuses to the ones the remote service knows
                        List<RecordingState> remoteStatuses;
                        // Null statuses and ordinals other than 0 and 1 map to null entries, which
                        // are kept, so the mapped list has one entry per status.
                        if (statuses != null && !statuses.isEmpty()) {
                            ArrayList<RecordingState> mapped = new ArrayList<>();
                            remoteStatuses = mapped;
                            for (RecordingStatus status : statuses) {
                                RecordingState remoteStatus;
                                if (status != null) {
                                    int ordinal = status.ordinal();
                                    if (ordinal == 0) {
                                        remoteStatus = RecordingState.COMPLETED;
                                    } else if (ordinal == 1) {
                                        remoteStatus = RecordingState.ONGOING;
                                    } else {
                                        remoteStatus = null;
                                    }
                                } else {
                                    remoteStatus = null;
                                }
                                mapped.add(remoteStatus);
                            }
                            if (mapped.isEmpty()) {
                                remoteStatuses = null;
                            }
                        } else {
                            remoteStatuses = null;
                        }
                        if (remoteStatuses != null && !remoteStatuses.isEmpty()) {
                            RecordingsApi recordingsService = (RecordingsApi) service;
                            List<RecordingState> requestedStatuses = remoteStatuses;
                            // Single.create hands its emitter to getRecordings, which emits the
                            // response; flatMap then refreshes the series recordings with the
                            // original local statuses.
                            statusRequest = Single.<FailedResult>create(emitter -> recordingsService.getRecordings(seriesId, season, channelId, requestedStatuses, emitter))
                                    .flatMap(response -> SeriesRecordingsProvider.refreshSeriesRecordings(mapContext, seriesId, season, statuses, type, (FailedResult) response));
                        } else {
                            statusRequest = Single.just(new app.recording.request2.DeleteSeriesRecordingResult(seriesId, true, true, null));
                        }
                    }
                    // Work runs on the io scheduler and results are handled on the computation
                    // scheduler; this is one reason onItemCompleted is synchronized, since the hub
                    // streams reach it on the main thread.
                    addDisposable(statusRequest
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.computation())
                            .subscribe(result -> {
                                if (result == null) return;
                                onItemCompleted(result.message, result.success && result.forceDelete, result.error);
                            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                }
            }
        }
    }

    /**
     * With all set, one cancel request per series; otherwise a delete of its ongoing and completed
     * episodes on the series' channel.
     */
    public final List<BaseRequest> toSeriesRequests(boolean all, List<SeriesRecording> recordings) {
        List<BaseRequest> requests = new ArrayList<>();

        if (recordings == null) {
            return requests;
        }

        for (SeriesRecording series : recordings) {
            if (all) {
                requests.add(new CancelSeriesRecordingRequest(AppUtils.getAppKeyName(), series.recordingId, series.seriesId));
            } else {
                String channelId = MessageBuilder.create("").append(series.epgChannelId).toString();
                List<RecordingStatus> statuses = Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed);
                requests.add(new DeleteSeriesRecordingRequest(AppUtils.getAppKeyName(), series.recordingId, series.seriesId, channelId, null, statuses));
            }
        }

        return requests;
    }

    public final List<BaseRequest> toRecordingRequests(List<Asset> recordings) {
        List<BaseRequest> requests = new ArrayList<>();

        // A null list yields no requests, and enqueue then starts a batch with totalCount 0.
        if (recordings == null) {
            return requests;
        }

        for (Asset asset : recordings) {
            // Non-Recording assets are skipped, so a batch can be smaller than the list passed in.
            if (!(asset instanceof Recording)) continue;
            // A recording whose start is still in the future is cancelled; any other is deleted.
            if (AssetRules.isStartInFuture(asset)) requests.add(new CancelProgramRecordingRequest(AppUtils.getAppKeyName(), ((Recording) asset).recordingID));
            else requests.add(new DeleteProgramRecordingRequest(AppUtils.getAppKeyName(), ((Recording) asset).recordingID));
        }

        return requests;
    }

    public final void enqueue(List<BaseRequest> requests) {
        // Resetting here means late results from an earlier batch no longer match pendingIds and
        // take the resultsList branch of onItemCompleted.
        pendingIds.clear();
        doneCount = 0;
        for (BaseRequest request : requests) {
            pendingIds.add(request.sessionKey);
        }
        totalCount = pendingIds.size();
        dataSource.addAllPending(requests);
    }

    @Override
    public void observeSources() {
        // The null check keeps the hub and its subscriptions from being created twice.
        if (dataSource == null) {
            dataSource = new ContentMergeHub();
            observeResults();
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (dataSource != null) {
            dataSource.flushPendingIds();
            EventDispatcher.unregisterSubscriber(dataSource);
        }
    }

    @Override
    public void observeResults() {
        super.observeResults();
        addDisposable(dataSource.seasonEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            MutableLiveData<BaseResult> liveData = null;
            // remove makes each observeSeries LiveData receive at most one result.
            if (pendingByKey != null) liveData = pendingByKey.remove(result.message);
            if (liveData != null) liveData.postValue(result);
        }));
        addDisposable(dataSource.seriesEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result == null) return;
            // The second argument is true only for a delete that the server confirmed.
            onItemCompleted(result.message, result.success && result.forceDelete, result.error);
        }));

        addDisposable(dataSource.contentEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result == null) return;
            // Content and promo events test forceCancel, while series and trailer events test
            // forceDelete.
            onItemCompleted(result.message, result.success && result.forceCancel, result.error);
        }));

        addDisposable(dataSource.trailerEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result == null) return;
            onItemCompleted(result.message, result.success && result.forceDelete, result.error);
        }));

        addDisposable(dataSource.promoEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result == null) return;
            onItemCompleted(result.message, result.success && result.forceCancel, result.error);
        }));
    }

    /**
     * For example, with totalCount 3 and events carrying hadError false, true, false, doneCount
     * ends at 2, and Progress(3, 2, error) is published with the error of the last event only.
     */
    public final synchronized void onItemCompleted(String id, boolean hadError, ErrorHolder error) {
        if (pendingIds.remove(id)) {
            if (!hadError) doneCount++;

            // If getResult was never called, the batch completes without publishing anything.
            if (pendingIds.isEmpty() && resultLiveData != null) {
                Progress result = new Progress(totalCount, doneCount, error);
                resultLiveData.setValue(result);
            }
        } else if (resultsList != null && resultsList.getValue() != null) {
            Progress result = new Progress(hadError, error);
            List<Progress> items = resultsList.getValue();
            items.add(result);
            resultsList.postValue(items);
        }
    }

    public LiveData<Progress> getResult() {
        if (resultLiveData == null) resultLiveData = new MutableLiveData<>();
        return resultLiveData;
    }

    @Override
    public void reload() {
    }

    /**
     * Has two shapes: a batch summary that fills total, done and error, and a single result that
     * fills success and error, leaving the other fields at their defaults.
     */
    public class Progress {
        public int total;
        public int done;
        public ErrorHolder error;

        public boolean success;

        public Progress(int total, int done, ErrorHolder error) {
            this.total = total;
            this.done = done;
            this.error = error;
        }

        /**
         * onItemCompleted passes its hadError argument here, which is the event's success combined
         * with forceDelete or forceCancel.
         */
        public Progress(boolean success, ErrorHolder error) {
            this.success = success;
            this.error = error;
        }
    }
}
