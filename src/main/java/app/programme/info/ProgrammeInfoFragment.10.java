package app.programme.info;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import app.shared.support.common.base.logic.helpers.ButtonActionsBuilder;
import app.resources.StringResourceIds;
import app.login.ui.BaseFragment;
import app.tv.core.base.RatingPromptTask;
import app.content.model.ContentOffer;
import app.content.model.DeleteSeriesAction;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.tv.core.download.DownloadError;
import app.analytics2.AnalyticsEvent;
import app.tv.core.lib.data.source.RepositoryProvider;
import app.access.AccessControlManager;
import app.tv.core.lib.manager.DownloadLock;
import app.access.DownloadManager2;
import app.access.EventDispatcher;
import app.access.RatingManager;
import app.content.merge.BaseRequest;
import app.asset.list.AssetsResponse;
import app.download.error.DownloadErrorResponse;
import request.item.AddItemRequest;
import request.item.RemoveItemRequest;
import app.tv.core.lib.store.DownloadsRepository;
import app.model2.ErrorHolder;
import app.model2.RecordingStatus;
import app.model2.RemovalReason;
import app.model2.TransmissionType;
import app.analytics.tracking.AppUtils;
import app.tv.core.lib.util.CompatUtils;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.device.chooser.RecordingsDeleteListDialog;
import app.badge.AnalyticsTracker;
import app.tv.core.util.AppSettings;
import app.badge.AssetActions;
import app.badge.AssetActions.ButtonType;
import app.badge.IntentFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen that shows actions for one asset and the assets around it. Results of its requests
 * come back as bus events, and each handler only acts when the response's message is an id this
 * screen recorded in pendingRequestIds.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public ButtonsScrollView                     buttonsScrollView;
    public LayoutInflater                        layoutInflater;
    public LinearLayout                          buttonContainer;
    public Callbacks                             listener2;
    public DisplayMode                           layoutType           = null;
    public Handler                               handler              = new Handler();
    public int                                   pageNumber;
    public Asset                                 asset;
    public String                                categoryId;
    public Channel                               channel;
    public ButtonType[]                          buttonTypes;
    public List<Asset>                           assets               = new ArrayList<>();
    public List<Channel>                         channels             = new ArrayList<>();
    public DownloadAsset                         downloadAsset        = null;
    public Map<String, Recording>                recordingsById       = new HashMap<>();
    public Map<String, SeriesRecording>          seriesRecordingsById = new HashMap<>();
    public Map<String, List<Bookmark>>           bookmarkCache        = new HashMap<>();
    public Pair<Asset, Boolean>                  pendingAsset         = null;
    public List<Asset>                           pendingAssets        = new ArrayList<>();
    public Map<ButtonType, List<RecordingAction>> actionsByType       = null;
    public int selectedIndex = -1;

    public boolean                 initialized       = false;
    public View                    contentView;
    public Map<ButtonType, ViewGroup> buttonViews    = new ConcurrentHashMap<>();
    public ViewGroup               container;
    public View                    rootView;
    public List<String>            pendingRequestIds = new ArrayList<>();
    public List<String>            seriesIds         = new ArrayList<>();
    public List<Pair<String, String>> epgAssetPairs  = new ArrayList<>();

    public String                        contentId            = null;
    public RailType                      railType             = RailType.UNDEFINED;
    public boolean                       compactMode          = false;
    public boolean downloadInfoPending = false;
    public Map<ButtonType, ContentOffer> buttonStates = new HashMap<>();
    public Asset                         focusedAsset     = null;
    public AssetFile                     assetFile        = null;
    public boolean                       autoPlay         = false;

    public final View.OnClickListener buttonClickListener = view -> {
        if (view.getId() == R.id.bt_button) {
            handleButtonClick(view);
        }
    };

    public String sessionId = UUID.randomUUID().toString();

    public Runnable resetFlagTask = ()->{
        busy = false;
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadErrorResponse downloadErrorResponse) {
        // remove() is both the test and the consume step. A response that is late or duplicated
        // finds no id, so it is ignored, and each request is handled at most once.
        if (pendingRequestIds.remove(downloadErrorResponse.message)) {
            autoPlay = false;
            if (downloadErrorResponse.success && downloadErrorResponse.asset != null) {
                downloadAsset = downloadErrorResponse.asset;
                // Drop any cached bookmarks under this download id so they are not reused for the
                // newly returned download asset.
                bookmarkCache.remove(downloadAsset.getDownloadAssetId());
                // When the screen's own asset is already a download, it is not appended to assets.
                if(!(asset instanceof DownloadAsset)) {
                    assets.add(downloadAsset);
                }
                // Queue the download unless downloads are locked or the queue is already full.
                DownloadManager2 manager = DownloadManager2.getInstance();
                DownloadAsset queuedAsset = downloadErrorResponse.asset;
                // The lock check, the count update and the enqueue all run while holding the
                // manager's monitor.
                synchronized (manager) {
                    DownloadLock lock = DownloadLock.getInstance();
                    if (lock != null && lock.isLocked()) {
                        // Leaving here skips queuing entirely and shows no error.
                        return;
                    }
                    if (queuedAsset != null) {
                        queuedAsset.getDownloadAssetId();
                        if (manager.downloader != null) {
                            // The count goes up before the limit test and is not lowered
                            // afterwards, so a rejected asset still counts toward the limit.
                            DownloadManager2.getInstance().queuedCount++;
                            boolean queueFull;
                            synchronized (manager) {
                                // The count has already been incremented, and "+ 1" adds one more.
                                // For example, with a stored count of 999 this rejects: 999 + 1 +
                                // 1 = 1001 > 1000.
                                queueFull = DownloadManager2.getInstance().queuedCount + 1 > 1000;
                            }
                            if (queueFull) {
                                manager.reportFailure(queuedAsset, DownloadError.Code.MAX_QUEUE_SIZE_REACHED, null);
                            } else {
                                manager.enqueue(queuedAsset);
                            }
                        } else {
                            // With no downloader instance, the asset is reported as failed rather
                            // than queued.
                            manager.reportFailure(queuedAsset, DownloadError.Code.INSTANCE_INITIALIZATION, null);
                        }
                    }
                }
            } else {
                // Failure path: refresh badges and download buttons first so they show no pending
                // state, then hide the overlay and show the error.
                updateBadges();
                updateDownloadButtons();
                hideOverlay(true);
                String title = AppUtils.getStringRes(R.string.common_error_msg_title);
                String message = IntentFactory.getErrorMessage(getContext(), downloadErrorResponse.error, StringResourceIds.class, null);
                ErrorHolder error = downloadErrorResponse.error;
                // The error holder may be null, and in that case the alert is shown without a
                // code.
                showAlert(title, message, error != null ? error.errorCode : null, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetsResponse assetsResponse) {
        // There are two kinds of matching. A pending id means this is the primary lookup. If the
        // message equals contentId, this is the follow-up downloads-page request stored below.
        if (pendingRequestIds.remove(assetsResponse.message)) {
            if (assetsResponse.success) {
                if (assetsResponse.assets != null && !assetsResponse.assets.isEmpty()) {
                    // Only the first asset is used, and it is cast to DownloadAsset, so this
                    // request must return download assets.
                    downloadAsset = (DownloadAsset) assetsResponse.assets.get(0);
                } else if (railType == RailType.DOWNLOAD_RAIL && TextUtils.isEmpty(contentId)) {
                    if (asset != null && !TextUtils.isEmpty(asset.internalId)) {
                        DownloadsRepository repository = RepositoryProvider.getDownloadsRepository();
                        String requestId = repository.loadDownloadsPage(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show))
                                , Collections.singletonList(DownloadAsset.getDownloadAssetId(asset)), null);
                        // The request id is stored as contentId so the else-if branch below can
                        // recognise the answer to this request.
                        contentId = requestId;
                    }
                }
            }
            // Runs for every matched primary response, whether it succeeded or not.
            onLoadFinished();
        } else if (assetsResponse.message.equals(contentId)) {
            if (assetsResponse.assets != null && !assetsResponse.assets.isEmpty()) {
                DownloadAsset downloadedAsset = (DownloadAsset) assetsResponse.assets.get(0);
                // Only removals not done by the user show an error. When the removal reason is
                // null or USER, nothing is shown.
                if (downloadedAsset != null && downloadedAsset.getRemovedReason() != null && downloadedAsset.getRemovedReason() != RemovalReason.USER) {
                    showDownloadError(downloadedAsset);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddItemRequest addItemRequest) {
        if (pendingRequestIds.remove(addItemRequest.message)) {
            hideOverlay(true);
            // A null error code is tracked as success. Success requires both success and flag.
            // Otherwise the response's code is used, or null when it carries no error.
            AnalyticsTracker.trackChannelAction(asset, channel, AnalyticsEvent.ADD_TO_WISHLIST, (addItemRequest.success && addItemRequest.flag) ? null : addItemRequest.error != null ? addItemRequest.error.errorCode : null, getStreamKey());
            if (addItemRequest.success && addItemRequest.flag) {
                String moreInfoTitle = asset.title;
                // The added asset is remembered, and true marks it as an addition.
                pendingAsset = new Pair<Asset, Boolean>(addItemRequest.asset, true);
                EventDispatcher.postEvent(new AssetEntry(asset, ListKind.wishlist));
                updateWishlistButton();
                updateBadges();
                dismissInfo();
                AbstractActivity activity = (AbstractActivity) getActivity();
                // This runs after the wishlist state and info are already updated. Without a host
                // activity it throws instead of scheduling the rating prompt.
                if (activity == null) {
                    throw new NullPointerException();
                }
                if (RatingManager.shouldShowRating()) {
                    // Schedules the rating prompt to run after 2000 ms on a new Timer.
                    new Timer().schedule(new RatingPromptTask(activity), 2000L);
                }
            } else {
                String moreInfoTitle = asset.title;
                AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title),
                        IntentFactory.getErrorMessage(getActivity(), addItemRequest.error, StringResourceIds.class, Collections.singletonList(asset.title)),
                        Collections.singletonList(R.string.common_button_close), v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()));
                // State loss is allowed so the alert can still be added if the event arrives after
                // the fragment's state is saved.
                getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveItemRequest removeItemRequest) {
        if (pendingRequestIds.remove(removeItemRequest.message)) {
            hideOverlay(true);
            AnalyticsTracker.trackChannelAction(asset, channel, AnalyticsEvent.REMOVE_FROM_WISHLIST, removeItemRequest.success && removeItemRequest.flag ? null : removeItemRequest.error != null ? removeItemRequest.error.errorCode : null, getStreamKey());
            if (removeItemRequest.success && removeItemRequest.flag) {
                String moreInfoTitle = asset.title;
                // A successful removal clears the selected asset before posting the wishlist
                // change, so listeners see the removed state.
                onSelectedAssetRemoved(null);
                EventDispatcher.postEvent(new AssetEntry(asset, ListKind.wishlist));
                updateWishlistButton();
                updateBadges();
                dismissInfo();
            } else {
                String moreInfoTitle = asset.title;
                AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title),
                        IntentFactory.getErrorMessage(getActivity(), removeItemRequest.error, StringResourceIds.class, Collections.singletonList(asset.title)),
                        Collections.singletonList(R.string.common_button_close), v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()));
                getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
            }
        }
    }

    public enum ListKind {
        wishlist
    }

    /**
     * Handles a click in the delete-series dialog. The view's tag holds the string resource id of
     * the pressed button. Every handled branch sets mOnClickReplacement to false. The dialog is
     * dismissed at the end, except when a protected recording causes an early return.
     */
    public void handleDeleteSeriesClick(AtomicReference<Boolean> mOnClickReplacement, RecordingsDeleteDialog.DeleteListener deleteListener, View v) {
        switch ((int) v.getTag()) {
            case R.string.common_button_back:
                reloadRecordings();
                mOnClickReplacement.set(false);
                break;
            case R.string.recordings_modal_button_choose_episodes:
                DeleteSeriesAction deleteSeriesAction = null;
                // Only the first DELETE_SERIES action is used, and only if it is a
                // DeleteSeriesAction. If actionsByType is null, this throws.
                List<RecordingAction> recordingActions = actionsByType.get(ButtonType.DELETE_SERIES);
                if (recordingActions != null && !recordingActions.isEmpty()) {
                    deleteSeriesAction = recordingActions.get(0) instanceof DeleteSeriesAction ?
                            (DeleteSeriesAction) recordingActions.get(0) : null;
                }
                if (getActivity() != null && deleteSeriesAction != null && deleteSeriesAction.seriesRecording != null) {
                    // If a listener is set, it handles the episode chooser. Otherwise this
                    // fragment shows the list dialog itself. Both use only ongoing and completed
                    // recordings.
                    if (listener2 != null) {

                        listener2.onRecordingRequested(sessionId, asset, deleteSeriesAction.seriesRecording,
                                Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed));
                        mOnClickReplacement.set(false);
                    } else {
                        RecordingsDeleteListDialog dialog = new RecordingsDeleteListDialog(asset, deleteSeriesAction.seriesRecording,
                                Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed), null, deleteListener);
                        getParentFragmentManager().beginTransaction().add(dialog, "DeleteRecordingsAlertDialog").commitAllowingStateLoss();
                        mOnClickReplacement.set(false);
                    }
                }
                break;
            case R.string.recordings_modal_button_delete_series:
                // A single protected recording among the pending assets blocks deleting the
                // series. The protected dialog is shown instead, and the method returns before the
                // dismiss below.
                for (Asset asset : pendingAssets) {
                    if (asset instanceof Recording && ((Recording) asset).isAssetProtected) {
                        showDeleteSeriesProtectedDialog(true);
                        mOnClickReplacement.set(false);
                        return;
                    }
                }
                showCancelSeriesDialog(true);
                mOnClickReplacement.set(false);
                break;
        }
        AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
    }

    /**
     * Builds or reuses one hidden button view per button type, then starts the requests that
     * decide which buttons to show. Does nothing while asset is null. layoutType must be set,
     * otherwise the equals call throws.
     */
    public final void showButtons(ViewGroup parent, int newSelectedIndex) {
        if (asset == null) {
            return;
        }
        if (buttonTypes == null) {
            // With no configured types, the default single-asset actions are used.
            buttonTypes = AssetActions.defaultSingleActions;
        }
        // An OTT channel is added only when the list is empty, so repeated calls do not duplicate
        // it.
        if (channel != null && channel.isType(TransmissionType.OTT) && channels.isEmpty()) {
            channels.add(channel);
        }

        if (layoutType.equals(DisplayMode.TABLET_PI)) {
            // On tablet, the buttons go into a scroll view inside the existing buttons area. If
            // there is no activity, container keeps its old value.
            RelativeLayout oldContainer = contentView.findViewById(R.id.rl_buttons_area);
            AbstractActivity activity = (AbstractActivity) getActivity();
            if (activity != null) {
                RelativeLayout content = activity.getContentView().findViewById(R.id.rl_buttons_overlay_area);
                buttonsScrollView = new ButtonsScrollView(getContext(), buttonViews, content, oldContainer, buttonClickListener);
                oldContainer.addView(buttonsScrollView);
                this.container = buttonsScrollView.getButtonArea();
            }
        } else {
            container = parent;
        }
        selectedIndex = newSelectedIndex;

        fadeRootView();

        List<Asset>   tempAssets            = new ArrayList<>();
        List<Asset>   downloadableAssets    = new ArrayList<>();
        List<String>  downloadableAssetIds  = new ArrayList<>();
        List<String>  deepLinkAndroidAppIds = new ArrayList<>();
        boolean       isDownloadEnabled     = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);

        // The screen's own asset is a download candidate even when assets holds no streamable VOD
        // entry.
        if (isDownloadEnabled && asset != null && !TextUtils.isEmpty(asset.internalId)) {
            downloadableAssetIds.add(DownloadAsset.getDownloadAssetId(asset));
        }

        for (final Asset asset : assets) {
            if (asset instanceof VodAsset) {
                // VOD assets without streams are left out of both the playable and the
                // downloadable lists.
                if (asset.streams != null) {
                    tempAssets.add(asset);
                    if (isDownloadEnabled) {
                        if (asset.isDownloadable()) {
                            downloadableAssets.add(asset);
                        }
                    }
                }
            } else if (asset instanceof Program) {
                String seriesId = asset.seriesId;
                if (!TextUtils.isEmpty(seriesId)) {
                    // seriesIds and epgAssetPairs are fields that are appended to on every call,
                    // so calling this again adds the same entries again.
                    seriesIds.add(seriesId);
                }
                String epgId = "";
                if (asset instanceof Program) {
                    epgId = String.valueOf(((Program) asset).epgId);
                }
                if (!TextUtils.isEmpty(epgId) && !TextUtils.isEmpty(asset.internalId)) {
                    epgAssetPairs.add(new Pair<>(epgId, asset.internalId));
                }
            }
            // Deep-link app ids are kept unique and in first-seen order.
            if (asset.isDeepLink() && asset.deepLinkInfo.isDeepLinkAndroid() && !TextUtils.isEmpty(asset.deepLinkInfo.getAppId()) && !deepLinkAndroidAppIds.contains(asset.deepLinkInfo.getAppId())) {
                deepLinkAndroidAppIds.add(asset.deepLinkInfo.getAppId());
            }
        }

        for (int i = 0; i < buttonTypes.length; i++) {
            ViewGroup btn = null;
            // Views already created are reused and not re-added. A new view is added to the
            // container only once, so calling again does not stack duplicates.
            if (buttonViews.containsKey(buttonTypes[i])) {
                btn = buttonViews.get(buttonTypes[i]);
            } else if (layoutInflater != null) {
                AssetActions.ListMode mode = AssetActions.listModeByButton.get(buttonTypes[i]);
                // Types with no list mode get no view.
                if (mode != null) {
                    switch (mode) {
                        case SEASON_EPISODE_LIST:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_season_episode_list_fragment, container, false);
                            break;
                        case PLACEHOLDER:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button_placeholder, container, false);
                            break;
                        case PLACEHOLDER_NORMALISABLE:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button_placeholder_normalizable, container, false);
                            break;
                        default:
                            if (layoutType.equals(DisplayMode.MINI_PI)) {
                                btn = (ViewGroup) layoutInflater.inflate(R.layout.mini_programme_information_button, container, false);
                            } else {
                                btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button, container, false);
                            }
                            break;
                    }
                }
            }
            if (btn != null) {
                // Every button starts hidden. The request results decide which ones become
                // visible.
                btn.setVisibility(View.GONE);
                if (!buttonViews.containsKey(buttonTypes[i]) && container != null) {
                    container.addView(btn);
                }
                buttonViews.put(buttonTypes[i], btn);
            }
        }

        // This copy is taken before buildRequests. The live field and the snapshot are passed as
        // separate arguments.
        List<String> seriesIds = new ArrayList<>(this.seriesIds);
        buildRequests(downloadableAssets, tempAssets, this.seriesIds, this.epgAssetPairs, getVisibleAssets(), seriesIds, downloadableAssetIds, deepLinkAndroidAppIds, null, BaseRequest.AuthMode.NORMAL);

    }

    /**
     * Groups the Program entries of assets by startDate and builds recording actions for each
     * group. Entries that are not programs are ignored. The result is sorted and then filtered by
     * the parental "show" option.
     */
    public final Map<ButtonType, List<RecordingAction>> buildAssetsByButtonType() {
        Asset loadedDownload      = asset;
        List<Asset>   loadedRecordings = assets;
        List<Channel> myChannels       = channels;
        Map<String, Recording>   myRecordings         = recordingsById;
        Map<String, SeriesRecording> myRecordingSeries   = seriesRecordingsById;
        List<Asset>                  myRecentlyAddedItem = pendingAssets;
            long start = System.currentTimeMillis();
            final Map<ButtonType, List<RecordingAction>> buttons               = ButtonActionsBuilder.newButtonMap();
            // Programs grouped by start date; the group of the current program is handled first.
            final TreeMap<Long, List<Asset>>         orderedRecordings     = new TreeMap<>();
            boolean                        isPrecedentProgram    = false;
            long                           startDatePrecedentEvent   = -1l;
            for (Asset a : loadedRecordings) {
                if (!(a instanceof Program)) {
                    continue;
                }
                long key = ((Program) a).startDate;
                if (!orderedRecordings.containsKey(key)) {
                    orderedRecordings.put(key, new ArrayList<Asset>());
                }
                orderedRecordings.get(key).add(a);
            }
            final Map<Integer, Channel>      channelsEPGCodes               = AssetActions.mapChannelsByEpgId(myChannels);
            // The current program's group is added first, so its actions come before the others.
            // The loop below then skips that start date so it is not added twice.
            if (loadedDownload instanceof Program && orderedRecordings.containsKey(((Program) loadedDownload).startDate)) {
                startDatePrecedentEvent = ((Program) loadedDownload).startDate;
                isPrecedentProgram = true;
                ButtonActionsBuilder.addProgramActions(orderedRecordings.get(startDatePrecedentEvent), channelsEPGCodes, myRecordings, myRecordingSeries, myRecentlyAddedItem, buttons);
            }
            // The TreeMap gives the remaining groups in ascending start-date order.
            for (Map.Entry<Long, List<Asset>> e : orderedRecordings.entrySet()) {
                if (isPrecedentProgram && startDatePrecedentEvent == e.getKey()) {
                    continue;
                }
                ButtonActionsBuilder.addProgramActions(e.getValue(), channelsEPGCodes, myRecordings, myRecordingSeries, myRecentlyAddedItem, buttons);
            }

            ButtonActionsBuilder.sortActions(buttons);
            long end = System.currentTimeMillis();
            ButtonActionsBuilder.filterByParentalOptions(buttons, Collections.singletonList(ParentalValueOption.Option.show));
            return buttons;
    }

    public String getStreamKey() {
        return CompatUtils.resolveRequestId(categoryId, channel);
    }

    /**
     * Handles the "go to downloads" dialog. The tag must be an Integer resource id, otherwise the
     * dialog is only dismissed.
     */
    public void handleGoToDownloadsClick(AtomicReference<Boolean> mOnClickReplacement, View v) {
        if (v.getTag() instanceof Integer) {
            switch ((int) v.getTag()) {
                case R.string.common_button_text_cancel:
                    mOnClickReplacement.set(false);
                    break;
                case R.string.modal_button_go_to_downloads:
                    // The MyTV screen is saved as the selected top-level screen before the
                    // activity starts, so the target opens on MyTV with the downloads category
                    // chosen by title.
                    AppSettings.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.MYTV);
                    Intent intent;
                    // Tablet and phone use different activities but the same flags and extra.
                    if (CompatUtils.isTablet()) {
                        intent = new Intent(getContext(), TopLevelActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE", AppUtils.getStringRes(R.string.mytv_category_downloads));
                    } else {
                        intent = new Intent(getContext(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE", AppUtils.getStringRes(R.string.mytv_category_downloads));
                    }
                    AbstractActivity activity = getAbstractActivity();
                    if (activity != null) {
                        activity.startIntent(intent, false);
                    }
                    break;
            }
        }
        AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
    }

    public VideoActivity.PlaybackSource getVideoActivitySection() {
        // Compact mode counts as playback started from the TV guide. Otherwise it counts as
        // started from programme info.
        return compactMode ? VideoActivity.PlaybackSource.TV_GUIDE : VideoActivity.PlaybackSource.PROGRAMME_INFO;
    }

    public interface Callbacks {

        void onDismissRequested();

        void onAssetSelected(Asset asset);

        void onAssetsAdded(Asset asset, List<Asset> assets);

        void onAddOption(String s, RecordingsDeleteDialog.DeleteListener deleteListener);

        void onRemoveOption(String s);

        void onRecordingRequested(String sessionId, Asset asset,
                                  SeriesRecording seriesRecording, List<RecordingStatus> recordingStatuses);
    }

    public class AssetEntry {

        public Asset asset;

        public ListKind listKind;

        public AssetEntry(Asset s) {
            asset = s;
        }

        public AssetEntry(Asset s, ListKind listKind) {
            asset = s;
            this.listKind = listKind;
        }
    }

    public static enum DisplayMode {
        MINI_PI, TABLET_PI, MOBILE_PI;
    }
}
