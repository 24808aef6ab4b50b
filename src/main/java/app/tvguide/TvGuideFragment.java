/*
 * Shows a programme guide as a vertical list of channel rows, with a horizontal time scrubber
 * (TvGuideScroller) and a day and category filter panel (ChannelCategoryPresenter) choosing the
 * moment shown. Channels arrive through onChannelsFiltered, which fills ChannelGridAdapter and its
 * map from epg id to rows. Scroll, filter and time changes then call scheduleVisibleLoad, whose
 * loadVisibleChannels serves visible rows from epgCache and requests the rest from
 * ProgramScheduleLoader. Responses return through viewModel.programmesLiveData, are merged into
 * the cache and handed to the adapter. Playback-status queries are tracked in pendingItems and
 * answered by EventBus events; onCreateView must run first, since most methods dereference its
 * views and timelineController.
 */
package app.tvguide;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.CustomRelativeLayout;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.analytics.model.EpgPositionChannel;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.calmetra.vodafonetv.tvguide.PipActionsLayout;

import app.badge.AssetActions;
import app.badge.BadgeHelper;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.filterpanel.ChannelCategoryPresenter;
import app.filterpanel.SlidePanel;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.CatalogPageLoader;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.RatingManager;
import app.access.TimeSync;
import app.model2.AssetAccessType;
import app.model2.ErrorHolder;
import app.model2.ProgramAttribute;
import app.model2.ProgramAttributes;
import app.model2.RecordingResult;
import app.channels.ProgramScheduleLoader;
import app.content.options.TrackOptionUtils;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.DorsafenUtils;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.tvguide.callbacks.GuideNavigator;
import app.recording.request.RecordProgramRequest;
import app.epg.response.ProgrammeListResponse;
import app.asset.list.AssetDownloadStatusResponse;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.DeleteSeriesRecordingResult;
import app.recording.request2.RecordAssetResult;
import app.recording.request2.RecordSeriesByProgramResult;
import app.content.model.CancelRecordingAction;
import app.content.model.CancelSeriesAction;
import app.content.model.PlayableItem;
import app.content.model.RecordingAction;
import app.content.model.RecordingOperation;
import app.content.model.StartOverItem;
import app.resources.StringResourceIds;
import app.util.GsonUtils;
import app.tvguide.filter.TvGuideFilterViewModel;
import app.recordings.selector.ChannelGridAdapter;
import app.recordings.selector.DateHeaderAdapter;
import app.recordings.selector.ScrubberAdapter;
import app.events.AssetAttributeEvent;
import app.events.ChannelsRefreshEvent;
import app.callbacks.CategorySelectCallback;
import app.ui.scroll.guide.TvGuideActionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TvGuideFragment extends TvGuideBaseActivity {

    /**
     * Four view ids of the programme action buttons, in the order play, left, centre, right.
     */
    public static final int[] pipButtonIds = new int[]{R.id.iv_pip_button_play, R.id.iv_pip_button_left, R.id.iv_pip_button_center, R.id.iv_pip_button_right};

    public ChannelGridAdapter guideAdapter;
    /**
     * Row height in pixels, read from tvguide_item_height in onCreateView; the scroll listener
     * uses it as the distance the list must move before another load is scheduled.
     */
    public int itemHeight = 0;
    public RelativeLayout guideLayout;
    public DelayedRelativeLayout loadingLayout;
    public TextView errorTitle;
    public ImageView errorIcon;
    public TextView errorMessage;
    public TextView offlineModeMessage;
    public Button retryButton;
    public LinearLayout loadingArea;
    public LinearLayout filtersLoading;
    public RecyclerView tvGuideRecycler;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the value returned by AppDeviceInfo.getTimezoneOffsetHours at onCreate or at the last
     * onResume; onResume compares the current value against it to decide whether to shift the
     * scrubber.
     */
    public long lastResumeMillis;
    /**
     * Created in onCreateView; getEpgTimeMillis dereferences it, so every time-based load needs
     * the view to exist.
     */
    public TvGuideScroller timelineController;
    /**
     * Set by handlePipButtonClick to the action layout of the last pressed button;
     * refreshProgramInfo retargets it to the current selection.
     */
    public PipActionsLayout pipActions = null;
    /**
     * Last pressed action button; its alpha drops to 0.7 when a watch option opens the off-net
     * dialog and returns to 1.0 when playback starts.
     */
    public View pipView = null;
    /**
     * True from onCreate until the end of the first onResume that shows the guide, so that resume
     * skips both the scrubber reset and the offset shift.
     */
    public boolean justCreated;
    /**
     * One listener shared by every grid row; it is handed to ChannelGridAdapter in onCreateView.
     */
    public final TvGuideActionListener programSelectListener = new ActionListener();

    /**
     * The grid's programme listener; fragment is this fragment, for the grid's rows to reach.
     */
    public class ActionListener implements TvGuideActionListener {
        public final TvGuideFragment fragment = TvGuideFragment.this;

        /**
         * Ignores items RailViewUtils doesn't count as playable. For a programme AssetRules
         * reports as not finished it stores the programme and channel as the fragment's selection
         * and sends selection analytics; otherwise nothing is selected and a return of the
         * timeline to position 0 is posted instead.
         */
        @Override
        public void onProgramSelected(final Program item, final Channel channel) {
            if (!RailViewUtils.isPlayableAsset(item)) return;
            if (AssetRules.isProgramNotFinished(item)) {
                currentAsset = item;
                selectedChannel = channel;
                trackAssetSelect();
            } else {
                // Posted to the handler, so the timeline moves on a later turn of its looper;
                // timelineController may still be null then, hence the check.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timelineController != null) {
                            timelineController.selectPosition(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * The navigator the guide layout (TVGuideLayout) reports to; fragment and owner are this fragment.
     */
    public class ListenerOwner implements GuideNavigator {
        public final TvGuideFragment fragment = TvGuideFragment.this;
        public final TvGuideFragment owner = TvGuideFragment.this;

        /**
         * Posted by the layout once the selected programme and channel are set.
         */
        public void onProgramSelected() {
            trackAssetSelect();
        }
    }

    /**
     * Badge view of the guide layout's selection, shown again when its programme overlay hides.
     */
    public View badgeView;

    /**
     * The programme actions follow the guide layout's selected programme and channel.
     */
    public void refreshProgramInfo() {
        // Acts only once a pip button has been pressed, since pipActions starts null. currentAsset
        // must be a Program here or the cast throws ClassCastException; the layout then reloads
        // its recording state with the NORMAL auth mode.
        if (pipActions != null) {
            pipActions.program = (Program) currentAsset;
            pipActions.channel = selectedChannel;
            pipActions.requestRecordingRefresh(BaseRequest.AuthMode.NORMAL);
        }
    }

    /**
     * For the row holders: the guide's selected programme is currentAsset.
     */
    public static void setSelectedAsset(TvGuideFragment fragment, Program program) {
        fragment.currentAsset = program;
    }

    /**
     * Forgets which channels were requested, so the visible ones load again for the new time or
     * category.
     */
    public void resetLoads() {
        // loadStates maps epg id to LoadState, so clearing it makes loadVisibleChannels treat
        // every visible channel as UNREQUESTED again. pendingPrograms is cleared too, so cache
        // hits from the old time or category are not merged into the next server response.
        if (guideAdapter != null && guideAdapter.loadStates != null) {
            guideAdapter.loadStates.clear();
        }
        pendingPrograms.clear();
    }

    /**
     * Receives the filter panel's choices: a position in the day list, or a channel category (null
     * for none).
     */
    public final CategorySelectCallback categorySelectListener = new CategorySelectCallback() {
        @Override
        public void onChannelPositionSelected(final int position) {
            // Choosing the day already selected does nothing, so no reload is started.
            if (position != guideOverlay.channelAdapter.selectedPosition) {
                resetLoads();
                // the day first: the loads read it from the day list's selection
                onChannelSelected(position);
                timelineController.selectPosition(position);
                // Calls the time-change path directly, which reads the new day and refills the
                // rows from cache and server.
                scrubberListener.onSelectionChanged();
                // Stores 1 as the guide position; setUserVisibleHint resets the timeline to its
                // beginning only while this preference reads 0.
                AppPreferences.setTvguideGuidePosition(1L);
            }
        }

        @Override
        public void onCategorySelected(final ChannelCategory category) {
            resetLoads();
            // A fresh, empty row map: notifyChannelRows finds no rows until onChannelsFiltered
            // rebuilds it for the new channel list.
            guideAdapter.pendingRequests = new SparseArray<>();
            guideAdapter.refresh(false, -1L);
            // The list stays hidden until setOverlayState shows it again for the reloaded
            // channels.
            tvGuideRecycler.setVisibility(View.GONE);
            viewModel.selectedCategory = category;
            // The chosen category is persisted as JSON; choosing none clears the stored filter
            // instead.
            if (category != null) {
                AppPreferences.setTvguideLastSelectedCategoryFilter(GsonUtils.toJson(category));
            } else {
                AppPreferences.clearTvguideLastSelectedCategoryFilter();
            }
            // The state is reset before loading, and the filtered channels come back through
            // onChannelsFiltered.
            viewModel.resetState();
            viewModel.loadChannels();
        }
    };
    public ScrollerCallback scrubberListener = new ScrollerCallback() {
        // Runs when the scrubber picks a new time. It drops outstanding status queries, fills rows
        // at once from epgCache for every channel at the new time, passing false as the adapter's
        // final flag, refreshes the adapter with the new time and then schedules a load so that
        // cache misses reach the server.
        @Override
        public void onSelectionChanged() {
            // Pending status queries belong to the old time; once removed here their responses are
            // ignored, because onEventMainThread only handles messages still in pendingItems.
            RealmHelper.removeAllFiles(pendingItems);
            pendingItems.clear();

            long epgTime = getEpgTimeMillis();
            // Find what we have in the cache
            Map<Integer, List<Program>> availableInCache = new HashMap<>();
            // Every channel is looked up, not only the visible ones, so rows scrolled into view
            // later already show cached programmes.
            for (Channel channel : guideAdapter.channels) {
                Map<Integer, List<Program>> programsForChannel = epgCache.getProgramsAt(channel.epgId, epgTime);
                if (!programsForChannel.isEmpty()) {
                    availableInCache.putAll(programsForChannel);
                }
            }
            // If we have data, update the adapter
            if (!availableInCache.isEmpty()) {
                availableInCache.size();
                guideAdapter.onProgramsLoaded(availableInCache, false);
                prefetchArtwork(availableInCache);
            }
            if (guideAdapter != null) {
                guideAdapter.refresh(true, getEpgTimeMillis());
            }

            // Loads only when channels exist; -1 posts the load without delay.
            if (!(guideAdapter == null ? new ArrayList<Channel>() : guideAdapter.channels).isEmpty()) {
                scheduleVisibleLoad(-1, false, false);
            }
        }
    };

    /**
     * Told by the timeline when another time slot is selected; owner gets the scroll analytics.
     */
    public abstract class ScrollerCallback implements TvGuideScroller.Callbacks {
        public final TvGuideFragment owner = TvGuideFragment.this;

        public abstract void onSelectionChanged();
    }

    public TextView onNowLeft;
    public TextView onNowRight;

    /**
     * Holds programmes merged from server responses; getProgramsAt returns, keyed by channel epg
     * id, what it holds for a time in epoch seconds, and callers test the result with isEmpty.
     */
    public final ProgramCache epgCache = new ProgramCache(1024 * 1024);

    // Programmes served from the cache during the current load
    public Map<Integer, List<Program>> pendingPrograms = new HashMap<>();

    /**
     * Shows the off-net dialog instead of playing: the pressed button is dimmed and the overlay
     * hidden, and no dialog appears when getAbstractActivity returns null.
     */
    @Override
    public void selectWatchOption(PlayableItem asset) {
        pipView.setAlpha(0.7F);
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.showOffNetDialog(null);
        }
        hideOverlay(true);
    }

    @Override
    public void onChannelsFiltered(List<Channel> channels) {
        // Replaces the adapter's channels in place (a CopyOnWriteArrayList is created only when
        // none exists), collapses any expanded row and rebuilds pendingRequests, the map from epg
        // id to every row showing that channel. Example: epg ids [5, 9, 5] give 5 → [0, 2] and 9 →
        // [1], so notifyChannelRows redraws both rows of a repeated channel. A null list keeps the
        // old channels but still scrolls to the top and schedules a load.
        super.onChannelsFiltered(channels);
        ChannelGridAdapter adapter = guideAdapter;
        adapter.expandedPosition = -1;
        if (channels != null) {
            List<Channel> current = adapter.channels;
            if (current == null) {
                adapter.channels = new CopyOnWriteArrayList<>();
            } else {
                current.clear();
            }
            adapter.channels.addAll(channels);
            adapter.refresh(false, -1L);
            // Rows of each channel, keyed by epg id
            adapter.pendingRequests = new SparseArray<>(adapter.channels.size());
            for (int i = 0; i < adapter.channels.size(); i++) {
                List<Integer> positions = adapter.pendingRequests.get(adapter.channels.get(i).epgId);
                if (positions == null) {
                    positions = new ArrayList<>();
                    adapter.pendingRequests.put(adapter.channels.get(i).epgId, positions);
                }
                positions.add(i);
            }
            adapter.notifyDataChanged();
        }
        layoutManager.scrollToPosition(0);
        scheduleVisibleLoad(-1, false, false);
    }

    @Override
    public void refreshUi() {
        setTextResource(offlineModeMessage, R.string.tvguide_offline_mode_message);
        setTextResource(errorTitle, R.string.tlm_tvguide_data_load_error_title);
        setTextResource(retryButton, R.string.common_button_retry);
        // Both on-now labels, left and right of the scrubber, use the same currently-airing
        // string.
        setTextResource(onNowRight, R.string.tvguide_programme_info_currently_airing);
        setTextResource(onNowLeft, R.string.tvguide_programme_info_currently_airing);
    }

    @Override
    public void setOverlayState(final RailViewUtils.OverlayState state, final String statusMessage, final boolean isFilterLoading) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setOverlayState(state, statusMessage, isFilterLoading);
                }
            });
        } else {
            if (!isAdded()) {
                return;
            }

            switch (state.ordinal()) {
                case 0:
                    // message only
                    if (filtersLoading.getVisibility() == View.VISIBLE) {
                        // The filter loading strip is faded out over 500 ms only when it is
                        // visible.
                        DorsafenUtils.fadeView(filtersLoading, 500, false, null);
                    }
                    tvGuideRecycler.setVisibility(View.INVISIBLE);
                    loadingArea.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(View.GONE);
                    errorTitle.setVisibility(View.GONE);
                    errorMessage.setText(statusMessage);
                    errorMessage.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // loading, either over the filters or in the guide area
                    tvGuideRecycler.setVisibility(View.INVISIBLE);
                    // isFilterLoading picks where the loading shows: over the filters with the
                    // guide area gone, or in the guide area with the error parts hidden.
                    if (isFilterLoading) {
                        DorsafenUtils.fadeView(filtersLoading, 500, true, null);
                        loadingArea.setVisibility(View.GONE);
                    } else {
                        if (filtersLoading.getVisibility() == View.VISIBLE) {
                            DorsafenUtils.fadeView(filtersLoading, 500, false, null);
                        }
                        loadingArea.setVisibility(View.VISIBLE);
                        errorIcon.setVisibility(View.GONE);
                        errorTitle.setVisibility(View.GONE);
                        errorMessage.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // guide visible
                    tvGuideRecycler.setVisibility(View.VISIBLE);
                    loadingArea.setVisibility(View.GONE);
                    if (filtersLoading.getVisibility() == View.VISIBLE) {
                        DorsafenUtils.fadeView(filtersLoading, 500, false, null);
                    }
                    break;
                case 4:
                    // error with retry
                    RatingManager.blockRating();
                    if (filtersLoading.getVisibility() == View.VISIBLE) {
                        DorsafenUtils.fadeView(filtersLoading, 500, false, null);
                    }
                    tvGuideRecycler.setVisibility(View.INVISIBLE);
                    loadingArea.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(View.VISIBLE);
                    errorTitle.setVisibility(View.VISIBLE);
                    errorMessage.setText(statusMessage);
                    errorMessage.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    // Each time the error state is shown a new click listener replaces the old
                    // one; retry reloads the channel list from the start rather than only the
                    // failed programmes.
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewModel.loadChannels();
                        }
                    });
                    retryButton.setTag(TopLevelActivity.TopLevelScreen.TVGUIDE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onWatchButtonClicked(PlayableItem asset) {
        // Recording actions are offered with playback only for items that are neither start-over
        // items nor of LIVE access type.
        boolean showRec = !(asset instanceof StartOverItem) && asset.type != AssetAccessType.LIVE;
        pipView.setAlpha(1.0F);
        startPlayback(asset, true, showRec, false);
        hideOverlay(true);
    }

    /**
     * Static handler for a row's action buttons. A programme AssetRules reports as finished only
     * posts a return of the timeline to position 0. Otherwise the button and its row's
     * PipActionsLayout are stored on the fragment and the button type is read from the ID tag as
     * an AssetActions.ButtonType name; a tag that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public static void handlePipButtonClick(final TvGuideFragment fragment, View parentView, View view) {
        if (!AssetRules.isProgramNotFinished(fragment.currentAsset)) {
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.timelineController != null) {
                        fragment.timelineController.selectPosition(0);
                    }
                }
            });
            return;
        }

        final PipActionsLayout pip = parentView.findViewById(R.id.rl_button_holder);
        fragment.pipActions = pip;
        fragment.pipView = view;
        AssetActions.ButtonType actionEnum = AssetActions.ButtonType.valueOf(String.valueOf(view.getTag(AssetActions.ButtonTag.ID.tagId)));
        // By ordinal: 0 and 1 request playback of the button's watch option, 2 runs its recording
        // option, 11 opens programme details and 12 the device chooser; other types do nothing.
        switch (actionEnum.ordinal()) {
            case 0:
            case 1:
                fragment.presenter.requestPlayback((PlayableItem) view.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId));
                break;
            case 2:
                RecordingAction recordingOption = (RecordingAction) view.getTag(AssetActions.ButtonTag.RECORDING_OPTION.tagId);
                // pip.busy guards against a second recording action while one is in progress;
                // every branch that starts no request calls clearBusy, while the request branches
                // leave the flag set in this method.
                boolean busy;
                synchronized (pip) {
                    busy = pip.busy;
                }
                if (!busy) {
                    synchronized (pip) {
                        synchronized (pip.busy) {
                            pip.busy = true;
                        }
                    }
                    if (pip.program != null && pip.channel != null) {
                        if (recordingOption != null) {
                            final RecordingOperation op = recordingOption.operation;
                            final Program program = (Program) recordingOption.asset;
                            // By operation ordinal: 0 and 1 schedule a recording, of the series
                            // when the operation equals SCHEDULE_SERIES and of the single
                            // programme otherwise; 2 cancels one recording and 3 a series
                            // recording.
                            switch (op.ordinal()) {
                                case 0:
                                case 1:
                                    // Scheduling is only attempted while the programme's end date
                                    // isn't past; otherwise the error for that operation is shown
                                    // as a dialog.
                                    if (!AssetRules.isPast(program.endDate)) {
                                        // Show loading
                                        if (pip.loadingView != null) {
                                            DorsafenUtils.fadeView(pip.loadingView, 500, true, null);
                                        }

                                        if (RecordingOperation.SCHEDULE_SERIES.equals(op)) {
                                            // The series request's returned id, like the single
                                            // request's session key below, is kept in
                                            // pip.pendingQueryIds.
                                            pip.pendingQueryIds.add(((CatalogPageLoader) RealmHelper.getSectionLoader()).recordSeries(
                                                    program.epgId, program.seriesId, program.getTitle(), program.channelEpgId
                                            ));
                                        } else {
                                            RealmHelper.getSectionLoader();
                                            // The single-programme request carries the app key
                                            // name and the programme's epg id and goes out as an
                                            // update event.
                                            BaseRequest request = new RecordProgramRequest(AppUtils.getAppKeyName(), program.epgId);
                                            EventDispatcher.dispatchUpdate(request);
                                            pip.pendingQueryIds.add(request.sessionKey);
                                        }
                                    } else {
                                        Pair err = AssetActions.getRecordingError(op);
                                        pip.showErrorDialog((String) err.first, IntentFactory.getErrorMessage(pip.getContext(), (ErrorHolder) err.second, StringResourceIds.class, null));
                                        pip.clearBusy();
                                    }
                                    break;
                                case 2: {
                                    Recording parentRecording = ((CancelRecordingAction) recordingOption).recording;
                                    // A single cancel passes the recording carried by
                                    // CancelRecordingAction along with its id; the series cancel
                                    // below passes only the recording id and null.
                                    pip.cancelRecording(program, op, parentRecording.recordingID, parentRecording);
                                }
                                break;
                                case 3:
                                    pip.cancelRecording(program, op, ((CancelSeriesAction) recordingOption).recording.recordingId, null);
                                    break;
                                default:
                                    pip.clearBusy();
                            }
                        } else {
                            pip.clearBusy();
                        }
                    } else {
                        pip.clearBusy();
                    }
                }
                break;
            case 11:
                fragment.openProgrammeDetails();
                break;
            case 12:
                pip.showDeviceChooser();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        justCreated = true;
        lastResumeMillis = AppDeviceInfo.getTimezoneOffsetHours();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, then wires the filter panel, the grid with its scroll-driven
        // loading and the time scrubber, subscribes to programme responses and finally starts
        // loading categories.
        View r = inflater.inflate(R.layout.tvguide_fragment, container, false);

        // Get offline message
        offlineModeMessage = r.findViewById(R.id.ctv_offline_mode_message_fullscreen);

        // Guide & controls
        guideLayout = r.findViewById(R.id.tvg_layout);
        loadingArea = r.findViewById(R.id.rl_loading_tvguide_area);
        errorIcon = loadingArea.findViewById(R.id.iv_error_icon);
        errorTitle = loadingArea.findViewById(R.id.tv_error_title);
        errorMessage = loadingArea.findViewById(R.id.tv_error_msg);
        retryButton = loadingArea.findViewById(R.id.bv_retry_button);
        loadingLayout = loadingArea.findViewById(R.id.drl_loading);
        filtersLoading = r.findViewById(R.id.ll_filters_loading);
        itemHeight = (int) getResources().getDimension(R.dimen.tvguide_item_height);

        View filterLayout = r.findViewById(R.id.ll_date_selector);
        View filterPanel = r.findViewById(R.id.rv_selector_holder);
        ImageView filterPanelIcon = r.findViewById(R.id.ll_date_selector_icon);
        RecyclerView categoryRecyclerView = r.findViewById(R.id.rv_date_selector);
        RecyclerView channelRecyclerView = r.findViewById(R.id.rv_category_selector);

        final View dateTimeView = r.findViewById(R.id.tv_date_selector_time);
        // Filter panel callbacks: the selected time label fades while the panel slides, using the
        // panel's own duration, and closing the panel sends filter analytics.
        final SlidePanel.Callback baseConfig = new SlidePanel.Callback() {
            @Override
            public void onShowing() {
                // hide epg time in filter
                DorsafenUtils.fadeViewAnimated(dateTimeView, SlidePanel.readDuration(getContext()), true, null);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onHiding() {
                DorsafenUtils.fadeViewAnimated(dateTimeView, SlidePanel.readDuration(getContext()), false, null);
            }

            @Override
            public void onHidden() {
                // Analytics are sent only when a category is selected; the date is the day list's
                // title at its selected position and the category is its UI name.
                if (guideOverlay != null
                        && guideOverlay.channelAdapter != null
                        && guideOverlay.getSelectedCategory() != null) {
                    DateHeaderAdapter dateAdapter = guideOverlay.channelAdapter;
                    final String selectedDate = dateAdapter.getTitle(dateAdapter.selectedPosition);
                    final String selectedCategory = guideOverlay.getSelectedCategory().getUiName();
                    trackEpgFiller(selectedDate, selectedCategory);
                }
            }
        };
        FragmentActivity activity = getActivity();
        ChannelCategoryPresenter.Config config = new ChannelCategoryPresenter.Config(activity);
        config.filterView = filterPanel;
        config.categoryRecycler = categoryRecyclerView;
        config.channelRecycler = channelRecyclerView;
        config.container = filterLayout;
        config.filterIcon = filterPanelIcon;
        config.listener = categorySelectListener;
        config.baseConfig = baseConfig;
        guideOverlay = new ChannelCategoryPresenter(config);
        guideOverlay.setFilterActive(false);

        // Each adapter state change schedules a load of the visible channels 300 ms later.
        ChannelGridAdapter.StateListener stateListener = new ChannelGridAdapter.StateListener() {
            @Override
            public void onStateChanged() {
                scheduleVisibleLoad(300, false, false);
            }
        };

        tvGuideRecycler = r.findViewById(R.id.rv_tvguide);
        guideAdapter = new ChannelGridAdapter(Objects.requireNonNull(getActivity()), tvGuideRecycler, programSelectListener, stateListener);
        tvGuideRecycler.setAdapter(guideAdapter);
        tvGuideRecycler.setItemAnimator(null);
        tvGuideRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tvGuideRecycler.setLayoutManager(layoutManager);

        // Drives loading from scrolling: a load is scheduled when scrolling stops and, during a
        // scroll, whenever the list has moved more than one row height since the last load and
        // more than 500 ms have passed.
        tvGuideRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean dragging = false;
            public int scrollY = 0;
            public int lastLoadY = 0;
            // scrollY adds up dy since the listener was created; lastLoadY and lastLoadTime mark
            // where and when the last scroll-triggered load was scheduled.
            public long lastLoadTime = System.currentTimeMillis();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }
                // Once the user has dragged, an expanding row's expansion is cancelled on each
                // state change until the list is idle.
                if (dragging && guideAdapter.expanding) {
                    guideAdapter.cancelExpansion();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (timelineController != null) {
                        timelineController.refreshOverlays();
                    }
                    dragging = false;
                    startScrollEndTimer();
                    lastLoadY = scrollY;
                    lastLoadTime = System.currentTimeMillis();
                    scheduleVisibleLoad(0, false, false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // schedule a load once the list moved more than one row since the last one, at most every 500 ms
                if (Math.abs(scrollY - lastLoadY) > itemHeight
                        && lastLoadTime + 500 < System.currentTimeMillis()) {
                    lastLoadY = scrollY;
                    lastLoadTime = System.currentTimeMillis();
                    scheduleVisibleLoad(0, false, false);
                }
            }
        });

        // timeline
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // scrubberWidth is the screen width minus the date selector width, e.g. 1920 px less a 400
        // px selector gives 1520.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int scrubberWidth = (int) (width - (VodafoneTVLibApp.getContext().getResources()
                .getDimension(R.dimen.tvguide_date_selector_width)));
        RecyclerView timeline = r.findViewById(R.id.rv_scrubber);
        CustomRelativeLayout scrubberLayout = r.findViewById(R.id.rl_scrubber);
        onNowLeft = r.findViewById(R.id.tv_onnow_left);
        onNowRight = r.findViewById(R.id.tv_onnow_right);
        // Timeline position changes also set the day list's selection through onChannelSelected.
        TvGuideScroller.OnPositionListener selectListener = new TvGuideScroller.OnPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                TvGuideFragment.this.onChannelSelected(position);
            }
        };
        timelineController = new TvGuideScroller(getActivity(), selectListener, scrubberLayout, timeline, onNowLeft, onNowRight, scrubberWidth, scrubberListener);
        timelineController.refreshOverlays();

        // key listener
        r.setFocusableInTouchMode(true);
        // Keys go to the inherited onKey; being focusable in touch mode lets the root view receive
        // them.
        r.setOnKeyListener(this::onKey);

        // The LiveData is created only when the view model has none, so an existing instance is
        // reused.
        if (viewModel.programmesLiveData == null) {
            viewModel.programmesLiveData = new MutableLiveData<>();
        }
        // Observed with the view lifecycle owner, so delivery stops once the view is destroyed.
        viewModel.programmesLiveData.observe(getViewLifecycleOwner(), new Observer<List<ProgrammeListResponse>>() {
            @Override
            public void onChanged(List<ProgrammeListResponse> given) {
                // store programs in cache
                for (ProgrammeListResponse r : given) {
                    // Failed responses skip the cache but are still handed to the adapter below
                    // with true as the final flag.
                    if (r.success) {
                        // Cache hits served earlier in this load are added, so cache and adapter
                        // get the full set; putAll lets a cached entry replace a server entry with
                        // the same epg id.
                        if (r.programmesByChannel != null && !pendingPrograms.isEmpty()) {
                            // Merge in the programmes already served from the cache
                            r.programmesByChannel.putAll(pendingPrograms);
                        }
                        if (r.programmesByChannel != null && !r.programmesByChannel.isEmpty()) {
                            r.programmesByChannel.size();
                            // Merged at the time selected now, which can differ from the time the
                            // request was made for.
                            epgCache.mergePrograms(r.programmesByChannel, getEpgTimeMillis());
                            prefetchArtwork(r.programmesByChannel);
                        }
                    }
                    guideAdapter.onProgramsLoaded(r.programmesByChannel, true);
                }
                // The delivered list is emptied in place, so a later delivery of the same object
                // finds nothing to process again.
                given.clear();
            }
        });

        viewModel.loadCategories();

        return r;
    }

    /**
     * Sets the day list's selected position and redraws it; getEpgTimeMillis reads this position
     * to pick the day.
     */
    public void onChannelSelected(int position) {
        DateHeaderAdapter dateAdapter = guideOverlay.channelAdapter;
        dateAdapter.selectedPosition = position;
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Starts one playback-status query over the first programme of each non-empty channel list,
     * tracked in pendingItems so that onEventMainThread(AssetDownloadStatusResponse) accepts its
     * answer. Example: channels with 3, 0 and 2 programmes yield a two-item query.
     */
    public final void prefetchArtwork(Map<Integer, List<Program>> given) {
        List<Asset> toQuery = new ArrayList<>();
        for (List<Program> p : given.values()) {
            if (!p.isEmpty()) {
                toQuery.add(p.get(0));
            }
        }
        if (!toQuery.isEmpty()) {
            BadgeHelper.runPlaybackStatusQuery(toQuery, pendingItems);
        }
    }

    /**
     * Posts loadVisibleChannels on a Handler bound to the calling thread's looper: afterMillis -1
     * posts without delay, any other value delays by that many ms (0 still goes through
     * postDelayed). The flags decide whether channels already LOADING or in ERROR are requested
     * again. Nothing is scheduled while the adapter is empty.
     */
    public final void scheduleVisibleLoad(int afterMillis, final boolean loading, final boolean errors) {
        if (guideAdapter.getItemCount() == 0) {
            return;
        }
        Handler h = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadVisibleChannels(loading, errors);
            }
        };
        if (afterMillis != -1) {
            h.postDelayed(r, afterMillis);
        } else {
            h.post(r);
        }
    }

    /**
     * Collects channels from the first to the last visible index, keeps those whose state allows a
     * request and marks them LOADING, then serves what epgCache holds at the selected time and
     * requests the rest for that day. When nothing qualifies the overlay is hidden; when the time
     * can't be parsed an error overlay is shown instead.
     */
    public final void loadVisibleChannels(boolean includeLoading, boolean includeErrors) {
        int start = getFirstVisibleChannelIndex();
        int last = getLastVisibleChannelIndex();
        guideAdapter.getItemCount();

        List<Channel> visible = new ArrayList<>();
        for (int i = start; i < guideAdapter.getItemCount() && i <= last; i++) {
            visible.add(guideAdapter.channels.get(i));
        }

        // Schedule requests for visible items that have not been requested, or are loading or failed when asked for
        List<Channel> toSchedule = new ArrayList<>();
        for (Channel c : visible) {
            // A channel with no entry yet counts as UNREQUESTED.
            ChannelGridAdapter.LoadState state = guideAdapter.loadStates.get(c.epgId);
            if (state == null) {
                state = ChannelGridAdapter.LoadState.UNREQUESTED;
            }
            if (ChannelGridAdapter.LoadState.UNREQUESTED == state) {
                toSchedule.add(c);
                continue;
            }
            if (includeLoading && ChannelGridAdapter.LoadState.LOADING == state) {
                toSchedule.add(c);
                continue;
            }
            if (includeErrors && ChannelGridAdapter.LoadState.ERROR == state) {
                toSchedule.add(c);
            }
        }

        if (!toSchedule.isEmpty()) {
            long epgTime = getEpgTimeMillis();
            if (epgTime == -1L) {
                setOverlayState(RailViewUtils.OverlayState.ERROR, IntentFactory.getErrorMessage(getContext(),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuide),
                        StringResourceIds.class, null), false);
            } else {
                System.currentTimeMillis();

                List<Integer> toRequest = new ArrayList<>();
                // Cleared here, so the observer merges only this load's cache hits into the coming
                // server response.
                pendingPrograms.clear();
                getFirstVisibleChannelIndex();
                getLastVisibleChannelIndex();
                for (Channel c : toSchedule) {
                    c.getName();
                    // Marked LOADING before the cache lookup, so a load scheduled before the
                    // response arrives skips these channels unless includeLoading is set.
                    guideAdapter.loadStates.put(c.epgId, ChannelGridAdapter.LoadState.LOADING);
                    notifyChannelRows(c.epgId);
                }
                // Get from cache first
                for (Channel c : toSchedule) {
                    Map<Integer, List<Program>> fromCache = epgCache.getProgramsAt(c.epgId, epgTime);
                    // A cache hit must contain this channel's own epg id; a map holding only other
                    // channels counts as a miss.
                    if (fromCache.isEmpty() || fromCache.get(c.epgId) == null) {
                        toRequest.add(c.epgId);
                    } else {
                        pendingPrograms.putAll(fromCache);
                    }
                }
                if (!pendingPrograms.isEmpty()) {
                    guideAdapter.onProgramsLoaded(pendingPrograms, false);
                }
                // Request the rest from server
                if (!toRequest.isEmpty()) {
                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                            ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
                    ProviderRegistry.getItemCountSource();
                    BaseRequest.AuthMode priority = BaseRequest.AuthMode.NORMAL;
                    // day is the number of whole days between the requested time in ms and the
                    // loader's offset calendar, floored, so 36 hours after it gives 1 and 12 hours
                    // before gives -1; the request then covers day to day + 1.
                    ProgramScheduleLoader loader = TrackOptionUtils.createSettingsProvider();
                    // Day offset of the requested time from the start of the guide
                    int day = (int) Math.floor((double) (TimeUnit.SECONDS.toMillis(epgTime)
                            - loader.getOffsetCalendar(0, false, false, -1, -1).getTimeInMillis()) / TimeUnit.DAYS.toMillis(1L));
                    // Runs on the io scheduler and returns on the main thread, with the disposable
                    // held by the view model; each response goes to addProgrammeResponse, and a
                    // failure marks every requested channel ERROR, so a later load with
                    // includeErrors asks for it again.
                    viewModel.addDisposable(loader.requestPrograms(priority, toRequest, day, day + 1, epgTime, -1, -1, 2, false, true)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> viewModel.addProgrammeResponse((ProgrammeListResponse) response), error -> {
                                for (Integer epgId : toRequest) {
                                    guideAdapter.loadStates.put(epgId, ChannelGridAdapter.LoadState.ERROR);
                                    notifyChannelRows(epgId);
                                }
                            }));
                } else {
                    System.currentTimeMillis();
                }
            }
        } else {
            setOverlayState(RailViewUtils.OverlayState.HIDE_OVERLAY, null, false);
        }
    }

    /**
     * Redraws every row mapped to the epg id in pendingRequests; an id without rows is ignored.
     */
    public final void notifyChannelRows(int epgId) {
        List<Integer> positions = guideAdapter.pendingRequests.get(epgId);
        if (positions != null) {
            for (int position : positions) {
                guideAdapter.notifyChannelChanged(position);
            }
        }
    }

    /**
     * Re-runs the status query for the programmes the adapter holds; the recording result handlers
     * call it after a successful change.
     */
    public final void refreshFromAdapter() {
        if (guideAdapter != null
                && guideAdapter.programsByChannel != null
                && guideAdapter.programsByChannel.size() > 0) {
            prefetchArtwork(guideAdapter.programsByChannel);
        }
    }

    @Override
    public TopLevelActivity.TopLevelScreen createCallback() {
        return TopLevelActivity.TopLevelScreen.TVGUIDE;
    }

    @Override
    public String getCurrentTimeSlot() {
        long epgSeconds = getEpgTimeMillis();
        if (epgSeconds == -1L) {
            return null;
        }
        long epgTime = TimeUnit.SECONDS.toMillis(epgSeconds);
        long fiveMinutes = TimeUnit.MINUTES.toMillis(5);
        return AnalyticsHelper.formatTimeRange(new long[]{epgTime - fiveMinutes, epgTime + fiveMinutes});
    }

    // Epoch seconds of the day selected in the filter at the scrubber's time, or -1 if that time can't be parsed
    public final long getEpgTimeMillis() {
        // The pattern with an a marker is used when the hour format resource reads twelve,
        // ignoring case; otherwise plain HH:mm. Parsing "20:30" with HH:mm gives hour 20 and
        // minute 30, which are then set on the current calendar.
        final String timeFormat = "twelve".equalsIgnoreCase(AppUtils.getStringRes(R.string.tvguide_hour_format)) ? "HH:mm a" : "HH:mm";
        Calendar now = TimeSync.getTimeCache().currentCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());

        View selectedView = timelineController.adapter.selectedView;
        String keyTime = "";
        if (selectedView != null) {
            // The scrubber's selectedIndex wins, otherwise the selected view's tag gives the
            // index; the modulo wraps it, e.g. index 50 over 48 slots reads slot 2. With no
            // selected view keyTime stays empty, parsing throws and -1 is returned.
            int selectedTimePos = timelineController.selectedIndex != -1 ? timelineController.selectedIndex : ((int) selectedView.getTag());
            keyTime = timelineController.timeSlots.get(selectedTimePos % timelineController.timeSlots.size());
        }
        final int requestHour;
        final int requestMin;
        try {
            Calendar selectedTime = TimeSync.getTimeCache().currentCalendar();
            selectedTime.setTime(sdf.parse(keyTime));
            requestHour = selectedTime.get(Calendar.HOUR_OF_DAY);
            requestMin = selectedTime.get(Calendar.MINUTE);
        } catch (ParseException p) {
            return -1L;
        }
        // Day offset: position keepDays means today, keepDays − 1 yesterday and keepDays + 1
        // tomorrow; a DAY_OF_YEAR below 1 or past the year's end rolls into the next or previous
        // year, as Calendar is lenient by default.
        int requestDay = CacheConfig.keepDays - guideOverlay.channelAdapter.selectedPosition;
        int day = now.get(Calendar.DAY_OF_YEAR);
        now.set(Calendar.DAY_OF_YEAR, day - requestDay);
        now.set(Calendar.HOUR_OF_DAY, requestHour);
        now.set(Calendar.MINUTE, requestMin);
        // SECOND is left at its current value and integer division drops the milliseconds.
        return now.getTimeInMillis() / 1000L;
    }

    @Override
    public int getDefaultPosition() {
        if (guideAdapter.expanding) {
            guideAdapter.cancelExpansion();
            return 0;
        }
        return -1;
    }

    @Override
    public List<EpgPositionChannel> getVisibleChannels() {
        List<EpgPositionChannel> epgPositionChannels = new ArrayList<>();
        if (guideAdapter != null && guideAdapter.channels != null && !guideAdapter.channels.isEmpty()) {
            int first = getFirstVisibleChannelIndex();
            int last = getLastVisibleChannelIndex();
            List<Channel> channels = guideAdapter.channels;
            for (int i = first; i <= last; i++) {
                Channel c = channels.get(i);
                if (c != null) {
                    epgPositionChannels.add(new EpgPositionChannel(Integer.parseInt(c.getLocator()), i));
                }
            }
        }
        if (epgPositionChannels.isEmpty()) {
            return null;
        }
        return epgPositionChannels;
    }

    /**
     * findFirstVisibleItemPosition gives -1 when no row is laid out, which is clamped to 0, and 0
     * is also returned without a layout manager. A NullPointerException there is logged to
     * Crashlytics with the current asset and channel and likewise yields 0.
     */
    public final int getFirstVisibleChannelIndex() {
        int start = 0;
        if (layoutManager != null) {
            try {
                start = layoutManager.findFirstVisibleItemPosition();
                if (start < 0) {
                    start = 0;
                }
            } catch (NullPointerException np) {
                FirebaseCrashlytics.getInstance().log(new StringBuilder("").append(currentAsset).toString());
                FirebaseCrashlytics.getInstance().log(new StringBuilder("").append(selectedChannel).toString());
                FirebaseCrashlytics.getInstance().recordException(np);
            }
        }
        return start;
    }

    /**
     * Estimates the last row as at least six past the first, two more while a row expands, capped
     * at the last adapter index and never below the first. Example: first 10 with 4 children gives
     * 10 + 6 = 16, or 18 when expanding, and becomes 14 with 15 items. Without a layout manager or
     * adapter it returns 6.
     */
    public final int getLastVisibleChannelIndex() {
        if (layoutManager == null || guideAdapter == null) {
            return 6;
        }
        int start = getFirstVisibleChannelIndex();
        int last = Math.max(6, layoutManager.getChildCount()) + start;
        if (guideAdapter.expanding) {
            last += 2;
        }
        if (guideAdapter.getItemCount() > 0) {
            last = Math.min(last, guideAdapter.getItemCount() - 1);
        }
        if (last < start) {
            last = start;
        }
        return last;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final AssetAttributeEvent given) {
        if (given != null) {
            Asset asset = given.asset;
            if (asset != null) {
                if (guideAdapter != null) {
                    ProgramAttribute attribute = given.attribute;
                    Object value = given.value;
                    // Query again when the stored attribute differs from the event's
                    boolean reschedule = false;
                    HashMap attributes = guideAdapter.channelCache.getAssetResults(asset);
                    if (attributes != null && value != attributes.get(attribute)) {
                        reschedule = true;
                    }
                    if (reschedule) {
                        given.asset.getTitle();
                        BadgeHelper.runPlaybackStatusQuery(Collections.singletonList(given.asset), pendingItems);
                        return;
                    }
                }
                given.asset.getTitle();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetDownloadStatusResponse given) {
        if (pendingItems.remove(given.message) && given.success) {
            Map<String, ProgramAttributes> results = given.assetResults;
            if (results != null && !results.isEmpty()) {
                given.assetResults.size();
                if (!given.assetResults.isEmpty()) {
                    // Merge into the adapter's results and refresh the affected rows
                    AssetDownloadStatusResponse merged = guideAdapter.channelCache;
                    merged.assetResults.putAll(given.assetResults);
                    merged.assetProgress.putAll(given.assetProgress);
                    for (String assetId : given.assetResults.keySet()) {
                        Integer position = guideAdapter.channelIdByProgramKey.get(assetId);
                        if (position != null) {
                            guideAdapter.notifyChannelChanged(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timelineController != null) {
            ScrubberAdapter scrubberAdapter = timelineController.adapter;
            if (scrubberAdapter != null) {
                ScrubberAdapter.TickHandler ticker = scrubberAdapter.tickHandler;
                if (ticker != null) {
                    ScrubberAdapter.TickHandler.stopTicking(ticker);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isSyncEnabled()) {
            guideLayout.setVisibility(View.GONE);
            offlineModeMessage.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            offlineModeMessage.setVisibility(View.GONE);
            long offset = AppDeviceInfo.getTimezoneOffsetHours();
            if (guideAdapter != null) {
                guideAdapter.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            }

            ScrubberAdapter scrubberAdapter = timelineController.adapter;
            if (scrubberAdapter != null) {
                ScrubberAdapter.TickHandler ticker = scrubberAdapter.tickHandler;
                if (ticker != null) {
                    ScrubberAdapter.TickHandler.startTicking(ticker);
                }
            }
            // Both "on now" overlays hidden
            boolean overlayHidden = timelineController.nowButtonListener != null
                    && timelineController.leftArrow != null
                    && timelineController.leftArrow.getVisibility() == View.INVISIBLE
                    && timelineController.rightArrow != null
                    && timelineController.rightArrow.getVisibility() == View.INVISIBLE;
            // With both arrows invisible the scrubber jumps back to its beginning; with a changed
            // offset it shifts twelve positions per unit of change, plus two when the change is
            // positive, so from index 20 +1 gives 34 and −1 gives 8. A target outside the
            // scrubber's items leaves it where it is, and the first resume after onCreate skips
            // both.
            if (overlayHidden && !justCreated) {
                timelineController.resetToBeginning();
            } else if (!justCreated && (offset != lastResumeMillis) && timelineController.getCurrentIndex() != -1) {
                guideAdapter.refresh(true, -1L);
                // Shift the scrubber by the change of offset
                int target = timelineController.getCurrentIndex() + (offset - lastResumeMillis > 0L ? 2 : 0)
                        + (int) ((offset - lastResumeMillis) * 12L);
                if (timelineController.recyclerView != null && target >= 0
                        && target < timelineController.adapter.getItemCount()) {
                    timelineController.recyclerView.scrollToPosition(target);
                    timelineController.scheduleSnap();
                    scrubberListener.onSelectionChanged();
                }
            } else {
                timelineController.refreshOverlays();
            }
            // Stored after the comparison, so the next resume measures the change from this one.
            lastResumeMillis = offset;
            if (guideAdapter != null && guideAdapter.channels != null && guideAdapter.channels.size() > 0) {
                scheduleVisibleLoad(100, true, true);
            }
            if (guideAdapter != null && !guideAdapter.programsByChannel.isEmpty()) {
                prefetchArtwork(guideAdapter.programsByChannel);
            }
            justCreated = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE);
            if (timelineController != null) {
                if (AppPreferences.getTvguideGuidePosition() == 0L) {
                    timelineController.resetToBeginning();
                } else {
                    timelineController.refreshOverlays();
                }
            }
        }
    }

    @Override
    public void onStateChanged(TvGuideFilterViewModel.State state) {
        super.onStateChanged(state);
        guideOverlay.setFilterActive(true);
        timelineController.overlayLayout.setTouchEnabled(true);
        timelineController.refreshOverlays();
    }

    @Override
    public VideoActivity.PlaybackSource getVideoActivitySection() {
        return VideoActivity.PlaybackSource.TV_GUIDE;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RecordAssetResult given) {
        if (given.success) {
            refreshFromAdapter();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RecordSeriesByProgramResult given) {
        if (given.success) {
            refreshFromAdapter();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CancelAssetRecordingResult given) {
        if (given.success && given.recordingInfo == RecordingResult.OK) {
            refreshFromAdapter();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CancelSeriesRecordingResult given) {
        if (given.success && given.recordingInfo == RecordingResult.OK && !AssetRules.isLiveOrAiring(currentAsset)) {
            refreshFromAdapter();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeleteAssetRecordingResult given) {
        if (given.success && given.recordingInfo == RecordingResult.OK) {
            refreshFromAdapter();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeleteSeriesRecordingResult given) {
        if (given.success && given.recordingInfo == RecordingResult.OK) {
            refreshFromAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelsRefreshEvent given) {
        if (isAdded()) {
            viewModel.loadChannels();
        }
    }
}
