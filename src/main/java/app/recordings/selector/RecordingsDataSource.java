/*
 * Builds the data behind a recordings guide screen. It works out a date window around today and
 * checks whether a daylight-saving shift falls inside it. It serves per-channel, per-day schedule
 * slots from the inherited cache and tracks which single programmes and which series are being
 * recorded. The constructor registers for bus events and requests both recording lists at once.
 * Each request's session key is kept in pendingRequests, and a result is applied only if its key
 * can be removed from that map. Record, cancel and delete results, and matching content updates
 * from AnalyticsBus, all request the lists again.
 */
package app.recordings.selector;

import static com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
import static com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.MergeRules.SKIP;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption.Option;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.tvguide.RecordingsScreen;
import app.tvguide.cache.GuideDataLoader;
import app.tvguide.cache.RecordingInfo;
import app.tvguide.cache.RecordingInfo.RecordingAction;
import app.tvguide.cache.ScheduleCache;
import app.tvguide.callbacks.GuideObserver;
import app.tvguide.filter.TvGuideFilterViewModel;
import app.tvguide.model.ProgrammeItem;
import app.tvguide.model.TimeBounds;
import app.tvguide.model.TimeSlot;
import app.guide.adapter.ChannelItem;
import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.epg.response.ProgrammeListResponse;
import app.content.options.TrackOptionUtils;
import app.menu.request.CatalogPageLoader;
import app.model2.ContentSource2;
import app.model2.ProgramFlag;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.network.result.SessionResult;
import app.recording.request.GetAllRecordingsRequest;
import app.recording.request.GetAllSeriesRecordingRequest;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.DeleteSeriesRecordingResult;
import app.recording.request2.PaginatedAssetsResult;
import app.recording.request2.RecordAssetResult;
import app.recording.request2.RecordSeriesByProgramResult;
import app.recording.request2.SeriesRecordingListResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class RecordingsDataSource extends GuideDataLoader {

    /**
     * Has no methods; every use casts the listener to RecordingsScreen, so any listener assigned
     * here must be one.
     */
    public interface LoadingListener {
    }

    /**
     * Total days of schedule kept, the sum of CacheConfig's prune and keep periods; with 7 and 7
     * it is 14.
     */
    public int dayWindow;
    /**
     * Days before today inside the window; getEntries subtracts it from a day index to get a day
     * relative to today.
     */
    public int offsetDays;
    public TimeBounds dateRange;
    public LoadingListener listener;
    public List<String> channelKeys = new ArrayList<>();
    public List<ProgrammeItem> items = new ArrayList<>();
    /**
     * Session keys of recording-list requests still awaiting their result; the pair value is a
     * placeholder and only the key's presence is checked. It is synchronized because results
     * arrive on background threads.
     */
    public Map<String, Pair<String, Integer>> pendingRequests =
            Collections.synchronizedMap(new HashMap<>());
    public TvGuideFilterViewModel service;
    /**
     * Schedule fetches started minus those reported finished; it changes through the synchronized
     * updateLoading, and clear() resets it to zero.
     */
    public int pendingCount = 0;
    /**
     * Single recordings keyed by the asset key from DorsafenUtils, rebuilt from each accepted
     * PaginatedAssetsResult.
     */
    public ConcurrentMap<String, RecordingInfo> recordingItems =
            new ConcurrentHashMap<>();
    /**
     * Series recordings keyed by seriesId, replaced wholesale by each accepted
     * SeriesRecordingListResult.
     */
    public ConcurrentMap<String, RecordingInfo> seriesItems =
            new ConcurrentHashMap<>();
    public List<ProgramFlag> recordingList = null;
    /**
     * Holds the AnalyticsBus subscription made in the constructor.
     */
    public io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    public RecordingsDataSource(final GuideObserver observer, final TvGuideFilterViewModel service) {
        super(observer, 200, 0, 5);
        dayWindow = CacheConfig.pruneDays + CacheConfig.keepDays;
        offsetDays = CacheConfig.keepDays;
        final Calendar currentCal = Calendar.getInstance();
        // The window end is today plus pruneDays, since dayWindow minus offsetDays equals
        // pruneDays.
        currentCal.add(Calendar.DAY_OF_YEAR, dayWindow - offsetDays);
        final long currentTimeOffset =
                AppDeviceInfo.getTimezoneOffsetAt(currentCal.getTimeInMillis());
        final int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        final int currentMonth = currentCal.get(Calendar.MONTH);

        final Calendar startCal = Calendar.getInstance();
        // The window start is pruneDays minus one days back; with pruneDays 7 and keepDays 7 it
        // runs from six days ago to seven days ahead.
        startCal.add(Calendar.DAY_OF_YEAR, -(dayWindow - offsetDays - 1));
        final long startOffset = AppDeviceInfo.getTimezoneOffsetAt(startCal.getTimeInMillis());
        final int startDay = startCal.get(Calendar.DAY_OF_MONTH);
        final int startMonth = startCal.get(Calendar.MONTH);

        // Different UTC offsets at the two ends mean a daylight-saving change lies inside the
        // window.
        final boolean dstHour = startOffset != currentTimeOffset;
        int dstDay = -1;
        if (dstHour) {
            // Steps the start forward one day at a time, at most dayWindow minus one times, and
            // records the first step whose offset differs as a one-based day; a change found on
            // the third step gives dstDay 4, and dstDay stays -1 if none is found.
            for (int day = 1; day < dayWindow; ++day) {
                startCal.add(Calendar.DAY_OF_YEAR, 1);
                final long timeOffset = AppDeviceInfo.getTimezoneOffsetAt(
                        startCal.getTimeInMillis());
                if (startOffset != timeOffset) {
                    dstDay = day + 1;
                    break;
                }
            }
        }
        dateRange = new TimeBounds(dstHour, dstDay, startOffset, currentTimeOffset);
        this.service = service;
        // Registers the @Subscribe handlers below before the two list requests go out, so their
        // results can be received.
        EventDispatcher.registerSubscriber(this);
        loadRecordings();
        loadSeriesRecordings();
        // Content updates are observed on an I/O thread and passed to onContentEvent.
        subscriptions.add(AnalyticsBus.updateEvents
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onContentEvent));
    }

    @Override
    public ProgrammeItem getChannelAt(final int position) {
        // Returns null for an empty list or any out-of-range position instead of throwing.
        if (items == null || items.isEmpty() || position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public List<TimeSlot> getEntries(final String channelId,
                                     final int dayOffset,
                                     boolean forceFetch) {

        // Check if cache is initialised
        if (cache == null) {
            return new ArrayList<>();
        }

        // check if we're pending from the server.
        if (cache.isPending(channelId, dayOffset, offsetDays)) {
            // A pending marker means a fetch for this channel and day is already in flight, so
            // callers get an empty list instead of starting another.
            return new ArrayList<>();
        }

        final LruCache<String, ScheduleCache.CachedEntries> entries = cache.entryCache;
        final ScheduleCache.CachedEntries cached = entries != null
                ? entries.get(cache.buildKey(channelId, dayOffset, offsetDays)) : null;
        // An entry counts as cached when it exists and is non-empty; an empty stored list goes on
        // to fetch only when forceFetch is set.
        final boolean inCache = cached != null
                && (!cached.isEmpty() || cache.isPending(channelId, dayOffset, offsetDays));
        boolean stale = false;
        if (inCache) {
            final LruCache<String, ScheduleCache.CachedEntries> current = cache.entryCache;
            final ScheduleCache.CachedEntries latest = current != null
                    ? current.get(cache.buildKey(channelId, dayOffset, offsetDays)) : null;
            // A missing entry counts as stale; otherwise it is stale once its expiry time has passed
            stale = latest == null
                    || (latest.expiresAt > 0L && latest.expiresAt < cache.clock.getCurrentMillis());
        }

        // Fetches when the caller forces it and nothing usable is cached, or when the cached entry
        // has expired; expired entries are refetched even without forceFetch.
        if ((forceFetch && !inCache) || stale) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ((RecordingsScreen) listener).showLoading(true);
                });
            }
            // Storing an empty PENDING entry first makes repeated calls for the same key return
            // early until the response or error arrives.
            cache.store(channelId, dayOffset, offsetDays,
                    new ArrayList<>(), ScheduleCache.CacheStatus.PENDING);
            final TvGuideFilterViewModel viewModel = service;
            // channelId must be numeric, or this throws NumberFormatException.
            final int channelIdInt = Integer.parseInt(channelId);
            // Converts the window index to a day relative to today and requests exactly one day:
            // with offsetDays 7, dayOffset 7 asks for days 0 to 1 and dayOffset 5 for -2 to -1.
            final int dayOff = dayOffset - offsetDays;
            final int to = dayOff + 1;
            new ContentMergePaginationContext(
                    RETRIEVE_ALL,
                    SKIP,
                    Arrays.asList(Option.values()));
            ProviderRegistry.getItemCountSource();
            // The success path only hands the response to the view model on the main thread.
            viewModel.addDisposable(TrackOptionUtils.createSettingsProvider()
                    .requestPrograms(BaseRequest.AuthMode.NORMAL, Collections.singletonList(channelIdInt),
                            dayOff, to, -1L, -1, -1, 0, true, false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> viewModel.addProgrammeResponse((ProgrammeListResponse) response),
                            error -> {
                                // On failure the PENDING marker is removed so a later call can try
                                // again, and the open-fetch count is decremented.
                                if (cache != null && cache.entryCache != null) {
                                    cache.entryCache.remove(
                                            cache.buildKey(channelId, dayOffset, offsetDays));
                                }
                                updateLoading(true);
                            }));
            // Counts this fetch as open; the loading indicator was already posted above.
            updateLoading(false);
            return new ArrayList<>();
        }

        if (inCache) {
            // Reads the entry again by key and returns its slots.
            return cache.entryCache.get(cache.buildKey(channelId, dayOffset, offsetDays));
        }

        return new ArrayList<>();
    }

    @Override
    public boolean isReady() {
        // Needs both a created view and at least one channel row.
        return isViewCreated() && items != null && !items.isEmpty();
    }

    public void clear() {
        if (cache != null) {
            cache.entryCache.evictAll();
        }
        items.clear();
        channelKeys.clear();
        recordingItems.clear();
        seriesItems.clear();
        // Files tied to outstanding request keys are removed through RealmHelper before the keys
        // are dropped, so late results for them fail the handlers' map check.
        if (!pendingRequests.isEmpty()) {
            RealmHelper.removeAllFiles(pendingRequests.keySet());
            pendingRequests.clear();
        }
        pendingCount = 0;
        // Unlike updateLoading, this hides the indicator directly on the calling thread instead of
        // posting to the main looper.
        if (listener != null) {
            ((RecordingsScreen) listener).showLoading(false);
        }
    }

    public final synchronized void updateLoading(boolean finished) {
        if (finished) {
            // Hides the indicator, posted to the main thread, only when the count reaches exactly
            // zero; with two open fetches, one error leaves 1 and the indicator stays.
            if (--pendingCount == 0 && listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ((RecordingsScreen) listener).showLoading(false);
                });
            }
        } else {
            pendingCount++;
        }
    }

    public void onContentEvent(SessionResult result) {
        // Only recording and series-recording payloads trigger a reload; other and null payloads
        // are ignored.
        if (result.payload != null) {
            if (result.payload == ContentSource2.RECORDINGS) {
                loadRecordings();
            } else if (result.payload == ContentSource2.SERIES_RECORDINGS) {
                loadSeriesRecordings();
            }
        }
    }

    public void setChannels(final List<Channel> programmes) {
        items.clear();
        channelKeys.clear();
        if (programmes != null && !programmes.isEmpty()) {
            for (Channel program : programmes) {
                // Channels are de-duplicated by epgId and number joined with an underscore, and
                // the first one is kept, so two channels with epgId x and number 5 give one row.
                if (!channelKeys.contains(program.epgId + "_" + program.number)) {
                    items.add(new ChannelItem(program));
                    channelKeys.add(program.epgId + "_" + program.number);
                }
            }
        }
        // The view is refreshed even when the list is null or empty, which leaves no rows.
        refreshView();
    }

    public final boolean isViewCreated() {
        // With no listener attached, the view is treated as created.
        return listener != null ? ((RecordingsScreen) listener).getOwner().isViewCreated() : true;
    }

    public final void loadRecordings() {
        CatalogPageLoader catalogPageLoader = (CatalogPageLoader) RealmHelper.getSectionLoader();
        final ContentMergePaginationContext paginationContext =
                new ContentMergePaginationContext(
                        RETRIEVE_ALL,
                        SKIP,
                        Arrays.asList(Option.values()));
        ProgramSortOrder orderOption = ProgramSortOrder.START_DATE_ASC;
        // Asks for completed, scheduled and ongoing recordings, every page, ordered by start date
        // ascending.
        final RecordingStatus[] statuses = {RecordingStatus.Completed, RecordingStatus.Scheduled, RecordingStatus.Ongoing};

        final BaseRequest request =
                new GetAllRecordingsRequest(
                        AppUtils.getAppKeyName(),
                        paginationContext,
                        Arrays.asList(statuses),
                        orderOption);
        // The key is stored before dispatch so the PaginatedAssetsResult handler can match the
        // reply.
        pendingRequests.put(request.sessionKey, new Pair<>("", 0));
        EventDispatcher.dispatchUpdate(request);
    }

    public final void loadSeriesRecordings() {
        CatalogPageLoader catalogPageLoader = (CatalogPageLoader) RealmHelper.getSectionLoader();
        final ContentMergePaginationContext paginationContext =
                new ContentMergePaginationContext(
                        RETRIEVE_ALL,
                        SKIP,
                        Arrays.asList(Option.values()));

        final BaseRequest request =
                new GetAllSeriesRecordingRequest(
                        AppUtils.getAppKeyName(),
                        paginationContext,
                        BaseRequest.AuthMode.NORMAL);
        // The key is stored before dispatch so the SeriesRecordingListResult handler can match the
        // reply.
        pendingRequests.put(request.sessionKey, new Pair<>("", 0));
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Bus handlers run on a background thread; each one requests the affected lists again whatever
     * the success flag says.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RecordAssetResult event) {
        final boolean success = event.success;
        loadRecordings();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RecordSeriesByProgramResult event) {
        final boolean success = event.success;
        final SeriesRecording record = event.seriesRecording;
        String id = "-1";
        if (record != null) {
            id = record.recordingId;
        }
        loadRecordings();
        // Series results can change both lists, so both are requested again.
        loadSeriesRecordings();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final CancelAssetRecordingResult event) {
        final boolean success = event.success;
        loadRecordings();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final CancelSeriesRecordingResult event) {
        final boolean success = event.success;
        loadRecordings();
        loadSeriesRecordings();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final DeleteAssetRecordingResult event) {
        final boolean success = event.success;
        loadRecordings();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final DeleteSeriesRecordingResult event) {
        final boolean success = event.success;
        loadRecordings();
        loadSeriesRecordings();
    }

    /**
     * Receives a PaginatedAssetsResult event
     *
     * @param event An instance of PaginatedAssetsResult
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final PaginatedAssetsResult event) {
        // Check if request is still valid and action was successfully completed
        if (pendingRequests.remove(event.message) != null && event.success) {

            // The request key has already been removed here, so a null asset list ends handling
            // with no refresh.
            if (event.assets == null) {
                return;
            }


            final int count = event.assets.size();
            // Starts with every known key and strikes out each one seen in the response; the keys
            // left over are recordings no longer returned and are deleted, so the map mirrors the
            // latest list.
            ArrayList<String> purge = new ArrayList<>();
            purge.addAll(recordingItems.keySet());
            for (final Asset item : event.assets) {
                // Assets that are not Recording instances are skipped.
                if (item instanceof Recording) {
                    String key = DorsafenUtils.getAssetKey(item);
                    // The blocked flag comes from the parental check for the show option.
                    boolean blocked = AccessControlManager.isContentBlocked(item,
                            Collections.singletonList(Option.show));
                    final RecordingInfo info = new RecordingInfo(
                            RecordingAction.RECORDING,
                            RecordingInfo.RecordingStatus.RECORDING_SINGLE,
                            blocked);
                    purge.remove(key);
                    recordingItems.put(key, info);
                }
            }

            for (String s : purge) {
                recordingItems.remove(s);
            }

            // Skips the refresh while the screen's view does not exist.
            if (isViewCreated()) {
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final SeriesRecordingListResult event) {
        // Check if request is still valid and action was successfully completed
        if (pendingRequests.remove(event.message) != null && event.success) {

            if (event.seriesRecordings == null) {
                return;
            }


            final int count = event.seriesRecordings.size();
            // Cleared before rebuilding; a seriesId that repeats in the response keeps its last
            // entry.
            seriesItems.clear();
            for (final SeriesRecording item : event.seriesRecordings) {
                boolean blocked = AccessControlManager.isContentBlocked(item, Collections.singletonList(Option.show));
                final RecordingInfo info = new RecordingInfo(
                        RecordingAction.RECORDING,
                        RecordingInfo.RecordingStatus.RECORDING_SERIES,
                        blocked);
                seriesItems.put(item.seriesId, info);
            }

            if (isViewCreated()) {
                refreshView();
            }
        }
    }
}
