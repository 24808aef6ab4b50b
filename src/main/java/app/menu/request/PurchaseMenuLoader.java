/*
 * Drives purchase and playback requests for a menu. purchaseAsset starts the asset purchase
 * through loadWithDelay. buildPurchaseFlow then posts a VodPricedAssetResponse: at once for a
 * failed purchase, or after a pay-per-view purchase reload and asset lookup, through
 * PageMergeMapper and applyPageResult with GdprHelper-filtered assets. The remaining methods build
 * playback parameters and dispatch playback info, visual scrubber and player status requests, each
 * returning the request's session key.
 */
package app.menu.request;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.MergeRules;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.PaginationMode;
import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.catchup.time.CatchupTimeWindowProvider;
import app.catchup.time.PlaybackInfoRequest;
import app.catchup.time.PlaybackInfoRequest.StepType;
import app.catchup.time.UpdatePlayerStatusRequest;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.PurchaseGateway;
import app.channels.PurchaseManager;
import app.channels.PurchaseManager.AssetsHolder;
import app.channels.PurchaseManager.PurchaseContext;
import app.channels.PurchaseManager.PurchaseResult;
import app.content.merge.BaseRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.VisualScrubberUrlRequest;
import app.entitlement.EntitlementType;
import app.menu.loader.PageLoaderBase;
import app.menu.loader.PageRequester;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.PlaybackEvent;
import app.model2.PlaybackParams;
import app.model2.ProfileType;
import app.model2.RatingSource2;
import app.model2.SubscriptionSortOrder;
import response.vod.VodPricedAssetResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchaseMenuLoader extends PageLoaderBase implements PageRequester {
    /**
     * Replaces the response's assets, which start as an empty list, with GdprHelper's filtering of
     * the holder's assets before posting. Returning the context untouched lets the Rx chain emit
     * it.
     */
    public static PurchaseContext applyPageResult(VodPricedAssetResponse vodPricedAssetResponse, PurchaseContext purchaseContext, AssetsHolder assetsHolder) {
        vodPricedAssetResponse.assets = GdprHelper.filterAssetObjects(assetsHolder.getAssets());
        EventDispatcher.postEvent(vodPricedAssetResponse);
        return purchaseContext;
    }

    public static io.reactivex.SingleSource buildPurchaseFlow(String str, Asset asset, PurchaseContext purchaseContext) {
        VodPricedAssetResponse vodPricedAssetResponse = new VodPricedAssetResponse(purchaseContext.thirdPartyApp, new ArrayList<>(), purchaseContext.asset, purchaseContext.price);
        // Fills the response from the context via copyTo with str before either branch below posts
        // it.
        purchaseContext.copyTo(vodPricedAssetResponse, str);
        // A failed purchase is posted at once, with no assets, and the context is emitted as is;
        // only a successful one reloads the purchases first.
        if (!purchaseContext.success) {
            EventDispatcher.postEvent(vodPricedAssetResponse);
            return io.reactivex.Single.just(purchaseContext);
        }
        // reload the asset's pay-per-view purchases before publishing the response
        PurchaseGateway purchaseGateway = ProviderRegistry.getPageSource();
        // The reload uses fixed pagination: PAGESIZE mode, the SKIP merge rule and the access
        // manager's default options.
        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(PaginationMode.PAGESIZE, MergeRules.SKIP, AccessControlManager.getInstance().getDefaultOptions());
        // The id comes from the asset argument, not purchaseContext.asset, so asset must be
        // non-null on the success path.
        String internalId = asset.internalId;
        SubscriptionSortOrder sortOrder = SubscriptionSortOrder.END_DATE_ASC;
        // A null gateway throws NullPointerException via throw null, and a gateway of another type
        // throws ClassCastException on the cast. When called from purchaseAsset, either exception
        // reaches loadWithDelay's error handler.
        if ((app.channel.provider.impl.PurchaseManager) purchaseGateway == null) {
            throw null;
        }
        PurchaseManager purchaseManager = new PurchaseManager();
        // First ppv purchases are fetched, then the asset's purchases are looked up by internal id
        // in END_DATE_ASC order, and finally the holder is mapped through PageMergeMapper. The
        // Single therefore emits the PurchaseContext after the response is posted.
        return purchaseManager.fetchPurchasesForTypes(AuthMode.NORMAL, Collections.singletonList(EntitlementType.ppv))
                .flatMap((io.reactivex.functions.Function<PurchaseResult, io.reactivex.SingleSource<?>>) purchases -> purchaseManager.observeAssetsById(internalId, sortOrder, paginationContext, purchases))
                .map(new PageMergeMapper(vodPricedAssetResponse, purchaseContext));
    }

    /**
     * channel must be non-null, because channel.id is read first. A null file gives an empty path,
     * and a null asset gives an empty parental rating and -1 for both dates. bool sets start-over,
     * bool2 sets catch-up, and every StepType is requested in declaration order.
     */
    public String loadBuildPlaybackMenu(AssetFile file, boolean bool, Asset asset, @NonNull Channel channel, boolean bool2) {
        List<StepType> list = Arrays.asList(StepType.values());
        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.channelId = channel.id;
        playbackParams.assetFile = file;
        playbackParams.parentalRating = getParentalRating(asset);
        playbackParams.filePath = file != null ? file.path : "";
        playbackParams.fromMenu = true;
        playbackParams.isStartOver = bool;
        playbackParams.channel = channel;
        playbackParams.asset = asset;
        playbackParams.startDate = asset != null ? asset.getStartDate() : -1L;
        playbackParams.isCatchup = bool2;
        playbackParams.endDate = asset != null ? asset.getEndDate() : -1L;
        return loadPlaybackPage(playbackParams, list);
    }

    public final String getParentalRating(Asset asset) {
        if (asset != null) {
            return asset.ratings.get(RatingSource2.PARENTAL_RATING);
        }
        return "";
    }

    public String loadPlaybackPage(PlaybackParams playbackParams, List<StepType> list) {
        BaseRequest playbackInfoRequest;
        // On a TV profile the request is a CatchupTimeWindowProvider; otherwise it is a
        // PlaybackInfoRequest. Both receive the same params and step list.
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
            playbackInfoRequest = new CatchupTimeWindowProvider(AppUtils.getAppKeyName(), playbackParams, list);
        } else {
            playbackInfoRequest = new PlaybackInfoRequest(AppUtils.getAppKeyName(), playbackParams, list);
        }
        EventDispatcher.dispatchUpdate(playbackInfoRequest);
        return playbackInfoRequest.sessionKey;
    }

    public String loadVisualScrubberUrl(Asset asset, String str) {
        BaseRequest visualScrubberUrlRequest = new VisualScrubberUrlRequest(AppUtils.getAppKeyName(), asset, str);
        EventDispatcher.dispatchUpdate(visualScrubberUrlRequest);
        return visualScrubberUrlRequest.sessionKey;
    }

    public String purchaseAsset(EntitlementType entitlementType, Asset asset, ItemPrice itemPrice) {
        final String appKeyName = AppUtils.getAppKeyName();
        // The purchase Single is created here, so a page source of the wrong type throws
        // ClassCastException synchronously. The Single is subscribed only after loadWithDelay's 50
        // ms timer, and PageLoadConsumer discards the context it emits.
        loadWithDelay(
            ((app.channel.provider.impl.PurchaseManager) ProviderRegistry.getPageSource())
                .purchaseAsset(asset, itemPrice)
                .flatMap(purchaseContext -> PurchaseMenuLoader.buildPurchaseFlow(appKeyName, asset, purchaseContext)),
                appKeyName, "purchase".concat("(" + entitlementType + ")")
        );
        // Returns the app key name itself, not a request session key. The tag passed to
        // loadWithDelay reads purchase(X), where X is the entitlement type's string form.
        return appKeyName;
    }

    public String updatePlayerStatus(PlaybackEvent playbackEvent, AssetAccessType assetAccessType, List<String> list, AssetKind assetKind, Asset asset, Channel channel, int i, int i2, boolean z) {
        BaseRequest updatePlayerStatusRequest = new UpdatePlayerStatusRequest(AppUtils.getAppKeyName(), playbackEvent, assetAccessType, list, assetKind, asset, channel, i, i2, z);
        EventDispatcher.dispatchUpdate(updatePlayerStatusRequest);
        return updatePlayerStatusRequest.sessionKey;
    }
}
