/*
 * Keeps the user's pay-per-view purchases, bundles and subscriptions in local storage and reads
 * them back as paged asset lists. After a charge, the handle*Result methods either turn a failure
 * into an error on the context or start runPurchaseFlow. runPurchaseFlow refreshes dependent data,
 * resolves a post-purchase third-party app, refetches the entitlements and reloads subscriptions
 * or prices. fetchPurchases picks one gateway call per entitlement type; each handler clears and
 * rewrites its stored rows, then marks that cache source valid. Price resolution attaches item
 * prices to asset files, reloads purchases when storage disagrees, then looks up price types by
 * module code. The paging helpers recurse over stored rows, sharing page number and completion
 * flag through the pagination context.
 */
package app.channels;

import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.entitlement.Entitlement;
import app.entitlement.EntitlementType;
import app.response.SubscriptionEntitlement;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.network.result.BaseResult;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.model2.ContentSource2;
import app.model2.EntitlementState;
import app.model2.ErrorHolder;
import app.model2.ProfileType;
import app.model2.PurchaseDateSortOrder;
import app.model2.PurchaseType2;
import app.model2.SubscriptionSortOrder;
import app.model2.VideoQuality;
import app.model3.PurchaseDetail;
import app.model3.PurchaseRecord;
import app.model3.PurchasedBundleEntity;
import app.model3.SubscriptionEntity;
import app.cache.CacheRepositories;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.FolderPager;
import app.channel.provider.impl.ItemGatewayStub;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.PriceLoader;
import app.billing.prices.PurchaseGateway;
import app.billing.prices.ThirdPartyAppRepository;
import app.player.result.LoadResult;
import app.catalog.store.TvDatabase;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.format.DateTimeFormatter;

/**
 * Failures are recorded on results through setError, and fetches are gated through isAllowed, both
 * reached through BaseRepository.
 */
public class PurchaseManager extends BaseRepository {

