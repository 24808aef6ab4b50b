package app.programme.info;

import android.os.Handler;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.login.ui.BaseFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.ui.scroll.series.SeriesListener;
import app.analytics2.AnalyticsEvent;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import request.item.ItemAssetsRequest;
import app.asset.list.BookmarkResponse;
import app.recording.request2.CancelAssetRecordingRequest;
import app.content.events.recording.CancelSeriesRecordingRequest;
import app.recording.request2.DeleteAssetRecordingRequest;
import app.recording.request2.DeleteSeriesRecordingRequest;
import app.recording.request2.PaginatedAssetsRequest;
import app.recording.request2.RecordAssetRequest;
import app.recording.request2.RecordSeriesByProgramRequest;
import app.recording.request2.RecordingMapRequest;
import app.recording.request2.SeriesRecordingBatchRequest;
import response.vod.VodAssetsChannelsResponse;
import app.model2.SubscriptionSortOrder;
import app.access.AccessControlManager;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.content.model.RecordingOperation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Handles the results of the recording, bookmark and content requests issued for the shown asset.
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public Asset asset;

    //items checked for bookmark progress
    public List<Asset> assets = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Asset> assets3 = new ArrayList<>();
    //recording list
    public Map<String, Recording> recordingsById = new HashMap<>();
    //same as recording but for series
    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();
    //bookmarks by key
    public Map<String, List<Bookmark>> bookmarksById = new HashMap<>();
    //filtered bookmarks
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();
    public List<Asset> pendingAssets = new ArrayList<>();

    public LinearLayout buttonContainer;

    //action by button type map
    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType = null;

    //container of the buttons
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();
    public List<String> pendingRequestIds = new ArrayList<>();
    public Handler handler = new Handler();
    public int pendingRequests;
    public boolean canRefresh = true;
    public boolean allowsInteraction = true;
    public SeriesListener contentLoader;
    public Channel channel;
    public AssetActions.ButtonType[] buttonTypes;
    public RailType railType = RailType.UNDEFINED;
    public Runnable resetFlagTask = () -> busy = false;
    public RecordingAction pendingAction = null;
    public RecordingAction defaultOffer = null;
    public boolean downloadInfoPending = false;
    public AssetFile assetFile = null;
    public boolean autoPlay = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final ItemAssetsRequest result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        // A response with a defined source only turns interaction off and finishes the load; its
        // assets are not used for the default selection.
        if (DorsafenUtils.hasDefinedSource(result)) {
            if (allowsInteraction) {
                allowsInteraction = false;
            }
            // onLoadFinished runs on every path that got past the id check, including failures, so
            // each accepted response is finished exactly once.
            onLoadFinished();
            return;
        }

        if (result.success) {
            selectDefaultAsset(result.assets);
        }

        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordAssetRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        // The asset and channel of the action in flight take precedence for tracking, falling back
        // to the shown asset and channel when no action is pending.
        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        // The episode or plain event is picked from the shown asset, not from the pending action's
        // asset.
        AnalyticsEvent event = ((this.asset != null && this.asset.isSeries())) ? AnalyticsEvent.RECORD_EPISODE : AnalyticsEvent.RECORD;
        String errorMessage = !result.success && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.assetId);

        if (result.success) {
            // On success nothing is cleared here; the reload and the map checks that follow decide
            // whether the pending action went through.
            reloadRecordings();
        } else {
            // Pending actions are cleared only on failure, so the next tap starts clean while the
            // error alert is up.
            resetPendingActions();
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_recording_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
            hideOverlay(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordSeriesByProgramRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        AnalyticsEvent trackingEvent = AnalyticsEvent.RECORD_SERIES;
        // A success without a series recording counts as a failure for tracking and falls into the
        // error branch below.
        String errorMessage = (!result.success || result.seriesRecording == null) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, trackingEvent, errorMessage, getStreamKey(), result.seriesRecording != null ? result.seriesRecording.recordingId : null);
        if (result.success && result.seriesRecording != null) {
            String seriesRecordingId = result.seriesRecording.recordingId;
            reloadRecordings();
        } else {
            resetPendingActions();
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_recording_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
            hideOverlay(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final DeleteAssetRecordingRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        AnalyticsEvent event = this.asset != null && this.asset.isSeries()
                ? AnalyticsEvent.DELETE_EPISODE_RECORDING : AnalyticsEvent.DELETE_RECORDING;
        // A delete that succeeded without forceDelete is treated as a failure and shows the error
        // alert.
        String errorMessage = (!result.success || !result.forceDelete) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.recordingId);

        if (result.success && result.forceDelete) {
            RecordingAction pendingAction = this.pendingAction;
            Asset deletedAsset = pendingAction != null ? pendingAction.asset : null;
            // For a live or airing programme the local maps are not edited; the series cancel
            // dialog is offered if a series can still be cancelled, otherwise everything is
            // reloaded.
            if (AssetRules.isLiveOrAiring(deletedAsset)) {
                if (!actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).isEmpty()) {
                    showCancelRecordingDialog();
                } else {
                    reloadRecordings();
                }
                return;
            }

            // The deleted recording is removed locally before actionsByType is rebuilt, so the
            // DELETE_SERIES check below sees the state after this delete.
            AssetActions.removeRecordingEverywhere(pendingAction.asset, null, pendingAssets, recordingsById);
            actionsByType = buildAssetsByButtonType();

            // The follow-up dialog appears only when this screen offers DELETE_SERIES and other
            // deletable recordings of the series are still left.
            if (Arrays.asList(buttonTypes).contains(AssetActions.ButtonType.DELETE_SERIES)
                    && !actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).isEmpty()) {

                // A mutable holder is needed because the lambdas can only capture effectively
                // final locals; the button handler can switch it off so dismissing does not reload
                // a second time.
                AtomicReference<Boolean> needsReload = new AtomicReference<>(true);

                final AlertDialogFragment alert = new AlertDialogFragment(
                        IntentFactory.buildTitle(
                                AppUtils.getStringRes(R.string.recordings_modal_deleted_single_title),
                                this.asset.title + "\n" + AppUtils.getEpisodeLabel(this.asset) + " " + RailViewUtils.getAssetDisplayName(this.asset) + "\n")
                        ,
                        AppUtils.getStringRes(R.string.recordings_modal_deleted_single_message),
                        Arrays.asList(
                                R.string.recordings_modal_button_choose_episodes,
                                R.string.recordings_modal_button_delete_series,
                                R.string.common_button_back),
                        v -> handleDeleteSeriesClick(needsReload, this, v),
                        v -> {
                            // Runs when the dialog is dismissed; reloads unless a button handler
                            // already took over.
                            if (needsReload.get()) {
                                reloadRecordings();
                            }
                        });

                // commitAllowingStateLoss lets the dialog be added even after the fragment state
                // was saved, which commit would reject with an IllegalStateException.
                getParentFragmentManager()
                        .beginTransaction()
                        .add(alert, "AppAlertDialog")
                        .commitAllowingStateLoss();
            } else {
                reloadRecordings();
            }
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_deleting_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final DeleteSeriesRecordingRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        AnalyticsEvent event = AnalyticsEvent.DELETE_SERIES_RECORDING;
        String errorMessage = (!result.success || !result.forceDelete) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.seriesId);

        if (result.success && result.forceDelete) {
            reloadRecordings();
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_deleting_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            // With a default offer the alert is shown with the flag off and the recordings are
            // reloaded at once; without one only the alert is shown.
            showAlertDialog(errorTitle, message, null, defaultOffer == null, result.error != null ? result.error.errorCode : null, null);

            if (defaultOffer != null) {
                reloadRecordings();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final CancelAssetRecordingRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        AnalyticsEvent event = this.asset != null && this.asset.isSeries()
                ? AnalyticsEvent.CANCEL_EPISODE_RECORDING : AnalyticsEvent.CANCEL_RECORDING;
        String errorMessage = (!result.success || !result.forceCancel) && result.error != null
                ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.assetId);

        if (result.success && result.forceCancel) {
            // When series recording actions remain, the user is asked about cancelling the series
            // before anything is reloaded.
            if (!actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).isEmpty()) {
                showCancelRecordingDialog();
            } else {
                reloadRecordings();
            }
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_canceling_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final CancelSeriesRecordingRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel3 != null
                ? pendingAction.channel3 : this.channel;
        AnalyticsEvent event = AnalyticsEvent.CANCEL_SERIES_RECORDING;
        String errorMessage = (!result.success || !result.forceCancel) && result.error != null
                ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.seriesId);

        if (result.success && result.forceCancel) {
            reloadRecordings();
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            // Same rule as for deleting a series: a default offer means the alert flag is off and
            // recordings are reloaded.
            showAlertDialog(errorTitle, message, null, defaultOffer == null, result.error != null ? result.error.errorCode : null, null);

            if (defaultOffer != null) {
                reloadRecordings();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordingMapRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        // A defined source stops further refreshes for this screen and skips merging the map.
        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.recordingsById != null && !result.recordingsById.isEmpty()) {
            for (Map.Entry<String, Recording> entry : result.recordingsById.entrySet()) {
                // Entries are re-keyed by asset key and merged into the existing map, so earlier
                // recordings are kept and a recording with the same key is replaced.
                recordingsById.put(DorsafenUtils.getAssetKey(entry.getValue()), entry.getValue());
            }
        }

        // After the reload, a single recording that was just scheduled must appear in the map; if
        // it does not, the schedule is reported as failed and the pending action is dropped.
        if (pendingAction != null && pendingAction.operation == RecordingOperation.SCHEDULE_SINGLE && !recordingsById.containsKey(DorsafenUtils.getAssetKey(pendingAction.asset))) {
            showAlert(
                    AppUtils.getStringRes(R.string.error_title_problem_recording_program),
                    AppUtils.getStringRes(R.string.error_messages_record_program_default_message),
                    null, null);

            resetPendingActions();
        }
        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final SeriesRecordingBatchRequest result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.seriesRecordings != null && !result.seriesRecordings.isEmpty()) {
            for (SeriesRecording seriesRecording : result.seriesRecordings) {
                // Series recordings are keyed by seriesId, so a later batch replaces an earlier
                // entry for the same series.
                seriesRecordingsById.put(seriesRecording.seriesId, seriesRecording);
            }
        }

        // Same check for series: the scheduled series must be found as recorded after the batch,
        // otherwise an error is shown.
        if (pendingAction != null && pendingAction.operation == RecordingOperation.SCHEDULE_SERIES && !DorsafenUtils.isSeriesRecorded(pendingAction.asset, seriesRecordingsById)) {
            showAlert(
                    AppUtils.getStringRes(R.string.error_title_problem_recording_series),
                    AppUtils.getStringRes(R.string.error_messages_record_series_default_message),
                    null, null);

            resetPendingActions();
        }
        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final PaginatedAssetsRequest result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.assets != null && !result.assets.isEmpty() && result.contentHandler != null) {
            switch (result.contentHandler) {
                // Only items that are Recording instances are kept from a series fetch; other
                // assets in the page are ignored.
                case SERIES_FETCH:
                    for (Asset item : result.assets) {
                        if (item instanceof Recording) {
                            recordingsById.put(DorsafenUtils.getAssetKey(item), (Recording) item);
                        }
                    }
                    break;
                case EPISODES_BATCH:
                    // Episode batches are appended without de-duplication, so a repeated page adds
                    // its assets again.
                    pendingAssets.addAll(result.assets);
                    break;
            }
        }

        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final BookmarkResponse result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (result.success && result.bookmarksByKey != null && !result.bookmarksByKey.isEmpty()) {
            for (Map.Entry<String, List<Bookmark>> entry : result.bookmarksByKey.entrySet()) {
                bookmarksById.put(entry.getKey(), entry.getValue());
            }

            // The cache is rebuilt from all bookmarks gathered so far, filtered by the profile key
            // of this response.
            bookmarkCache = GdprHelper.filterBookmarksByProfile(bookmarksById, result.key);

            // Update bookmarks for the current item
            if (contentLoader != null && asset != null) {
                // -1 means no progress; it is what the loader receives when no item has a usable
                // bookmark.
                int bookmarkProgress = -1;
                if (assets != null) {
                    for (Asset item : assets) {
                        Pair<Boolean, Long> bookmarkResult = RailViewUtils.getBookmarkResult(item, bookmarkCache);

                        // Live PPV items never contribute progress even when they carry a
                        // bookmark.
                        if (bookmarkResult.first && !item.isLivePPV()) {
                            int result2 = DorsafenUtils.getWatchProgressPercent(item, bookmarkResult.second);
                            // get highest progress from all items
                            bookmarkProgress = result2 > bookmarkProgress ? result2 : bookmarkProgress;
                        }
                    }
                }

                contentLoader.onItemUpdated(asset.internalId, bookmarkProgress);
            }
        }

        onLoadFinished();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodAssetsChannelsResponse result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (result.success) {
            if (result.assets != null && !result.assets.isEmpty()) {

                // drop assets that the response replaces
                Iterator<Asset> groupIterator = assets3.iterator();
                while (groupIterator.hasNext()) {
                    Asset group = groupIterator.next();
                    for (Asset asset : result.assets) {
                        if (group.id == asset.id) {
                            groupIterator.remove();
                            break;
                        }
                    }
                }

                // New assets are appended after the old matches are dropped, so the order is
                // previous assets first, then this response's assets.
                assets3.addAll(result.assets);

                List<String> subscriptionApps = new ArrayList<>();
                for (Asset asset : result.assets) {
                    if (asset.isSubscriptionAppExternal()) {
                        subscriptionApps.add(asset.getSubscriptionApp());
                    }
                }

                if (!subscriptionApps.isEmpty()) {
                    // Each follow-up request increments pendingRequests and registers its id, so
                    // its response passes the id check at the top of its handler.
                    pendingRequests++;
                    pendingRequestIds.add(
                            RealmHelper.getRepoA().loadSearchResults(
                                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show))
                                    , subscriptionApps, BaseRequest.AuthMode.NORMAL));
                }
            }

            if (result.assets != null && !result.assets.isEmpty()) {
                // Purchase history is requested only when both on-demand and purchase features are
                // enabled.
                boolean canLoadHistory = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
                if (canLoadHistory) {
                    Set<String> contentIds = new HashSet<>();

                    // Ids come from every asset in assets3, not only the new ones; the set removes
                    // duplicates.
                    for (Asset item : assets3) {
                        contentIds.add(item.id);
                    }

                    if (!contentIds.isEmpty()) {
                        pendingRequests++;
                        pendingRequestIds.add(RealmHelper.getRepoG().loadDeviceList(
                                new ArrayList<>(contentIds), null, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                                        Collections.singletonList(ParentalValueOption.Option.show)), SubscriptionSortOrder.END_DATE_DESC));
                    }
                }
            }

            // Folder content is requested on every successful response, even when it carried no
            // assets, and uses only subscribed channels.
            List<Channel> validChannels = GdprHelper.filterSubscribed(this.channels);
            pendingRequests++;
            pendingRequestIds.add(RealmHelper.getRepoD().loadFolderContent(
                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                    validChannels, assets3, true));
        }

        // Called once for this response itself; the follow-up requests above finish through their
        // own handlers.
        onLoadFinished();
    }
}
