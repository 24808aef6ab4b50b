/*
 * Prepares an asset for download and completes it once channel logos, or an auth result, are
 * available. execute wraps the asset in a matching DownloadAsset subclass, records the profile and
 * expiry, registers on the event bus and deletes stored copies in the Removed state.
 * ensureChannelLogos fills missing logos through a lineup lookup, or waits for a PayloadResult
 * when AssetRules.isDorsafenSspEnabled is true. finishDownload then saves the asset and posts the
 * result. Every path that ends after bus registration calls cancelSubscription.
 */
package app.download.retrieve;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadPurchase;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AssetNotifier;
import app.access.DownloadManager2;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.device.register.GetAuthNTokenRequest;
import app.download.error.DownloadErrorResponse;
import f.l.e.drm.download.DownloadState2;
import app.epg.response.ChannelListResponse;
import app.model2.ContentSource;
import app.model2.ImageType;
import app.model2.RemovalReason;
import app.realm.query.RealmQueries;
import app.result.kaltura.PayloadResult;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Starts the download of {@link #asset} with {@link #assetFile}.
 The outcome is posted as a {@code DownloadErrorResponse} carrying the download asset.
 */
public class AddDownloadToPlayItemRequest extends TokenRequest
{
    public Asset asset;
    public AssetFile assetFile;
    /**
     * Built in execute from asset; it stays null before that and whenever asset is null.
     */
    public DownloadAsset downloadAsset;
    /**
     * Holds the lineup lookup and is disposed in cancelSubscription; it stays null when no lookup
     * was started.
     */
    public io.reactivex.disposables.Disposable subscription;

    public AddDownloadToPlayItemRequest(String sessionKey, Asset asset, AssetFile assetFile)
    {
        super(sessionKey, BaseRequest.AuthMode.NORMAL, "AddDownloadToPlayItemRequest");
        this.asset = asset;
        this.assetFile = assetFile;
    }

    @Override public void execute()
    {
        super.execute();
        // Types are checked in this order: Recording, Program, Purchase, then VodAsset. Anything
        // else gets a generic DownloadAsset with ContentSource.DOWNLOAD.
        downloadAsset = asset == null? null : asset instanceof Recording? new DownloadRecording((Recording)asset) :
        asset instanceof Program? new DownloadProgram((Program)asset) : asset instanceof Purchase? new DownloadPurchase((Purchase)asset) :
        asset instanceof VodAsset? new DownloadVod((VodAsset)asset) :
        new DownloadAsset(ContentSource.DOWNLOAD, asset);
        if (downloadAsset != null)
        {
            // The kids profile guid is recorded as the profile that downloaded the asset.
            String kidProfileGuid = AppUtils.getKidsProfileGuid();
            downloadAsset.setDownloadedByProfile(kidProfileGuid);
            asset.setMenuSource(MenuItemType.ItemType.DOWNLOADS);
            // Expiry is set from the asset's download expiration before start.
            GdprHelper.setExpireTime(downloadAsset, asset.getDownloadExpirationBeforeStart());
        }

        // A missing asset or file fails before registering on the bus, so nothing needs
        // unregistering here.
        if (downloadAsset == null || assetFile == null)
        {
            postError(new DownloadErrorResponse(downloadAsset), lastError);
            return; // FAIL
        }

        // Registration comes first so the two handlers below can receive events.
        EventDispatcher.registerSubscriber(this);
        // Stored copies of this download marked as removed are deleted; in that case the flow continues from the download state event.
        boolean removedOnFirstCheck = false;
        // Looks up stored downloads with this asset id that are in the Removed state.
        List<DownloadAsset> assets = StorageHolder.getStorage().getDownloads(Collections.singletonList(downloadAsset.getDownloadAssetId()), Collections.singletonList(DownloadState2.Removed));
        // Each match is deleted with the USER reason. Any match at all leaves ensureChannelLogos
        // to the download state handler.
        for (DownloadAsset asset : assets)
        {
            DownloadManager2.getInstance().deleteAsset(asset, RemovalReason.USER, false);
            removedOnFirstCheck = true;
        }
        if (!removedOnFirstCheck)
            ensureChannelLogos();
    }

    /**
     * Only posts the failure and releases the subscription; the work starts in execute.
     */
    @Override public void prepareRequest() // should always fail
    {
        postError(new DownloadErrorResponse(downloadAsset), lastError);
        cancelSubscription();
    }

    /** Start the issuing of requests needed to download this content. */
    public final void ensureChannelLogos()
    {
            // Set on every pass, so a restart from the state handler attaches the same file again.
            downloadAsset.setAssetFile(assetFile);

            AssetNotifier.sendNotification(downloadAsset, AssetNotifier.NotificationType.D_check_expiring);

            io.reactivex.Single<ChannelListResponse> getChannel = null;
            // Logos count as cached only when both CHANNEL_LOGO and CHANNEL_LOGO_COLORED have
            // non-empty entries. A colored logo alone, for example, still triggers a lookup.
            boolean haveCachedLogos = downloadAsset.pictures != null && downloadAsset.pictures.containsKey(ImageType.CHANNEL_LOGO) &&
            !downloadAsset.pictures.get(ImageType.CHANNEL_LOGO).isEmpty() && downloadAsset.pictures.containsKey(ImageType.CHANNEL_LOGO_COLORED) &&
            !downloadAsset.pictures.get(ImageType.CHANNEL_LOGO_COLORED).isEmpty();
            if (!haveCachedLogos)
            {
                // An asset without a picture map gets one, so the looked-up logos can be kept.
                if (downloadAsset.pictures == null)
                    downloadAsset.pictures = new HashMap<>();
                // Programs are looked up by their channel EPG id, and VOD assets only when they
                // name a provider, which is used as a filter. Any other case leaves getChannel
                // null.
                if (downloadAsset instanceof DownloadProgram)
                    getChannel = ProviderRegistry.getCachedLineupSource().getLineupByIds(Collections.singletonList(((DownloadProgram) downloadAsset).channelEpgId));
                else if (downloadAsset instanceof DownloadVod && !TextUtils.isEmpty(((DownloadVod) downloadAsset).getProvider()))
                    getChannel = ProviderRegistry.getCachedLineupSource().getLineupWithFilters(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(), null, Collections.singletonList(((DownloadVod) downloadAsset).getProvider()));
            }

            // With no lookup and Dorsafen SSP enabled the flow waits for the PayloadResult of the
            // auth token request; without either it finishes at once.
            if (getChannel != null)
            {
                // Runs on the io scheduler and writes into the picture map, which is guaranteed to
                // exist by this point.
                subscription = getChannel.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(channelListResponse -> {
                    // The first channel wins. If there are no channels, the provider with the
                    // lowest epgId supplies both logos. An empty response still finishes the
                    // download, just without logos.
                    if (channelListResponse.channels != null && !channelListResponse.channels.isEmpty())
                    {
                        downloadAsset.pictures.put(ImageType.CHANNEL_LOGO, channelListResponse.channels.get(0).pictures.get(ImageType.CHANNEL_LOGO));
                        downloadAsset.pictures.put(ImageType.CHANNEL_LOGO_COLORED, channelListResponse.channels.get(0).pictures.get(ImageType.CHANNEL_LOGO_COLORED));
                    }
                    else if (channelListResponse.providers != null && ! channelListResponse.providers.isEmpty()) {
                        if (channelListResponse.providers.size() > 1) {
                            Collections.sort(channelListResponse.providers, new ChannelEpgComparator(this));
                        }
                        downloadAsset.pictures.put(ImageType.CHANNEL_LOGO, channelListResponse.providers.get(0).pictures.get(ImageType.CHANNEL_LOGO));
                        downloadAsset.pictures.put(ImageType.CHANNEL_LOGO_COLORED, channelListResponse.providers.get(0).pictures.get(ImageType.CHANNEL_LOGO_COLORED));
                    }
                    finishDownload();
                }, throwable -> {
                    // A lookup failure posts the error with lastError, then drops the subscription
                    // and the bus registration.
                    postError(new DownloadErrorResponse(downloadAsset), lastError);
                    cancelSubscription();
                });
            } else if (AssetRules.isDorsafenSspEnabled())
            {
                EventDispatcher.dispatchUpdate(new GetAuthNTokenRequest(AppUtils.getAppKeyName()));
            } else
                finishDownload();
    }

    /**
     * Disposal happens only when a lookup was started; unregistering runs on every call.
     */
    public final void cancelSubscription()
    {
        if (subscription != null)
            subscription.dispose();
        EventDispatcher.unregisterSubscriber(this);
    }

    /** Requests the images, stores the download and posts the result. */
    public final void finishDownload()
    {
        // Image retrieval is dispatched as its own DOWNLOAD-type request before the asset is
        // saved.
        EventDispatcher.dispatchUpdate(new ImageRetrieveRequest(AppUtils.getAppKeyName(), ImageRetrieveRequest.RetrieveType.DOWNLOAD, downloadAsset));
        // Saved under the current domain id and profile site guid.
        RealmQueries.saveDownloadAssets(DorsafenUtils.getDomainId(), AppUtils.getProfileSiteGuid(), Collections.singletonList(downloadAsset));
        // An expire stamp other than -1 schedules the license job.
        if (downloadAsset.getExpireTStamp() != -1L)
            DownloadManager2.getInstance().scheduleLicenseJob();

        // Success goes out through postEvent, failures elsewhere through postError.
        postEvent(new DownloadErrorResponse(downloadAsset));
        cancelSubscription();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(app.network.result.DownloadState2 event)
    {
        boolean shouldRestart = false;
        // Only events for this download's id count. downloadAsset is non-null here because
        // registration happens after the null check in execute.
        if (event.asset != null && event.asset.getDownloadAssetId().equals(downloadAsset.getDownloadAssetId()))
        {
            // Removed or Failed states restart at ensureChannelLogos; all other states are
            // ignored.
            shouldRestart = event.asset.getState() == DownloadState2.Removed || event.asset.getState() == DownloadState2.Failed;
        }

        if (shouldRestart)
        {
            ensureChannelLogos();
        }
    }

    /** Finishes the download on a successful result, otherwise posts the error. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PayloadResult event)
    {
        if (event.success)
            finishDownload();
        else
        {
            postError(new DownloadErrorResponse(downloadAsset), lastError);
            cancelSubscription();
        }
    }
}
