package app.programme.info;

import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.components.customfont.CustomBadge;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.BadgeUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.programinfo.ProgrammeInfoActivity;

import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AssetUtils;
import app.analytics2.AppSection;
import app.badge.AssetActions;
import app.badge.BadgeHelper;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.catalog.store.sync.RealmHelper;
import app.content.model.CancelRecordingAction;
import app.content.model.CancelSeriesAction;
import app.content.model.ChannelContentItem;
import app.content.model.ContentOffer;
import app.content.model.DeleteRecordingAction;
import app.content.model.DeleteSeriesAction;
import app.content.model.OfferKey;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.device.chooser.PurchaseOptionsDialog;
import app.device.chooser.RecordingsDeleteDialog;
import app.login.ui.BaseFragment;
import app.model2.AssetAccessType;
import app.model2.ErrorHolder;
import app.model2.RecordingStatus;
import app.mytv.recordings.RecordingsViewModel;
import app.content.merge.BaseRequest;
import app.recording.request.CancelProgramRecordingRequest;
import app.recording.request.CancelSeriesRecordingRequest;
import app.recording.request.DeleteSeriesRecordingRequest;
import app.resources.StringResourceIds;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Programme info fragment: purchase alerts, play options, recording and series actions,
 * and badge drawing.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    /**
     * Delay before resetFlagTask clears busy when scheduleBusyReset(true) is called, so a tap
     * landing within 200 ms of the previous one still sees busy set.
     */
    private static final long BUSY_FLAG_RESET_MILISECONDS = 200;
    public ButtonsScrollView buttonsScrollView;
    public RecordingsViewModel assetPresenter;
    public View contentView;
    public LinearLayout buttonContainer;
    public Box box;
    public Asset asset;
    public Channel channel;
    // UI mode which the fragment layout will respect
    public DisplayMode layoutType = null;
    public Boolean busy = Boolean.FALSE;
    public Handler handler = new Handler();
    public List<Asset> assets = new ArrayList<>();
    public Map<String, Asset> assetsById = new HashMap<>();
    public Map<String, Recording> recordingsById = new HashMap<>();
    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();
    public Pair<Asset, Boolean> pendingAsset = null;
    public List<PlayableItem> watchOptions = null;
    public Map<AssetActions.ButtonType, Boolean> enabledByButton = new HashMap<>();
    public List<ItemPrice> itemPrices = new ArrayList<>();
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();
    public List<String> pendingRequestIds = new ArrayList<>();
    public String contentId = null;
    public boolean canRefresh = true;
    public RailType railType = RailType.UNDEFINED;
    public boolean compactMode = false;
    public RecordingAction pendingAction = null;
    public RecordingAction defaultOffer = null;
    public AtomicBoolean actionInProgress = new AtomicBoolean(false);
    public Map<AssetActions.ButtonType, ContentOffer> buttonStates = new HashMap<>();
    public boolean autoPlay = false;
    public Runnable resetFlagTask = () -> busy = Boolean.FALSE;


    /**
     * Builds one OfferKey per offer and shows a purchase or rent dialog; choosing an offer goes to
     * onPurchaseClick with no list view and position -1. Every element of contentOfferList is
     * dereferenced for its quality, so the list must hold no null entries.
     */
    public final void showPurchaseAlert(@NonNull final AssetActions.ButtonType type, List<ContentOffer> contentOfferList) {
        ArrayList<OfferKey> offersKeys = new ArrayList<>();
        final boolean vodDiscountEnabled = AssetRules.isVodDiscountEnabled();
        for (ContentOffer contentOffer : contentOfferList) {
            // -1 means no discount percentage is known; discountTitle is only built when the value
            // differs from -1 and VOD discount is enabled.
            int discountPercentage = -1;
            String itemPriceNumber = null;
            String currencySign = null;
            String fullPriceNumber = null;
            String fullPriceCurrencySign = null;
            if (contentOffer != null && contentOffer.itemPrice != null) {
                discountPercentage = contentOffer.itemPrice.vodDiscountPercentage;
                if (contentOffer.itemPrice.price != null) {
                    itemPriceNumber = RailViewUtils.formatPrice(contentOffer.itemPrice.price.price);
                    if (contentOffer.itemPrice.price.currency != null) {
                        currencySign = contentOffer.itemPrice.price.currency.currencySign;
                    }
                }

                // The full price is only read when the offer reports a VOD discount, so an
                // undiscounted offer never gets a struck-through price line.
                if (contentOffer.itemPrice.fullPrice != null && contentOffer.itemPrice.hasVodDiscount()) {
                    fullPriceNumber = RailViewUtils.formatPrice(contentOffer.itemPrice.fullPrice.price);
                    if (contentOffer.itemPrice.fullPrice.currency != null) {
                        fullPriceCurrencySign = contentOffer.itemPrice.fullPrice.currency.currencySign;
                    }
                }
            }

            // A price title needs both the formatted number and the currency sign; if either is
            // missing the title stays null instead of showing a half-filled string.
            String itemPriceTitle = itemPriceNumber != null && currencySign != null ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_value_title), currencySign, itemPriceNumber) : null;
            String fullPriceTitle = fullPriceNumber != null && fullPriceCurrencySign != null && vodDiscountEnabled ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_value_title), fullPriceCurrencySign, fullPriceNumber) : null;
            String discountTitle = discountPercentage != -1 && vodDiscountEnabled ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_discount_title), discountPercentage) : null;

            OfferKey key = new OfferKey(contentOffer,
                    contentOffer.quality != null ? contentOffer.quality.toString() : null,
                    itemPriceTitle, fullPriceTitle, discountTitle);
            offersKeys.add(key);
        }

        PurchaseOptionsDialog.PurchaseListener listener = offer -> {
            offer.toString();
            onPurchaseClick(null, -1, offer);
        };
        // BUY and BUNDLE_BUY open the dialog in purchase mode; every other button type, including
        // RENT, opens it in rent mode.
        PurchaseOptionsDialog.PurchaseType purchaseType = type == AssetActions.ButtonType.BUNDLE_BUY || type == AssetActions.ButtonType.BUY ?
                PurchaseOptionsDialog.PurchaseType.PURCHASE : PurchaseOptionsDialog.PurchaseType.RENT;
        PurchaseOptionsDialog purchaseDialog = new PurchaseOptionsDialog(purchaseType, offersKeys, listener);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of the dialog being lost if that state is restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(purchaseDialog, "PurchaseAlertDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Only clears the option views of button types whose list mode has ordinal 2; the lookup in
     * listModeByButton must have an entry for every type passed in, or the ordinal call fails.
     */
    public final void clearOptionViews(AssetActions.ButtonType... types) {
        for (AssetActions.ButtonType type : types) {
            ViewGroup vg = buttonViews.get(type);
            if (vg != null && AssetActions.listModeByButton.get(type).ordinal() == 2) {
                vg.removeAllViews();
            }
        }
    }

    /**
     * Collapses the expanded option group and, on tablet, the button strip before starting
     * playback. Only the first call wins while actionInProgress is set; later calls do nothing
     * until that flag is cleared.
     */
    public final void startPlayback(ExpandableListView parent, int groupPosition, PlayableItem playableItem) {
        if (parent != null)
            parent.collapseGroup(groupPosition);
        // layoutType starts as null, so it must be set before this is called or equals throws.
        if (layoutType.equals(DisplayMode.TABLET_PI) && buttonsScrollView != null) {
            buttonsScrollView.collapseButtons();
        }
        // getAndSet marks the action as started in the same step as the check, so two quick taps
        // cannot both start playback.
        if (!actionInProgress.getAndSet(true)) {
            AssetAccessType assetAccessType = playableItem.accessType;
            hideOverlay(true);
            // The first access type stands for a guide programme
            if (assetAccessType.ordinal() == 0) {
                // A guide programme can only be played while it is airing; otherwise the
                // programme-ended error is shown. actionInProgress stays set on this path.
                if (!AssetRules.isAiringNow(((Program) playableItem.asset).startDate, playableItem.asset.duration)) {
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded);
                    showAlert(AppUtils.getStringRes(R.string.error_title_problem_watching_episode), IntentFactory.getErrorIntent(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, AppSection.Playout);
                    return;
                }
            }
            // Without a box, nothing is loaded after the overlay is hidden.
            if (box != null) {
                RealmHelper.getRemoteRepository().loadAssetMenu(box, playableItem.asset, playableItem.playbackData, null, VodafoneTVLibApp.formFactor, 0,
                        AssetRules.isLiveOrAiring(playableItem.asset), false, getStreamKey());
            }
        }
    }

    public final void resetPendingActions() {
        pendingAction = null;
        defaultOffer = null;
    }

    /**
     * true: clears busy after BUSY_FLAG_RESET_MILISECONDS on the main handler; false: clears it at
     * once.
     */
    public final void scheduleBusyReset(boolean scheduled) {
        if (scheduled) {
            handler.postDelayed(resetFlagTask, BUSY_FLAG_RESET_MILISECONDS);
        } else {
            busy = Boolean.FALSE;
        }
    }

    /**
     * With a chosen offer, purchases it directly. Without one, collects every rent option for the
     * button type and shows the purchase dialog, sorted best quality first for RENT and BUY.
     */
    public final void refreshRentOptions(ContentOffer contentOffer, @NonNull AssetActions.ButtonType type) {

        boolean showQualityIcon = (type == AssetActions.ButtonType.RENT || type == AssetActions.ButtonType.BUY);
        if (contentOffer != null) {
            onPurchaseClick(null, -1, contentOffer);
            if (layoutType.equals(DisplayMode.TABLET_PI)) {
                buttonsScrollView.collapseButtons();
            }
        } else {
            ContentOffer offer = buttonStates.get(type);

            if (layoutType.equals(DisplayMode.TABLET_PI)) {
                // On tablet the offers are read back from the tags of the buttons already drawn
                // for this type; buttons without a ContentOffer tag are skipped.
                ArrayList<ViewGroup> buttons = buttonsScrollView.groupsByType.get(type);
                if (buttons != null) {
                    ArrayList<ContentOffer> offers = new ArrayList<>();
                    for (View button : buttons) {
                        if (button != null) {
                            Object tag = button.getTag(AssetActions.ButtonTag.RENT_OPTION.tagId);
                            if (tag instanceof ContentOffer) {
                                offers.add((ContentOffer) tag);
                            }
                        }
                    }

                    if (showQualityIcon) {
                        RailViewUtils.sortByBestQuality(offers);
                    }
                    showPurchaseAlert(type, offers);
                }

            } else if (layoutType.equals(DisplayMode.MOBILE_PI) && offer != null) {
                List<ContentOffer> options = offer.options;
                if (showQualityIcon) {
                    RailViewUtils.sortByBestQuality(options);
                }
                showPurchaseAlert(type, options);
            }
            hideOverlay(true);
        }
    }

    /**
     * Sets the enabled flag on every watch option equal to the given item; does nothing when there
     * are no watch options or the item is not among them.
     */
    public final void setItemEnabled(PlayableItem playableItem, final boolean enabled) {
        if (watchOptions == null || !watchOptions.contains(playableItem))
            return;

        for (PlayableItem _item : watchOptions) {
            if (_item.equals(playableItem)) {
                _item.enabled = enabled;
            }
        }
    }

    /**
     * Cancels a program or series recordings.
     * Checks whether the recording can be cancelled
     */
    public final void cancelRecording(RecordingAction action) {

        // A single recording is handled according to timing: while airing it is deleted through
        // the recording repository, in the future a cancel request is sent, and once ended an
        // error is shown with no request sent.
        if (action instanceof CancelRecordingAction) {

            CancelRecordingAction cancelSingleAction = (CancelRecordingAction) action;
            boolean isProgramAiring = AssetRules.isAiringNow(cancelSingleAction.recording.startDate, cancelSingleAction.recording.duration);
            boolean isProgramInFuture = AssetRules.isInFuture(cancelSingleAction.recording.startDate);

            if (isProgramAiring) {
                // pendingAction is stored before the request goes out so the reply can be matched
                // to this action through pendingRequestIds.
                pendingAction = action;
                pendingRequestIds.add(RealmHelper.getRecordingRepository().deleteRecording(cancelSingleAction.recording.recordingID));
            } else if (isProgramInFuture) {
                pendingAction = action;
                BaseRequest request = new CancelProgramRecordingRequest(AppUtils.getSession(), cancelSingleAction.recording.recordingID);
                EventDispatcher.dispatch(request);
                pendingRequestIds.add(request.requestId);
            } else {
                ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded);
                showAlert(AppUtils.getStringRes(R.string.error_title_problem_canceling_program), IntentFactory.getErrorIntent(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, null);
            }
        } else if (action instanceof CancelSeriesAction) {
            // The previous pending action is kept in defaultOffer before being replaced by the
            // series cancel.
            defaultOffer = pendingAction;
            pendingAction = action;
            CancelSeriesAction cancelSeriesAction = (CancelSeriesAction) action;
            BaseRequest request = new CancelSeriesRecordingRequest(AppUtils.getSession(), cancelSeriesAction.recording.recordingId, cancelSeriesAction.recording.seriesId);
            EventDispatcher.dispatch(request);
            pendingRequestIds.add(request.requestId);
        } else {
            // An unknown action starts no request, so the busy flag is released after the usual
            // delay.
            scheduleBusyReset(true);
        }
    }

    /**
     * Updates the badges state for each play option
     */
    public void updateBadges() {
        // Compact mode only queries the playback status of the single asset; the full badge layout
        // is built otherwise.
        if (compactMode) {
            BadgeHelper.runPlaybackStatusQuery(Collections.singletonList(asset), pendingItems);
        } else {
            View view = contentView;
            List<Asset> allAssets = getAllAssets();
            List<BadgeUI> badges = null;
            if (view != null) {
                boolean hasScheduled = AssetUtils.hasRecordingStatus(allAssets, RecordingStatus.Scheduled);
                ArrayList<BadgeUI> selected = new ArrayList<>();
                ArrayList<BadgeUI> rowBadges = new ArrayList<>();
                // At most one badge from each row of sections, and three badges in total
                for (BadgeHelper.BadgeType[] row : BadgeHelper.BADGE_SECTIONS) {
                    rowBadges.clear();
                    for (BadgeHelper.BadgeType section : row) {
                        // AIRS_ON and VOD_DISCOUNT are built from the main asset with the item
                        // prices, not from each asset in the list.
                        if (section.equals(BadgeHelper.BadgeType.AIRS_ON) || section.equals(BadgeHelper.BadgeType.VOD_DISCOUNT)) {
                            BadgeUI badge = BadgeHelper.createBadge(section, asset, channel, recordingsById, seriesRecordingsById,
                                    bookmarkCache, pendingAsset, hasScheduled, null, itemPrices);
                            if (badge != null) {
                                badge.section = section;
                                if (BadgeHelper.addBadge(rowBadges, badge)) {
                                    break;
                                }
                            }
                        }
                        if (section.equals(BadgeHelper.BadgeType.PARENTAL_LOCKING)) {
                            // The parental badge reflects the lock state across all assets; any
                            // other lock type gives no badge.
                            BadgeHelper.BadgeType lockType = BadgeHelper.getParentalLockType(allAssets);
                            BadgeUI badge;
                            if (lockType == BadgeHelper.BadgeType.PARENTAL_LOCKED) {
                                badge = new BadgeUI(BadgeHelper.BadgeType.PARENTAL_LOCKED,
                                        AppUtils.getStringRes(R.string.badge_text_parental_lock_on));
                            } else if (lockType == BadgeHelper.BadgeType.PARENTAL_UNLOCKED) {
                                badge = new BadgeUI(BadgeHelper.BadgeType.PARENTAL_UNLOCKED,
                                        AppUtils.getStringRes(R.string.badge_text_parental_lock_off));
                            } else {
                                badge = null;
                            }
                            if (badge != null) {
                                badge.section = section;
                                if (BadgeHelper.addBadge(rowBadges, badge)) {
                                    break;
                                }
                            }
                        } else {
                            for (Asset item : allAssets) {
                                BadgeUI badge = BadgeHelper.createBadge(section, item, channel, recordingsById, seriesRecordingsById,
                                        bookmarkCache, pendingAsset, hasScheduled, enabledByButton, null);
                                if (badge != null) {
                                    badge.section = section;
                                    if (BadgeHelper.addBadge(rowBadges, badge)) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The first section of a row that yields a badge ends the search of that
                        // row, so earlier sections in a row take priority.
                        if (rowBadges.size() >= 1) {
                            break;
                        }
                    }
                    if (rowBadges.size() > 0) {
                        // Only the first badge collected for the row is kept.
                        for (int i = 0; i < 1; i++) {
                            selected.add(rowBadges.get(i));
                        }
                    }
                    if (selected.size() == 3) {
                        break;
                    }
                }
                badges = selected;
            }
            if (view != null) {
                ProgressBar mobileProgress = (ProgressBar) view.findViewById(R.id.pb_mobile_progress);
                ProgressBar tabletProgress = (ProgressBar) view.findViewById(R.id.pb_tablet_progress);
                CustomBadge firstBadge = (CustomBadge) view.findViewById(R.id.first_badge);
                CustomBadge secondBadge = (CustomBadge) view.findViewById(R.id.second_badge);
                CustomBadge thirdBadge = (CustomBadge) view.findViewById(R.id.third_badge);
                CustomBadge fourthBadge = (CustomBadge) view.findViewById(R.id.fourth_badge);
                TextView watchState = (TextView) view.findViewById(R.id.tv_watch_state);
                // The badges are only drawn when all four badge views and the watch state text
                // exist in the layout.
                if (firstBadge != null && secondBadge != null && thirdBadge != null && fourthBadge != null && watchState != null) {
                    if (tabletProgress != null) {
                        tabletProgress.setVisibility(View.GONE);
                    }
                    // The mobile progress bar is used when present, the tablet one otherwise
                    ProgressBar progressBar;
                    if (mobileProgress != null) {
                        mobileProgress.setVisibility(View.INVISIBLE);
                        progressBar = mobileProgress;
                    } else {
                        progressBar = tabletProgress;
                    }
                    // All slots are hidden first so badges from an earlier call do not stay
                    // visible when fewer are shown now.
                    firstBadge.setVisibility(View.GONE);
                    secondBadge.setVisibility(View.GONE);
                    thirdBadge.setVisibility(View.GONE);
                    fourthBadge.setVisibility(View.GONE);
                    watchState.setVisibility(View.INVISIBLE);
                    if (badges != null && !badges.isEmpty()) {
                        int slot = 0;
                        for (int i = 0; i < badges.size(); i++) {
                            BadgeUI badge = badges.get(i);
                            if (badge != null) {
                                // A progress badge fills the progress bar and takes no badge slot;
                                // when there is no progress bar it is drawn in a slot instead.
                                if (badge.type == BadgeHelper.BadgeType.PROGRESS && progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(badge.progress);
                                } else {
                                    switch (slot) {
                                        case 0:
                                            // Only the first slot also receives the watch state
                                            // text.
                                            BadgeHelper.applyBadge(badge.type, firstBadge, badge.progress, watchState, badge.text);
                                            break;
                                        case 1:
                                            BadgeHelper.applyBadge(badge.type, secondBadge, badge.progress, null, null);
                                            break;
                                        case 2:
                                            BadgeHelper.applyBadge(badge.type, thirdBadge, badge.progress, null, null);
                                            break;
                                        case 3:
                                            BadgeHelper.applyBadge(badge.type, fourthBadge, badge.progress, null, null);
                                            break;
                                        default:
                                            // More than four slot badges ends the method; the
                                            // selection above keeps the count at three or fewer.
                                            return;
                                    }
                                    slot++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deleteSeries(SeriesRecording seriesRecording) {
        assetPresenter.addSeries(false, seriesRecording);
    }

    /**
     * Deletes a program or series recording.
     */
    public final void deleteRecording(RecordingAction action) {

        // Deleting a single recording goes through the recording repository; deleting a series
        // sends a request that covers ongoing and completed recordings on the series channel.
        if (action instanceof DeleteRecordingAction) {
            pendingAction = action;
            pendingRequestIds.add(RealmHelper.getRecordingRepository().deleteRecording(((DeleteRecordingAction) action).recording.recordingID));
        } else if (action instanceof DeleteSeriesAction) {
            DeleteSeriesAction deleteSeriesAction = (DeleteSeriesAction) action;
            defaultOffer = pendingAction;
            pendingAction = action;
            // The channel id is passed as text; a null epgChannelId becomes the text "null".
            String channelId = "" + deleteSeriesAction.seriesRecording.epgChannelId;
            BaseRequest request = new DeleteSeriesRecordingRequest(AppUtils.getSession(), deleteSeriesAction.seriesRecording.recordingId,
                    deleteSeriesAction.seriesRecording.seriesId, channelId, null,
                    Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed));
            EventDispatcher.dispatch(request);
            pendingRequestIds.add(request.requestId);
        } else
            scheduleBusyReset(true);
    }

    /**
     * Rebuilds the episode list of the hosting programme info activity,
     * unless the fragment runs in compact mode.
     */
    public void dismissInfo() {

        // Compact mode or a host other than ProgrammeInfoActivity leaves the episode list
        // untouched.
        if (!compactMode && getActivity() instanceof ProgrammeInfoActivity) {
            SeasonEpisodeListFragment seasonsController = ((ProgrammeInfoActivity) getActivity()).seasonsController;
            if (seasonsController != null)
                seasonsController.rebuildEpisodeList();
        }
    }

    /**
     * Opens the "Tv Guide To PI" screen for the current asset
     */
    public void openGuideToPi() {
        if (asset != null) {
            final String title = RailViewUtils.getAssetTitle(asset, asset.isSeries());
            final SecondLevelScreen payload = SecondLevelScreen.tvGuideToPi(asset, channel, title, null);
            replaceSecondLevelScreen(payload, true);
        }
        // The busy flag is released after the delay even when there is no asset and nothing is
        // opened.
        scheduleBusyReset(true);
    }

    public final void disableBlockedDownloads(List<PlayableItem> items) {
        if (items != null)
            for (PlayableItem item : items) {
                // Only channel content items backed by a download asset that is blocked by play
                // count are disabled; other items keep their enabled state.
                if ((item instanceof ChannelContentItem) && item.asset instanceof DownloadAsset && ((DownloadAsset) item.asset).isBlockedByPlayCount())
                    item.enabled = false;
            }
    }

    /**
     * Layouts the fragment can be shown in.
     */
    public enum DisplayMode {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

}
