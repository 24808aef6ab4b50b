package app.programme.info;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.resources.StringResourceIds;
import app.login.ui.BaseFragment;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.tv.main.lib.content.impl.ContentRepositoryImpl;
import app.access.DownloadManager2;
import app.model2.AssetAccessType;
import app.model2.RecordingStatus;
import app.model2.RemovalReason;
import app.tv.main.lib.net.DataChangedEvent;
import app.content.merge.BaseRequest;
import app.tv.main.lib.net.result.DownloadState2;
import app.result.cast.CastResult2;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.tv.main.lib.net.result.cast.FlagHolder;
import response.catalog.CatalogAssetsResponse;
import app.result.catalog.AssetMapResult;
import response.vod.VodAssetsResponse;
import response.vod.VodMergedAssetsResponse;
import response.vod.VodPricedAssetResponse;
import app.catalog.store.sync.RealmHelper;
import app.tv.main.offline.state.DownloadStatus;
import app.content.model.RailType;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener
{
    public enum DisplayMode
    {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

    public View rootView;
    public ViewGroup container;
    public DisplayMode layoutType = null;

    public Handler handler = new Handler();

    public Callbacks listener2;

    public Asset asset;
    public List<Asset> assets = new ArrayList<>();
    public List<Asset> assets2 = new ArrayList<>();

    public LayoutInflater layoutInflater;

    public DownloadAsset downloadAsset = null;
    public Map<String, List<String>> idLists = new HashMap<>();
    public Map<String, List<BaseContentObject>> baseContentsByKey = new HashMap<>();
    public Map<String, List<Asset>> assetsByKey = new HashMap<>();
    public Map<String, Asset> assetsById = new HashMap<>();
    public Map<String, Recording> recordingsById = new HashMap<>();
    public Map<Integer, Asset> assetsByNumber = new HashMap<>();

    /**
     * -1 means no item is selected.
     */
    public int selectedIndex = -1;

    public List<ItemPrice> itemPrices = new ArrayList<>();
    public LinearLayout buttonContainer;
    public boolean allCaps = false;

    public int pendingRequests;
    public List<String> pendingRequestIds = new ArrayList<>();

    public Box box;
    public List<Box> boxes;
    public RailType railType = RailType.UNDEFINED;

    public AtomicBoolean actionInProgress = new AtomicBoolean(false);
    public TextView titleView;
    public boolean downloadInfoPending = false;
    public boolean autoPlay = false;

    /**
     * Clears busy when posted through the handler, so a guarded action can run again after the
     * delay.
     */
    public Runnable resetFlagTask = () -> busy = false;

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getDefaultPosition()
    {
        return -1;
    }

    public enum ListKind
    {
        wishlist
    }

    /**
     * Callbacks to notify the listener when an asset gets selected
     */
    public interface Callbacks
    {
        void onAssetSelected(Asset asset);

        void onRecordingRequested(String recordingKey, Asset asset, SeriesRecording series, List<RecordingStatus> statuses);

        void onAddOption(String id, RecordingsDeleteDialog.DeleteListener recordingsDeleteDialog);

        void onRemoveOption(String tag);

        void onDismissRequested();

        void onAssetsAdded(Asset asset, List<Asset> assets);
    }

    public class AssetEntry
    {
        public Asset asset;
        public ListKind action;

        public AssetEntry(final Asset asset)
        {
            this.asset = asset;
        }

        public AssetEntry(final Asset asset, final ListKind action)
        {
            this.asset = asset;
            this.action = action;
        }

    }

    @Override
    public void onDeleteCancelled()
    {
    }

    public void onRefresh()
    {
    }

    @Override
    public void onDeleteRequested(final Asset asset, final SeriesRecording recording)
    {
    }

    /**
     * Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetMapResult result)
    {
        // remove returns true only for a request this fragment issued and still waits on, so
        // results for other screens are ignored, and a duplicate reply is handled once.
        if (this.pendingRequestIds.remove(result.message))
        {
            assetsByKey.clear();
            // The old map is cleared before it is replaced. If result.assets is the same object,
            // it is emptied too.
            assetsByKey = result.assets;

            final ArrayList<String> subscriptionIds = new ArrayList<>();

            if (assetsByKey != null)
            {
                for (final Map.Entry<String, List<Asset>> entry : assetsByKey.entrySet())
                {
                    if (entry.getValue() != null)
                    {
                        for (final Asset a : entry.getValue())
                        {
                            if (a.isSubscriptionAppExternal())
                            {
                                // Collects external subscription apps so a follow-up search can
                                // resolve them. The pending counter and id are added before
                                // onLoadFinished, so loading is not reported complete too early.
                                subscriptionIds.add(a.getSubscriptionApp());
                            }
                        }
                    }
                }
            }

            if (!subscriptionIds.isEmpty())
            {
                pendingRequests++;
                pendingRequestIds.add(((ContentRepositoryImpl)RealmHelper.getRepoA()).loadSearchResults(
                        new ContentMergePaginationContext(ContentMergePaginationContext.RetrievalMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.PaginationMode.SKIP, Collections.singletonList(ParentalValueOption.Option.show)),
                        subscriptionIds, BaseRequest.AuthMode.NORMAL));
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CatalogAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {
            idLists = response.assetLanguages;
            baseContentsByKey = response.assetContents;

            assetsById.clear();

            final List<Asset> assets = response.assets;
            if (assets != null)
            {
                for (final Asset a : assets)
                {
                    if (a instanceof Folder)
                    {
                        // Folders are keyed by subscriptionId, not by asset id. A later folder
                        // with the same subscriptionId replaces the earlier one.
                        assetsById.put(((Folder)a).subscriptionId, a);
                    }
                }
            }

            Callbacks listener;
            List<Asset> assetList;

            assetList = response.assets;

            listener = this.listener2;

            if (listener != null)
            {
                listener.onAssetsAdded(this.asset, assetList);
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodMergedAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {

            if (response.success)
            {
                if (response.assets != null)
                {
                    response.assets.size();
                }

                if (response.assets != null && !response.assets.isEmpty())
                {
                    // An empty or failed response keeps the previous assets2 instead of clearing
                    // it.
                    assets2 = response.assets;
                }

            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodPricedAssetResponse response)
    {
        if (this.pendingRequestIds.remove(response.message))
        {
            if (response.success)
            {
                if (response.assets != null && !response.assets.isEmpty())
                {
                    AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, null, response.assets, getStreamKey());

                    AbstractActivity activity = getAbstractActivity();
                    RefreshAssetsListener listener = new RefreshAssetsListener(this);

                    // Without an activity, or when no data bundle promotion is shown, the refresh
                    // runs at once; otherwise the listener runs it after the promotion.
                    if (activity == null || !activity.showDataBundlePromotion(response.thirdPartyApp, listener))
                    {
                        listener.fragment.refreshAssets(null);
                    }

                    // Returns before onLoadFinished on a successful rental, so completion is left
                    // to the asset refresh.
                    return;
                }
            }
            else
            {
                // Show error
                final String title = AppUtils.getStringRes(R.string.programme_information_button_rent);
                final String message = IntentFactory.getErrorMessage(getContext(), response.error, StringResourceIds.class, null);
                showAlert(title, message, response.error != null ? response.error.errorCode : null, null);
                AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, response.error != null ? response.error.errorCode : null, null,
                        getStreamKey());
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {
            if (response.success)
            {
                if (response.assets != null)
                {
                    for (final Asset asset : response.assets)
                    {
                        if (asset instanceof VodAsset)
                        {
                            // Keyed by VodAsset id, so a later asset with the same id replaces the
                            // earlier one.
                            this.assetsByNumber.put(((VodAsset)asset).id, asset);
                        }
                    }
                }
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceResult result)
    {
        if (result.success && result.device instanceof Box)
        {
            this.box = (Box)result.device;
        }
        else
        {
            this.box = null;
        }

        // A successful result with no device means no box is selected, so the requests are rebuilt
        // with no device context.
        if (result.success && result.device == null)
        {
            buildRequests(null, null, null, null, null, null, null, null, null, BaseRequest.AuthMode.NORMAL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceListResult result)
    {
        if (result.success && result.boxes != null)
        {
            boxes = result.boxes;
        }
        else if (result.chromecasts == null)
        {
            boxes = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder result)
    {
        // When the feature is turned off, both the box list and the selected box are dropped
        // before the buttons are rebuilt.
        if (!result.enabled)
        {
            boxes = null;
            box = null;
        }

        setupSwooshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DataChangedEvent event)
    {
        // Badges are refreshed only when no loads are outstanding, so they are not drawn from
        // partial data.
        if (pendingRequests == 0)
        {
            updateBadges();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CastResult2 result)
    {
        // Clears the in-progress flag on any cast result, success or failure, so a new action can
        // start.
        actionInProgress.set(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadState2 stateHolder)
    {
        if (stateHolder != null && stateHolder.asset != null)
        {
            final DownloadAsset current = this.downloadAsset;
            // Only updates for the download shown here are applied; events for other downloads
            // fall through.
            if (current != null && current.getDownloadAssetId() != null
                    && this.downloadAsset.getDownloadAssetId().equals(stateHolder.asset.getDownloadAssetId()))
            {
                stateHolder.asset.getState();
                this.downloadAsset.setState(stateHolder.asset.getState());
                this.downloadAsset.setProgress(stateHolder.asset.getProgress());
                this.downloadAsset.setDownloadedSegments(stateHolder.asset.getDownloadedSegments());
                this.downloadAsset.setTotalSizeDownload(stateHolder.asset.getTotalSizeDownload());
                this.downloadAsset.setTotalSizeEstimate(stateHolder.asset.getTotalSizeEstimate());
                this.downloadAsset.setTransferID(stateHolder.asset.getTransferID());
                // Play counts and the reset timestamp are kept when the phase is PLAY_REST; every
                // other phase copies them from the event.
                if (stateHolder.phase != DownloadManager2.PlayResetType.PLAY_REST)
                {
                    this.downloadAsset.setNumberOfPlays(stateHolder.asset.getNumberOfPlays());
                    this.downloadAsset.setPlayResetTimeStamp(stateHolder.asset.getPlayResetTimeStamp());
                }

                // Compared by ordinal: 5 to 7 end the tracked download
                final int ordinal = stateHolder.asset.getState().ordinal();
                // Only the ordinal of the state is compared here, so reordering the DownloadStatus
                // constants changes which states reach each branch. Ordinals 0, 1 and 4 skip the
                // end-of-download handling and fall through to the storage and information checks.
                if (ordinal != 0 && ordinal != 1 && ordinal != 4)
                {
                    // Ordinals 2 and 3 enter the outer branch but do nothing in it, then still run
                    // the badge, button and overlay refresh below.
                    if (ordinal == 5 || ordinal == 6 || ordinal == 7)
                    {
                        this.downloadAsset = null;

                        // Removing inside a for-each is only valid because the loop breaks right
                        // after the first removal; continuing would throw
                        // ConcurrentModificationException. Only the first DownloadAsset in the
                        // list is removed.
                        for (final Asset a : assets)
                        {
                            if (a instanceof DownloadAsset)
                            {
                                assets.remove(a);
                                break;
                            }
                        }

                        if (hasPendingOption(AssetAccessType.DOWNLOAD))
                        {
                            refreshWatchButtons();
                        }

                        // Failure shows an error dialog; a removal with a reason other than USER
                        // shows the download error; otherwise the download rail reselects the
                        // asset. Only one of these runs.
                        if (stateHolder.asset.getState() == DownloadStatus.Failed)
                        {
                            if (railType == RailType.DOWNLOAD_RAIL)
                            {
                                final String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                                final String message = IntentFactory.getErrorMessage(getContext(), stateHolder.error, StringResourceIds.class, null);
                                // On the download rail, dismissing the error also reselects the
                                // asset, so the screen leaves the failed download.
                                showDismissableDialog(title, message, dialog -> notifyAssetSelected(),
                                        stateHolder.error != null ? stateHolder.error.errorCode : null, null);
                            }
                            else
                            {
                                final String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                                final String message = IntentFactory.getErrorMessage(getContext(), stateHolder.error, StringResourceIds.class, null);
                                showDismissableDialog(title, message, null, stateHolder.error != null ? stateHolder.error.errorCode : null, null);
                            }
                        }
                        else if (stateHolder.asset.getRemovedReason() != null && stateHolder.asset.getRemovedReason() != RemovalReason.USER)
                        {
                            showDownloadError(stateHolder.asset);
                        }
                        else if (railType == RailType.DOWNLOAD_RAIL)
                        {
                            notifyAssetSelected();
                        }
                    }
                }
                else if (stateHolder.reason == DownloadManager2.DownloadGate.WITHOUT_STORAGE_AVAILABLE)
                {
                    showStorageLimitDialog();
                }
                else if (downloadInfoPending)
                {
                    // getLocalizedString appears to return the key itself when no translation
                    // exists, so each text is checked against its key and for emptiness. The
                    // dialog is shown only when both title and message are translated and the user
                    // has not opted out.
                    if (!AppUtils.getLocalizedString("modal_title_download_information").equals("modal_title_download_information")
                            && !TextUtils.isEmpty(AppUtils.getLocalizedString("modal_title_download_information"))
                            && !AppUtils.getLocalizedString("modal_message_download_information_android")
                                    .equals("modal_message_download_information_android")
                            && !TextUtils.isEmpty(AppUtils.getLocalizedString("modal_message_download_information_android"))
                            && !AppPreferences.isDownloadInformationPopupShowAgain())
                    {
                        final FragmentManager fm = getParentFragmentManager();

                        // Adding a dialog to a destroyed manager or a removing fragment would
                        // fail, so the dialog is skipped in that case.
                        if (!fm.isDestroyed() && !isRemoving())
                        {
                            AlertDialogFragment dlg = new AlertDialogFragment(AppUtils.getLocalizedString("modal_title_download_information"),
                                    AppUtils.getLocalizedString("modal_message_download_information_android"),
                                    AppUtils.getStringRes(R.string.common_option_dont_show_again), false,
                                    Collections.singletonList(R.string.common_button_agree),
                                    v ->
                                    {
                                        // The only button given is common_button_agree, so this
                                        // comparison with common_button_confirm does not match it.
                                        // The dialog is dismissed on the next line for every
                                        // button.
                                        if ((Integer)v.getTag() == R.string.common_button_confirm)
                                        {
                                            AlertDialogFragment.dismissIfShowing(fm);
                                        }

                                        AlertDialogFragment.dismissIfShowing(fm);
                                    }, dialog -> AlertDialogFragment.dismissIfShowing(fm), dialog -> AlertDialogFragment.dismissIfShowing(fm),
                                    (button, isChecked) -> AppPreferences.setDownloadInformationPopupShowAgain(isChecked));

                            // commitAllowingStateLoss lets the dialog be added even after state
                            // was saved, at the risk of losing it on restore.
                            fm.beginTransaction().add(dlg, "AppAlertDialog").commitAllowingStateLoss();
                        }
                    }

                    // Cleared whether or not the dialog was shown, so the information check runs
                    // at most once per request.
                    downloadInfoPending = false;
                }

                removeDownloadAssets();

                updateBadges();

                updateDownloadButtons();

                hideOverlay(true);
                return;
            }
        }

        // Reached when there is no stateHolder asset, or when the update is for a different
        // download. It throws NullPointerException if stateHolder itself is null.
        if (stateHolder.asset == null)
        {
            updateDownloadButtons();
            hideOverlay(true);
        }
    }

}
