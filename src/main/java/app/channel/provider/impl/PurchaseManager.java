/*
 * Handles purchase listing, pricing and buying, creating a new app.channels.PurchaseManager helper
 * for each call. The helper shares this class's simple name, hence the qualified names. The
 * listing methods first fetch entitlements for chosen types and then query assets against them.
 * fetchAssetFiles collects file ids from each asset's non-trailer streams, prices them through
 * FolderPager in pages of 10, and lets the helper resolve purchases. purchaseAsset picks an
 * entitlement type, validates the input, charges through the gateway from ServiceFactory and hands
 * the charge result back to the helper.
 */
package app.channel.provider.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.access.ErrorMapper;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.PurchaseGateway;
import app.channels.PurchaseManager.AssetListResult;
import app.channels.PurchaseManager.AssetsHolder;
import app.channels.PurchaseManager.PurchaseContext;
import app.channels.PurchaseManager.PurchaseResult;
import app.content.merge.BaseRequest;
import app.entitlement.EntitlementType;
import app.kaltura.session.ServiceFactory;
import app.model2.PurchaseDateSortOrder;
import app.model2.SubscriptionSortOrder;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PurchaseManager implements PurchaseGateway {

    public io.reactivex.Single<AssetsHolder> fetchSubscriptionPacks(@NonNull ContentMergePaginationContext pagingContext, String orderFilter, SubscriptionSortOrder sortOrder) {
        // The auth mode is fixed to NORMAL here, unlike fetchBundleCollections, which takes it
        // from the caller.
        BaseRequest.AuthMode mode = BaseRequest.AuthMode.NORMAL;
        app.channels.PurchaseManager helper = new app.channels.PurchaseManager();
        io.reactivex.Single<PurchaseResult> entResult = helper.fetchPurchasesForTypes(mode,
                Arrays.asList(EntitlementType.ppv, EntitlementType.collection));
        // flatMap runs the asset query only after the ppv and collection entitlements arrive, so a
        // failed entitlement fetch skips the query.
        return entResult.flatMap(entData -> helper.observeAssetsByQuery(orderFilter, sortOrder, pagingContext, entData));
    }

    public io.reactivex.Single<AssetsHolder> fetchBundleCollections(@NonNull BaseRequest.AuthMode authMode, @NonNull ContentMergePaginationContext pagingContext, List<Folder.SubscriptionType> subTypes, PurchaseDateSortOrder sortOrder) {
        app.channels.PurchaseManager helper = new app.channels.PurchaseManager();
        io.reactivex.Single<PurchaseResult> entResult = helper.fetchPurchasesForTypes(authMode,
                Collections.singletonList(EntitlementType.subscription));
        // Runs after the subscription entitlements arrive, passing null as the first argument
        // along with the caller's subscription types.
        return entResult.flatMap(entData -> helper.observeAssetsByType(null, pagingContext, subTypes, entData));
    }

    public io.reactivex.Single<AssetListResult> fetchAssetFiles(List<Asset> inputAssets, boolean filterAssets) {
        app.channels.PurchaseManager helper = new app.channels.PurchaseManager();
        // A set is used, so a file shared by several assets is priced once.
        HashSet<Integer> fileIdSet = new HashSet<>();
        if (inputAssets != null) {
            for (Asset a : inputAssets) {
                Map<VideoQuality, List<AssetFile>> streams = a.streams;
                if (streams != null) {
                    for (Map.Entry<VideoQuality, List<AssetFile>> entry : streams.entrySet()) {
                        // Files under the TRAILER quality are left out of pricing.
                        if (entry != null && entry.getKey() != VideoQuality.TRAILER) {
                            for (AssetFile af : entry.getValue()) {
                                fileIdSet.add(af.id);
                            }
                        }
                    }
                }
            }
        }
        ArrayList<Integer> fileIdList = new ArrayList<>(fileIdSet);
        // With no ids, as with null input, assets without streams or assets with only trailers,
        // the input list is returned unchanged, even when it is null, and no price request is
        // made.
        if (fileIdList.isEmpty()) {
            return io.reactivex.Single.just(helper.new AssetListResult(inputAssets));
        }
        FolderPager provider = (FolderPager) ProviderRegistry.getGatewaySource();
        // Ids are priced 10 per page. The helper then matches the prices to the assets, with
        // filterAssets passed through.
        return provider.fetchItemsPage(fileIdList, 10)
                .flatMap(priceData -> helper.resolveAssetPurchases(inputAssets, filterAssets, priceData));
    }

    public io.reactivex.Single<PurchaseContext> purchaseAsset(@NonNull Asset asset, @NonNull ItemPrice price) {
        app.channels.PurchaseManager helper = new app.channels.PurchaseManager();
        PurchaseContext ctx = helper.new PurchaseContext(asset);
        ctx.price = price;

        EntitlementType entType;
        // A Subscription folder maps to subscription, any other folder to collection, and every
        // non-folder, such as a VOD asset, to ppv.
        if (asset instanceof Folder) {
            entType = ((Folder) asset).folderType == Folder.FolderType.Subscription
                    ? EntitlementType.subscription
                    : EntitlementType.collection;
        } else {
            entType = EntitlementType.ppv;
        }
        ctx.offerType = entType;

        // Subscriptions are validated on the folder's own subscription id and price, not on the
        // price argument. A failed check sets the error on ctx and emits ctx as a normal result,
        // not as an error.
        if (ctx.offerType == EntitlementType.subscription) {
            Folder folder = (Folder) asset;
            if (TextUtils.isEmpty(folder.subscriptionId)
                    || folder.subscriptionPrice == null
                    || folder.subscriptionPrice.price == null) {
                helper.setError(ctx,
                        new InvalidArgsException("Missing subscription id or prices"),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK,
                                "missing_mandatory_request_fields"));
                return io.reactivex.Single.just(ctx);
            }
            app.billing.prices.PurchaseGateway gw = (app.billing.prices.PurchaseGateway) ServiceFactory.getLoggerProvider();
            SubscriptionPrice subPrice = folder.subscriptionPrice;
            // purchaseSubscription receives the emitter, and its charge result is handed to
            // handleSubscribeResult.
            return io.reactivex.Single.create(sub -> gw.purchaseSubscription(subPrice, sub))
                    .flatMap(res -> helper.handleSubscribeResult(ctx, asset, price, (app.billing.prices.PurchaseGateway.ChargeResult) res));
        }

        // A null asset reaches this check as ppv, because instanceof is false for null, and fails
        // with the asset purchase error.
        if (asset == null || price == null || price.price == null) {
            // Collections report under the bundle purchase operation and ppv under the asset
            // purchase operation, and both emit ctx normally.
            if (ctx.offerType == EntitlementType.collection) {
                helper.setError(ctx,
                        new InvalidArgsException("Missing prices"),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_PURCHASE_BUNDLE,
                                "missing_mandatory_request_fields"));
            } else {
                helper.setError(ctx,
                        new InvalidArgsException("Missing prices"),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_PURCHASE_ASSET,
                                "missing_mandatory_request_fields"));
            }
            return io.reactivex.Single.just(ctx);
        }

        app.billing.prices.PurchaseGateway gw = (app.billing.prices.PurchaseGateway) ServiceFactory.getLoggerProvider();
        // Copies the type into a local so the lambda captures its value at this point.
        EntitlementType finalEnt = ctx.offerType;
        return io.reactivex.Single.create(sub -> gw.purchaseItem(finalEnt, price, sub))
                .flatMap(res -> helper.handlePurchaseResult(ctx, asset, price, finalEnt, (app.billing.prices.PurchaseGateway.ChargeResult) res));
    }

    public io.reactivex.Single<PurchaseResult> fetchPurchaseOptions(@NonNull EntitlementType type) {
        // Delegates straight to the helper for the given entitlement type.
        return new app.channels.PurchaseManager().fetchPurchases(type);
    }
}
