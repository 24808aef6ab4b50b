/*
 * Drives a small bar of icon buttons for one programme on one channel: a play button, a recording
 * button and a button that sends the programme to a connected set-top box. setupOperationViews
 * binds each slot to a button type from one of the static arrays and stores the type name as the
 * view's plain tag, so later updates can find the slot with findViewWithTag. The recording button
 * is drawn from two local caches, recordingsByKey and seriesRecordingsById, which are filled by
 * lookup requests dispatched through EventDispatcher and answered by the @Subscribe result
 * handlers. Each request's session key goes into pendingQueryIds so that a handler acts only on
 * answers to requests made here. Cancel, delete and record results update those caches, report to
 * AnalyticsTracker and show dialogs; device list and device results arrive on a background thread
 * and are posted back to the view to redraw the box button, while setActivated(false) unregisters
 * the subscriber and resets the per-programme state.
 */
package com.calmetra.vodafonetv.tvguide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import f.f.a.b.d.l.s.WatchOptions;
import app.shared.support.common.base.logic.helpers.ButtonActionsBuilder;
import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics2.AnalyticsEvent;
import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.model2.ProgramAttribute;
import app.model2.RecordingType;
import app.content.merge.BaseRequest;
import app.result.cast.CastStatusResult;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.result.cast.FlagHolder;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.DeleteSeriesRecordingResult;
import app.recording.request2.RecordAssetResult;
import app.recording.request2.RecordSeriesByProgramResult;
import app.recording.request2.RecordingMapResult;
import app.recording.request2.SeriesRecordingBatchResult;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.CatalogPageLoader;
import app.recording.request.CancelProgramRecordingRequest;
import app.recording.request.IsSeriesRecordingRequest;
import app.recording.request.RecordingLookupRequest;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.CatchupItem;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.content.model.RecordingAction;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ChooseDeviceDialog;
import app.events.AssetAttributeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PipActionsLayout extends RelativeLayout {

    /**
     * Each array holds four button types that setupOperationViews pairs by index with the icon
     * view ids it is given. A NONE slot gets its image cleared and is set to GONE, so this layout
     * shows play in slot 0 and the box button in slot 3, with slots 1 and 2 hidden.
     */
    public final static AssetActions.ButtonType[] primaryOperations = { AssetActions.ButtonType.WATCH, AssetActions.ButtonType.NONE,
            AssetActions.ButtonType.NONE, AssetActions.ButtonType.SWOOSH };

    /**
     * Same as primaryOperations, but slot 2 carries the recording button, which is then filled in
     * by the recording refresh.
     */
    public final static AssetActions.ButtonType[] fullOperations = { AssetActions.ButtonType.WATCH, AssetActions.ButtonType.NONE,
            AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION, AssetActions.ButtonType.SWOOSH };

    /**
     * No play button here; the recording button moves to slot 1 and the box button stays in slot
     * 3.
     */
    public final static AssetActions.ButtonType[] recordingOperations = { AssetActions.ButtonType.NONE, AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION,
            AssetActions.ButtonType.NONE, AssetActions.ButtonType.SWOOSH };

    /**
     * Only slot 1 is used, for the recording button; no slot is tagged for the box button by this
     * layout.
     */
    public final static AssetActions.ButtonType[] seriesOperations = { AssetActions.ButtonType.NONE, AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION,
            AssetActions.ButtonType.NONE, AssetActions.ButtonType.NONE };

    /**
     * Static, so it is read once at class load and shared by every bar; error messages are looked
     * up through it rather than through the view's own context.
     */
    public static final Context appContext;
    /**
     * Static and shared by every bar, so at most one error dialog from this class is up at a time;
     * the dialog's close and dismiss callbacks set it back to false.
     */
    public static Boolean alertShowing = false;
    public View loadingView;
    public Channel channel;
    public Program program;
    /**
     * Reset to false by clearBusy, which the error, result and dialog paths call at the end of an
     * operation, and by deactivation.
     */
    public Boolean busy = false;
    /**
     * Keyed by DorsafenUtils.getAssetKey of the recording, the same key removeFromCache computes
     * from a programme, so a cancel or delete removes exactly the entry the lookup added.
     */
    public Map<String, Recording> recordingsByKey = new HashMap<>();
    /**
     * Keyed by seriesId, filled from SeriesRecordingBatchResult and RecordSeriesByProgramResult
     * and emptied per series by removeFromCache.
     */
    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();
    /**
     * Replaced on the background thread by DeviceListResult and set to null when the box button is
     * hidden.
     */
    public List<Box> availableBoxes;
    /**
     * Null means no box is connected, in which case showDeviceChooser opens the chooser dialog
     * before starting the box operation.
     */
    public Box connectedBox;
    public AtomicBoolean boxOperationStarted = new AtomicBoolean(false);
    /**
     * Number of refresh queries still outstanding. It is set to 0, 1 or 2 in
     * requestRecordingRefresh and counted down by the RecordingMapResult and
     * SeriesRecordingBatchResult handlers. The button is redrawn only when it reaches 0.
     */
    public int pendingRequestCount;
    /**
     * Set only after a successful RecordAssetResult; it tells the two refresh handlers to hide the
     * loading view and clear busy once the follow-up refresh has fully answered.
     */
    public boolean recordingPending = false;
    /**
     * Session keys and query ids of requests made by this bar. Every result handler starts with
     * remove(event.message) and ignores the event when it returns false, which also drops a second
     * delivery of the same answer; the remaining ids are handed to RealmHelper.removeAllFiles on
     * deactivation.
     */
    public List<String> pendingQueryIds = new ArrayList<>();
    /** Actions of the bar for the bound programme; cleared each time a guide row binds the bar. */
    public List<AssetActions.ButtonType> primaryActions = new ArrayList<>();
    public List<AssetActions.ButtonType> secondaryActions = new ArrayList<>();
    /** Watch options added when extended playback is on (PlaybackOptions). */
    public List<AssetActions.ButtonType> extraOptions = new ArrayList<>();

    /**
     * Both shorter constructors chain to the three-argument one with no attributes and default
     * style 0.
     */
    public PipActionsLayout(Context context) {
        this(context, null);
    }

    public PipActionsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PipActionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static {
        // The context is taken from the library application class at the moment this class loads,
        // before any instance exists.
        appContext = VodafoneTVLibApp.getContext();
    }

    /**
     * Common end step for cancel flows and dialog dismissals: redraws the recording button from
     * the current caches, posts a RECORDINGS attribute event with no data so listeners reload
     * recordings, fades out the loading view and clears busy.
     */
    public void refreshState() {
        updateOperationView(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION);
        postFetch(ProgramAttribute.RECORDINGS, null);
        hideLoading();
        clearBusy();
    }

    /**
     * Returns null when the view's context is not a FragmentActivity, for instance a wrapped
     * context; every caller then skips its dialog and falls back to resetting state.
     */
    private FragmentActivity getActivity() {
        FragmentActivity activity;
        try {
            activity = (FragmentActivity) getContext();
        } catch (ClassCastException cce) {
            activity = null;
        }

        return activity;
    }

    private String getQueryID() {
        // NOTE: only call this method AFTER setting the program and channel fields
        return DorsafenUtils.resolveRequestId(program.requestID, channel);
    }

    /**
     * Builds the recording actions for this single programme and channel from the two caches,
     * sorts them, keeps only those allowed by the parental option show, then takes the first
     * action of each of four types. The order of the puts below fixes priority: RECORD_SERIES,
     * RECORD_SINGLE, CANCEL_SINGLE, CANCEL_SERIES. Example: if only RECORD_SINGLE and
     * CANCEL_SERIES have actions, the map holds those two in that order and updateOperationView
     * picks RECORD_SINGLE.
     */
    private Map<AssetActions.ButtonType, RecordingAction> getRecordingOptions() {

        // A LinkedHashMap keeps insertion order, which updateOperationView relies on when it takes
        // the first key.
        Map<AssetActions.ButtonType, RecordingAction> map = new LinkedHashMap<>();

        // Collect the recording actions available for the program, then sort and filter them
        Map<AssetActions.ButtonType, List<RecordingAction>> recordingOptions = ButtonActionsBuilder.newButtonMap();
        ButtonActionsBuilder.addProgramActions(Collections.singletonList(program),
                AssetActions.mapChannelsByEpgId(Collections.singletonList(channel)), recordingsByKey, seriesRecordingsById, null, recordingOptions);

        ButtonActionsBuilder.sortActions(recordingOptions);

        ButtonActionsBuilder.filterByParentalOptions(recordingOptions, Collections.singletonList(ParentalValueOption.Option.show));

        List<RecordingAction> actionList;

        // Only the first action of each type after sorting is kept; a missing, empty or
        // null-headed list leaves the type out of the map.
        actionList = recordingOptions.get(AssetActions.ButtonType.RECORD_SERIES);
        if (actionList != null && !actionList.isEmpty() && actionList.get(0) != null)
            map.put(AssetActions.ButtonType.RECORD_SERIES, actionList.get(0));

        actionList = recordingOptions.get(AssetActions.ButtonType.RECORD_SINGLE);
        if (actionList != null && !actionList.isEmpty() && actionList.get(0) != null)
            map.put(AssetActions.ButtonType.RECORD_SINGLE, actionList.get(0));

        actionList = recordingOptions.get(AssetActions.ButtonType.CANCEL_SINGLE);
        if (actionList != null && !actionList.isEmpty() && actionList.get(0) != null)
            map.put(AssetActions.ButtonType.CANCEL_SINGLE, actionList.get(0));

        actionList = recordingOptions.get(AssetActions.ButtonType.CANCEL_SERIES);
        if (actionList != null && !actionList.isEmpty() && actionList.get(0) != null)
            map.put(AssetActions.ButtonType.CANCEL_SERIES, actionList.get(0));

        return map;
    }

    /**
     * Re-queries the server for this programme's single and series recordings. It returns without
     * dispatching anything when there is no programme or the recordings feature is off.
     */
    public final void requestRecordingRefresh(BaseRequest.AuthMode authMode) {

        if (program == null || !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS))
            return;

        List<String> seriesIds = new ArrayList<>();
        String seriesId = program.seriesId;
        if (!TextUtils.isEmpty(seriesId))
            seriesIds.add(seriesId);

        List<Pair<String, String>> epgsAndChanneIds = new ArrayList<>();
        // The lookup pair is the programme's epgId with its internalId; it is added only when both
        // are non-empty.
        String epgId = program instanceof Program ? String.valueOf(program.epgId) : "";
        if (!TextUtils.isEmpty(epgId)) {
            String channelId = program.internalId;
            if (!TextUtils.isEmpty(channelId))
                epgsAndChanneIds.add(new Pair<>(epgId, channelId));
        }

        // The counter is set for all queries before any is dispatched, so the handlers count down
        // from the full total. Example: an episode with a seriesId, epgId and internalId gives 2,
        // and the button is redrawn only after both RecordingMapResult and
        // SeriesRecordingBatchResult arrive; a film with no seriesId gives 1.
        pendingRequestCount = 0;

        if (!seriesIds.isEmpty()) {
            pendingRequestCount++;
        }
        if (!epgsAndChanneIds.isEmpty()) {
            pendingRequestCount++;
        }

        if (!seriesIds.isEmpty()) {
            //Request if there is any series recording associated with the seriesIds
            BaseRequest request = new IsSeriesRecordingRequest(AppUtils.getAppKeyName(), authMode, seriesIds.toArray(new String[seriesIds.size()]));
            EventDispatcher.dispatchUpdate(request);
            // The session key is stored so the matching SeriesRecordingBatchResult is accepted by
            // its handler.
            pendingQueryIds.add(request.sessionKey);
        }
        if (!epgsAndChanneIds.isEmpty()) {
            //Request any recording associated with the programs & channels
            BaseRequest request = new RecordingLookupRequest(AppUtils.getAppKeyName(), authMode, epgsAndChanneIds.toArray(new Pair[epgsAndChanneIds.size()]));
            EventDispatcher.dispatchUpdate(request);
            pendingQueryIds.add(request.sessionKey);
        }
    }

    /**
     * Cancels one recording or a whole series. A null asset shows the generic series-cancel error
     * and clears busy; an empty requestId shows the operation's generic error, since there is no
     * server id to cancel.
     */
    public final void cancelRecording(Program asset, app.content.model.RecordingOperation operation, String requestId, Recording recording) {

        if (asset == null) {
            String title = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
            String msg = IntentFactory.getErrorMessage(appContext, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.defaultCancelSeries), StringResourceIds.class, null);
            showErrorDialog(title, msg);
            clearBusy();
            return;
        }

        // A single cancel uses the recording's own start date and duration when available
        long startDate = operation == app.content.model.RecordingOperation.CANCEL_SINGLE && recording != null ? recording.startDate : asset.startDate;
        int duration = operation == app.content.model.RecordingOperation.CANCEL_SINGLE && recording != null ? recording.duration : asset.duration;

        if (TextUtils.isEmpty(requestId)) {
            String title = null, msg = null;
            switch (operation) {
                case CANCEL_SINGLE: {
                    title = AppUtils.getStringRes(R.string.error_title_problem_canceling_program);
                    msg = IntentFactory.getErrorMessage(appContext, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.defaultCancelProgram), StringResourceIds.class, null);
                }
                break;

                case CANCEL_SERIES: {
                    title = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
                    msg = IntentFactory.getErrorMessage(appContext, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.defaultCancelSeries), StringResourceIds.class, null);
                }
                break;
            }

            showErrorDialog(title, msg);
            clearBusy();
            return;
        }

        // Fades the loading view in (true) while the request runs; hideLoading fades it out again
        // with false over the same 500 ms.
        if (loadingView != null)
            DorsafenUtils.fadeView(loadingView, 500, true, null);

        // A series cancel first asks for confirmation; the loading view stays up until that
        // dialog's flow ends in refreshState or a result.
        if (app.content.model.RecordingOperation.CANCEL_SERIES.equals(operation))
            showCancelSeriesDialog(requestId, asset.seriesId);
        else {
            // The start and duration chosen above pick the route: airing now deletes through the
            // section loader, a future start sends CancelProgramRecordingRequest, and anything
            // else counts as already ended and only shows an error.
            if (AssetRules.isAiringNow(startDate, duration)) {
                // The loader returns a query id, which is tracked like a session key so the
                // matching result event passes the pendingQueryIds check.
                String queryId = ((CatalogPageLoader) RealmHelper.getSectionLoader()).deleteProgramRecording(requestId);
                pendingQueryIds.add(queryId);
            } else if (AssetRules.isInFuture(startDate)) {
                BaseRequest request = new CancelProgramRecordingRequest(AppUtils.getAppKeyName(), requestId);
                EventDispatcher.dispatchUpdate(request);
                pendingQueryIds.add(request.sessionKey);
            } else { // Program has already ended
                String title = null, msg = null;
                switch (operation) {
                    case CANCEL_SINGLE: {
                        title = AppUtils.getStringRes(R.string.error_title_problem_canceling_program);
                        msg = IntentFactory.getErrorMessage(appContext, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded), StringResourceIds.class, null);
                    }
                    break;

                    case CANCEL_SERIES: {
                        title = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
                        msg = IntentFactory.getErrorMessage(appContext, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded), StringResourceIds.class, null);
                    }
                    break;
                }
                // Fades out the loading view shown above, since no request was sent.
                hideLoading();
                showErrorDialog(title, msg);
                clearBusy();
            }
        }

    }

    /**
     * Binds each icon view to the button type at the same index; when the arrays differ in length
     * the shorter one decides how many slots are bound. Each id in icons must name an ImageView in
     * this layout. The WATCH case checks play restrictions with the program argument but builds
     * the playable item from the program and channel fields, so those fields must already be set.
     */
    public final void setupOperationViews(AssetActions.ButtonType[] ops, int[] icons, Program program) {

        for (int i = 0; i < ops.length && i < icons.length; i++) {
            ImageView view = findViewById(icons[i]);
            String tag = ops[i].toString();
            // This plain tag, the type's toString, is what findViewWithTag looks up in
            // updateSwooshView, setSwooshVisible and updateOperationView.
            view.setTag(tag);


            int icRes = -1;
            int vis = View.GONE;

            switch (ops[i]) {
                // Play is offered only when the watch filter keeps the live option and the channel
                // has an HD or else SD file. The item is live while the programme is airing,
                // catch-up once it has ended, and null for a future programme, which leaves the
                // slot GONE.
                case WATCH:
                    PlayableItem watchPlayable = new LiveItem();
                    watchPlayable.asset = program;
                    watchPlayable.extras = AssetRules.getPlayRestrictions(program);
                    List<PlayableItem> array = WatchOptions.filterOptions(Collections.singletonList(watchPlayable), false, true);
                    if (!array.isEmpty()) {
                        Pair<Channel, AssetFile> platform = GdprHelper.findChannelFile(channel, app.model2.VideoQuality.HD, app.model2.VideoQuality.SD);
                        if (platform != null) {
                            PlayableItem playable = AssetRules.isAiringNow(this.program.startDate, this.program.duration) ? new LiveItem(this.program, this.channel, platform.second) :
                                    AssetRules.isPast(this.program.endDate) ? new CatchupItem(this.program, this.channel, platform.second) : null;

                            // Carry the play restrictions over to the item that will be played
                            if (playable != null) {
                                playable.extras = watchPlayable.extras;
                                // The WATCH_OPTION tag carries the ready-made playable item to
                                // whatever reads that tag when the button is used.
                                view.setTag(AssetActions.ButtonTag.WATCH_OPTION.tagId, playable);
                                view.setTag(AssetActions.ButtonTag.ID.tagId, AssetActions.ButtonType.WATCH.name());
                                icRes = R.drawable.ic_player_play;
                                vis = View.VISIBLE;
                            }
                        }
                    }
                    break;

                // continue skips the shared image and visibility code below, so updateSwooshView
                // alone decides this slot's icon and visibility.
                case SWOOSH:
                    view.setTag(AssetActions.ButtonTag.ID.tagId, AssetActions.ButtonType.SWOOSH.name());
                    updateSwooshView();
                    continue;

                // The slot is kept INVISIBLE rather than GONE while the refresh runs, so it holds
                // its place in the layout; the icon is set later by updateOperationView once the
                // refresh handlers have counted down to 0.
                case MINI_PI_RECORDING_OPERATION:
                    view.setVisibility(updateRecordingOperation(ops[i], view));
                    requestRecordingRefresh(BaseRequest.AuthMode.NORMAL);
                    continue;

                // Clearing the local tag only affects the check below; the view keeps the type
                // name set above, and its image is cleared.
                default:
                    tag = "";
                    break;
            }

            // The icon is shown only when a resource was chosen; otherwise the image is removed
            // and the slot takes the visibility computed above, GONE by default.
            if (icRes != -1 && !TextUtils.isEmpty(tag)) {
                view.setImageResource(icRes);
                view.setAlpha(1.0f);
            } else
                view.setImageDrawable(null);

            view.setVisibility(vis);

        }
    }

    /**
     * Shows or hides every button slot of the bar. Hiding first resets a reused bar, since
     * setupOperationViews only ever shows the SWOOSH slot.
     */
    public final void setActionsVisible(boolean visible) {
        // Applies to every direct child, tagged or not.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void hideLoading() {
        if (loadingView == null)
            return;

        DorsafenUtils.fadeView(loadingView, 500, false, null);
    }

    /**
     * Drops the cancelled or deleted single recording from the cache first, so getRecordingOptions
     * reflects the new state. If a CANCEL_SERIES action is still offered, the user may also cancel
     * the series; otherwise, or with no activity, refreshState ends the operation.
     */
    public final void showCancelSingleDialog(final app.content.model.RecordingOperation op, String idToRemove) {

        removeFromCache(op, program, idToRemove);

        Map<AssetActions.ButtonType, RecordingAction> options = getRecordingOptions();

        RecordingAction cancelSeriesAction = options.get(AssetActions.ButtonType.CANCEL_SERIES);
        if (cancelSeriesAction instanceof app.content.model.CancelSeriesAction) {
            final String recordingId = ((app.content.model.CancelSeriesAction) cancelSeriesAction).recording.recordingId;
            final String seriesId = ((Program) cancelSeriesAction.asset).seriesId;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The dismiss callback refreshes unless the user went on to cancel the series,
                // because that path opens its own dialog, which refreshes when it closes.
                final AtomicReference<Boolean> shouldRefresh = new AtomicReference<>(true);
                String title = IntentFactory.formatString(AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_title),
                        program.title + "\n" + AppUtils.getEpisodeLabel(program) + " "
                                + RailViewUtils.getAssetDisplayText(program) + "\n");
                String msg = AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_message);
                // Button tags are string resource ids; the click handler reads them back from the
                // clicked view's tag to tell the buttons apart.
                Integer[] actions = {R.string.recordings_modal_button_done_cancel_single, R.string.recordings_modal_button_cancel_series};

                AlertDialogFragment dlg = new AlertDialogFragment(title, msg, Arrays.asList(actions), view -> {
                    int tag = (Integer) view.getTag();
                    if (tag == R.string.recordings_modal_button_cancel_series) {
                        showCancelSeriesDialog(recordingId, seriesId);
                        shouldRefresh.set(false);
                    }
                    AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
                }, dialog -> {
                    if (shouldRefresh.get())
                        refreshState();
                });
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state.
                activity.getSupportFragmentManager().beginTransaction().add(dlg, "AppAlertDialog").commitAllowingStateLoss();
            } else
                refreshState();
        } else
            refreshState();
    }

    /**
     * Series operations drop the entry for the asset's seriesId; single operations drop the entry
     * for the asset's key. Other operations leave both caches as they are.
     */
    public final void removeFromCache(app.content.model.RecordingOperation op, Asset asset, String seriesRecordingId) {
        if (asset == null)
            return;

        String assetKey = DorsafenUtils.getAssetKey(asset);
        String seriesId = asset.seriesId;

        switch (op) {

            case CANCEL_SERIES:
            case DELETE_SERIES: {
                if (seriesRecordingsById.containsKey(seriesId))
                    seriesRecordingsById.remove(seriesId);
            }
            break;

            case CANCEL_SINGLE:
            case DELETE_SINGLE: {
                recordingsByKey.remove(assetKey);
            }
            break;
        }
    }

    /**
     * Back only dismisses, and the dismiss callback then runs refreshState. Confirm sends the
     * series cancel and skips that refresh, because CancelSeriesRecordingResult calls refreshState
     * itself when the answer arrives.
     */
    public final void showCancelSeriesDialog(final String recordingId, final String seriesId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String title = AppUtils.getStringRes(R.string.recordings_modal_cancel_series_title);
            String message = AppUtils.getStringRes(R.string.recordings_modal_confirm_message);
            Integer[] actions = new Integer[]{R.string.common_button_back, R.string.common_button_confirm};

            final AtomicReference<Boolean> shouldRefresh = new AtomicReference<>(true);

            AlertDialogFragment dlg = new AlertDialogFragment(title, message, Arrays.asList(actions), v -> {

                int res = (Integer) v.getTag();

                if (res == R.string.common_button_confirm) {
                    pendingQueryIds.add(((CatalogPageLoader) RealmHelper.getSectionLoader()).cancelSeriesRecording(recordingId, seriesId));
                    shouldRefresh.set(false);
                }
                AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
            }, dialog -> {
                if (shouldRefresh.get())
                    refreshState();
            });
            activity.getSupportFragmentManager().beginTransaction().add(dlg, "AppAlertDialog").commitAllowingStateLoss();
        } else
            refreshState();
    }

    /**
     * Needs both a programme and a channel. With a connected box the operation starts at once;
     * otherwise the chooser lists availableBoxes, confirming starts the operation and cancelling
     * asks the app's current activity to show its connection error.
     */
    public void showDeviceChooser() {

        if (program == null || channel == null)
            return;

        FragmentActivity activity = getActivity();

        if (activity == null)
            return;

        if (connectedBox != null)
            startBoxOperation();
        else {
            ChooseDeviceDialog dialog = new ChooseDeviceDialog(true, CompanionDeviceType.BOX, availableBoxes, connectedBox, new ChooseDeviceDialog.DeviceSelectionListener() {
                @Override
                public void onConfirmed() {
                    startBoxOperation();
                }

                @Override
                public void onCancelled() {
                    AbstractActivity currentActivity = VodafoneTVApp.currentActivity;
                    if (currentActivity != null)
                        currentActivity.showDeviceConnectionError();
                }
            });

            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, "ChooseDeviceAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * getAndSet lets only one box operation run at a time. The flag is reset by the DeviceResult
     * or CastStatusResult events, by deactivation, or right away here when no box is connected.
     */
    public final void startBoxOperation() {
        if (!boxOperationStarted.getAndSet(true)) {
            if (connectedBox != null) {
                BaseContentObject base = program;
                // base holds the programme so that a null programme yields a null request id for
                // resolveRequestId.
                RealmHelper.getMenuDataLoader().loadAssetMenu(connectedBox, program, channel, null,
                        VodafoneTVLibApp.formFactor, 0, AssetRules.isLiveOrAiring(program), false,
                        DorsafenUtils.resolveRequestId(base != null ? base.requestID : null, channel));
            } else
                boxOperationStarted.set(false);
        }
    }

    /**
     * The event carries the bound programme, the attribute and optional data, such as
     * RecordingType.SERIES after a series recording is made.
     */
    public final void postFetch(ProgramAttribute type, Object data) {
        EventDispatcher.postEvent(new AssetAttributeEvent(program, type, data));
    }

    public final synchronized void clearBusy() {
        synchronized (busy) {
            busy = false;
        }
    }

    /**
     * Drops the request entirely, without queuing it, when any bar already has an error dialog up.
     * The close button and both dialog callbacks reset the shared flag and clear busy, so the flag
     * is released however the dialog goes away.
     */
    public final void showErrorDialog(String title, String message) {
        synchronized (alertShowing) {
            if (!alertShowing) {
                alertShowing = true;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    AlertDialogFragment dlg = new AlertDialogFragment(title, message,
                            Collections.singletonList(R.string.common_button_close),
                            v -> {
                                alertShowing = false;
                                AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
                                clearBusy();
                            }, dialog -> {
                        alertShowing = false;
                        clearBusy();
                    }, dialog -> {
                        alertShowing = false;
                        clearBusy();
                    });
                    activity.getSupportFragmentManager().beginTransaction().add(dlg, "AppAlertDialog").commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Returns INVISIBLE for any view that is not VISIBLE and VISIBLE otherwise; for example a GONE
     * slot becomes INVISIBLE, so it keeps its space until the recording state is known.
     */
    private int updateRecordingOperation(AssetActions.ButtonType type, ImageView view) {
        int vis = View.GONE;

        view.getVisibility();

        if (view.getVisibility() != VISIBLE)
            vis = View.INVISIBLE;
        else
            vis = view.getVisibility();

        return vis;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordingMapResult event) {
        // remove returns true only for a key this bar stored, and it consumes the key, so an
        // answer to another bar's query or a repeated delivery is ignored.
        if (pendingQueryIds.remove(event.message)) {
            if (event.success && event.recordingsById != null && !event.recordingsById.isEmpty()) {
                for (Map.Entry<String, Recording> entry : event.recordingsById.entrySet()) {
                    Recording recording = entry.getValue();
                    // Entries are re-keyed by the recording's asset key rather than the event's
                    // own keys, so they match the key removeFromCache computes from the programme.
                    recordingsByKey.put(DorsafenUtils.getAssetKey(recording), entry.getValue());
                }
            }
            // The count goes down on failure too, so the button is still redrawn from whatever the
            // caches hold.
            pendingRequestCount--;
            if (pendingRequestCount == 0) {
                updateOperationView(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION);
                // After a new single recording, this is the point where the loading view shown for
                // it finally goes away.
                if (recordingPending) {
                    recordingPending = false;
                    hideLoading();
                    clearBusy();
                }
            }

        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeriesRecordingBatchResult event) {
        // Same pattern as the RecordingMapResult handler; both share pendingRequestCount, and
        // whichever of the two arrives last redraws the button.
        if (pendingQueryIds.remove(event.message)) {
            if (event.success && event.seriesRecordings != null && !event.seriesRecordings.isEmpty()) {
                for (SeriesRecording recording : event.seriesRecordings)
                    seriesRecordingsById.put(recording.seriesId, recording);
            }
            pendingRequestCount--;
            if (pendingRequestCount == 0) {
                updateOperationView(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION);
                if (recordingPending) {
                    recordingPending = false;
                    hideLoading();
                    clearBusy();
                }
            }

        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelAssetRecordingResult event) {
        // Success means both success and forceCancel; only then is the error code sent to
        // analytics as null. On success showCancelSingleDialog updates the cache and ends with
        // refreshState, directly or through a dialog; on failure the error is shown and the
        // loading view and busy are reset here.
        if (pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsEvent evt = (this.program != null && this.program.isSeries()) ? AnalyticsEvent.CANCEL_EPISODE_RECORDING : AnalyticsEvent.CANCEL_RECORDING;
                AnalyticsTracker.trackAssetAction(this.program, this.channel, evt, event.success && event.forceCancel ? null : event.error != null ? event.error.errorCode : null, getQueryID(), event.assetId);
                if (event.success && event.forceCancel)
                    showCancelSingleDialog(app.content.model.RecordingOperation.CANCEL_SINGLE, event.assetId);
                else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_canceling_program);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                    hideLoading();
                    clearBusy();
                }
            } else {
                hideLoading();
                clearBusy();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelSeriesRecordingResult event) {
        // On success the series entry is dropped, then every cached recording that has not yet
        // ended and whose source is SERIES is removed through the iterator; recordings already in
        // the past stay. refreshState runs whether or not there is an activity and whether or not
        // the cancel succeeded.
        if (pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsEvent evt = AnalyticsEvent.CANCEL_SERIES_RECORDING;
                AnalyticsTracker.trackAssetAction(this.program, this.channel, evt, event.success && event.forceCancel ? null : event.error != null ? event.error.errorCode : null, getQueryID(), event.seriesId);
                if (event.success && event.forceCancel) {
                    removeFromCache(app.content.model.RecordingOperation.CANCEL_SERIES, program, event.seriesId);
                    RecordingType recordingType = RecordingType.SERIES;
                    Iterator<Map.Entry<String, Recording>> ite = recordingsByKey.entrySet().iterator();
                    while (ite.hasNext()) {
                        Recording rec = ite.next().getValue();
                        if (!AssetRules.isPast(rec.endDate)) {
                            if (recordingType == null || rec.recordingSource.equals(recordingType)) {
                                ite.remove();
                            }
                        }
                    }
                } else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                }
            }

            refreshState();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteAssetRecordingResult event) {
        // Mirrors the CancelAssetRecordingResult handler, keyed on forceDelete and the recording
        // id, and passes DELETE_SINGLE so the cache entry for the programme's key is dropped.
        if (pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsEvent evt = (this.program != null && this.program.isSeries()) ? AnalyticsEvent.DELETE_EPISODE_RECORDING : AnalyticsEvent.DELETE_RECORDING;
                AnalyticsTracker.trackAssetAction(this.program, this.channel, evt, event.success && event.forceDelete ? null : event.error != null ? event.error.errorCode : null, getQueryID(), event.recordingId);
                if (event.success && event.forceDelete)
                    showCancelSingleDialog(app.content.model.RecordingOperation.DELETE_SINGLE, event.recordingId);
                else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_deleting_program);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                    hideLoading();
                    clearBusy();
                }
            } else {
                hideLoading();
                clearBusy();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteSeriesRecordingResult event) {
        // On success the button is redrawn and a recordings fetch is posted directly instead of
        // calling refreshState; the loading view and busy are reset on every accepted answer.
        if (pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsTracker.trackAssetAction(this.program, this.channel, AnalyticsEvent.DELETE_SERIES_RECORDING, event.success && event.forceDelete ? null : event.error != null ? event.error.errorCode : null, getQueryID(), event.seriesId);
                if (event.success && event.forceDelete) {
                    removeFromCache(app.content.model.RecordingOperation.DELETE_SERIES, program, event.seriesId);
                    updateOperationView(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION);
                    postFetch(ProgramAttribute.RECORDINGS, null);
                } else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_deleting_series);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                }
            }
            hideLoading();
            clearBusy();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder f) {
        // The flag decides whether the box button is shown; hiding it also forgets the connected
        // and available boxes.
        setSwooshVisible(f.enabled);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DeviceListResult result) {

        if (result.success && result.boxes != null)
            availableBoxes = result.boxes;
        else if (result.chromecasts == null)
            availableBoxes = null;

        post(this::updateSwooshView);
    }

    /**
     * Only ever shows the box button, with a connected or disconnected icon, and only when live TV
     * is enabled, a programme is bound and it is airing now or has no restrictions; in any other
     * case the slot keeps its current visibility.
     */
    public final void updateSwooshView() {
        View v = findViewWithTag(AssetActions.ButtonType.SWOOSH.toString());

        if (v == null)
            return;

        if (AssetRules.isLiveTvEnabled() && program != null && (AssetRules.isAiringNow(program.startDate, program.duration) ||
                AssetRules.hasNoRestrictions(program, true))) {
            int res = connectedBox != null ? R.drawable.ic_box_connected : R.drawable.ic_box_disconnected;
            ((ImageView) v).setImageResource(res);
            setSwooshVisible(true);
        }
    }

    /**
     * Hiding also forgets the connected and available boxes, so the next box operation starts from
     * the chooser.
     */
    public final void setSwooshVisible(boolean visible) {
        View v = findViewWithTag(AssetActions.ButtonType.SWOOSH.toString());

        if (!visible) {
            connectedBox = null;
            availableBoxes = null;
        }

        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DeviceResult result) {
        // Releases the single-operation flag first so a new box operation can start; a result
        // whose device is not a Box counts as no box connected.
        boxOperationStarted.set(false);

        if (result.success && result.device instanceof Box)
            connectedBox = (Box) result.device;
        else
            connectedBox = null;

        post(this::updateSwooshView);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CastStatusResult result) {
        // Only releases the single-operation flag.
        boxOperationStarted.set(false);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordSeriesByProgramResult event) {
        // On success the new series recording goes straight into the cache, so the button redraws
        // at once, and a recordings fetch tagged SERIES is posted; the loading view and busy are
        // reset on every accepted answer.
        if (this.pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsTracker.trackAssetAction(this.program, this.channel, AnalyticsEvent.RECORD_SERIES, (event.success && event.seriesRecording != null) ? null : event.error != null ? event.error.errorCode : null, getQueryID(),
                        event.seriesRecording != null ? event.seriesRecording.recordingId : null);
                if (event.success && event.seriesRecording != null) {
                    SeriesRecording seriesRecording = event.seriesRecording;
                    String requestId = seriesRecording.recordingId;
                    seriesRecordingsById.put(seriesRecording.seriesId, seriesRecording);
                    updateOperationView(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION);
                    postFetch(ProgramAttribute.RECORDINGS, RecordingType.SERIES);
                } else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_recording_series);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                }
            }
            hideLoading();
            clearBusy();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordAssetResult event) {
        // A successful single recording is not cached from the event; recordingPending is set and
        // the recordings are re-queried, so the loading view stays until the refresh handlers
        // count down to 0. Example: a film with only an epgId and internalId gives a count of 1,
        // and the RecordingMapResult handler then redraws, hides the loading view and clears busy.
        if (this.pendingQueryIds.remove(event.message)) {
            if (getActivity() != null) {
                AnalyticsEvent evt = (this.program != null && this.program.isSeries()) ? AnalyticsEvent.RECORD_EPISODE : AnalyticsEvent.RECORD;
                AnalyticsTracker.trackAssetAction(this.program, this.channel, evt, (event.success) ? null : event.error != null ? event.error.errorCode : null, getQueryID(), event.assetId);
                if (event.success) {
                    postFetch(ProgramAttribute.RECORDINGS, null);
                    recordingPending = true;
                } else {
                    String title = AppUtils.getStringRes(R.string.error_title_problem_recording_program);
                    String msg = IntentFactory.getErrorMessage(appContext, event.error, StringResourceIds.class, null);
                    showErrorDialog(title, msg);
                }
            }
            if (recordingPending)
                requestRecordingRefresh(BaseRequest.AuthMode.NORMAL);
            else {
                hideLoading();
                clearBusy();
            }
        }
    }

    /**
     * The first action in getRecordingOptions order decides the button; it is stored under the
     * RECORDING_OPTION tag and the icon is ic_recordable whatever the action's type. With no
     * action the image is removed, the slot goes INVISIBLE and its plain tag is set to null, so
     * later findViewWithTag lookups for this type miss the view until setupOperationViews tags it
     * again.
     */
    public void updateOperationView(AssetActions.ButtonType type) {

        View v = findViewWithTag(type.toString());

        if (v != null) {

            Map<AssetActions.ButtonType, RecordingAction> options = getRecordingOptions();
            // Copying the key set into a list and taking index 0 picks the first key in insertion
            // order.
            RecordingAction media = options == null || options.keySet().isEmpty()? null : options.get(new ArrayList<>(options.keySet()).get(0));

            int res = -1;
            int vis = View.GONE;

            if (media != null) {
                vis = View.VISIBLE;
                res = R.drawable.ic_recordable;
                v.setTag(AssetActions.ButtonTag.RECORDING_OPTION.tagId, media);
                v.setTag(AssetActions.ButtonTag.ID.tagId, AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION.name());
            }

            if (res != -1) {
                ((ImageView) v).setImageResource(res);
                v.setVisibility(vis);
            } else {
                ((ImageView) v).setImageDrawable(null);
                v.setTag(null);
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        if (!activated) {
            RealmHelper.removeAllFiles(pendingQueryIds);
            EventDispatcher.unregisterSubscriber(this);
            pendingQueryIds.clear();
            program = null;
            channel = null;
            recordingsByKey.clear();
            seriesRecordingsById.clear();
            extraOptions.clear();
            boxOperationStarted.set(false);
            busy = false;
        }
    }
}
