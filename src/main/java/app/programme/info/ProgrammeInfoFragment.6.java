package app.programme.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.resources.StringResourceIds;
import app.login.ui.BaseFragment;
import app.content.model.ContentOffer;
import app.content.model.DeleteSeriesAction;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.model2.AssetAccessType;
import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.content.merge.BaseRequest;
import app.bundle.request.ContentBundlesRequest;
import app.purchase.check.CoguidRequest;
import app.recording.request.IsSeriesRecordingRequest;
import app.recording.request.RecordingLookupRequest;
import app.recording.request.RecordingsRequest;
import app.wishlist.request.AreAssetsWishlistedRequest;
import app.ads.gdpr.AdsResponse;
import app.menu.request.DownloadPageLoader;
import app.menu.request.MenuConfigLoader;
import app.tv.core.data.repository.impl.DownloadPageLoaderImpl;
import app.tv.core.data.repository.impl.MenuConfigLoaderImpl;
import app.tv.core.data.repository.impl.SearchLoaderImpl;
import f.l.e.drm.download.DownloadState2;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.related.ContentViewModel;
import app.mytv.recordings.RecordingsViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base screen for a programme's details. It gathers recordings, series recordings, offers and
 * watch options through asynchronous requests, then builds the action buttons from the results.
 * Subclasses supply the rendering and result handling.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.Listener {

    public LayoutInflater layoutInflater;

    public ContentViewModel presenter;
    public View rootView;
    public int itemCount;
    public Box box;
    public List<Box> boxes;
    public Asset asset;
    public Boolean busy = Boolean.FALSE;
    public Handler handler = new Handler();
    public LinearLayout buttonContainer;
    public DownloadAsset downloadAsset = null;
    public RecordingsViewModel assetPresenter;

    public List<Asset> assets = new ArrayList<>();
    public List<Asset> pendingAssets = new ArrayList<>();
    public List<String> pendingRequestIds = new ArrayList<>();
    public List<String> seriesIds = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Pair<String, String>> epgAssetPairs = new ArrayList<>();
    public Map<String, Recording> recordingsById = new HashMap<>();
    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();
    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType = null;
    public List<PlayableItem> watchOptions = null;
    public List<ContentOffer> offerItems = new ArrayList<>();
    public Map<AssetActions.ButtonType, Boolean> buttonEnabled = new HashMap<>();
    public boolean updatePending = false;
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();
    public View contentView;
    public boolean canRefresh = true;
    public RailType railType = RailType.UNDEFINED;
    /**
     * Kept as a single instance so the same Runnable can be posted to and removed from the handler
     * to clear the busy flag.
     */
    public Runnable clearBusyRunnable = () -> busy = Boolean.FALSE;

    public class AssetEntry {
        public Asset asset;
        public ListKind kind;

        public AssetEntry(Asset asset) {
            this.asset = asset;
        }

        public AssetEntry(Asset asset, ListKind kind) {
            this.asset = asset;
            this.kind = kind;
        }
    }

    /**
     * Posts the current asset, closes the info view, clears the cached results and requests fresh
     * ones. The caches are cleared first so old and new results never mix.
     */
    public final void reloadRecordings() {
        EventDispatcher.postEvent(new AssetEntry(this.asset));
        dismissInfo();
        // Recordings are looked up by id only when the current rail shows recordings and an asset
        // is set.
        String assetInternalId = IntentFactory.getContentTypes(railType).contains(ContentType2.Recordings) ? (asset != null ? asset.internalId : null) : null;
        recordingsById.clear();
        seriesRecordingsById.clear();
        pendingAssets.clear();
        // seriesIds is passed both as the series check and as the series-recordings list.
        buildRequests(null, null, seriesIds, epgAssetPairs, null, seriesIds, null, null, assetInternalId, BaseRequest.AuthMode.NORMAL);
    }

    public void refreshAssets(DialogInterface dialog) {
        // Re-requests the current assets with UPDATE auth. The dialog argument is not read.
        buildRequests(null, assets, null, null, null, null, null, null, null, BaseRequest.AuthMode.UPDATE);
    }

    public final void showCancelSeriesDialog(final boolean bToOverlay) {
        // The lambdas need a mutable holder, so an AtomicReference is used. It is set to FALSE
        // when a button path already handles the follow-up, so the dismiss callback does not act a
        // second time.
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment;
        dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_cancel_series_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(new Integer[]{R.string.common_button_back, R.string.recordings_modal_button_delete_series}),
                view -> {
                    // Each button's tag holds the string resource id it was built from, so the id
                    // is used to tell the buttons apart.
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        if (bToOverlay) {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    } else if (viewTag == R.string.recordings_modal_button_delete_series) {
                        RecordingAction action = null;
                        // Only the first DELETE_SERIES action is used, and only when it is a
                        // DeleteSeriesAction. Otherwise fade stays TRUE for the dismiss callback.
                        if (actionsByType != null
                                && actionsByType.get(AssetActions.ButtonType.DELETE_SERIES) != null
                                && !actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).isEmpty()) {
                            action = actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).get(0);
                        }
                        if (action instanceof DeleteSeriesAction) {
                            deleteRecording(action);
                            fade.set(Boolean.FALSE);
                        }
                    }
                    // The dialog is closed after any button, including ones that match no branch.
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> onRecordDialogResult(fade, bToOverlay, dialog)
        );
        // commitAllowingStateLoss lets the dialog be added after the state is saved. The dialog
        // may then be lost on restore.
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public boolean getLoading() {
        return busy;
    }

    /**
     * Three-way choice for a series with protected recordings. "Delete all" leads to the
     * series-cancel confirmation, and "delete unprotected" leads to a second confirmation.
     */
    public final void showDeleteSeriesProtectedDialog(final boolean bToOverlay) {
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_delete_series_protected_title),
                AppUtils.getStringRes(R.string.recordings_modal_delete_series_protected_message),
                Arrays.asList(new Integer[]{R.string.recordings_modal_button_delete_unprotected, R.string.recordings_modal_button_delete_all, R.string.common_button_back}),
                view -> {
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        if (bToOverlay) {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    } else if (viewTag == R.string.recordings_modal_button_delete_all) {
                        // Opening the next dialog takes over, so this one's dismiss callback must
                        // not reload or fade.
                        showCancelSeriesDialog(bToOverlay);
                        fade.set(Boolean.FALSE);
                    } else if (viewTag == R.string.recordings_modal_button_delete_unprotected) {
                        showDeleteUnprotectedDialog();
                        fade.set(Boolean.FALSE);
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> onDeleteDialogResult(fade, bToOverlay, dialog)
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Needs watchOptions to be set. Returns true as soon as any option is enabled, and false for
     * an empty list.
     */
    public final boolean hasSelectedItems() {
        for (PlayableItem i : watchOptions) {
            if (i.enabled)
                return true;
        }

        return false;
    }

    public final void showDeleteUnprotectedDialog() {
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_delete_unprotected_confirm_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(new Integer[]{R.string.common_button_back, R.string.recordings_modal_button_delete}),
                view -> {
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        reloadRecordings();
                        fade.set(Boolean.FALSE);
                    } else if (viewTag == R.string.recordings_modal_button_delete) {
                        // Only recordings without asset protection from pendingAssets are kept.
                        // Other asset types are never included.
                        ArrayList<Asset> filtered = new ArrayList<>();
                        for (Asset a : pendingAssets) {
                            if (a instanceof Recording && !((Recording) a).isAssetProtected) {
                                filtered.add(a);
                            }
                        }
                        // The presenter call runs only when the filtered list is empty. Otherwise
                        // the recordings are reloaded.
                        if (filtered.isEmpty()) {
                            assetPresenter.addRecordings(false, filtered, new ArrayList<>());
                            fade.set(Boolean.FALSE);
                        } else {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> {
                    // Reached only when no button path cleared fade, for example when the dialog
                    // is dismissed without a choice.
                    if (fade.get())
                        reloadRecordings();
                }
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Builds up the requests to be sent out. Number of active requests will be provided after processing.
     */
    public final boolean buildRequests(List<Asset> coguidAssets, List<Asset> assetIds, List<String> seriesItems, List<Pair<String, String>> episodes,
                                  List<Asset> downloadAssets, List<String> seriesDownloads, List<String> downloads, List<String> searchItems, String recordingIds, BaseRequest.AuthMode authMode) {
        // Pass 1 counts how many request kinds apply. Pass 2 sends them. itemCount is reset on
        // every call, but pendingRequestIds keeps growing until the results remove their keys.
        itemCount = 0;
        boolean catchupEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND);
        boolean recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
        boolean purchaseEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
        boolean entitlementsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS);
        List<Channel> validChannels = GdprHelper.filterSubscribed(channels);
        if (coguidAssets != null && !coguidAssets.isEmpty()) {
            itemCount++;
        }
        // This test reads the field assets, not a parameter. It also decides whether the
        // asset-page request below is sent.
        if (assets != null && !assets.isEmpty()) {
            itemCount++;
        }
        if (catchupEnabled && assetIds != null && !assetIds.isEmpty()) {
            itemCount++;
        }
        // Counted only when assetIds is non-null but empty. The send step below instead checks
        // that no asset list was requested.
        if (purchaseEnabled && assetIds != null && assetIds.isEmpty() && !validChannels.isEmpty()) {
            itemCount++;
        }
        if (purchaseEnabled && entitlementsEnabled && assetIds != null && !assetIds.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && seriesItems != null && !seriesItems.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && episodes != null && !episodes.isEmpty()) {
            itemCount++;
        }
        if (downloadAssets != null && !downloadAssets.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && seriesDownloads != null && !seriesDownloads.isEmpty()) {
            itemCount++;
        }
        if (downloads != null && !downloads.isEmpty()) {
            itemCount++;
        }
        if (searchItems != null && !searchItems.isEmpty()) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(recordingIds)) {
            itemCount++;
        }
        // With no request kind to send, the screen is refreshed right away, because no response
        // will arrive later to do it.
        boolean hasRequests = itemCount != 0;
        if (hasRequests) {
            // Becomes true only for the request kinds that set it below. Bundles, downloads,
            // search and recording-id lookups are sent without changing the result.
            boolean isSeriesLoaded = false;
            if (coguidAssets != null && !coguidAssets.isEmpty()) {
                BaseRequest request = new CoguidRequest(AppUtils.getAppKeyName(), coguidAssets);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (assets != null && !assets.isEmpty()) {
                // With debug logging on, catch-up recordings are filtered out of the asset page.
                // Otherwise a copy of the list is sent.
                pendingRequestIds.add(((DownloadPageLoaderImpl) RealmHelper.getDownloadPageLoader()).loadAssetPage((AssetRules.isDebugLogEnabled() ?
                        DorsafenUtils.filterCatchupRecordings(assets) :
                        new ArrayList<>(assets)), AppUtils.getProfileSiteGuid(), BaseRequest.AuthMode.UPDATE));
                isSeriesLoaded = true;
            }
            // Keeps the folder-content request from also being sent when the asset list was
            // already requested for the same call.
            boolean assetListRequested;
            if (catchupEnabled && assetIds != null && !assetIds.isEmpty()) {
                pendingRequestIds.add(((DownloadPageLoaderImpl) RealmHelper.getDownloadPageLoader()).loadAssetList(assetIds));
                isSeriesLoaded = true;
                assetListRequested = true;
            } else {
                assetListRequested = false;
            }
            if (purchaseEnabled && entitlementsEnabled && assetIds != null && !assetIds.isEmpty()) {
                BaseRequest request = new ContentBundlesRequest(AppUtils.getAppKeyName(), assetIds);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
            }
            if (purchaseEnabled && !assetListRequested && !validChannels.isEmpty()) {
                MenuConfigLoader loader = RealmHelper.getMenuConfigLoader();
                ContentMergePaginationContext pagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Arrays.asList(ParentalValueOption.Option.values()));
                pendingRequestIds.add(((MenuConfigLoaderImpl) loader).loadFolderContent(pagination, validChannels, new ArrayList<Asset>(), true));
                isSeriesLoaded = true;
            }

            if (recordingsEnabled && seriesItems != null && !seriesItems.isEmpty()) {
                BaseRequest request = new IsSeriesRecordingRequest(AppUtils.getAppKeyName(), authMode, seriesItems.toArray(new String[seriesItems.size()]));
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (recordingsEnabled && episodes != null && !episodes.isEmpty()) {
                BaseRequest request = new RecordingLookupRequest(AppUtils.getAppKeyName(), authMode, episodes.toArray(new Pair[episodes.size()]));
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (recordingsEnabled && seriesDownloads != null && !seriesDownloads.isEmpty()) {
                MetadataFilterKey filterKey = MetadataFilterKey.SeriesId;
                ProgramSortOrder sortOrder = ProgramSortOrder.START_DATE_DESC;
                // The filter values come from seriesItems, not from seriesDownloads.
                // seriesDownloads only decides whether this request is sent.
                RecordingsRequest recordingsRequest = new RecordingsRequest(
                        AppUtils.getAppKeyName(), filterKey, seriesItems, sortOrder, BaseRequest.AuthMode.NORMAL,
                        Arrays.asList(new RecordingStatus[]{RecordingStatus.Completed, RecordingStatus.Ongoing}),
                        new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())), null);
                EventDispatcher.dispatchUpdate(recordingsRequest);
                pendingRequestIds.add(recordingsRequest.sessionKey);
                isSeriesLoaded = true;
            }
            if (downloadAssets != null && !downloadAssets.isEmpty()) {
                BaseRequest request = new AreAssetsWishlistedRequest(AppUtils.getAppKeyName(), downloadAssets);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (downloads != null && !downloads.isEmpty()) {
                DownloadPageLoader repo = RealmHelper.getDownloadPageLoader();
                ContentMergePaginationContext pagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Collections.singletonList(ParentalValueOption.Option.show));
                // Downloads in failed states are left out of the page.
                List<DownloadState2> exclude = GdprHelper.getFailedStatuses();
                pendingRequestIds.add(((DownloadPageLoaderImpl) repo).loadDownloadsPage(pagination, downloads, exclude));
            }
            if (searchItems != null && !searchItems.isEmpty()) {
                pendingRequestIds.add(((SearchLoaderImpl) RealmHelper.getSearchLoader()).loadSearchResults(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Collections.singletonList(ParentalValueOption.Option.show)), searchItems, BaseRequest.AuthMode.NORMAL));
            }
            if (!TextUtils.isEmpty(recordingIds)) {
                // The lookup uses asset.internalId, not the recordingIds string, so asset must be
                // non-null whenever recordingIds is non-empty.
                BaseRequest request = new RecordingsRequest(AppUtils.getAppKeyName(), MetadataFilterKey.InternalId, Collections.singletonList(asset.internalId), ProgramSortOrder.START_DATE_DESC, BaseRequest.AuthMode.NORMAL,
                        AssetActions.getRecordingStatuses(railType), new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                                Collections.singletonList(ParentalValueOption.Option.show)), null);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
            }
            // Returns true only if one of the flagged request kinds was sent. A caller cannot use
            // it to tell whether anything at all is pending.
            return isSeriesLoaded;
        }
        updateButtons();
        updateBadges();
        hideOverlay(false);
        return false;
    }

    public void onPersonalizedAdsConsent(androidx.core.util.Pair consentInfo, boolean given) {
        // Playback goes ahead if consent was given, or if the ads response still asks for
        // personalised-ads consent. Clicks are then locked and the view fades until the selection
        // is handled.
        if (given || ((AdsResponse) consentInfo.second).state.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS)) {
            presenter.selectPlayableItem((PlayableItem) consentInfo.first);
            lockClicks();
            fadeRootView();
        }
    }

    /**
     * bCheckVal lets a download go ahead past the limit state that would otherwise show the
     * storage dialog.
     */
    public final void startDownload(int index, Asset asset, AssetFile assetFile, boolean bCheckVal) {
        int ordinal = DownloadManager2.getInstance().checkDownloadAllowed().ordinal();
        // states 0 and 1 restrict downloads to Wi-Fi; state 3 hits the storage limit unless bCheckVal is set
        if (ordinal != 0 && ordinal != 1) {
            // Any state other than the Wi-Fi and limit states continues to the pin check.
            if (ordinal != 3 || bCheckVal) {
                // should we check pin?
                if (!AccessControlManager.isAssetLocked(asset)) {
                    RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), () -> promptPinForDownload(index, asset, assetFile), null);
                } else {
                    performDownloadAction(index, asset, assetFile);
                }
                // Returning here keeps the download path from falling into the Wi-Fi handling
                // below.
                return;
            }
            // The overlay is hidden because no download follows.
            showStorageLimitDialog();
            hideOverlay(true);
            return;
        }
        // When the Wi-Fi-only setting is not visible, only an OK-style alert is shown, because
        // there is no setting to open.
        if (!AppPreferences.DownloadSetting.WIFI_ONLY.isVisible()) {
            ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.onWifiOnlyMode);
            showAlert(
                    AppUtils.getStringRes(R.string.modal_download_error_title),
                    IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null),
                    error.errorCode,
                    null
            );
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch ((int) view.getTag()) {
                        case R.string.common_button_ok:
                            AlertDialogFragment.dismissIfShowing(ProgrammeInfoFragment.this.getParentFragmentManager());
                            break;
                        case R.string.common_button_settings:
                            Intent intent = IntentFactory.createSettingsIntent(ProgrammeInfoFragment.this.getContext());
                            // Clears the task, so the settings screen replaces the current stack
                            // instead of opening on top of it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            RailViewUtils.putTypeExtra(intent, AssetNotifier.NotificationType.D_wifi_only);
                            // The mask keeps only the low 28 bits of the clock, so the id is
                            // always a non-negative int. For example, 0x18F2A3B4C5D & 0xFFFFFFF
                            // gives 0x2A3B4C5D.
                            RailViewUtils.putPiIdExtra(intent, (int) (System.currentTimeMillis() & 0xFFFFFFFL));
                            AbstractActivity abstractActivity = ProgrammeInfoFragment.this.getAbstractActivity();
                            if (abstractActivity != null) {
                                abstractActivity.startIntent(intent, false);
                            }
                            break;
                    }
                }
            };
            String errorMessage = IntentFactory.getErrorMessage(getContext(),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.onWifiOnlyMode), StringResourceIds.class, null);
            showAlertDialogWithButtons(
                    AppUtils.getStringRes(R.string.modal_download_error_title),
                    errorMessage, Arrays.asList(new Integer[]{R.string.common_button_ok, R.string.common_button_settings}), listener, null);
        }
    }

    /**
     * "Go to downloads" is handled elsewhere with fade. Dismissing the dialog does nothing.
     */
    public final void showStorageLimitDialog() {
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.modal_download_storage_limit_title),
                AppUtils.getStringRes(R.string.modal_download_storage_limit_text),
                Arrays.asList(new Integer[]{R.string.modal_button_go_to_downloads, R.string.common_button_text_cancel}),
                view -> handleGoToDownloadsClick(fade, view),
                dialog -> {}
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void deleteEpisodeGroups(SeriesRecording seriesRecording, List<List<Asset>> episodeGroups) {
        // Fetches the series status before acting on the episode groups.
        assetPresenter.fetchSeriesStatus(seriesRecording, episodeGroups);
    }

    /**
     * Refreshes the watch buttons only while no download option is pending, so an option in
     * progress is not replaced.
     */
    public final void ensureDownloadAllowed() {
        if (!hasPendingOption(AssetAccessType.DOWNLOAD))
            refreshWatchButtons();
    }
}