    /**
     * A successful charge continues into runPurchaseFlow. A failed one gets an error looked up for
     * the subscribe-pack operation, stored with the cause on the context, and the context is
     * emitted unchanged.
     */
    public SingleSource<PurchaseContext> handleSubscribeResult(final PurchaseContext purchaseContext, final Asset asset,
                                                               final ItemPrice itemPrice, PurchaseGateway.ChargeResult chargeResult) {
        if (chargeResult.succeeded)
            return runPurchaseFlow(purchaseContext, asset, itemPrice);

        ErrorHolder error;
        // A VolleyError cause always uses the fixed "request_http_error" key, even when a payload
        // is present. Otherwise the payload is the key, or null when there is none.
        if (chargeResult.error instanceof VolleyError)
            error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK, "request_http_error", chargeResult.error);
        else if (chargeResult.payload != null)
            error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK, chargeResult.payload, chargeResult.error);
        else
            error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK, null, chargeResult.error);

        setError(purchaseContext, chargeResult.error, error);
        return Single.just(purchaseContext);
    }

    /**
     * Same failure mapping as handleSubscribeResult, except for the operation. A ppv offer maps to
     * the asset-purchase operation; any other offer, including null, maps to the bundle-purchase
     * operation.
     */
    public SingleSource<PurchaseContext> handlePurchaseResult(final PurchaseContext purchaseContext, final Asset asset,
                                                              final ItemPrice itemPrice, EntitlementType offer,
                                                              PurchaseGateway.ChargeResult chargeResult) {
        if (chargeResult.succeeded)
            return runPurchaseFlow(purchaseContext, asset, itemPrice);

        ErrorHolder error;
        if (chargeResult.error instanceof VolleyError)
            error = ErrorMapper.lookupErrorWithCause(offer == EntitlementType.ppv ? ErrorMapper.ApiOperation.KALTURA_PURCHASE_ASSET : ErrorMapper.ApiOperation.KALTURA_PURCHASE_BUNDLE, "request_http_error", chargeResult.error);
        else if (chargeResult.payload != null)
            error = ErrorMapper.lookupErrorWithCause(offer == EntitlementType.ppv ? ErrorMapper.ApiOperation.KALTURA_PURCHASE_ASSET : ErrorMapper.ApiOperation.KALTURA_PURCHASE_BUNDLE, chargeResult.payload, chargeResult.error);
        else
            error = ErrorMapper.lookupErrorWithCause(offer == EntitlementType.ppv ? ErrorMapper.ApiOperation.KALTURA_PURCHASE_ASSET : ErrorMapper.ApiOperation.KALTURA_PURCHASE_BUNDLE, null, chargeResult.error);

        setError(purchaseContext, chargeResult.error, error);
        return Single.just(purchaseContext);
    }

    /**
     * On success every stored purchase is replaced by the gateway's list, so purchases the gateway
     * no longer returns are dropped. PURCHASES is marked valid only on success, so a failed fetch
     * leaves storage and validity as they were.
     */
    public SingleSource<PurchaseResult> handlePpvResult(final PurchaseResult purchaseResult, PurchaseGateway.PurchasesResult purchasesResult) {
        if (!purchasesResult.succeeded) {
            setError(purchaseResult, purchasesResult.error, null);
            return Single.just(purchaseResult);
        }
        TvDatabase tvDatabase = StorageHolder.getStorage();
        tvDatabase.clearPurchases();
        tvDatabase.savePurchases(purchasesResult.getPurchases());
        CacheValidity.setValidity(ContentSource2.PURCHASES);
        return Single.just(purchaseResult);
    }

    public SingleSource<PurchaseResult> handleBundlesResult(final PurchaseResult purchaseResult, PurchaseGateway.CollectionsResult collectionsResult) {
        if (!collectionsResult.succeeded) {
            setError(purchaseResult, collectionsResult.error, null);
            return Single.just(purchaseResult);
        }
        // Entitlements are keyed by productId so loaded folders can be matched back through their
        // collectionId. When a productId repeats, the last entitlement wins; null entries are
        // skipped.
        final Map<String, Entitlement> entitlements = new HashMap<>();
        Set<String> internalIds = new HashSet<>();
        for (Entitlement entitlement : collectionsResult.getCollections()) {
            if (entitlement != null) {
                internalIds.add(entitlement.productId);
                entitlements.put(entitlement.productId, entitlement);
            }
        }
        // With no ids nothing is requested from the catalogue: stored bundles are cleared and the
        // cache is marked valid, so an empty list is treated as a valid answer.
        if (internalIds.isEmpty()) {
            StorageHolder.getStorage().clearBundles();
            CacheValidity.setValidity(ContentSource2.BUNDLES);
            return Single.just(purchaseResult);
        }
        // Requests every page, skips merge rules and passes every parental option value, so no
        // bundle folder is filtered out before matching.
        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
        return ((DefaultContentSource) ProviderRegistry.getContentSource()).loadPagedAssets(paginationContext, new ArrayList<>(internalIds))
                .flatMap(assetsResult -> {
                    // Only Folder assets are mapped. A folder whose collectionId has no
                    // entitlement is still handed to the mapper, with a null entitlement, and null
                    // mapper results are dropped.
                    List<PurchasedBundle> purchasedBundles = new ArrayList<>();
                    for (Asset asset : assetsResult.getAssets()) {
                        if (asset instanceof Folder) {
                            Folder folder = (Folder) asset;
                            Entitlement entitlement = entitlements.get(folder.collectionId);
                            PurchasedBundle purchasedBundle = ContentMapper.purchasedBundle(entitlement, folder);
                            if (purchasedBundle != null)
                                purchasedBundles.add(purchasedBundle);
                        }
                    }
                    // Storage is rewritten only inside the flatMap, after the catalogue load
                    // emits; if that load errors, the previously stored bundles stay in place.
                    StorageHolder.getStorage().clearBundles();
                    StorageHolder.getStorage().saveBundles(purchasedBundles);
                    CacheValidity.setValidity(ContentSource2.BUNDLES);
                    return Single.just(purchaseResult);
                });
    }

    public SingleSource<PurchaseResult> handleSubscriptionsResult(final PurchaseResult purchaseResult, PurchaseGateway.SubscriptionsResult subscriptionsResult) {
        if (!subscriptionsResult.succeeded) {
            setError(purchaseResult, subscriptionsResult.error, null);
            return Single.just(purchaseResult);
        }
        // Keyed by subscriptionCode, which is later compared with each loaded folder's
        // subscriptionId; a repeated code keeps the last entitlement.
        final Map<String, SubscriptionEntitlement> entitlements = new HashMap<>();
        Set<String> packageIds = new HashSet<>();
        for (SubscriptionEntitlement entitlement : subscriptionsResult.getSubscriptions()) {
            if (entitlement != null) {
                packageIds.add(entitlement.subscriptionCode);
                entitlements.put(entitlement.subscriptionCode, entitlement);
            }
        }
        if (packageIds.isEmpty()) {
            // An empty entitlement list still counts as a valid result: stored subscriptions are
            // cleared and the cache is marked valid.
            StorageHolder.getStorage().clearSubscriptions();
            CacheValidity.setValidity(ContentSource2.SUBSCRIPTIONS);
            return Single.just(purchaseResult);
        }
        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
        // Package ids go through loadMergedContent rather than loadPagedAssets, with the same
        // all-pages, all-parental-values context.
        return ((DefaultContentSource) ProviderRegistry.getContentSource()).loadMergedContent(paginationContext, new ArrayList<>(packageIds), false)
                .flatMap(assetsResult -> {
                    List<Folder> subscriptions = new ArrayList<>();
                    // One formatter and one menu language are built per response and shared by
                    // every subscription mapped below.
                    DateTimeFormatter dateTimeFormatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
                    String languageCode = AppPreferences.getMenuLanguageSelected();
                    for (Asset asset : assetsResult.getAssets()) {
                        if (asset instanceof Folder) {
                            Folder folder = (Folder) asset;
                            // Folders without a subscriptionId, or without a matching entitlement,
                            // are skipped. Each match becomes a new subscription folder built from
                            // the entitlement, with the catalogue folder added as its content.
                            if (!TextUtils.isEmpty(folder.subscriptionId)) {
                                SubscriptionEntitlement entitlement = entitlements.get(folder.subscriptionId);
                                if (entitlement != null) {
                                    Folder subscription = ContentMapper.subscriptionFromRecord(entitlement, dateTimeFormatter, MenuItemType.ItemType.SUBSCRIPTIONS, languageCode);
                                    if (subscription != null) {
                                        subscription.addFolderContent(folder);
                                        subscriptions.add(subscription);
                                    }
                                }
                            }
                        }
                    }
                    // As with bundles, stored subscriptions are replaced only after the catalogue
                    // load succeeds.
                    StorageHolder.getStorage().clearSubscriptions();
                    StorageHolder.getStorage().saveSubscriptions(subscriptions);
                    CacheValidity.setValidity(ContentSource2.SUBSCRIPTIONS);
                    return Single.just(purchaseResult);
                });
    }

    /**
     * Copies the error of the first failed LoadResult in the zipped list onto purchaseResult and
     * stops there. Later failures and items that are not LoadResult are ignored, and the same
     * object is returned.
     */
    public PurchaseResult checkPurchaseResults(final PurchaseResult purchaseResult, List<?> resultList) {
        for (Object result : resultList) {
            if (result instanceof LoadResult) {
                LoadResult loadResult = (LoadResult) result;
                if (!loadResult.succeeded) {
                    setError(purchaseResult, loadResult.error, null);
                    break;
                }
            }
        }
        return purchaseResult;
    }

    /**
     * For each non-null price, walks every stream file of every asset and attaches the price to
     * each file with the same id, so one price can land on several files. Matched ids are split by
     * the price state's ordinal: ordinal 1 goes to the first list, any other non-null state to the
     * second. A null state attaches the price but lists the file in neither. Sets drop duplicates;
     * null assets or prices give two empty lists.
     */
    public final Pair<List<Integer>, List<Integer>> collectPurchasedFileIds(List<Asset> assets, List<ItemPrice> prices) {
        Set<Integer> purchasedFileIds = new HashSet<>();
        Set<Integer> cantPurchaseFileIds = new HashSet<>();
        if (prices != null && assets != null) {
            for (ItemPrice price : prices) {
                if (price != null) {
                    int fileId = price.fileId;
                    for (Asset asset : assets) {
                        Map<VideoQuality, List<AssetFile>> streams = asset.streams;
                        for (Map.Entry<VideoQuality, List<AssetFile>> entry : streams.entrySet()) {
                            List<AssetFile> files = entry.getValue();
                            if (files != null) {
                                for (AssetFile file : files) {
                                    if (file != null && file.id == fileId) {
                                        file.addItemPrice(price);
                                        EntitlementState purchaseType = price.purchaseType;
                                        if (purchaseType != null) {
                                            switch (purchaseType.ordinal()) {
                                                case 1:
                                                    purchasedFileIds.add(file.id);
                                                    break;
                                                default:
                                                    cantPurchaseFileIds.add(file.id);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return new Pair<>(new ArrayList<>(purchasedFileIds), new ArrayList<>(cantPurchaseFileIds));
    }

    /**
     * Both lists empty means nothing to compare, so FALSE is emitted without touching storage.
     */
    public final Single<Boolean> checkPurchasedFiles(List<Integer> purchasedFileIds, List<Integer> cantPurchaseFileIds) {
        if (purchasedFileIds.isEmpty() && cantPurchaseFileIds.isEmpty())
            return Single.just(Boolean.FALSE);

        TvDatabase tvDatabase = StorageHolder.getStorage();
        boolean needsReload = false;
        // A reload is needed when the stored purchase count for the first list differs from its id
        // count. For example, 3 ids with 2 stored purchases differ.
        if (!purchasedFileIds.isEmpty()) {
            List<Purchase> purchases = tvDatabase.getPurchasesByFileId(new ArrayList<>(purchasedFileIds));
            needsReload = purchasedFileIds.size() != purchases.size();
            purchasedFileIds.size();
            purchases.size();
        }
        if (!cantPurchaseFileIds.isEmpty()) {
            List<Purchase> purchases = tvDatabase.getPurchasesByFileId(new ArrayList<>(cantPurchaseFileIds));
            // Any stored purchase for an id in the second list also forces a reload; |= keeps a
            // mismatch already found above.
            needsReload |= purchases.size() != 0;
            purchases.size();
        }
        // On a reload, ppv purchases are refetched and stored, and TRUE is emitted only after that
        // completes.
        if (needsReload) {
            return fetchPurchases(EntitlementType.ppv)
                    .map(p -> Boolean.TRUE);
        } else {
            return Single.just(Boolean.FALSE);
        }
    }

    /**
     * When fetchModules is false, or no usable module codes are found, the assets are returned as
     * they are without a price-type request.
     */
    public SingleSource<AssetListResult> fetchPriceModules(boolean fetchModules, List<Asset> assets, PriceFetcher.ItemPriceResult itemPriceResult, Boolean needRefresh) {
        if (!fetchModules)
            return Single.just(new AssetListResult(assets));

        List<ItemPrice> prices = itemPriceResult.getItemPrices();
        Set<String> ppvModuleCodes = new HashSet<>();
        if (prices != null) {
            for (ItemPrice price : prices) {
                // Only prices in the FOR_PURCHASE or PURCHASED state contribute a code. Codes are
                // parsed to int and turned back into strings, so a non-numeric code, parsed as -1,
                // is dropped, and "007" is sent as "7".
                if (price != null && (price.purchaseType == EntitlementState.FOR_PURCHASE || price.purchaseType == EntitlementState.PURCHASED)) {
                    int moduleCode = AppUtils.parseIntOr(price.ppvModuleCode, -1);
                    if (moduleCode != -1)
                        ppvModuleCodes.add("" + moduleCode);
                }
            }
        }

        final List<String> moduleIds = new ArrayList<>(ppvModuleCodes);
        if (moduleIds.isEmpty())
            return Single.just(new AssetListResult(assets));

        // The user provider is cast to PriceLoader. Its callback completes the emitter, and the
        // result is applied to the same asset objects passed in.
        PriceLoader priceLoader = (PriceLoader) ServiceFactory.getUserProvider();
        return Single.create(emitter -> priceLoader.getPriceTypes(moduleIds, emitter))
                .map(result -> applyPriceModules(assets, (PriceLoader.PriceTypeResult) result));
    }

    /**
     * Rewrites each file price that has a module code with the type mapped for that code. A code
     * missing from the map sets the type to null, overwriting any earlier value. A null map is
     * replaced with an empty one on the result itself, and an empty map changes nothing.
     */
    public AssetListResult applyPriceModules(List<Asset> assets, PriceLoader.PriceTypeResult priceTypeResult) {
        if (priceTypeResult.priceTypes == null)
            priceTypeResult.priceTypes = new HashMap<>();
        Map<String, PurchaseType2> priceTypes = priceTypeResult.priceTypes;

        if (assets != null && !priceTypes.isEmpty()) {
            for (Asset asset : assets) {
                Map<VideoQuality, List<AssetFile>> streams = asset.streams;
                for (Map.Entry<VideoQuality, List<AssetFile>> entry : streams.entrySet()) {
                    List<AssetFile> files = entry.getValue();
                    if (files != null) {
                        for (AssetFile file : files) {
                            if (file != null && file.getItemPrices() != null) {
                                for (ItemPrice price : file.getItemPrices()) {
                                    if (!TextUtils.isEmpty(price.ppvModuleCode))
                                        price.type = priceTypes.get(price.ppvModuleCode);
                                }
                            }
                        }
                    }
                }
            }
        }
        return new AssetListResult(assets);
    }

    /**
     * Steps run strictly in order, each waiting for the one before. Any failing step errors the
     * whole Single; on success the same context is emitted.
     */
    public final Single<PurchaseContext> runPurchaseFlow(final PurchaseContext purchaseContext, Asset asset, ItemPrice price) {
        // A placeholder TRUE starts the chain so that every step can be added with flatMap.
        return Single.just(Boolean.TRUE)
                .flatMap(r -> {
                    if (asset instanceof Folder) {
                        Folder.SubscriptionType subType = ((Folder) asset).subscriptionType;
                        // Only MIXED or LINEAR subscription folders refresh the lineup, in UPDATE
                        // mode, before anything else; other assets go straight on.
                        if (subType == Folder.SubscriptionType.MIXED || subType == Folder.SubscriptionType.LINEAR) {
                            return ProviderRegistry.getLineupSource().getLineupForType(BaseRequest.AuthMode.UPDATE, new ContentMergePaginationContext())
                                    .map(refreshed -> Boolean.TRUE);
                        }
                    }
                    return Single.just(Boolean.TRUE);
                })
                .flatMap(r -> resolveThirdPartyApp(asset, purchaseContext, r))
                .flatMap(r -> fetchPurchases(purchaseContext.offerType))
                .flatMap(r -> {
                    // Folders reload their subscriptions. Other assets with a price reload prices
                    // for the purchased file only, and updatePrices rewrites that file's prices on
                    // the asset.
                    if (asset instanceof Folder) {
                        return ProviderRegistry.getCatalogSource().loadFolderSubscriptions(Collections.singletonList((Folder) asset))
                                .map(loaded -> Boolean.TRUE);
                    } else if (price != null) {
                        List<Integer> fileIds = Collections.singletonList(price.fileId);
                        // Once a purchase succeeds, this path goes through the
                        // FolderPager cast, and the result is cast to
                        // PriceFetcher.ItemPriceResult.
                        return ((FolderPager) ProviderRegistry.getGatewaySource()).fetchItemsPage(fileIds, 10)
                                .map(itemPriceResult -> updatePrices(asset, price, (PriceFetcher.ItemPriceResult) itemPriceResult));
                    }
                    return Single.just(Boolean.TRUE);
                })
                .map(r -> purchaseContext);
    }

    /**
     * Carries one purchase through the flow: offerType decides which entitlements are refetched,
     * and thirdPartyApp is set by resolveThirdPartyApp. The base result is built from the
     * subscribe-pack error lookup with a null key. As an inner class, it needs an enclosing
     * PurchaseManager instance to be created.
     */
    public class PurchaseContext extends BaseResult {
        public EntitlementType offerType;
        public ItemPrice price;
        public ThirdPartyApp thirdPartyApp;
        public Asset asset;

        public PurchaseContext(Asset asset) {
            super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK, null));
            this.asset = asset;
        }
    }

    /**
     * Result of entitlement fetches. It holds only what setError records on the base result, and
     * needs an enclosing PurchaseManager instance.
     */
    public class PurchaseResult extends BaseResult {
    }

    public class AssetsHolder extends BaseResult {
        public List<? extends Asset> assets;

        /**
         * A null list yields a fresh empty list that is not stored, so adding to the returned list
         * does not change the holder.
         */
        public List<? extends Asset> getAssets() {
            List<? extends Asset> current = assets;
            return current == null ? new ArrayList<>() : current;
        }
    }

    public class AssetListResult extends BaseResult {
        public List<Asset> assets;

        public AssetListResult(List<Asset> assets) {
            this.assets = assets;
        }

        /**
         * Unlike AssetsHolder, the empty list is stored, so additions through the returned list
         * persist.
         */
        public List<Asset> getAssets() {
            if (assets == null)
                assets = new ArrayList<>();
            return assets;
        }
    }

    /**
     * Reads one page of stored rows and recurses while more are wanted. With pageSize 20 and page
     * 2, rows 40 to 59 are read. If only 45 rows exist, rows 40 to 44 are read and
     * allContentRequested is set, because 45 < 60.
     */
    public final void addsAssetsFromPage(ContentMergePaginationContext paginationContext,
                                         List<? extends RealmModel> results,
                                         List<Asset> assets,
                                         boolean collapseBundles) {
        int totalSize = results != null ? results.size() : 0;
        int pageSize = paginationContext.pageSize;
        int startIndex = paginationContext.getPageNumber() * pageSize;
        int endIndex = startIndex + pageSize;
        int realSize = Math.min(totalSize, endIndex);

        List<Asset> items = new ArrayList<>();
        if (startIndex < totalSize) {
            for (int i = startIndex; i < realSize; i++) {
                RealmModel object = results.get(i);
                // PurchaseRecord rows become assets, with PurchasedBundle assets dropped when
                // collapseBundles is set. PurchaseDetail rows always become purchases, and
                // PurchasedBundleEntity rows are skipped when collapsing. Any other row type is
                // ignored.
                if (object instanceof PurchaseRecord) {
                    Asset asset = ((PurchaseRecord) object).toAsset();
                    if (asset != null && (!collapseBundles || !(asset instanceof PurchasedBundle)))
                        items.add(asset);
                } else if (object instanceof PurchaseDetail) {
                    items.add(((PurchaseDetail) object).toPurchase());
                } else if (object instanceof PurchasedBundleEntity) {
                    if (!collapseBundles)
                        items.add(((PurchasedBundleEntity) object).toPurchasedBundle());
                }
            }
        }
        // When the row count equals endIndex exactly, the flag stays false. The next call then
        // finds an empty page, sets the flag and stops.
        if (totalSize < endIndex) {
            paginationContext.allContentRequested = true;
        }
        GdprHelper.mergeAssets(paginationContext, items, assets);
        // keep loading pages until enough items were merged or the results run out
        if (!items.isEmpty() && !paginationContext.allContentRequested && GdprHelper.shouldContinuePaging(paginationContext, assets.size(), paginationContext.pageSize)) {
            // The page number is advanced on the shared context, so after return it points at the
            // last page read. Each extra page adds one level of recursion.
            paginationContext.incrementPageNumber();
            addsAssetsFromPage(paginationContext, results, assets, collapseBundles);
        }
    }

    /**
     * Same paging as addsAssetsFromPage, but only SubscriptionEntity rows are kept. A null type
     * list keeps every subscription type; otherwise the folder's type must be in the list.
     */
    public final void addsFoldersFromPage(ContentMergePaginationContext paginationContext,
                                          List<? extends RealmModel> results,
                                          List<Folder.SubscriptionType> subscriptionTypes,
                                          List<Asset> assets) {
        int totalSize = results != null ? results.size() : 0;
        int pageSize = paginationContext.pageSize;
        int startIndex = paginationContext.getPageNumber() * pageSize;
        int endIndex = startIndex + pageSize;
        int realSize = Math.min(totalSize, endIndex);

        List<Asset> items = new ArrayList<>();
        if (startIndex < totalSize) {
            for (int i = startIndex; i < realSize; i++) {
                RealmModel object = results.get(i);
                if (object instanceof SubscriptionEntity) {
                    Folder folder = ((SubscriptionEntity) object).toSubscription();
                    if (folder != null) {
                        if (subscriptionTypes == null || subscriptionTypes.contains(folder.subscriptionType)) {
                            items.add(folder);
                        }
                    }
                }
            }
        }
        if (totalSize < endIndex) {
            paginationContext.allContentRequested = true;
        }
        GdprHelper.mergeAssets(paginationContext, items, assets);
        if (!items.isEmpty() && !paginationContext.allContentRequested && GdprHelper.shouldContinuePaging(paginationContext, assets.size(), paginationContext.pageSize)) {
            paginationContext.incrementPageNumber();
            addsFoldersFromPage(paginationContext, results, subscriptionTypes, assets);
        }
    }

    /**
     * Without a post-purchase action it emits TRUE at once. Otherwise it loads the third-party app
     * named by that action and stores the first returned app on the context.
     */
    public static SingleSource<Boolean> resolveThirdPartyApp(Asset asset, PurchaseContext purchaseContext, Boolean r) {
        if (!TextUtils.isEmpty(asset.getPostPurchaseAction())) {
            // Installs a stub subscription source when none is set; this static field stays set
            // for every later caller.
            if (ProviderRegistry.subscriptionSource == null)
                ProviderRegistry.subscriptionSource = new ItemGatewayStub();
            BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;
            // Uses the access manager's default parental options, unlike the entitlement handlers,
            // which pass every option.
            ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, AccessControlManager.getInstance().getDefaultOptions());
            List<String> ids = Collections.singletonList(asset.getPostPurchaseAction());
            // TV builds use their own repository implementation
            ThirdPartyAppLoader repository;
            // TV devices use a CacheRepositories instance; every other device type uses a plain
            // ThirdPartyAppLoader.
            if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
                repository = new CacheRepositories();
            } else {
                repository = new ThirdPartyAppLoader();
            }
            // The default lookup loads the app by id and filters the list by parental control
            // using the context built above. Being a Single, it runs only if subscribed.
            Single<ThirdPartyAppsResult> appsSingle = Single.create(emitter -> repository.loadThirdPartyApps(ids, emitter))
                    .map(result -> ThirdPartyAppLoader.filterByParentalControl(paginationContext, (List) result));
            // When the repository is allowed, the configured URL decides the source. If it is
            // missing, the stored apps are cleared (as ThirdPartyAppsRequest does) and an empty
            // app list is used instead of the default lookup.
            if (repository.isAllowed(authMode, null)) {
                // The URL is read from the consents map stored under the key
                // third_party_apps_url_config, using that same key.
                String url = (String) ((HashMap) StorageHolder.getStorage().getConsentsByKey("third_party_apps_url_config"))
                        .get("third_party_apps_url_config");
                if (TextUtils.isEmpty(url)) {
                    StorageHolder.getStorage().clearThirdPartyApps();
                    url = null;
                }
                if (TextUtils.isEmpty(url)) {
                    appsSingle = Single.just(new ThirdPartyAppsResult());
                } else {
                    // The configured call fetches from the URL first. onThirdPartyAppsLoaded then
                    // receives the default lookup together with that response and produces the
                    // final result.
                    ThirdPartyAppRepository appService = (ThirdPartyAppRepository) repository.thirdPartyAppService;
                    String appsUrl = url;
                    Single<ThirdPartyAppsResult> defaultApps = appsSingle;
                    Single<ThirdPartyAppRepository.AppsResult> configuredApps = Single.create(emitter -> appService.getThirdPartyApps(appsUrl, emitter));
                    appsSingle = configuredApps.flatMap(result -> repository.onThirdPartyAppsLoaded(defaultApps, result));
                }
            }
            // Only the first app is kept. A null or empty list leaves thirdPartyApp unchanged, and
            // the step still emits TRUE so the flow continues.
            return appsSingle.map(appsResult -> {
                List<ThirdPartyApp> apps = appsResult.apps;
                if (apps != null && !apps.isEmpty()) {
                    purchaseContext.thirdPartyApp = appsResult.apps.get(0);
                }
                return Boolean.TRUE;
            });
        } else {
            return Single.just(Boolean.TRUE);
        }
    }

    /**
     * When the fetch succeeded with a non-empty list, each file matching the purchased file id has
     * its prices cleared and refilled with the returned prices for that id. For example, prices
     * for files 7 and 9 leave only the file-7 prices on file 7. Otherwise nothing changes, and
     * TRUE is returned either way.
     */
    public static Boolean updatePrices(Asset asset, ItemPrice price, PriceFetcher.ItemPriceResult itemPriceResult) {
        if (itemPriceResult.success) {
            int fileId = price.fileId;
            List<ItemPrice> prices = itemPriceResult.getItemPrices();
            if (asset != null && asset.streams != null && prices != null && !prices.isEmpty()) {
                for (Map.Entry<VideoQuality, List<AssetFile>> entry : asset.streams.entrySet()) {
                    for (AssetFile file : entry.getValue()) {
                        if (file != null && file.id == fileId) {
                            file.getItemPrices().clear();
                            for (ItemPrice updated : prices) {
                                if (file.id == updated.fileId) {
                                    file.addItemPrice(updated);
                                }
                            }
                        }
                    }
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * The storage query runs asynchronously. In its callback the rows are paged into a new list
     * without collapsing bundles, the storage client is finished after the rows have been read,
     * and the page is emitted.
     */
    public void fetchAssetsByQuery(String query, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, SingleEmitter<AssetsHolder> callback) {
        StorageHolder.getStorage().queryAssetsAsync(query, sortOrder, (results, client) -> {
            List<Asset> assets = new ArrayList<>();
            addsAssetsFromPage(paginationContext, results, assets, false);
            if (null != client)
                client.onFinish();
            assets.size();
            AssetsHolder holder = new AssetsHolder();
            holder.assets = assets;
            callback.onSuccess(holder);
        });
    }

    /**
     * An empty id is passed to storage as null instead of a one-element list. Bundles are
     * collapsed, so only non-bundle assets are returned.
     */
    public void fetchAssetsByIds(String id, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, SingleEmitter<AssetsHolder> callback) {
        StorageHolder.getStorage().getPurchasesBySeriesId(TextUtils.isEmpty(id) ? null : Collections.singletonList(id), sortOrder, (results, client) -> {
            List<Asset> assets = new ArrayList<>();
            addsAssetsFromPage(paginationContext, results, assets, true);
            if (null != client)
                client.onFinish();
            assets.size();
            AssetsHolder holder = new AssetsHolder();
            holder.assets = assets;
            callback.onSuccess(holder);
        });
    }

    /**
     * Same as fetchAssetsByIds, but rows are looked up by internal id.
     */
    public void fetchAssetsById(String id, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, SingleEmitter<AssetsHolder> callback) {
        StorageHolder.getStorage().getPurchasesByInternalId(TextUtils.isEmpty(id) ? null : Collections.singletonList(id), sortOrder, (results, client) -> {
            List<Asset> assets = new ArrayList<>();
            addsAssetsFromPage(paginationContext, results, assets, true);
            if (null != client)
                client.onFinish();
            assets.size();
            AssetsHolder holder = new AssetsHolder();
            holder.assets = assets;
            callback.onSuccess(holder);
        });
    }

    /**
     * Pages stored subscriptions, ordered by purchase date, keeping only the requested
     * subscription types.
     */
    public void fetchAssetsByType(PurchaseDateSortOrder sortOrder, ContentMergePaginationContext paginationContext, List<Folder.SubscriptionType> subscriptionTypes, SingleEmitter<AssetsHolder> callback) {
        StorageHolder.getStorage().querySubscriptionsAsync(sortOrder, (results, client) -> {
            List<Asset> assets = new ArrayList<>();
            addsFoldersFromPage(paginationContext, results, subscriptionTypes, assets);
            if (null != client)
                client.onFinish();
            assets.size();
            AssetsHolder holder = new AssetsHolder();
            holder.assets = assets;
            callback.onSuccess(holder);
        });
    }

    /**
     * Each observe method wraps its callback-based fetch in a Single, so the storage query starts
     * only when the Single is subscribed.
     */
    public SingleSource<AssetsHolder> observeAssetsById(String id, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, PurchaseResult purchaseResult) {
        return Single.create(callback -> fetchAssetsById(id, sortOrder, paginationContext, callback));
    }

    public SingleSource<AssetsHolder> observeAssetsByType(PurchaseDateSortOrder sortOrder, ContentMergePaginationContext paginationContext, List<Folder.SubscriptionType> subscriptionTypes, PurchaseResult purchaseResult) {
        return Single.create(callback -> fetchAssetsByType(sortOrder, paginationContext, subscriptionTypes, callback));
    }

    public SingleSource<AssetsHolder> observeAssetsByIds(String seriesId, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, PurchaseResult purchaseResult) {
        return Single.create(callback -> fetchAssetsByIds(seriesId, sortOrder, paginationContext, callback));
    }

    public SingleSource<AssetsHolder> observeAssetsByQuery(String query, SubscriptionSortOrder sortOrder, ContentMergePaginationContext paginationContext, PurchaseResult purchaseResult) {
        return Single.create(callback -> fetchAssetsByQuery(query, sortOrder, paginationContext, callback));
    }


    /**
     * Each call creates a fresh PurchaseResult. ppv, collection and subscription each use their
     * own gateway load and handler; any other type emits an empty result without a request.
     */
    public Single<PurchaseResult> fetchPurchases(EntitlementType offerType) {
        final PurchaseResult purchaseResult = new PurchaseResult();
        if (offerType == EntitlementType.ppv) {
            PurchaseGateway gateway = (PurchaseGateway) ServiceFactory.getLoggerProvider();
            return Single.<PurchaseGateway.PurchasesResult>create(emitter -> gateway.loadPurchaseHistory(emitter))
                    .flatMap(t -> handlePpvResult(purchaseResult, (PurchaseGateway.PurchasesResult) t));
        } else if (offerType == EntitlementType.collection) {
            PurchaseGateway gateway = (PurchaseGateway) ServiceFactory.getLoggerProvider();
            return Single.<PurchaseGateway.CollectionsResult>create(emitter -> gateway.loadCollections(emitter))
                    .flatMap(t -> handleBundlesResult(purchaseResult, (PurchaseGateway.CollectionsResult) t));
        } else if (offerType == EntitlementType.subscription) {
            PurchaseGateway gateway = (PurchaseGateway) ServiceFactory.getLoggerProvider();
            return Single.<PurchaseGateway.SubscriptionsResult>create(emitter -> gateway.loadSubscriptions(emitter))
                    .flatMap(t -> handleSubscriptionsResult(purchaseResult, (PurchaseGateway.SubscriptionsResult) t));
        } else {
            return Single.just(new PurchaseResult());
        }
    }

    /**
     * Only types that are both requested and allowed for their cache source under authMode are
     * fetched, in ppv, collection, subscription order. With none left, an empty result is emitted.
     */
    public final Single<PurchaseResult> fetchPurchasesForTypes(BaseRequest.AuthMode authMode, List<EntitlementType> types) {
        List<Single<? extends PurchaseResult>> singles = new ArrayList<>();
        if (types.contains(EntitlementType.ppv) && isAllowed(authMode, ContentSource2.PURCHASES))
            singles.add(fetchPurchases(EntitlementType.ppv));
        if (types.contains(EntitlementType.collection) && isAllowed(authMode, ContentSource2.BUNDLES))
            singles.add(fetchPurchases(EntitlementType.collection));
        if (types.contains(EntitlementType.subscription) && isAllowed(authMode, ContentSource2.SUBSCRIPTIONS))
            singles.add(fetchPurchases(EntitlementType.subscription));

        final PurchaseResult purchaseResult = new PurchaseResult();

        if (singles.isEmpty())
            return Single.just(purchaseResult);
        else
            return Single.zip(singles, Arrays::<Object>asList)
                    .map(args -> checkPurchaseResults(purchaseResult, (List<?>) args));
    }

    /**
     * A failed price fetch returns the unchanged assets with the fetch's throwable as the error.
     * Otherwise prices are attached to files and stored purchases are checked, refetching ppv
     * purchases when needed. Price types are then loaded if asked for, and the refetch flag is
     * passed on as needRefresh.
     */
    public SingleSource<AssetListResult> resolveAssetPurchases(List<Asset> assets, boolean loadPriceModules, PriceFetcher.ItemPriceResult itemPriceResult) {
        if (!itemPriceResult.success) {
            AssetListResult listResult = new AssetListResult(assets);
            setError(listResult, itemPriceResult.throwable, null);
            return Single.just(listResult);
        }

        Pair<List<Integer>, List<Integer>> fileIds = collectPurchasedFileIds(assets, itemPriceResult.getItemPrices());
        return checkPurchasedFiles(fileIds.first, fileIds.second)
                .flatMap(r -> fetchPriceModules(loadPriceModules, assets, itemPriceResult, r));
    }
}
