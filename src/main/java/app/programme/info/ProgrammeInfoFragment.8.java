package app.programme.info;

import android.content.Intent;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.login.ui.BaseFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ChooseDeviceDialog;
import app.device.chooser.InsertPinDialog;
import app.device.chooser.RecordingsDeleteDialog;
import app.mytv.recordings.RecordingsViewModel;
import app.related.ContentViewModel;
import app.ui.list.ListController;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AppSection;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.CatalogPageLoader;
import app.content.merge.BaseRequest;
import app.recording.request.RecordProgramRequest;
import app.access.AccessControlManager;
import app.access.CompanionManager;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.HomeNetworkMonitor;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.ErrorHolder;
import app.model2.FilterParams;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.content.model.ChannelContentItem;
import app.content.model.ContentOffer;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.content.model.RecordingOperation;
import app.content.model.StartOverItem;
import app.content.model.ThirdPartyItem;
import app.catchup.time.PlaybackActionRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for programme information fragments.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public enum DisplayMode {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

    public DisplayMode layoutType = null;
    public Boolean busy = false;
    public Handler handler = new Handler();
    public ContentViewModel presenter;
    public RecordingsViewModel assetPresenter;

    /**
     * Clears the busy flag that guards against repeated taps. scheduleBusyReset posts it through
     * handler.
     */
    public Runnable resetFlagTask = () -> busy = false;

    public ButtonsScrollView buttonsScrollView;
    public ListController listController;
    public LayoutInflater inflater;
    public List<Asset> assets = new ArrayList<>();
    public Box box;
    public List<Box> boxes;
    public Map<String, List<String>> idLists = new HashMap<>();
    public Map<String, List<Asset>> assetsByKey = new HashMap<>();
    public Map<String, Asset> assetsById = new HashMap<>();
    public Map<String, List<Bookmark>> bookmarksById = new HashMap<>();
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();
    public DownloadAsset downloadAsset = null;
    /**
     * The asset chosen by selectDefaultAsset, paired with whether it came from the caller's
     * enabled list.
     */
    public Pair<Asset, Boolean> pendingAsset = null;
    public List<Asset> pendingAssets = new ArrayList<>();
    public List<ContentOffer> offerItems = new ArrayList<>();
    public List<String> pendingRequestIds = new ArrayList<>();
    public String contentId = null;
    public boolean canRefresh = true;
    public RailType railType = RailType.UNDEFINED;
    public boolean compactMode = false;
    public boolean pendingDismiss;

    public RecordingAction pendingAction = null;
    public RecordingAction defaultOffer = null;
    public int retryCount = 0;
    /**
     * Mirrors the "don't show again" checkbox of the mobile-data dialog while it is open.
     */
    public boolean dontShowAgain = true;
    public Map<AssetActions.ButtonType, ContentOffer> buttonStates = new HashMap<>();
    public Asset focusedAsset = null;
    public Asset railSeriesAsset;
    public Asset asset;
    public boolean autoPlay = false;

    public View contentView;
    public LinearLayout contentContainer;
    public TextView infoTextView;

    /**
     * @return Whether or not the playback was able to be initialised.
     */
    public boolean startPlayback(PlayableItem item, boolean networkCheck,
                                 boolean toggleWishlist, boolean forceWatch) {
        AssetAccessType type = item.type;
        hideOverlay(false);

        // forceWatch skips the download play-count check. The "watch anyway" button of the
        // next-play warning re-enters with forceWatch true, so the warning is not shown a second
        // time.
        if (!forceWatch && downloadCheckBlocksWatching(item, networkCheck, toggleWishlist)) {
            return false;
        }

        // Third-party items leave the app through a deep link and return true before the
        // restriction, mobile-data and ended-programme checks. The busy flag is reset only when
        // the external app was actually opened.
        if (item instanceof ThirdPartyItem) {
            ThirdPartyItem thirdPartyItem = (ThirdPartyItem) item;
            FilterParams params = AppUtils.buildThirdPartyParams(thirdPartyItem.app,
                    thirdPartyItem.asset.deepLinkInfo.getDeepLinkFile().id);
            String deepLinkUrl = AppUtils.buildUrl(thirdPartyItem.asset
                            .deepLinkInfo.getDeepLinkFile().path, new ArrayList<>(params.values),
                    params.exclude);
            if (RailViewUtils.openThirdPartyApp(getAbstractActivity(), thirdPartyItem.app, deepLinkUrl,
                    R.string.third_party_download_message, new ThirdPartyDismissListener(this))) {
                scheduleBusyReset(true);
            }
            return true;
        }
        if (showRestrictionDialog(item)) return false;
        // networkCheck false skips the mobile-data prompt. The dialog's "yes" handler re-enters
        // with false so the prompt does not loop.
        if (networkCheck && shouldBlockOnMobileData(item, toggleWishlist, forceWatch)) return false;
        if (programHasEnded(item)) return false;

        String streamKey = getStreamKey();
        AnalyticsEvent event = AnalyticsHelper.Companion.fromAccessType(item.type);
        // A start-over item may map to no analytics event by its own type; its type2 is tried
        // instead, and nothing is tracked if both give null.
        if (event == null && item instanceof StartOverItem) {
            event = AnalyticsHelper.Companion.fromAccessType(((StartOverItem) item).type2);
        }
        if (event != null) {
            AnalyticsTracker.trackPlayback(item.asset, item.channel, event, null, streamKey);
        }

        CompanionDevice selectedDevice = CompanionManager.getConnectedDevice();
        // Trailers always play locally. Other items play locally only when no usable companion
        // device is connected; otherwise playback is sent to the device.
        if (item.type.equals(AssetAccessType.TRAILER) || !IntentFactory.isDeviceAvailable(selectedDevice)) {
            if (item instanceof StartOverItem) {
                EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.ClickedPlay,
                        ((StartOverItem) item).type2, item.asset, RailViewUtils.getSubscriptionIds(item,
                        idLists, assetsById)));
            } else {
                EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.ClickedPlay,
                        item.type, item.asset, RailViewUtils.getSubscriptionIds(item, idLists, assetsById)));
            }

            // Playback is requested with a stream key read again here, not the one captured above.
            // The activity may be gone, in which case the intent is built but not started.
            Intent intent = IntentFactory.createPlaybackIntent(getActivity().getApplicationContext(), item,
                    getVideoActivitySection(), toggleWishlist, getStreamKey(), -1);
            AbstractActivity abstractActivity = getAbstractActivity();
            if (abstractActivity != null) {
                abstractActivity.startIntent(intent, true);
            }
        } else {
            IntentFactory.playOnDevice(selectedDevice, item.asset, item.channel,
                    null,
                    item.type.equals(AssetAccessType.LIVE), item.position,
                    false, getStreamKey());
            if (layoutType != null && layoutType.equals(DisplayMode.TABLET_PI)) {
                buttonsScrollView.collapseButtons();
            }
            scheduleBusyReset(true);
        }
        return true;
    }

    private boolean programHasEnded(PlayableItem item) {
        // Only items whose access type is the first AccessAssetType constant are checked, and
        // their asset is cast to Program. A programme that is no longer airing shows an error
        // dialog and blocks playback.
        if (item.type.ordinal() == 0) {
            Program p = (Program) item.asset;
            if (!AssetRules.isAiringNow(p.startDate, p.duration)) {
                ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS,
                        ErrorMapper.GenericErrorType.programEnded);
                showDismissableDialog(AppUtils.getStringRes(R.string.error_title_problem_watching_episode),
                        IntentFactory.getErrorMessage(getContext(), error,
                                StringResourceIds.class,
                                null
                        ),
                        d -> getDefaultPosition(),
                        error.errorCode, AppSection.Playout);
                return true;
            }
        }
        return false;
    }

    private boolean shouldBlockOnMobileData(PlayableItem item, boolean toggleWishlist, boolean forceWatch) {
        // Downloads never trigger the mobile-data check. If mobile-data playback is turned off,
        // only Close is offered. If it is allowed with notification on, No/Yes are offered. In
        // every other case playback goes ahead.
        if (item.type != AssetAccessType.DOWNLOAD &&
                HomeNetworkMonitor.NetworkType.MOBILE.equals(HomeNetworkMonitor.getNetworkType())) {
            String title = null;
            String message = null;
            List<Integer> actions = Collections.singletonList(R.string.common_button_close);
            boolean blockPlayback = false;

            if (!AppPreferences.isPlaybackMobileDataActive()) {
                blockPlayback = true;
                title = AppUtils.getStringRes(R.string.error_title_mobile_data_barred);
                message = AppUtils.getStringRes(R.string.error_message_mobile_data_barred);
            } else if (AppPreferences.isPlaybackMobileDataNotificationActive()) {
                blockPlayback = true;
                title = AppUtils.getStringRes(R.string.error_title_mobile_data_notification);
                message = AppUtils.getStringRes(R.string.error_message_mobile_data_notification);
                actions = Arrays.asList(R.string.common_button_no, R.string.common_button_yes);
            }

            if (blockPlayback) {
                // The checkbox starts ticked when notifications are already off. Its state is then
                // tracked in dontShowAgain through the check listener.
                dontShowAgain = !AppPreferences.isPlaybackMobileDataNotificationActive();

                AlertDialogFragment mobileDialog = new AlertDialogFragment(title, message,
                        AppUtils.getStringRes(R.string.common_option_dont_show_again), dontShowAgain,
                        actions,
                        (view) -> {
                            Integer tag = Integer.class.cast(view.getTag());
                            if (tag == R.string.common_button_yes) {
                                // The preference stores the inverse of the checkbox: ticking
                                // "don't show again" saves false, so the notification is not shown
                                // next time.
                                IntentFactory.saveBoolean("key_playback_mobile_data_notification_active", !dontShowAgain);
                                startPlayback(item, false, toggleWishlist, forceWatch);
                            }
                            AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                        },
                        dialog -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        dialog -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        (button, checked) -> dontShowAgain = checked);

                getParentFragmentManager().beginTransaction()
                        .add(mobileDialog, "AppAlertDialog")
                        .commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    private boolean downloadCheckBlocksWatching(PlayableItem item,
                                                boolean networkCheck,
                                                boolean toggleWishlist) {
        boolean blockWatching = false;
        // The check only applies to downloaded assets reached through a channel item, or through a
        // start-over item whose second type is DOWNLOAD.
        if ((item instanceof ChannelContentItem
                || item instanceof StartOverItem && ((StartOverItem) item).type2 == AssetAccessType.DOWNLOAD)
                && item.asset instanceof DownloadAsset) {

            // A hit play limit only informs the user. One play before the limit offers Cancel or
            // Watch. Both paths block this attempt and reset the busy flag when the dialog closes.
            if (((DownloadAsset) item.asset).isBlockedByPlayCount()) {
                int limit = ((DownloadAsset) item.asset).getDownloadPlayLimit();
                showAlertDialogWithButtons(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_reached_title),
                        IntentFactory.format(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_reached_message),
                                String.valueOf(limit)),
                        Collections.singletonList(R.string.common_button_ok),
                        v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        dialog -> {
                            // Clears the busy state once the dialog is dismissed
                            scheduleBusyReset(true);
                        });
                blockWatching = true;
            } else if (((DownloadAsset) item.asset).isBlockedOnNextPlay()) {
                int plays = ((DownloadAsset) item.asset).getNumberOfPlays();
                showAlertDialogWithButtons(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_next_play_title),
                        IntentFactory.format(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_next_play_message),
                                String.valueOf(plays)),
                        Arrays.asList(R.string.common_button_text_cancel, R.string.programme_information_button_watch),
                        v -> {
                            Integer tag = (Integer) v.getTag();
                            if (tag == R.string.programme_information_button_watch) {
                                startPlayback(item, networkCheck, toggleWishlist, true);
                            }
                            AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                        },
                        dialog -> {
                            // Clears the busy state once the dialog is dismissed
                            scheduleBusyReset(true);
                        });
                blockWatching = true;
            }
        }
        return blockWatching;
    }

    /**
     * Keeps at most one download entry in assets: every DownloadAsset is dropped, then the current
     * downloadAsset, if any, is appended at the end.
     */
    public final void removeDownloadAssets() {
        Iterator<Asset> iter = assets.iterator();
        while (iter.hasNext()) {
            Asset item = iter.next();
            if (item instanceof DownloadAsset) {
                iter.remove();
            }
        }
        if (downloadAsset != null) {
            assets.add(downloadAsset);
        }
    }

    public final boolean handleEpgAction(RecordingOperation operation, RecordingAction action) {
        Asset asset = action.asset;
        // The action's asset is cast to Program without a check, so callers must only pass EPG
        // programme actions here.
        final boolean isPastProgram = AssetRules.isPast(((Program) asset).endDate);
        // The operation is matched by ordinal, so the order of RecordingOperation's constants
        // decides which branch runs. Case 0 runs only for a programme that has not yet ended; case
        // 1 is refused for a past programme only in compact mode. Any other ordinal returns false.
        switch (operation.ordinal()) {
            case 0:
                if (!isPastProgram) {
                    pendingAction = action;
                    BaseRequest request = new RecordProgramRequest(AppUtils.getContext(), ((Program) asset).epgId);
                    EventDispatcher.sendRequest(request);
                    // The request id is kept so a later response can be matched to this fragment;
                    // pendingAction holds the action until then.
                    pendingRequestIds.add(request.requestId);
                } else {
                    Pair<String, ErrorHolder> error = AssetActions.getRecordingError(operation);
                    showAlert(error.first, IntentFactory.getErrorMessage(getContext(), error.second,
                            StringResourceIds.class,
                            null), error.second.errorCode, null);
                    return false;
                }
                break;
            case 1:
                if (isPastProgram && compactMode) {
                    Pair<String, ErrorHolder> error = AssetActions.getRecordingError(operation);
                    showAlert(error.first, IntentFactory.getErrorMessage(getContext(), error.second,
                            StringResourceIds.class,
                            null), error.second.errorCode, null);
                    return false;
                } else {
                    pendingAction = action;
                    // The value returned by loadCatalogPage is stored as a pending request id, in
                    // the same list the record request uses.
                    pendingRequestIds.add(((CatalogPageLoader) RealmHelper.getRepoH())
                            .loadCatalogPage(((Program) asset).epgId,
                                    ((Program) asset).seriesId,
                                    ((Program) asset).title,
                                    ((Program) asset).channelEpgId));
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    public class AssetEntry {
        public Asset asset;
        public ListKind action;

        public AssetEntry(Asset asset) {
            this.asset = asset;
        }

        public AssetEntry(Asset asset, ListKind action) {
            this.asset = asset;
            this.action = action;
        }
    }

    /**
     * Chooses the asset to preselect and stores it in pendingAsset, or null when nothing passes
     * the parental "show" filter. The Boolean is true when the choice came from the enabled list
     * passed in, and false when it came from the visible assets.
     */
    public final void selectDefaultAsset(List<Asset> enabledAssets) {
        if (enabledAssets != null && !enabledAssets.isEmpty()) {
            List<Asset> listToUse = GdprHelper.filterByParental(enabledAssets,
                    Collections.singletonList(ParentalValueOption.Option.show));
            if (listToUse.isEmpty()) {
                pendingAsset = null;
                return;
            }
            Asset assetToSet = null;
            if (railSeriesAsset != null) {
                for (final Asset item : listToUse) {
                    // Ids are compared with ==, so the rail series asset is kept only when it
                    // appears in the filtered list under that comparison. Otherwise the first
                    // filtered item is used.
                    if (railSeriesAsset.id == item.id) {
                        assetToSet = railSeriesAsset;
                        break;
                    }
                }
            }
            if (assetToSet != null) {
                pendingAsset = new Pair<>(railSeriesAsset, true);
            } else {
                pendingAsset = new Pair<>(listToUse.get(0), true);
            }
        } else {
            List<Asset> listToUse = GdprHelper.filterByParental(getVisibleAssets(),
                    Collections.singletonList(ParentalValueOption.Option.show));
            if (listToUse.isEmpty()) {
                pendingAsset = null;
                return;
            }
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
                List<Asset> downloadedVodMovies = new ArrayList<>();
                List<Asset> downloadedEpisodes = new ArrayList<>();
                List<Asset> downloadedSeries = new ArrayList<>();
                List<Asset> downloadedItems = new ArrayList<>();
                Asset itemToUse = null;
                // A VodSeries item wins at once. Otherwise the buckets are tried in order: VOD
                // items whose isSeries() is true, other series, other VOD items, then everything
                // else. The first item of the first non-empty bucket is used.
                for (final Asset item : listToUse) {
                    if (item.type == AssetKind.VodSeries) {
                        itemToUse = item;
                        break;
                    } else if (item instanceof VodAsset) {
                        if (item.isSeries()) {
                            downloadedVodMovies.add(item);
                        } else {
                            downloadedEpisodes.add(item);
                        }
                    } else {
                        if (item.isSeries()) {
                            downloadedSeries.add(item);
                        } else {
                            downloadedItems.add(item);
                        }
                    }
                }
                if (itemToUse == null) {
                    if (!downloadedVodMovies.isEmpty()) {
                        itemToUse = downloadedVodMovies.get(0);
                    } else if (!downloadedSeries.isEmpty()) {
                        itemToUse = downloadedSeries.get(0);
                    } else if (!downloadedEpisodes.isEmpty()) {
                        itemToUse = downloadedEpisodes.get(0);
                    } else if (!downloadedItems.isEmpty()) {
                        itemToUse = downloadedItems.get(0);
                    }
                }
                if (itemToUse != null) {
                    pendingAsset = new Pair<>(itemToUse, false);
                } else {
                    pendingAsset = null;
                }
            } else {
                // Without the wishlist feature, a series is preselected only if the rail series
                // asset is in the wishlist. A non-series uses the first filtered visible asset.
                if (asset.isSeries()) {
                    if (this.railSeriesAsset != null && AssetRules.isInWishlist(this.railSeriesAsset)) {
                        pendingAsset = new Pair<>(this.railSeriesAsset, false);
                    } else {
                        pendingAsset = null;
                    }
                } else {
                    pendingAsset = new Pair<>(listToUse.get(0), false);
                }
            }
        }
    }

    @Override
    public void deleteAssets(final List<Asset> failedItems, final List<SeriesRecording> items) {
        assetPresenter.deleteRecordings(false, failedItems, items);
    }

    public final void onPurchaseClick(final ExpandableListView parent, final int groupPosition,
                                      final ContentOffer source) {
        // Bundle offers open a folder screen and rent offers change the third-party message. A
        // third-party app takes precedence over both.
        final boolean isBundle = source.offerType == ContentOffer.OfferType.BUNDLE_BUY ||
                source.offerType == ContentOffer.OfferType.BUNDLE_RENT;
        final boolean isRent = source.offerType == ContentOffer.OfferType.RENT ||
                source.offerType == ContentOffer.OfferType.BUNDLE_RENT;
        ThirdPartyApp thirdApp = source.asset.getThirdPartyApp();
        if (thirdApp != null) {
            // -1 is passed when the offer carries no asset file.
            int fileId = -1;
            if (source.assetFile != null) {
                fileId = source.assetFile.id;
            }
            int messageId = isRent ? R.string.third_party_download_message_rent
                    : R.string.third_party_download_message_own;
            FilterParams params = AppUtils.buildThirdPartyParams(thirdApp, fileId);
            launchThirdPartyApp(thirdApp, messageId, source, params.values, params.label,
                    params.exclude);
        } else if (isBundle) {
            showSecondLevelScreen(RailViewUtils.createFolderScreen((Folder) source.asset), true);
        } else {
            // Plain purchases go through the PIN flow. The PIN dialog receives this fragment's
            // asset, not the offer's asset.
            RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(),
                    () -> new InsertPinDialog(new PinPurchaseListener(this, null, groupPosition, source),
                            true, asset).show(getParentFragmentManager(), "InsertPinDialog"), null);
        }
    }

    /**
     * A null offer means nothing was chosen: the subscribe buttons expand on tablet and the
     * overlay closes. A folder offer opens its app or folder screen. Any other offer only clears
     * busy and collapses the buttons. layoutType must be set before this runs when there are
     * offers.
     */
    public final void handlePurchaseResult(final ContentOffer selectedOffer) {
        if (offerItems != null && !offerItems.isEmpty()) {
            if (selectedOffer == null) {
                if (layoutType.equals(DisplayMode.TABLET_PI)) {
                    buttonsScrollView.expandButtons(AssetActions.ButtonType.SUBSCRIBE);
                }
                hideOverlay(true);
            } else if (selectedOffer.asset instanceof Folder) {
                ThirdPartyApp thirdApp = selectedOffer.asset.getThirdPartyApp();
                if (thirdApp != null) {
                    FilterParams params = AppUtils.buildThirdPartyParams(thirdApp, -1);
                    openThirdPartyApp(thirdApp, selectedOffer,
                            params.values, params.label, params.exclude);
                } else {
                    showSecondLevelScreen(RailViewUtils.createFolderScreen((Folder)
                            selectedOffer.asset), true);
                }
            } else {
                scheduleBusyReset(true);
                if (layoutType.equals(DisplayMode.TABLET_PI)) {
                    buttonsScrollView.collapseButtons();
                }
            }
        } else {
            scheduleBusyReset(true);
        }
    }

    /**
     * With no box chosen, the device chooser is shown. Confirming replays the same expandable
     * click, which then finds the box set; cancelling resets the fragment.
     */
    public final void ensureBoxSelected(ExpandableListView parent, int groupPosition,
                                        PlayableItem item) {
        if (box != null) {
            startBoxPlayback(parent, groupPosition, item);
        } else {
            ChooseDeviceDialog fragment = new ChooseDeviceDialog(true, CompanionDeviceType.BOX, boxes,
                    box, new ChooseDeviceDialog.DeviceSelectionListener() {
                @Override
                public void onConfirmed() {
                    dispatchExpandableClick(ProgrammeInfoFragment.this, parent,
                            groupPosition, item);
                }

                @Override
                public void onCancelled() {
                    ProgrammeInfoFragment.dispatchReset(ProgrammeInfoFragment.this);
                }
            });

            getParentFragmentManager().beginTransaction()
                    .add(fragment, "ChooseDeviceAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void deleteRecording(final Recording recording) {
        assetPresenter.deleteRecording(recording);
    }

    /**
     * The tag lookup prevents a second PIN dialog from stacking. The busy flag is reset either
     * way.
     */
    public final void showPinDialog() {
        if (getParentFragmentManager().findFragmentByTag("InsertPinDialog") == null) {
            InsertPinDialog ipd = new InsertPinDialog(new InsertPinDialog.PinDialogListener() {
                @Override
                public void onPinShown() {

                }

                @Override
                public void onPinSucceeded() {
                    pendingDismiss = false;
                    hideOverlay(true);
                    updateBadges();
                    buildSimpleButton(AssetActions.ButtonType.WATCH, retryCount, null, false);
                }

                @Override
                public void onCancelled() {
                    hideOverlay(true);
                }

                @Override
                public void onPinFailed() {

                }

                @Override
                public void onDismissed() {
                    hideOverlay(true);
                }
            }, false, true, null);
            ipd.show(getParentFragmentManager(), "InsertPinDialog");
        }
        scheduleBusyReset(true);
    }
}
