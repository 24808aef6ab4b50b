package app.programme.info;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.programme.seasons.ProgrammeListAdapter;
import app.badge.AssetActions;
import app.badge.AssetActions.ButtonTag;
import app.badge.AssetActions.ButtonType;
import app.badge.IntentFactory;
import app.login.ui.BaseFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.related.ContentViewModel;
import app.model2.ImageType;
import app.model2.EntitlementState;
import app.model2.AssetAccessType;
import app.model2.ErrorHolder;
import app.access.AccessControlManager;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.analytics2.AppSection;
import app.content.model.ContentOffer;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public enum DisplayMode {
        MINI_PI,

        TABLET_PI,

        MOBILE_PI,

    }


    public DisplayMode layoutType = null;
    public Handler handler = new Handler();

    /*
        Presenter used to send analytics events.
     */
    public ContentViewModel presenter;

    public Callbacks listener2;

    public View rootView;


    public LinearLayout buttonContainer;
    public ButtonsScrollView buttonsScrollView;
    public TextView titleView;

    public ButtonType [] buttonTypes;

    public List<Channel> channels = new ArrayList<>();
    public List<Channel> catchupChannels = new ArrayList<>();
    public List<Asset> assets3 = new ArrayList<>();
    public Asset asset;
    public Channel channel;

    public DownloadAsset downloadAsset = null;

    public Map<String, List<Asset>> assetsByKey = new HashMap<>();
    public Map<String, Asset> assetsById = new HashMap<>();
    public Map<String, Recording> recordingsById = new HashMap<>();
    public Map<Integer, Asset> assetsByNumber = new HashMap<>();

    public List<Asset> pendingAssets = new ArrayList<>();

    public int selectedIndex = -1;

    public Map<ButtonType, Boolean> purchaseEnabled = new HashMap<>();

    public List<ItemPrice> itemPrices = new ArrayList<>();

    /**
     * Maps buttons by their type.
     */
    public Map<ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();

    public List<ContentOffer> offerItems = new ArrayList<>();

    public String contentId = null;
    public RailType railType = RailType.UNDEFINED;

    public boolean compactMode = false;

    public RecordingAction defaultOffer = null;
    public int retryCount = 0;
    /**
     * Each fragment instance gets its own random session id.
     */
    public String sessionId = UUID.randomUUID().toString();

    /**
     * Clears the busy flag when run, which lets a posted task re-enable interaction.
     */
    public Runnable resetFlagTask = () -> busy = Boolean.FALSE;


    /**
     * Shows alert dialog on top of PI.
     *
     * @param title    Title of the dialog.
     * @param body     Body message of the dialog.
     * @param listener Dismiss listener of the dialog.
     */
    public final void showAlertDialog(String title, String body, DialogInterface.OnDismissListener listener, boolean hideOverlay, String eventLabel, AppSection originSection) {
        final AlertDialogFragment alertDialog = new AlertDialogFragment(title,
                body,
                Collections.singletonList(R.string.common_button_close),
                v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                listener);


        // commitAllowingStateLoss lets the dialog be added after the state is saved. In that case
        // the dialog may not be restored after the activity is recreated.
        getParentFragmentManager().beginTransaction().add(alertDialog, "AppAlertDialog").commitAllowingStateLoss();
        if (hideOverlay) {
            hideOverlay(true);
        }
        // presenter must be non-null here, or tracking throws after the dialog has already been
        // added.
        presenter.trackAnalyticsEvent(eventLabel, originSection, asset, channel, null, AssetRules.isLiveOrAiring(asset));

    }

    /**
     * Shows alert dialog with the given buttons on top of Programme Information.
     *
     * @param title           Title of the dialog.
     * @param body            Body message of the dialog.
     * @param buttonStrings   List of strings with button texts.
     * @param buttonListener  Click listeners.
     * @param dismissListener Dismiss listener of the dialog.
     */
    public final void showAlertDialogWithButtons(String title, String body, List<Integer> buttonStrings, View.OnClickListener buttonListener, DialogInterface.OnDismissListener dismissListener) {
        // The overlay is hidden before the dialog is added, and the busy flag reset is then
        // scheduled.
        hideOverlay(false);
        final AlertDialogFragment alertDialog = new AlertDialogFragment(title,
                body,
                buttonStrings,
                buttonListener,
                dismissListener);

        getParentFragmentManager().beginTransaction().add(alertDialog, "AppAlertDialog").commitAllowingStateLoss();
        scheduleBusyReset(true);
    }

    /**
     * Marks the button type as purchasable for offers that are for purchase and keeps their discounted prices.
     */
    public final void recordPurchaseOffers(List<ContentOffer> movieList, ButtonType type) {
        for (ContentOffer item : movieList) {
            // Flags are only ever set to true here, never cleared. Calling this twice with the
            // same offers adds their discounted prices to itemPrices twice.
            if (item.billingType == EntitlementState.FOR_PURCHASE) {
                purchaseEnabled.put(type, true);
                if (item.price.hasVodDiscount()) {
                    itemPrices.add(item.price);
                }
            }
        }
    }

    /**
     * @param error error to be handled on navigation
     */
    public void handleNavigation(ErrorHolder error) {

        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.showErrorMessage(error);
        }
        // The overlay is hidden even when there is no activity to show the error.
        hideOverlay(true);
    }


    /**
     * Updates download buttons showed in Programme Information.
     */
    public final void updateDownloadButtons() {

        clearOptionViews(ButtonType.DOWNLOAD);

        boolean isPurchasedDownload = false;

        // A download counts as existing only while its state is outside the failed statuses. A
        // failed download falls through to the offer path, as if nothing had been downloaded.
        if (downloadAsset != null && !GdprHelper.getFailedStatuses().contains(downloadAsset.getState())) {
            isPurchasedDownload = true;
        }

        if (!isPurchasedDownload) {
            // Offer-based download buttons are built only when the download feature is enabled and
            // sync is off. Otherwise both download buttons are hidden below.
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD) && !AppUtils.isSyncEnabled()) {
                final List<Asset> allAssets = getAllAssets();
                final ArrayList<Recording> recordings = new ArrayList<>(recordingsById.values());

                final Map<AssetAccessType, List<PlayableItem>> watchOptionsMap =
                        f.f.a.b.d.l.s.a.Z(
                                allAssets,
                                recordings,
                                channels,
                                null,
                                assets3,
                                null,
                                assetsByNumber,
                                null,
                                null,
                                assetsByKey,
                                false,
                                true,
                                false);

                List<PlayableItem> watchOfferList = new ArrayList<>();

                final List<PlayableItem> watchRentalList = watchOptionsMap.get(AssetAccessType.RENTAL);
                // Objects.requireNonNull throws a NullPointerException if the returned map has no
                // entry for an access type, so the map must hold a list, even an empty one, for
                // every type read here and below.
                watchOfferList.addAll(Objects.requireNonNull(watchRentalList));


                final List<PlayableItem> watchPurchaseList = watchOptionsMap.get(AssetAccessType.PURCHASE);
                watchOfferList.addAll(Objects.requireNonNull(watchPurchaseList));


                final List<PlayableItem> watchSubscriptionList = watchOptionsMap.get(AssetAccessType.SUBSCRIPTION);
                watchOfferList.addAll(Objects.requireNonNull(watchSubscriptionList));


                final List<PlayableItem> watchVodCatchupList = watchOptionsMap.get(AssetAccessType.VOD_CATCHUP);
                watchOfferList.addAll(Objects.requireNonNull(watchVodCatchupList));


                final List<PlayableItem> watchRecordingList = watchOptionsMap.get(AssetAccessType.RECORDING);
                watchOfferList.addAll(Objects.requireNonNull(watchRecordingList));



                if (!watchOfferList.isEmpty()) {

                    unblockDownloads(watchOfferList);
                    // Only the first option becomes the download target. Lists are appended
                    // rental, purchase, subscription, VOD catch-up, then recording, so changing
                    // the order of the addAll steps changes which offer a download uses.
                    final Map<ButtonTag, Object> map = AssetActions.pairsToMap(new Pair<>(ButtonTag.WATCH_OPTION, watchOfferList.get(0)));
                    buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_download, map, true);
                    hideEmptyButtons(ButtonType.DELETE_DOWNLOAD);

                    return;
                }
            }

            // Reached when downloads are not allowed or no watch option was found. Both download
            // buttons are hidden so no stale button stays visible.
            hideEmptyButtons(ButtonType.DOWNLOAD, ButtonType.DELETE_DOWNLOAD);
        } else {
            View buttonAnchor = null;

            // Cases follow the ordinals of the download state
            switch (downloadAsset.getState().ordinal()) {
                case 0:
                    ensureDownloadAllowed();
                    buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_cancel_download, null, true);
                    hideEmptyButtons(ButtonType.DELETE_DOWNLOAD);
                    break;
                case 1:
                    ensureDownloadAllowed();
                    if (!AppUtils.isSyncEnabled()) {
                        // While sync is enabled the pause button is not built, so buttonAnchor
                        // stays null and no progress is drawn.
                        buttonAnchor = buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_pause_download, null, false);
                    }
                    hideEmptyButtons(ButtonType.DELETE_DOWNLOAD);
                    break;
                case 2:
                    ensureDownloadAllowed();
                    hideEmptyButtons(ButtonType.DOWNLOAD);
                    buildSimpleButton(ButtonType.DELETE_DOWNLOAD, R.string.programme_information_button_delete_download, null, true);
                    break;
                case 3:
                // States 3 and 4 show the same resume and delete buttons.
                case 4:
                    ensureDownloadAllowed();
                    if (!AppUtils.isSyncEnabled()) {
                        buttonAnchor = buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_resume_download, null, false);
                    }
                    buildSimpleButton(ButtonType.DELETE_DOWNLOAD, R.string.programme_information_button_delete_download, null, false);

                    break;
            }

            // Progress is drawn only on a pause or resume button that was actually built.
            if (buttonAnchor != null) {
                f.f.a.b.d.l.s.a.d(buttonAnchor, downloadAsset.getProgress());
            }
        }
    }


    /**
     * Shows alert dialog on top of Programme Information. The message and title are already localized.
     *
     * @param title	   The localized message title.
     * @param body	   The localized message body.
     * @param eventName	   The analytics event name.
     */
    public final void showAlert(String title, String body, String eventName, AppSection originSection) {
        showDismissableDialog(title, body, null, eventName, originSection);
    }

    /**
     * Shows the bundle or subscription info of folder assets, or hides the info view.
     */
    public void updateBundleInfo() {
        // In compact mode, or without a title view, the title view's visibility is left unchanged.
        if (compactMode || titleView == null || assetsByKey == null) {
            return;
        }


        // Blocked folders in assetsByKey take priority over those in assetsById. HashMap iteration
        // order is unspecified, so with several blocked folders the title that is shown is not
        // fixed.
        for (Map.Entry<String, List<Asset>> entry : assetsByKey.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            for (Asset asset : entry.getValue()) {
                if (asset instanceof Folder) {
                    final List<ParentalValueOption.Option> unlockedBy = Collections.singletonList(ParentalValueOption.Option.show);

                    // A folder counts only when it is blocked under the show option alone.
                    if (AccessControlManager.isContentBlocked(asset, unlockedBy)) {
                        String bundleInfoString = AppUtils.getStringRes(R.string.programme_information_bundle_info);
                        titleView.setText(IntentFactory.formatText(bundleInfoString, asset.title));
                        titleView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }

        if (assetsById != null) {
            for (Asset asset : assetsById.values()) {
                if (asset instanceof Folder) {
                    final List<ParentalValueOption.Option> unlockedBy = Collections.singletonList(ParentalValueOption.Option.show);

                    if (AccessControlManager.isContentBlocked(asset, unlockedBy)) {
                        setTextResource(titleView, R.string.programme_information_subscription_info);
                        titleView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }


        // No blocked folder was found, so the info line is hidden.
        titleView.setVisibility(View.GONE);
    }

    public void fadeRootView() {
        if (rootView == null) return;
        // Fades the root view over 500 ms.
        DorsafenUtils.fadeView(rootView, 500, true, null);
    }

    /**
     * Sets up the push-to-TV (swoosh) buttons.
     *
     * @return true if the swoosh button is shown
     */
    public final boolean setupSwooshButtons() {
        clearOptionViews(ButtonType.SWOOSH);

        final List<Asset> allAssets = getAllAssets();
        final ArrayList<Recording> recordings = new ArrayList<>(recordingsById.values());

        final Map<AssetAccessType, List<PlayableItem>> watchOptionsMap =
                f.f.a.b.d.l.s.a.Z(
                        allAssets,
                        recordings,
                        channels,
                        catchupChannels,
                        assets3,
                        null,
                        null,
                        null,
                        downloadAsset,
                        assetsByKey,
                        true,
                        false,
                        false);


        List<PlayableItem> watchOfferList = new ArrayList<>();
        
        final List<PlayableItem> watchLiveList = watchOptionsMap.get(AssetAccessType.LIVE);
        watchOfferList.addAll(Objects.requireNonNull(watchLiveList));

        final List<PlayableItem> watchRentalList = watchOptionsMap.get(AssetAccessType.RENTAL);
        watchOfferList.addAll(Objects.requireNonNull(watchRentalList));


        final List<PlayableItem> watchPurchaseList = watchOptionsMap.get(AssetAccessType.PURCHASE);
        watchOfferList.addAll(Objects.requireNonNull(watchPurchaseList));


        final List<PlayableItem> watchSubscriptionList = watchOptionsMap.get(AssetAccessType.SUBSCRIPTION);
        watchOfferList.addAll(Objects.requireNonNull(watchSubscriptionList));

        final List<PlayableItem> watchCatchupList = watchOptionsMap.get(AssetAccessType.CATCHUP);
        watchOfferList.addAll(Objects.requireNonNull(watchCatchupList));

        final List<PlayableItem> watchVodCatchupList = watchOptionsMap.get(AssetAccessType.VOD_CATCHUP);
        watchOfferList.addAll(Objects.requireNonNull(watchVodCatchupList));

        final List<PlayableItem> watchRecordingList = watchOptionsMap.get(AssetAccessType.RECORDING);
        watchOfferList.addAll(Objects.requireNonNull(watchRecordingList));

        final List<PlayableItem> watchDownloadList = watchOptionsMap.get(AssetAccessType.DOWNLOAD);
        watchOfferList.addAll(Objects.requireNonNull(watchDownloadList));


        // layoutType must be set before this call. Calling equals on a null field throws. Modes
        // other than tablet and mobile show no swoosh button and return false.
        if (layoutType.equals(DisplayMode.TABLET_PI)) {
            if (AssetRules.isLiveTvEnabled() && !watchOfferList.isEmpty()) {
                if (watchOfferList.size() == 1) {
                    Map<ButtonTag, Object> tags = AssetActions.pairsToMap(
                            new Pair<>(ButtonTag.ID, R.string.programme_information_button_push_to_tv),
                            new Pair<>(ButtonTag.SWOOSH_OPTION, watchOfferList.get(0)));
                    buildSimpleButton(ButtonType.SWOOSH,
                            R.string.programme_information_button_push_to_tv,
                            tags,
                            false);
                } else {
                    buildSimpleButton(ButtonType.SWOOSH,
                            R.string.programme_information_button_push_to_tv,
                            null,
                            false);

                    View button = buttonViews.get(ButtonType.SWOOSH);
                    // The stored view is either the bt_button itself or a container holding it.
                    // The tag must be set on the button.
                    button = (button.getId() == R.id.bt_button ? button : button.findViewById(R.id.bt_button));
                    // With several options, the main button carries no single option. The choice
                    // is made from the per-option buttons in the scroll view.
                    button.setTag(ButtonTag.SWOOSH_OPTION.tagId, null);

                    // One push-to-TV button per watch option in the scroll view
                    ButtonsScrollView scrollView = buttonsScrollView;
                    scrollView.resetButtons(ButtonType.SWOOSH);
                    List<View> optionViews = new ArrayList<>();
                    scrollView.buttonMode = ButtonsScrollView.ButtonMode.SWOSHWATCH;
                    if (!watchOfferList.isEmpty()) {
                        if (watchOfferList.size() == 1) {
                            View optionView = new View(scrollView.getContext());
                            optionView.setTag(ButtonTag.ID.tagId, Integer.valueOf(R.string.programme_information_button_push_to_tv));
                            optionView.setTag(ButtonTag.SWOOSH_OPTION.tagId, watchOfferList.get(0));
                            scrollView.buttonClickListener.onClick(optionView);
                        } else {
                            // Walks the list from last to first, so buttons are added in reverse
                            // order of watchOfferList.
                            int index = watchOfferList.size();
                            while (index > 0) {
                                index--;
                                PlayableItem option = watchOfferList.get(index);
                                String imageUrl = scrollView.getImageUrl(option, ImageType.CHANNEL_LOGO, scrollView.buttonMode, null);
                                View optionView = scrollView.addButton(ButtonType.SWOOSH, f.f.a.b.d.l.s.a.m0(scrollView.getContext(), option), null, imageUrl, true, false);
                                View optionButton = optionView.getId() == R.id.bt_button ? optionView : optionView.findViewById(R.id.bt_button);
                                optionButton.setTag(ButtonTag.ID.tagId, Integer.valueOf(R.string.programme_information_button_push_to_tv));
                                optionButton.setTag(ButtonTag.SWOOSH_OPTION.tagId, option);
                                optionViews.add(optionView);
                            }
                        }
                    }
                }
                // Returns true whenever at least one option exists and live TV is enabled, whether
                // one button or a list was built.
                return true;
            } else {
                hideButtons(ButtonType.SWOOSH);
                return false;
            }

        } else if (layoutType.equals(DisplayMode.MOBILE_PI)) {
            if (AssetRules.isLiveTvEnabled() && !watchOfferList.isEmpty()) {
                boolean childrenVisible = false;
                boolean itemVisible = false;
                ProgrammeListAdapter.ChildClickListener swooshClick = (parent, position, childItem) -> {
                    // Taps are ignored on hidden children and while loading, so a second selection
                    // cannot start during a pending one.
                    if (childItem.visible && !getLoading()) {
                        ensureBoxSelected(parent, position, childItem.item);
                    }
                };
                ContentOffer swooshOffer = new ContentOffer(ContentOffer.OfferType.SWOOSH);
                swooshOffer.label = AppUtils.getStringRes(R.string.programme_information_button_push_to_tv);
                buildSimpleButton(ButtonType.SWOOSH,
                        R.string.programme_information_button_push_to_tv,
                        null,
                        false);
                ViewGroup butViewGroup = buttonViews.get(ButtonType.SWOOSH);
                // A single option is attached directly to the parent offer. Several options become
                // child offers, each labelled from its own item.
                if (watchOfferList.size() == 1) {
                    swooshOffer.item = watchOfferList.get(0);
                    itemVisible = true;
                } else {
                    for (PlayableItem childItem : watchOfferList) {
                        final ContentOffer childOffer = new ContentOffer(ContentOffer.OfferType.SWOOSH, childItem, f.f.a.b.d.l.s.a.m0(getContext(), childItem), true);
                        swooshOffer.children.add(childOffer);
                    }
                    childrenVisible = true;
                }
                // The parent row is marked visible only in the single-option case. With several
                // options the children are shown instead.
                swooshOffer.visible = itemVisible;

                View seasons = butViewGroup.findViewById(R.id.el_seasons);

                new ProgrammeListAdapter(getActivity(),
                        ExpandableListView.class.cast(seasons),
                        Collections.singletonList(swooshOffer),
                        null,
                        0,
                        swooshClick,
                        false,
                        childrenVisible);
                return true;
            } else {
                hideButtons(ButtonType.SWOOSH);
                return false;
            }
        } else {
            return false;
        }
    }
}
