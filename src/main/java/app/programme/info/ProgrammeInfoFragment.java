package app.programme.info;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.resources.StringResourceIds;
import app.login.ui.BaseFragment;
import app.model2.RecordingStatus;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.tv.client.common.util.ViewUtils;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.ContentOffer;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.related.ContentViewModel;
import app.mytv.recordings.RecordingsViewModel;
import app.tv.client.ui.content.paging.ContentLoader;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base fragment for the programme information screens.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    /**
     * Interface used to communicate with the parent activity.
     */
    public interface Callbacks {
        void onAssetSelected(Asset asset);

        void onAddOption(String title, RecordingsDeleteDialog.DeleteListener deleteOptionTask);

        void onRemoveOption(String service);

        void onDismissRequested();

        void onAssetsAdded(Asset asset, List<Asset> assets);

        void onRecordingRequested(String transactionId, Asset asset, SeriesRecording series, List<RecordingStatus> items);
    }

    /**
     * Enum of the different display modes.
     */
    public enum DisplayMode {
        MINI_PI, TABLET_PI, MOBILE_PI;

        DisplayMode() {
        }
    }

    // Display variables
    public DisplayMode layoutType = null;
    public View rootView, contentView;
    public Box box;
    public List<Box> boxes;

    // Programme Information's Boolean flag that indicates the state of the buttons
    public Boolean busy = false;
    public Handler handler = new Handler();
    /**
     * Posted through the handler to re-enable button clicks after an action; lockClicks cancels
     * it.
     */
    public Runnable resetFlagTask = () -> busy = false;

    // Programme Information's Buttons variables
    public LinearLayout buttonContainer;
    public ButtonsScrollView buttonsScrollView;
    public AssetActions.ButtonType[] buttonTypes;
    public int pendingRequests;
    public int currentIndex = 0;
    public ViewGroup container;
    public LayoutInflater layoutInflater;
    public TextView titleView, notAvailableText;
    public List<Asset> assets = new ArrayList<>();
    public List<Asset> assets2 = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Channel> catchupChannels = new ArrayList<>();
    public List<Asset> assets3 = new ArrayList<>();
    public DownloadAsset downloadAsset = null;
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
    public Asset asset;
    public Asset railSeriesAsset;
    public Asset parentAsset;

    // Presenter classes instances
    public ContentViewModel presenter;
    public RecordingsViewModel assetPresenter;

    // Watch button / Watch Options variables
    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType = null;
    public List<PlayableItem> watchOptions = null;
    public int selectedIndex = -1;
    public Channel channel;
    public Map<AssetActions.ButtonType, Boolean> buttonEnabled = new HashMap<>();
    public List<ItemPrice> itemPrices = new ArrayList<>();

    // The clicked button
    public View clickedView;
    public String categoryId;

    // Other Programme Information variables
    public ContentLoader contentLoader;
    public boolean loaded;
    public boolean allCaps = false;
    public boolean initialized = false;
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();

    // Listener used to send commands to the parent activity
    public Callbacks listener2;
    public List<ContentOffer> offerItems = new ArrayList<>();
    public List<String> pendingRequestIds = new ArrayList<>();
    public List<String> seriesIds = new ArrayList<>();
    public List<Pair<String, String>> epgAssetPairs = new ArrayList<>();
    public String contentId = null;
    public boolean canRefresh = true;
    public boolean allowsInteraction = true;

    public RailType railType = RailType.UNDEFINED;

    public boolean compactMode = false;

    public String sessionId = UUID.randomUUID().toString();

    public RecordingAction pendingAction = null;
    public RecordingAction defaultOffer = null;

    public int retryCount = 0;
    public AtomicBoolean actionInProgress = new AtomicBoolean(false);

    public boolean dontShowAgain = true;
    public boolean downloadInfoPending = false;

    public Map<AssetActions.ButtonType, ContentOffer> buttonStates = new HashMap<>();

    public int pendingPermissionAction = -1;
    public Asset focusedAsset = null;
    public AssetFile assetFile = null;
    public boolean autoPlay = false;

    public final View.OnClickListener buttonClickListener = view -> {
        if (view.getId() == R.id.bt_button)
            handleButtonClick(view);
    };

    /**
     * These static accessors let helper classes such as DownloadPinListener reach the fragment's
     * own methods.
     */
    public static void accessStartDownload(ProgrammeInfoFragment fragment, int index, Asset asset, AssetFile file) {
        fragment.startDownload(index, asset, file);
    }

    public static void accessOnWatchOptionItemClick(ProgrammeInfoFragment fragment, ExpandableListView view, int position,
            PlayableItem item) {
        fragment.onWatchOptionItemClick(view, position, item);
    }

    public static void accessRefreshContent(ProgrammeInfoFragment fragment) {
        fragment.refreshContent();
    }

    public static void accessScheduleBusyReset(ProgrammeInfoFragment fragment, boolean notify) {
        fragment.scheduleBusyReset(notify);
    }

    /**
     * Marks the given watch option as chosen, dims the clicked button and hides the overlay.
     *
     * @param item Selected watch option.
     */
    public void selectWatchOption(PlayableItem item) {
        // The item is disabled before the overlay hides so that the hasSelectedItems check below
        // sees it as chosen.
        setItemEnabled(item, false);
        if (clickedView != null) {
            dimButton(clickedView);
        }
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.showOffNetDialog(null);
        }

        // When nothing else is selected, the list collapses and the WATCH label is dimmed to the
        // same 0.7 alpha used by dimButton.
        if (!hasSelectedItems()) {
            if (buttonsScrollView != null) buttonsScrollView.collapseButtons();
            View viewButton = buttonViews.get(AssetActions.ButtonType.WATCH);
            if (viewButton != null) {
                // The registered entry may be the button itself or a wrapper containing it, so the
                // inner bt_button is looked up when needed.
                if (viewButton.getId() != R.id.bt_button) {
                    viewButton = viewButton.findViewById(R.id.bt_button);
                }
                TextView textView = viewButton.findViewById(R.id.tv_button_text);
                if (textView != null) {
                    textView.setAlpha(0.7f);
                }
            }
        }

        hideOverlay(true);
    }

    /**
     * Hides all buttons by given ButtonType.
     *
     * @param buttons Array of ButtonType.
     */
    public final void hideButtons(AssetActions.ButtonType... buttons) {
        for (AssetActions.ButtonType type : buttons) {
            ViewGroup viewGroup = buttonViews.get(type);
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                // Re-putting the same view keeps the map unchanged; the type stays registered
                // while hidden, so showButton will not add it to the container again.
                buttonViews.put(type, viewGroup);
            }
        }
    }

    /**
     * Hides the given buttons whose configured list mode is the first one (ordinal 0).
     *
     * @param buttons Buttons to evaluate.
     */
    public final void buttonsMissingConfig(AssetActions.ButtonType... buttons) {
        for (AssetActions.ButtonType type : buttons) {
            ViewGroup button = buttonViews.get(type);
            if (button == null) continue;
            AssetActions.ListMode listMode = AssetActions.listModeByButton.get(type);
            // Ordinal 0 of the configured list mode is the only case hidden here; a type with no
            // configured mode throws NullPointerException.
            if (listMode.ordinal() == 0) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blocks button clicks until the busy flag is reset.
     */
    public final void lockClicks() {
        // Removing any pending reset first keeps an earlier scheduled reset from clearing busy
        // while this new action is still running.
        handler.removeCallbacks(resetFlagTask);
        busy = true;
    }

    /**
     * Fades out the root view, optionally resetting the busy flag first.
     */
    public void hideOverlay(boolean notify) {
        if (notify) {
            scheduleBusyReset(true);
        }
        if (rootView == null) return;
        // The fade takes 500 ms, and the busy reset is requested first so that a null rootView
        // still releases the clicks.
        ViewUtils.fadeView(rootView, 500, false, null);
    }

    /**
     * @param element button element
     */
    public final void dimButton(View element) {
        if (element == null) {
            return;
        }

        View viewButton = element.findViewById(R.id.bt_button);
        if (viewButton != null) {
            View button = viewButton;
            TextView textView = button.findViewById(R.id.tv_button_text);
            if (textView == null) {
                textView = button.findViewById(R.id.tv_title);
            }
            // A real Button is dimmed as a whole; for other views only the label is dimmed, first
            // tv_button_text and then tv_title.
            if (button instanceof Button) {
                RailViewUtils.setViewAlpha(button, 0.7f);
            } else if (textView != null) {
                RailViewUtils.setViewAlpha(textView, 0.7f);
            }
        }
    }

    /**
     * Shows a blackout or out-of-home dialog when the item carries restrictions.
     *
     * @param item Watch option to check.
     * @return true if a dialog was shown.
     */
    public final boolean showRestrictionDialog(PlayableItem item) {
        if (item != null) {
            // An item with no restriction extras shows no dialog. Any extra other than BLACKOUT is
            // treated as out of home.
            if (item.extras.isEmpty()) return false;
            String message;
            String title;

            if (item.extras.contains(AssetRules.Restriction.BLACKOUT)) {
                message = IntentFactory.getErrorMessage(
                    getContext(),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.blackout),
                    StringResourceIds.class,
                    null
                );
                title = AppUtils.getStringRes(R.string.error_title_playback_not_available);
            } else {
                message = AppUtils.getStringRes(R.string.programme_information_ooh_info);
                title = AppUtils.getStringRes(R.string.ooh_playback_info_title);
            }

            AlertDialogFragment alert = new AlertDialogFragment(
                title, message,
                Collections.singletonList(R.string.common_button_ok),
                action -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager())
            );
            // commitAllowingStateLoss lets the dialog be added even after the state is saved, at
            // the cost of losing it on restore.
            getParentFragmentManager().beginTransaction().add(alert, "AppAlertDialog").commitAllowingStateLoss();
            hideOverlay(true);
            return true;
        }
        return false;
    }

    /**
     * Shows the outcome of a recordings delete request and reloads the recordings.
     *
     * @param p Result of the delete request.
     */
    public final void showDeleteResult(RecordingsViewModel.Progress p) {
        final int total = p.totalCount;
        final int failed = p.failedCount;
        // A total failure shows the specific API error only when a single item failed and an error
        // exists; otherwise a generic all-failed message is shown. A partial failure gets its own
        // message, and success shows none.
        if (total == failed) {
            if (failed == 1 && p.error != null) {
                showAlertDialog(new Pair<>(
                    AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                    IntentFactory.getErrorMessage(
                        VodafoneTVLibApp.getContext(),
                        p.error,
                        StringResourceIds.class,
                        null
                    )
                ));
            } else showAlertDialog(new Pair<>(
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_all_message))
            );
        } else if (failed > 0) {
            showAlertDialog(new Pair<>(
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_some_message))
            );
        }
        // Recordings are reloaded whatever the outcome, since some deletions may have gone
        // through.
        reloadRecordings();
    }

    /**
     * @param downloadedAsset Download whose state is reported.
     */
    public final void showDownloadError(final DownloadAsset downloadedAsset) {
        final Pair<String, String> deletedMessage = RailViewUtils.getDeletedDownloadMessage(getContext(), downloadedAsset);
        AlertDialogFragment remainingDownloadsFragment = new AlertDialogFragment(
            deletedMessage.first,
            deletedMessage.second,
            Collections.singletonList(R.string.common_button_ok),
            itemId -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
            dialogInterface -> {
                // On the download rail, closing the dialog reports the asset to the activity so
                // the rail can react to the removed download.
                if (railType == RailType.DOWNLOAD_RAIL) notifyAssetSelected();
            }
        );
        getParentFragmentManager().beginTransaction().add(remainingDownloadsFragment, "AppAlertDialog").commitAllowingStateLoss();
    }

    public final void notifyAssetSelected() {
        if (listener2 != null) listener2.onAssetSelected(asset);
    }

    /**
     * Asks for the PIN before downloading the given asset file.
     */
    public void promptPinForDownload(final int index, final Asset model, final AssetFile assetDetails) {
        final int title = R.string.insert_pin_programme_information_download_action_title;
        // The listener keeps the index, asset and file so the download can start once the PIN is
        // accepted.
        final DownloadPinListener wrapper = new DownloadPinListener(this, index, model, assetDetails);
        final FragmentManager manager = getParentFragmentManager();
        RailViewUtils.showInsertPinDialog(manager, wrapper, title, false, true, model);
    }

    /**
     * @param message Title and message to display in the alert dialog.
     */
    public final void showAlertDialog(Pair<String, String> message) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment(
            message.first,
            message.second,
            Collections.singletonList(R.string.common_button_close),
            action -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
            null
        );
        getParentFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
    }

    /**
     * @param selectedItem Selected watch option item.
     */
    public void onWatchButtonClicked(PlayableItem selectedItem) {
        if (clickedView == null) return;

        setItemEnabled(selectedItem, true);
        clickedView.setAlpha(1.0f);
        // The tag is stored as an object and converted via its string form, so a missing tag gives
        // "null" and throws NumberFormatException instead of falling through the switch.
        final int tag = Integer.valueOf(String.valueOf(clickedView.getTag(AssetActions.ButtonTag.ID.tagId)));
        switch (tag) {
            case R.string.programme_information_watch_options:
            case R.string.programme_information_button_watch:
            case R.string.programme_information_button_watch_live:
            case R.string.programme_information_button_watch_recording:
            case R.string.programme_information_button_watch_catchup:
            case R.string.third_party_watch_on_title:
            case R.string.programme_information_button_watch_videoclub:
            case R.string.programme_information_button_watch_rental:
            case R.string.programme_information_button_watch_purchase:
            case R.string.programme_information_button_watch_subscription:
            case R.string.programme_information_button_watch_download: {
                AssetActions.ListMode listMode = AssetActions.listModeByButton.get(AssetActions.ButtonType.WATCH);
                // In any list mode except ordinal 2, a watch option attached to the button is used
                // first and the selected item is the fallback; in ordinal 2 the button's own tag
                // is always used.
                if (listMode.ordinal() != 2) {
                    final Object tagValue = clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
                    final PlayableItem option = tagValue instanceof PlayableItem ? (PlayableItem) tagValue : selectedItem;
                    // When no option can be resolved, the tablet layout expands the WATCH button
                    // list so the user can pick one, and the overlay is hidden either way.
                    if (option == null) {
                        // layoutType is dereferenced without a null check, so this path requires
                        // the display mode to be set before any watch button is clicked.
                        if (layoutType.equals(DisplayMode.TABLET_PI))
                            buttonsScrollView.expandButtons(AssetActions.ButtonType.WATCH);
                        hideOverlay(true);
                    } else {
                        // This should show a dialog in case of OOH or blackout
                        if (showRestrictionDialog(option)) {
                            return;
                        }
                        // A false result from startPlayback means playback did not start, so the
                        // busy flag must be released here or further clicks stay blocked.
                        if (!startPlayback(option, true, false, false)) {
                            scheduleBusyReset(true);
                        }
                    }
                } else {
                    final PlayableItem selectedOption = (PlayableItem) clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
                    if (!startPlayback(selectedOption, true, false, false)) {
                        scheduleBusyReset(true);
                    }
                }
                break;
            }
            case R.string.programme_information_button_start_over:
                if (!startPlayback((PlayableItem) clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId), true, false, false)) {
                    scheduleBusyReset(true);
                }
                break;
        }
    }

    /**
     * @param app ThirdPartyApp object.
     */
    public void launchThirdPartyApp(ThirdPartyApp app, int id, ContentOffer request, List restrictions, String eventId, boolean start) {
        Intent intent = null;
        // A deep link is used only when it is enabled and bundle, schema and store entry are all
        // set; otherwise the web link is tried, and with neither nothing opens.
        if (app.deeplinkOpen && !TextUtils.isEmpty(app.appBundle) && !TextUtils.isEmpty(app.appSchema) && !TextUtils.isEmpty(app.appPlaystore)) {
            String url = AppUtils.buildUrl(app.appSchema, new ArrayList<>(restrictions), start);
            RailViewUtils.openThirdPartyAppWithMessage(getAbstractActivity(), app, url, id, null);
        } else if (!TextUtils.isEmpty(app.weblink)) { //open the web link
            final String weblink = AppUtils.buildUrl(app.weblink, new ArrayList<>(restrictions), start);
            // The web intent's title comes from the request's asset, which must be an Asset or the
            // cast throws.
            intent = IntentFactory.createWebIntent(getContext(), weblink, ((Asset) request.asset).title, false);
            final AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(intent, true);
            }
        }
        // The busy flag is reset on every path, including when no app or link could be opened.
        scheduleBusyReset(true);
    }

    public final void resetProgrammeView() {
        // The busy reset is scheduled without notifying the activity, unlike the click paths that
        // pass true.
        scheduleBusyReset(false);
        if ((layoutType != null) && layoutType.equals(DisplayMode.TABLET_PI)) {
            if (buttonsScrollView != null) buttonsScrollView.collapseButtons();
        }
        resetState();
    }

    /**
     * Shows the specified button, creating or binding it as its list mode requires.
     *
     * @param type         Type of the button to show.
     * @param buttonView   View of the button to show.
     * @param description  Text of the button to show.
     * @param assets       Values to be passed to the button.
     * @param params       Map with the button parameters to be passed.
     * @param listMode     List mode of the button; the configured one when null.
     * @param isAssetModel Flag to reset and hide the button's progress bar.
     * @return The shown view, or null if there is none.
     */
    public final View showButton(AssetActions.ButtonType type,
                            ViewGroup buttonView,
                            Integer description,
                            String[] assets,
                            final Map<AssetActions.ButtonTag, Object> params,
                            AssetActions.ListMode listMode,
                            boolean isAssetModel) {
        if (type == null) {
            return null;
        }
        ViewGroup target = buttonView;
        final AssetActions.ListMode defaultMode = AssetActions.listModeByButton.get(type);
        // A null listMode falls back to the mode configured for the type, which is also kept in
        // defaultMode for the placeholder choice.
        if (listMode == null) {
            listMode = AssetActions.listModeByButton.get(type);
        }
        // Ordinals 1 and 3 reuse the registered group, ordinal 2 inflates a new button into the
        // registered group, and every other mode binds the passed or registered view directly.
        switch (listMode.ordinal()) {
            case 1:
            case 3: {
                // Cases 1, 2 and 3 require a view already registered for the type; if none is
                // registered, target is null and the placeholder lookup or addView throws.
                target = buttonViews.get(type);
                if (defaultMode == AssetActions.ListMode.EXPANDABLE_LIST_NORMALIZABLE) {
                    // For a normalizable expandable list, the list modes show the expandable
                    // placeholder, and the default branch switches back to the normal placeholder.
                    target.findViewById(R.id.normal_placeholder).setVisibility(View.GONE);
                    target.findViewById(R.id.expandable_placeholder).setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                target = buttonViews.get(type);
                if (buttonView == null) {
                    // The inflated view is created with attachToRoot false so that addView below
                    // attaches it exactly once.
                    buttonView = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button, target, false);
                }
                if (ViewUtils.isTablet()) {
                    target.getChildCount();
                }
                target.addView(buttonView);
                bindButton(buttonView, description, assets, params);
                break;
            }
            default: {
                if (buttonView == null) {
                    buttonView = buttonViews.get(type);
                }
                if (buttonView != null && isAssetModel) {
                    ProgressBar progress = buttonView.findViewById(R.id.pb_button_progress);
                    if (progress != null) {
                        progress.setProgress(0);
                        progress.setVisibility(View.GONE);
                    }
                }
                if (buttonView != null && defaultMode == AssetActions.ListMode.EXPANDABLE_LIST_NORMALIZABLE) {
                    buttonView.findViewById(R.id.normal_placeholder).setVisibility(View.VISIBLE);
                    buttonView.findViewById(R.id.expandable_placeholder).setVisibility(View.GONE);
                }
                bindButton(buttonView, description, assets, params);
                target = buttonView;
                break;
            }
        }
        if (target == null) return null;
        target.setVisibility(View.VISIBLE);
        int margin = 0;
        if (ViewUtils.isTablet()) {
            margin = compactMode
                ? (int) getResources().getDimension(R.dimen.tvguide_programme_info_buttons_margin_right)
                : (int) getResources().getDimension(R.dimen.default_button_margin_right);
            ((LinearLayout.LayoutParams) target.getLayoutParams()).setMargins(0, 0, margin, 0);
        }
        // In compact mode only the buttons that still fit in the available width stay visible
        if (compactMode) {
            // Measuring with 0, 0 (UNSPECIFIED) gives the button's natural width before layout,
            // which the fit check needs.
            target.measure(0, 0);
            // Compact mode treats selectedIndex as the available width and currentIndex as the
            // width used so far. For example, with 300 available, 120 used, a 150 wide button and
            // 10 margin, 300 < 280 is false, so the button stays and 280 becomes used.
            if (selectedIndex < currentIndex + target.getMeasuredWidth() + margin) {
                target.setVisibility(View.GONE);
            } else {
                currentIndex = currentIndex + target.getMeasuredWidth() + margin;
                target.setVisibility(View.VISIBLE);
            }
        }
        // A button is added to the container only the first time its type is shown; later calls
        // reuse and update the existing view so it is never added twice.
        if (!buttonViews.containsKey(type)) {
            container.addView(target);
        }
        buttonViews.put(type, target);
        return target;
    }

}
