package app.programme.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.resources.StringResourceIds;
import app.ads.gdpr.AdsResponse;
import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RemovalReason;
import app.analytics2.AppSection;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.badge.AssetActions.ButtonTag;
import app.badge.AssetActions.ButtonType;
import app.badge.AssetActions.ListChangeType;
import app.badge.AssetActions.ListMode;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CancelRecordingAction;
import app.content.model.ChannelContentItem;
import app.content.model.ContentOffer;
import app.content.model.DeleteRecordingAction;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.content.model.RecordingOperation;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ConsentDialogType;
import app.device.chooser.RecordingsDeleteDialog;
import app.ui.scroll.series.SeriesListener;
import app.drm.DrmError;
import app.login.ui.BaseFragment;
import app.related.ContentViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base screen for programme information. It keeps the per-asset state (lists, lookup maps,
 * recording actions, watch options, button views) that resetState clears, and it turns clicks on
 * its action buttons into playback, download, recording, wishlist and purchase steps. It also
 * receives delete callbacks from RecordingsDeleteDialog.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public Asset asset;

    public ViewGroup container;

    public View rootView;

    public ContentViewModel presenter;

    public SeriesListener contentLoader;
    public DisplayMode layoutType = null;

    public Handler handler = new Handler();

    public int currentIndex = 0;

    public List<Asset> assets = new ArrayList<>();

    public List<Asset> assets2 = new ArrayList<>();

    public List<Channel> channels = new ArrayList<>();

    public List<Channel> catchupChannels = new ArrayList<>();

    public List<Asset> assets3 = new ArrayList<>();

    public DownloadAsset downloadAsset = null;

    public ButtonsScrollView buttonsScrollView;

    public LinearLayout buttonContainer;

    public Map<String, List<String>> idLists = new HashMap<>();

    public Map<String, List<BaseContentObject>> baseContentsByKey = new HashMap<>();

    public Map<String, List<Asset>> assetsByKey = new HashMap<>();

    public Map<String, Asset> assetsById = new HashMap<>();

    public Map<String, Recording> recordingsById = new HashMap<>();

    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();

    public Map<String, List<Bookmark>> bookmarksById = new HashMap<>();
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();

    public Map<String, ThirdPartyApp> thirdPartyApps = new HashMap<>();

    public Map<Integer, Asset> assetsByNumber = new HashMap<>();

    public Pair<Asset, Boolean> pendingAsset = null;

    public List<Asset> pendingAssets = new ArrayList<>();

    public Map<ButtonType, List<RecordingAction>> actionsByType = null;
    public List<PlayableItem> watchOptions = null;

    public View clickedView;

    public int selectedIndex = -1;
    public ButtonType[] buttonTypes;

    public Map<ButtonType, Boolean> enabledByButton = new HashMap<>();
    public List<ItemPrice> itemPrices = new ArrayList<>();

    public boolean allCaps = false;

    public Map<ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();

    public List<ContentOffer> offerItems = new ArrayList<>();

    public List<String> pendingRequestIds = new ArrayList<>();

    public List<String> seriesIds = new ArrayList<>();

    public String contentId = null;

    public RailType railType = RailType.UNDEFINED;

    public int retryCount = 0;

    public boolean autoPlay = false;

    /**
     * Layout variant of this screen. MINI_PI changes the click handling for finished programmes,
     * and TABLET_PI is the only mode where buttonsScrollView expands and collapses option lists.
     */
    public enum DisplayMode {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

    /**
     * Only views with id bt_button are handled. bindButton sets this listener on exactly that
     * view, so container clicks never reach handleButtonClick.
     */
    public final View.OnClickListener buttonClickListener = v -> {
        if (v.getId() == R.id.bt_button) {
            handleButtonClick(v);
        }
    };

    public final void handleButtonClick(View v) {
        // In the mini layout, a programme that has already finished has no actions. Any click just
        // reloads the details and returns before the loading check and the click lock.
        if (layoutType.equals(DisplayMode.MINI_PI) && !AssetRules.isProgramNotFinished(asset)) {
            onDetailsLoaded();
            return;
        }

        // Clicks are dropped while a load is in progress. Without this, a second tap could start
        // the same action twice.
        if (getLoading()) {
            return;
        }

        // The lock must be taken before any action starts. resetFlagTask clears clickLocked again,
        // and branches that end early call scheduleBusyReset or hideOverlay.
        lockClicks();

        fadeRootView();

        v.findViewById(R.id.pb_loading);
        clickedView = v;
        // The ID tag holds the label string resource that bindButton stored, so the switch below
        // keys on label resources, not on ButtonType. The tag is parsed from its text form, so a
        // button that never went through bindButton has no usable ID here.
        int type = Integer.valueOf(String.valueOf(v.getTag(ButtonTag.ID.tagId)));
        switch (type) {
            case R.string.programme_information_button_watch:
            case R.string.programme_information_button_watch_rental:
            case R.string.programme_information_button_watch_subscription:
            case R.string.programme_information_button_watch_videoclub:
            case R.string.programme_information_button_start_over:
            case R.string.programme_information_button_watch_live:
            case R.string.programme_information_button_watch_catchup:
            case R.string.programme_information_button_watch_recording:
            case R.string.programme_information_button_watch_purchase:
            case R.string.third_party_watch_on_title:
                PlayableItem selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                if (selectedWatchOption != null) {
                    presenter.playItem(selectedWatchOption);
                }

                break;

            case R.string.programme_information_watch_options:
            case R.string.programme_information_button_watch_download:
                selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                if (selectedWatchOption instanceof ChannelContentItem || hasSelectedItems()) {
                    onWatchButtonClicked(selectedWatchOption);
                }

                hideOverlay(true);

                break;

            case R.string.programme_information_button_download:
                selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                startDownload(R.string.programme_information_button_download,
                        selectedWatchOption.asset,
                        selectedWatchOption.assetFile,
                        true);

                break;

            case R.string.programme_information_button_resume_download:
                if (this.downloadAsset != null) {
                    startDownload(R.string.programme_information_button_resume_download,
                            this.downloadAsset,
                            null,
                            false);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.resumeError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_pause_download:
                if (this.downloadAsset != null) {
                    DownloadManager2 downloadManager = DownloadManager2.getInstance();
                    downloadManager.stopTransfer(this.downloadAsset, true);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.pauseError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_cancel_download:
                if (this.downloadAsset != null) {
                    DownloadManager2 manager = DownloadManager2.getInstance();
                    DownloadAsset cancelledAsset = this.downloadAsset;
                    // The check and the cancel run while holding the manager's monitor, so
                    // transferClient cannot change between the null check and the cancelTransfer
                    // call inside this block.
                    synchronized (manager) {
                        if (manager.transferClient != null && cancelledAsset != null) {
                            cancelledAsset.getDownloadAssetId();
                            // A transfer id means a transfer exists that has to be cancelled
                            // through the client. cancelRequested is set to true before the client
                            // is asked to cancel. Without a transfer id, the download record is
                            // removed directly.
                            if (cancelledAsset.getTransferID() != null) {
                                manager.cancelRequested.set(true);
                                manager.transferClient.cancelTransfer(cancelledAsset.getTransferID(), cancelledAsset.getFileDir());
                            } else {
                                manager.removeDownload(cancelledAsset);
                            }
                        } else {
                            // With no transfer client, nothing can be cancelled. The failure is
                            // reported through the manager as an initialization error.
                            manager.notifyError(cancelledAsset, DrmError.Reason.INSTANCE_INITIALIZATION, null);
                        }
                    }
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.cancelError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_delete_download:
                if (this.downloadAsset != null) {
                    DownloadManager2.getInstance().deleteAsset(this.downloadAsset, RemovalReason.USER, true);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.deleteError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_add_wishlist:
                onWishlistOption(ListChangeType.ADD, clickedView);

                break;

            case R.string.programme_information_button_remove_wishlist:
                onWishlistOption(ListChangeType.REMOVE, clickedView);

                break;

            case R.string.programme_information_button_info:
                openGuideToPi();
                break;

            case R.string.programme_information_button_trailer:
                PlayableItem item = (PlayableItem)clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                if (!startPlayback(item, true, false, false)) {
                    scheduleBusyReset(true);
                }
                break;

            case R.string.programme_information_button_record:
            case R.string.programme_information_button_record_episode:
            case R.string.programme_information_button_record_series:
                // get the recording option
                Object value =  clickedView.getTag(ButtonTag.RECORDING_OPTION.tagId);

                // A list holding exactly one option is unwrapped to that option. A list with
                // several options stays a list, so singlePR is null and the user picks from
                // expanded buttons instead.
                if (value instanceof ArrayList && ((ArrayList)value).size() == 1) {
                    // only one recording option
                    value = ((ArrayList)value).get(0);
                }

                RecordingAction singlePR = value instanceof RecordingAction ? (RecordingAction)value : null;

                // Only the series label schedules a series. Both the plain record label and the
                // episode label schedule a single recording.
                RecordingOperation action = type == R.string.programme_information_button_record_series
                        ? RecordingOperation.SCHEDULE_SERIES
                        : RecordingOperation.SCHEDULE_SINGLE;
                // With exactly one option, the recording is scheduled at once. On tablet the
                // expanded list is folded back, and the busy state is released.
                if (singlePR != null) {
                    handleEpgAction(action, singlePR);

                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.collapseButtons();
                    }

                    scheduleBusyReset(true);

                } else {
                    ButtonType expandType;
                    if (action == RecordingOperation.SCHEDULE_SINGLE) {
                        expandType = ButtonType.RECORD_SINGLE;
                    } else if (action == RecordingOperation.SCHEDULE_SERIES) {
                        expandType = ButtonType.RECORD_SERIES;
                    } else {
                        expandType = null;
                    }

                    hideOverlay(true);

                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.expandButtons(expandType);
                    }
                }
                break;

            case R.string.programme_information_button_cancel_recording:
                Object cancelAction = clickedView.getTag(ButtonTag.CANCEL_SINGLE_OPTION.tagId);
                if (cancelAction instanceof CancelRecordingAction) {
                    cancelRecording((CancelRecordingAction) cancelAction);
                }
                break;

            case R.string.programme_information_button_cancel_series_recording:
                cancelSeriesRecording();
                break;

            // remove a recording
            case R.string.programme_information_button_delete_recording:
            case R.string.programme_information_button_delete_series:
                Object singleDeleteAction = clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId);
                Object seriesDeleteAction = clickedView.getTag(ButtonTag.DELETE_SERIES_OPTION.tagId);

                // If the button carries both tags, the single-recording tag wins and the series
                // path is not taken.
                if (singleDeleteAction != null) {
                    DeleteRecordingAction deleteRecordingAction = (DeleteRecordingAction)clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId);

                    boolean needsToWarnUserBeforeDeletion = deleteRecordingAction.recording.isAssetProtected;

                    // Deleting a protected recording needs confirmation. On confirm, the action
                    // deleted is the first DELETE_SINGLE entry of actionsByType, not the action
                    // stored on the button tag.
                    if (needsToWarnUserBeforeDeletion) {
                        // user will need to confirm deletion
                        AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.recordings_modal_delete_single_protected_title),
                                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                                Arrays.asList(R.string.common_button_back, R.string.recordings_modal_button_delete_episode),
                                v1 -> {
                                    int tag = (int) v1.getTag();

                                    // if delete button clicked perform the action
                                    if(tag == R.string.recordings_modal_button_delete_episode){
                                        List<RecordingAction> actions = this.actionsByType.get(ButtonType.DELETE_SINGLE);

                                        // The list can be null or empty by the time the dialog is
                                        // answered. In that case the dialog only closes.
                                        if (actions != null && !actions.isEmpty() && actions.get(0) instanceof DeleteRecordingAction) {
                                            deleteRecording(actions.get(0));
                                        }
                                    }

                                    // finally dismiss the dialog
                                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                                });

                        // commitAllowingStateLoss lets the dialog be added even after the fragment
                        // manager has saved its state, where a plain commit would throw.
                        getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();

                        hideOverlay(true);

                        break;
                    }

                    RecordingOperation deleteOperation = RecordingOperation.DELETE_SINGLE;
                    deleteRecording((DeleteRecordingAction) clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId));

                } else if (seriesDeleteAction != null){

                    // check if we have any protected recording of this series
                    boolean recordingDeleteProtectedExist = false;

                    // Only entries of pendingAssets that are Recording instances are checked. The
                    // first protected one stops the scan.
                    for (Asset ppa : pendingAssets) {
                        if (ppa instanceof Recording) {
                            if (((Recording) ppa).isAssetProtected) {
                                recordingDeleteProtectedExist = true;
                                break;
                            }
                        }
                    }

                    if (recordingDeleteProtectedExist) {
                        showDeleteSeriesProtectedDialog(false);
                    }
                    showCancelSeriesDialog(false);
                }

                break;

            case R.string.programme_information_button_bundle_stacked_own:
            case R.string.programme_information_button_bundle_stacked_rent:
            case R.string.programme_information_button_own:
            case R.string.programme_information_button_rent:
                // get the rent option
                value =  clickedView.getTag(ButtonTag.RENT_OPTION.tagId);

                ContentOffer co = value instanceof ContentOffer ? (ContentOffer)value : null;

                // false is passed here, unlike most branches, before the rent or buy options are
                // refreshed.
                hideOverlay(false);

                // Each label maps to its own offer mode: bundle own to BUNDLE_BUY, bundle rent to
                // BUNDLE_RENT, own to BUY, and the rent label to RENT.
                if (type == R.string.programme_information_button_bundle_stacked_own) {
                    refreshRentOptions(co, ButtonType.BUNDLE_BUY);
                } else if (type == R.string.programme_information_button_bundle_stacked_rent) {
                    refreshRentOptions(co, ButtonType.BUNDLE_RENT);
                } else if (type == R.string.programme_information_button_own) {
                    refreshRentOptions(co, ButtonType.BUY);
                } else {
                    refreshRentOptions(co, ButtonType.RENT);
                }

                break;

            case R.string.programme_information_button_subscribe:
                // get the subscribe option
                value =  clickedView.getTag(ButtonTag.SUBSCRIBE_OPTION.tagId);

                co = value instanceof ContentOffer ? (ContentOffer)value : null;

                hideOverlay(false);

                // The subscribe offer goes to handlePurchaseResult, which also receives null when
                // the tag is missing or not a ContentOffer.
                handlePurchaseResult(co);

                break;

            case R.string.programme_information_button_unlock:
                RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), this::showPinDialog, null);

                break;

            case R.string.programme_information_button_push_to_tv:
                hideOverlay(true);

                Object swooshAction =  clickedView.getTag(ButtonTag.SWOOSH_OPTION.tagId);
                PlayableItem stbItem = swooshAction instanceof PlayableItem ? (PlayableItem)swooshAction : null;

                // A single push-to-TV item is sent once a box is selected. Otherwise, on tablet
                // the SWOOSH options are expanded so the user can choose.
                if (stbItem != null) {
                    ensureBoxSelected(null, -1, stbItem);
                    scheduleBusyReset(true);
                } else {
                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.expandButtons(ButtonType.SWOOSH);
                    }

                    hideOverlay(true);
                }

                break;
            // Unknown labels still release the overlay, so a click can never leave the screen
            // faded.
            default:
                hideOverlay(true);
                break;
        }
    }

    /**
     * Same as buildButton with no list mode.
     */
    public final View buildSimpleButton(ButtonType buttonType, Integer titleRes, Map<ButtonTag, Object> options, boolean allCaps) {
        return buildButton(buttonType, titleRes, options, null, allCaps);
    }

    /**
     * Builds through showButton with no view and no label arguments.
     */
    public final View buildButton(ButtonType buttonType, Integer titleRes, Map<ButtonTag, Object> options, ListMode listMode, boolean allCaps) {
        return showButton(buttonType, null, titleRes, null, options, listMode, allCaps);
    }

    /**
     * Runs later on handler to let clicks through again after handleButtonClick locked them.
     */
    public Runnable resetFlagTask = () -> {
        clickLocked = false;
    };

    public void openThirdPartyApp(ThirdPartyApp thirdPartyApp, ContentOffer offer, List price, String paymentType, boolean transactionSuccessful) {
        // Deep linking needs all three fields (bundle, schema and store entry) to be non-empty. If
        // any is empty, the content's weblink is used instead, and if that is empty too, nothing
        // opens.
        if (thirdPartyApp.deeplinkOpen && !TextUtils.isEmpty(thirdPartyApp.appBundle) &&
                !TextUtils.isEmpty(thirdPartyApp.appSchema) && !TextUtils.isEmpty(thirdPartyApp.appPlaystore)) {
            // app supports deeplinking, open it through its scheme
            String urlScheme = AppUtils.buildUrl(thirdPartyApp.appSchema, new ArrayList<>(price), transactionSuccessful);
            RailViewUtils.openThirdPartyAppWithMessage(getAbstractActivity(), thirdPartyApp, urlScheme, R.string.third_party_download_message_subscribe, null);
        }
        else if (!TextUtils.isEmpty(offer.content.getThirdPartyApp().weblink)) {
            // In case app does not support deeplinking, open weblink

            String url = AppUtils.buildUrl(offer.content.getThirdPartyApp().weblink, new ArrayList<>(price), transactionSuccessful);
            Intent returnIntent = IntentFactory.createWebIntent(getContext(), url, ((Asset) offer.content).title, true);
            AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(returnIntent, true);
            }
        }

        // The busy state is always released, whether an app, a web page or nothing was opened.
        scheduleBusyReset(true);
    }

    public final void showPrivacyConsent(androidx.core.util.Pair<PlayableItem, AdsResponse> data) {
        AbstractActivity ctx = getAbstractActivity();

        // consent handling, privacy consent needed?
        hideOverlay(true);

        // Every part of the ads response must be present, as well as an activity. If any is
        // missing, the overlay is hidden and no dialog appears.
        if (ctx != null && data.first != null && data.second != null && data.second.state3 != null && data.second.gdpr != null) {
            ConsentDialogType.Kind kind;

            // Only REQUEST_CONSENT_FOR_PERSONALIZED_ADS asks for personalized consent. Every other
            // state asks for plain ads consent.
            kind = data.second.state3.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS) ?
                    ConsentDialogType.Kind.PRIVACY_CONSENT_PERSONALIZED_ADS : ConsentDialogType.Kind.PRIVACY_CONSENT_ADS;

            ctx.showPrivacyConsentDialog(data.second.gdpr, null, kind, value -> {
                onPersonalizedAdsConsent(data, value);
            });
        }
    }

    /**
     * A null view is ignored. The view may be the button itself or a container that holds one.
     */
    public final void bindButton(ViewGroup buttonView, Integer labelRes, String[] labelArgs, Map<ButtonTag, Object> tags) {
        if (buttonView == null) {
            return;
        }

        View btView;

        if (buttonView.getId() == R.id.bt_button) {
            btView = buttonView;
        } else {
            btView = buttonView.findViewById(R.id.bt_button);
        }

        TextView mainText = btView.findViewById(R.id.tv_button_text);
        TextView subText = btView.findViewById(R.id.tv_sub_button_text);

        // A real Button gets its text directly. Other layouts write into tv_button_text. Only that
        // path skips a label of -1.
        if (btView instanceof Button) {
            Button bt = (Button)btView;
            if (bt != null) {
                bt.setAllCaps(allCaps);
                // A TEXT tag overrides the label resource. Label arguments are formatted into the
                // resource string; with no arguments, the plain string is used.
                if (tags != null && tags.containsKey(ButtonTag.TEXT)) {
                    bt.setText((String)tags.get(ButtonTag.TEXT));

                } else if (labelArgs != null && labelArgs.length > 0) {
                    bt.setText(IntentFactory.formatLabel(AppUtils.getStringRes(labelRes), labelArgs));
                } else {
                    bt.setText(AppUtils.getStringRes(labelRes));
                }
            }
        } else if (mainText != null) {
            mainText.setAllCaps(allCaps);

            if (tags != null && tags.containsKey(ButtonTag.TEXT)) {
                mainText.setText((String)tags.get(ButtonTag.TEXT));

            } else if (labelArgs != null && labelArgs.length > 0) {
                mainText.setText(IntentFactory.formatLabel(AppUtils.getStringRes(labelRes), labelArgs));
            } else if (labelRes != -1) {
                mainText.setText(AppUtils.getStringRes(labelRes));
            }
        }

        // The listener and the ID tag are set even on disabled buttons, so handleButtonClick still
        // receives their clicks.
        btView.setOnClickListener(buttonClickListener);

        // This is the value parsed back in handleButtonClick to choose the action.
        btView.setTag(ButtonTag.ID.tagId, labelRes);

        PlayableItem item = tags != null ? (PlayableItem)tags.get(ButtonTag.WATCH_OPTION) : null;

        // A disabled watch option is only dimmed. Channel items also show the limit reached
        // sub-label at 0.7 alpha.
        if (item != null && item.enabled == false) {
            // button not enabled
            dimButton(btView);

            if (item instanceof ChannelContentItem && subText != null) {
                RailViewUtils.setOptionalText(subText, getString(R.string.programme_information_button_sub_label_limit_reached), 0.7f);
            }
        }

        // The tags are copied after the ID tag, so an entry with the same tagId would replace it.
        if (tags != null) {
            for (Map.Entry<ButtonTag, Object> value: tags.entrySet()) {
                int tagId = value.getKey().tagId;
                btView.setTag(tagId, value.getValue());
            }
        }
    }

    public final void showAlertDialogWithDefaults(String title, String text, DialogInterface.OnDismissListener dismissListener, String analyticsLabel, AppSection tracking){
        showAlertDialog(title, text, dismissListener, true, analyticsLabel, tracking);
    }


    /**
     * Clears the container and all per-asset state so the next asset starts empty. The selection
     * goes back to -1 and the index to 0.
     */
    public void resetState(){
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        // Files for the pending request ids are always removed. The id list itself is kept when
        // autoPlay is set.
        RealmHelper.removeAllFiles(pendingRequestIds);

        if (!autoPlay) {
            pendingRequestIds.clear();
        }

        selectedIndex = -1;
        buttonTypes = null;
        currentIndex = 0;
        assets.clear();
        assets2.clear();
        channels.clear();
        catchupChannels.clear();
        assetsByNumber.clear();
        assets3.clear();

        thirdPartyApps.clear();
        idLists.clear();
        baseContentsByKey.clear();
        assetsByKey.clear();
        assetsById.clear();
        enabledByButton.clear();
        itemPrices.clear();

        downloadAsset = null;

        recordingsById.clear();
        seriesRecordingsById.clear();
        bookmarkCache.clear();
        bookmarksById.clear();

        pendingAssets.clear();
        offerItems.clear();

        pendingAsset = null;
        actionsByType = null;
        watchOptions = null;

        if (buttonViews != null) {
            buttonViews.clear();
        }
    }


}
