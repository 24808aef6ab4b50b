/*
 * Builds search requests and loads channel, folder, asset and promotion content, from the local
 * Realm store or from remote loaders, and hands the results to RxJava emitters or Singles. Static
 * methods that take a SingleEmitter compute one value on the calling thread and call onSuccess, so
 * they are run inside Single.create, as loadPromotionsInRange does. Remote paging is recursive.
 * fetchPage and appendPage pass an explicit page number and a shared accumulator list.
 * fetchNextPage with loadMorePage, and loadRailChannels with handleChannelPage, instead read and
 * advance the page number held in a ContentMergePaginationContext. A chain stops when a page's
 * reported count differs from the page size or, for the context-driven chains, when
 * GdprHelper.shouldContinuePaging says no; a failed page replaces the gathered items with an error
 * result.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.model.api.AssetOrderBy;
import app.model.api.OrderDirection;
import app.catalog.store.TvDatabase;
import app.catalog.store.StoreConverters;
import app.catalog.store.sync.RealmHelper;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.access.ErrorMapper;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.model2.ContentFilterField;
import app.model2.SortPriority;
import app.model2.AssetKind;
import app.model2.SearchSortOrder;
import app.model2.ContentSource2;
import app.model3.AssetEntity;
import app.model3.PromotionInfo;
import app.model3.PurchaseDetail;
import app.model3.PurchasedBundleEntity;
import app.realm.query.RealmQueries;
import app.sync.convert.AssetMapper;
import app.channel.provider.ChannelLineupSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ContentListGateway;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.KalturaContentLoader;
import app.billing.prices.VodListLoader;
import app.network.result.BaseResult;
import app.content.merge.BaseRequest;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.ChannelFilterType;
import app.analytics.tracking.QueryBuilder;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ContentLoader extends BaseRepository {

    /**
     * Builds a SearchParams from the criteria's three filter maps. The inclusion filters pass
     * through the platform helper's withRestrictionsFlag before becoming resultsByField, while the
     * secondary and exclusion filters are used as given for filtersByField and facetsByField.
     * Caching is always switched on. The request is only prepared and emitted; nothing is fetched
     * here.
     */
    public static void queueRequest(
            QueryBuilder.QueryCriteria criteria, SearchSortOrder order, List<ContentType2> contentTypes, SingleEmitter callback) {
        SearchParams request = new SearchParams();
        DorsafenUtils.createPlatformHelper();
        Map<ContentFilterField, Object> validFilters = DorsafenUtils.createPlatformHelper().withRestrictionsFlag(criteria.inclusionFilters);
        Map<ContentFilterField, Object> filterObjectMap = criteria.secondaryFilters;
        Map<ContentFilterField, Object> facetObjectMap = criteria.exclusionFilters;
        request.folderTypes = criteria.folderFilters;
        request.resultsByField = validFilters;
        request.filtersByField = filterObjectMap;
        request.facetsByField = facetObjectMap;
        request.cacheEnabled = true;
        request.sortOrder = order;
        // Content types are copied before removeUnavailableTypes runs, so the caller's list is not
        // modified; with a null list, request.contentTypes is left unassigned.
        if (contentTypes != null) {
            List<ContentType2> filter = new ArrayList<>(contentTypes);
            DorsafenUtils.createPlatformHelper().removeUnavailableTypes(filter);
            request.contentTypes = filter;
        }
        // prepare() runs after every field is assigned, and its boolean result is not checked
        // here, unlike in loadFirstPage.
        request.prepare();
        ((io.reactivex.SingleEmitter) callback).onSuccess(request);
    }

    /**
     * Emits the sorted, de-duplicated genre ids of every AssetEntity stored for the current
     * profile's site guid. Ids come from splitting each entity's genre string with
     * StoreConverters.splitFields. They are gathered in a HashSet and then moved into a TreeSet,
     * so the emitted list follows String natural order.
     */
    public static void loadContentIds(final TvDatabase tvDatabase, SingleEmitter callback) {
        Set<String> contentIds = new TreeSet<>(new StringComparator());
        String siteGuid = AppUtils.getProfileSiteGuid();

        Set<String> set = new HashSet<>();
        // try-with-resources closes the Realm on every exit path, including the one through the
        // catch, so no instance is left open after a failed open, check or query.
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmQuery<AssetEntity> query = new RealmQuery<>(realm, AssetEntity.class);
            RealmQueries.whereProfileId(query, siteGuid);
            RealmResults<AssetEntity> results = query.findAll();
            for (AssetEntity asset : results) {
                List<String> items = StoreConverters.splitFields(asset.getGenreIds());
                set.addAll(items);
            }
        } catch (Exception ignored) {
            // realm errors are ignored; whatever was collected is returned
        }

        // Example: entities that split into [b, a] and [a, c] give the HashSet {a, b, c}, and the
        // TreeSet orders it as a, b, c.
        contentIds.addAll(set);

        List<String> result = new ArrayList<>(contentIds);
        ((io.reactivex.SingleEmitter) callback).onSuccess(result);
    }

    /**
     * Orders strings by String.compareTo, which compares UTF-16 code units, so "B" sorts before
     * "a" and "10" before "9". Comparing a null element throws NullPointerException.
     */
    public static class StringComparator implements Comparator<String> {

        public StringComparator() {
        }

        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    }

    /**
     * Emits the sorted union of genre hashes from two stores. The first is the genre summaries of
     * the PurchaseDetail rows matched by filterPurchasesBySubscription with a null subscription;
     * the second is the extra info of every PurchasedBundleEntity. Each store is read in its own
     * Realm session and try block, so a failure in the first still lets the second contribute.
     */
    public static void loadGenreHashes(final TvDatabase tvDatabase, SingleEmitter callback) {
        TreeSet<String> set = new TreeSet(new StringComparator());

        Set<String> set2 = new HashSet<>();
        boolean isEmpty = false;
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmQuery<PurchaseDetail> query = new RealmQuery<>(realm, PurchaseDetail.class);
            RealmQueries.filterPurchasesBySubscription(query, null);
            RealmResults<PurchaseDetail> purchaseList = query.findAll();
            // isEmpty is sticky: once any row splits into an empty list it stays true for the rest
            // of the pass. It is reset before the second pass, so each store decides its own
            // marker.
            isEmpty = false;
            for (PurchaseDetail purchase : purchaseList) {
                List<String> genreList = StoreConverters.splitFields(purchase.realmGet$genreSummary());
                set2.addAll(genreList);
                if (genreList.isEmpty()) {
                    isEmpty = true;
                }
            }
            // The marker records that at least one row had no genre data. Example: rows splitting
            // into [x] and [] give {x, EMPTY_GENRE_HASH_VALUE}. It is added only when the loop
            // finishes, because an exception jumps past this step.
            if (isEmpty) {
                set2.add("EMPTY_GENRE_HASH_VALUE");
            }
        } catch (Exception ignored) {
            // realm errors are ignored; whatever was collected is returned
        }
        set.addAll(set2);

        Set<String> set3 = new HashSet<>();
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmResults<PurchasedBundleEntity> bundleList = new RealmQuery<>(realm, PurchasedBundleEntity.class).findAll();
            isEmpty = false;
            for (PurchasedBundleEntity bundleEntity : bundleList) {
                List<String> newItems = StoreConverters.splitFields(bundleEntity.getExtraInfo());
                set3.addAll(newItems);
                if (newItems.isEmpty()) {
                    isEmpty = true;
                }
            }
            if (isEmpty) {
                set3.add("EMPTY_GENRE_HASH_VALUE");
            }
        } catch (Exception ignored) {
            // realm errors are ignored; whatever was collected is returned
        }

        // Both sets feed the same TreeSet, so a hash or the marker found in both stores appears
        // once in the result.
        set.addAll(set3);

        List<String> result = new ArrayList<>(set);
        ((io.reactivex.SingleEmitter) callback).onSuccess(result);
    }

    /**
     * Emits a new, mutable, empty ArrayList through the callback.
     */
    public static void loadEmptyList(SingleEmitter callback) {
        List<String> items = new ArrayList<>();
        ((io.reactivex.SingleEmitter) callback).onSuccess(items);
    }

    /**
     * Emits a prepared SearchParams that asks only for Folder content in the given collections. No
     * folder types are set, unlike in loadSubscriptionFolders.
     */
    public static void loadFolders(List<String> collections, SingleEmitter callback) {
        SearchParams request = new SearchParams();
        Map<ContentFilterField, Object> validFilters = new HashMap<>();
        validFilters.put(ContentFilterField.COLLECTIONS, collections);
        request.resultsByField = validFilters;
        List<ContentType2> contentTypesList = Collections.singletonList(ContentType2.Folder);
        if (contentTypesList != null) {
            request.contentTypes = contentTypesList;
        }
        request.prepare();
        ((io.reactivex.SingleEmitter) callback).onSuccess(request);
    }

    /**
     * Holds an asset list; the success and error fields come from BaseResult.
     */
    public static class AssetResult extends BaseResult {

        public AssetResult() {
        }

        /**
         * May be null or assigned directly by callers; reading it through getAssets avoids null
         * checks.
         */
        public List<? extends Asset> assets;

        /**
         * Returns a new empty list when assets is null, so adding to the returned list does not
         * change this result in that case.
         */
        public List<? extends Asset> getAssets() {
            return assets == null ? new ArrayList<Asset>() : assets;
        }

        public AssetResult(List<? extends Asset> assets) {
            this.assets = assets;
        }
    }

    /**
     * Carries the loader result's assets and succeeded flag into a generic AssetResult; no error
     * value is set on the new result.
     */
    public static AssetResult fromResult(KalturaContentLoader.AssetResult queryResult) {
        AssetResult result = new AssetResult();
        result.assets = queryResult.getAssets();
        result.success = queryResult.succeeded;
        return result;
    }

    /**
     * Reads stored promotions whose window covers the whole range: startDate must be before from
     * and endDate after to. Example: from 100 and to 200 keep a promotion running from 50 to 250
     * but drop one running from 150 to 250. Both bounds are strict, so a promotion starting
     * exactly at from is excluded.
     */
    public static void loadPromotions(long from, long to, SortPriority sortPriority,
                                      SingleEmitter callback) {
        StorageHolder.getStorage();
        List<Promotion> promotions;
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmQuery<PromotionInfo> q = new RealmQuery<>(realm, PromotionInfo.class);
            q.greaterThan("endDate", to);
            q.lessThan("startDate", from);

            if (sortPriority != null) {
                // Sorting is chosen by the enum's ordinal. Ordinal 0 sorts priority ascending and
                // 1 descending; any other ordinal, or a null sortPriority, leaves Realm's default
                // order. Reordering SortPriority's constants would swap these cases.
                switch (sortPriority.ordinal()) {
                    case 0:
                        q.sort("priority", Sort.ASCENDING);
                        break;
                    case 1:
                        q.sort("priority", Sort.DESCENDING);
                        break;
                }
            }
            // The findAll results are handed to the mapper inside the try block, while the Realm
            // is still open.
            promotions = AssetMapper.toPromotions(q.findAll());
        } catch (Exception ignored) {
            // Any open, query or mapping failure yields an empty list, and the callback still gets
            // onSuccess rather than onError.
            promotions = new ArrayList<>();
        }

        AssetResult result = new AssetResult(promotions);

        ((io.reactivex.SingleEmitter) callback).onSuccess(result);
    }

    /**
     * Holds mixed content objects; handleChannelPage stores the filtered channels in items.
     */
    public static class ContentResult extends BaseResult {

        public List<? extends BaseContentObject> items;

        /**
         * Builds a new list on each call that keeps, in their original order, only the items that
         * are Asset instances.
         */
        public List<? extends Asset> getAssets() {
            List<Asset> result = new ArrayList<>();
            for (BaseContentObject item : getContentObjects()) {
                if (item instanceof Asset) {
                    result.add((Asset) item);
                }
            }
            return result;
        }

        public List<? extends BaseContentObject> getContentObjects() {
            return items == null ? new ArrayList<BaseContentObject>() : items;
        }
    }

    /**
     * Links programs to promotions by EPG id when the load succeeded with at least one asset. Each
     * Program's epgId goes through String.valueOf and is compared with each promotion's
     * promoEpgId, so an epgId of 42 matches "42". Every matching promotion gets the program, and a
     * later program with the same id replaces an earlier one. Promotions are saved to storage only
     * on this path; on both paths result.assets becomes the promotion list.
     */
    public static AssetResult attachPrograms(AssetResult result, List<Promotion> promotions, AssetResult loadResult) {
        if (loadResult.success && !loadResult.getAssets().isEmpty()) {
            for (Asset asset : loadResult.getAssets()) {
                if (asset instanceof Program) {
                    for (Promotion promo : promotions) {
                        Program program = (Program) asset;
                        if (String.valueOf(program.epgId).equals(promo.getPromoEpgId())) {
                            promo.setProgram(program);
                        }
                    }
                }
            }
            TvDatabase storage = StorageHolder.getStorage();
            storage.savePromotions(promotions);
            result.assets = promotions;
            return result;
        } else {
            result.assets = promotions;
            return result;
        }
    }

    /**
     * Emits a prepared SearchParams for Folder content tied to the given subscriptions, limited to
     * VOD, MIXED and LINEAR folder types.
     */
    public static void loadSubscriptionFolders(List<String> subscriptions, SingleEmitter callback) {
        SearchParams request = new SearchParams();

        List<Folder.SubscriptionType> folderTypes = Arrays.asList(
                Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED, Folder.SubscriptionType.LINEAR);
        request.folderTypes = folderTypes;

        Map<ContentFilterField, Object> validFilters = new HashMap<>();
        validFilters.put(ContentFilterField.SUBSCRIPTIONS, subscriptions);
        request.resultsByField = validFilters;
        List<ContentType2> contentTypesList = Collections.singletonList(ContentType2.Folder);
        if (contentTypesList != null) {
            request.contentTypes = contentTypesList;
        }
        request.prepare();
        ((io.reactivex.SingleEmitter) callback).onSuccess(request);
    }

    /**
     * Does the same conversion as fromResult: assets and succeeded are carried into a generic
     * AssetResult.
     */
    public static AssetResult wrapResult(KalturaContentLoader.AssetResult result) {
        AssetResult genericResult = new AssetResult();
        genericResult.assets = result.getAssets();
        genericResult.success = result.succeeded;
        return genericResult;
    }

    /**
     * Attaches each subscription price to the folder whose subscriptionId matches; prices with an
     * empty id or no matching folder are ignored. When the price lookup failed, the folders are
     * still returned, just without prices. result.assets is rebuilt from the map's values, so
     * folder order follows HashMap iteration, and only folders that were put in the map appear.
     */
    public static AssetResult attachSubscriptionPrices(Map<String, Folder> folderMap, AssetResult result,
                                                PriceFetcher.SubscriptionPriceResult priceResult) {
        if (priceResult.success) {
            List<SubscriptionPrice> subscriptionsList = priceResult.subscriptionPrices
                    == null ? new ArrayList<SubscriptionPrice>() : priceResult.subscriptionPrices;

            for (SubscriptionPrice data : subscriptionsList) {
                if (!TextUtils.isEmpty(data.subscriptionId)) {
                    Folder folder = folderMap.get(data.subscriptionId);
                    if (folder != null) {
                        folder.subscriptionPrice = data;
                    }
                }
            }
        }

        result.assets = new ArrayList<>(folderMap.values());
        return result;
    }

    /**
     * Post-processes a search result. A failed result is returned unchanged, so its error reaches
     * the subscriber. On success the assets are merged through GdprHelper.mergeAssets into a new
     * list. When prices are wanted, a price request is chained; otherwise the merged list is
     * emitted directly.
     */
    public static SingleSource mergeFolders(ContentMergePaginationContext paginationContext,
                                                          boolean loadPrices, ContentLoader.AssetResult queryResult) {
        if (queryResult.success) {
            List<Asset> result = new ArrayList<>();
            GdprHelper.mergeAssets(paginationContext, queryResult.getAssets(), result);
            AssetResult finalResult = new AssetResult();
            // With loadPrices set but an empty merged list, no price call is made and the empty
            // list is emitted.
            if (loadPrices && !result.isEmpty()) {
                Map<String, Folder> folderMap = new HashMap();
                for (Asset asset : result) {
                    if (asset instanceof Folder) {
                        Folder folder = (Folder) asset;
                        // Non-folder assets and folders without a subscriptionId are left out of
                        // the map; two folders with the same id keep only the later one.
                        if (!TextUtils.isEmpty(folder.subscriptionId)) {
                            folderMap.put(folder.subscriptionId, folder);
                        }
                    }
                }

                ProviderRegistry.getGatewaySource();
                List<String> subscriptionyIDsList = new ArrayList<>(folderMap.keySet());
                // The price request gets the id list, an empty list, 0 and 10. Its result is
                // mapped together with the folder map and the new finalResult.
                return new PriceFetcher().fetchSubscriptionPrices(subscriptionyIDsList, new ArrayList<>(), 0, 10)
                        .map(new ResultCallbackMapper(folderMap, finalResult));
            } else {
                finalResult.assets = result;
                return io.reactivex.Single.just(finalResult);
            }
        } else {
            return io.reactivex.Single.just(queryResult);
        }
    }

    /**
     * Starts a context-driven paged search. prepare() must report success and at least one folder
     * must be selected. Otherwise no request is sent, the context is marked with
     * allContentRequested, and an empty result is emitted.
     */
    public SingleSource loadFirstPage(
            ContentMergePaginationContext paginationContext, SearchParams request) {
        boolean ready = request.prepare();
        if (ready && request.hasSelectedFolders()) {
            List<Asset> assets = new ArrayList<>();
            // A new accumulator list is made for each load, and every later page is merged into
            // this same list.
            return fetchNextPage(paginationContext, request, assets);
        } else {
            paginationContext.allContentRequested = true;
            AssetResult result = new AssetResult();
            return io.reactivex.Single.just(result);
        }
    }

    /**
     * Handles one page of the context-driven chain: it merges the page into the shared
     * accumulator, then either asks for the next page or emits the accumulated list. Paging goes
     * on only when the page's totalCount equals the page size and shouldContinuePaging agrees.
     * Example: with page size 20, a page reporting 20 continues and one reporting 13 stops. A
     * failed page emits only the error, and assets already merged are not returned.
     */
    public SingleSource loadMorePage(
            ContentMergePaginationContext context, List<Asset> assets, SearchParams search,
            KalturaContentLoader.AssetResult loadResult) {
        if (loadResult.succeeded) {
            // merge the assets from load result
            GdprHelper.mergeAssets(context, loadResult.getAssets(), assets);
            int count = loadResult.totalCount;
            int pageSize = context.pageSize;
            if (count == pageSize && GdprHelper.shouldContinuePaging(context, assets.size(), pageSize)) {
                // if we can continue, increment page number and fetch
                context.incrementPageNumber();
                return fetchNextPage(context, search, assets);
            } else {
                // finished all pages
                AssetResult result = new AssetResult();
                result.assets = assets;
                return io.reactivex.Single.just(result);
            }
        } else {
            // propagate the error
            AssetResult result = new AssetResult();
            setError(result, loadResult.error, null);
            return io.reactivex.Single.just(result);
        }
    }

    /**
     * Fetches one page by explicit page number and continues through appendPage. Single.create
     * adapts the callback-style fetchBySearch, which is given the emitter to complete. The auth
     * provider is looked up once per call and cast to KalturaContentLoader; any other provider
     * type throws ClassCastException.
     */
    public final io.reactivex.Single<ContentLoader.AssetResult> fetchPage(
            final SearchParams request, final int pageSize,
            final int pageNumber, final List<Asset> assets) {
        final KalturaContentLoader loaderSession = (KalturaContentLoader) ServiceFactory.getAuthProvider();
        return io.reactivex.Single.create(
                emitter -> {
                    loaderSession.fetchBySearch(request, pageSize, pageNumber, emitter);
                }).flatMap(
                queryResult -> {
                    return appendPage(assets, pageSize, request, pageNumber,
                            (KalturaContentLoader.AssetResult) queryResult);
                });
    }

    /**
     * Works like fetchPage but takes the page size and number from the context. Both are read when
     * this method is called, not when the Single is subscribed, so the context must already hold
     * the wanted page number.
     */
    public final io.reactivex.Single<ContentLoader.AssetResult> fetchNextPage(
            final ContentMergePaginationContext context, final SearchParams request,
            final List<Asset> assets) {
        final KalturaContentLoader loaderSession = (KalturaContentLoader) ServiceFactory.getAuthProvider();
        final int pageSize = context.pageSize;
        final int pageNumber = context.getPageNumber();
        return io.reactivex.Single.create(
                emitter -> {
                    loaderSession.fetchBySearch(request, pageSize, pageNumber, emitter);
                }).flatMap(
                queryResult -> {
                    return loadMorePage(context, assets, request, (KalturaContentLoader.AssetResult) queryResult);
                });
    }

    /**
     * Loads one page of VOD and MIXED folder content for rail channels through the session
     * provider's VodListLoader. The page goes to handleChannelPage, which may call back here for
     * the next page. The channels list is the accumulator shared by every page of one load.
     */
    public io.reactivex.Single<ContentResult> loadRailChannels(BaseRequest.AuthMode authMode,
                                                                          ContentMergePaginationContext context,
                                                                          String search, AssetOrderBy orderBy, OrderDirection orderDir,
                                                                          List<AssetKind> assetKinds, List<BaseContentObject> channels) {
        VodListLoader loaderSession = (VodListLoader) ServiceFactory.getSessionProvider();
        final int pageSize = context.pageSize;
        final int pageNumber = context.getPageNumber();
        List<Folder.SubscriptionType> folderTypes = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
        return loaderSession.loadFolderContent(
                authMode, search, pageSize, pageNumber,
                orderBy, orderDir, assetKinds, folderTypes, null).flatMap(
                pageResult -> {
                    return handleChannelPage(
                            context, channels, authMode, search,
                            orderBy, orderDir, assetKinds, (VodListLoader.ContentListResult) pageResult);
                });
    }

    /**
     * On success the context records the finished request with the page count, the items are
     * merged into channels, and paging continues into the same list while the count equals the
     * page size and shouldContinuePaging allows. When paging stops, the gathered channels are
     * filtered with RAIL_CHANNELS by the lineup source and placed in the result. On failure the
     * error is set with a cause mapped for the channel multi-filter operation, and the result
     * still goes through buildResult.
     */
    public SingleSource handleChannelPage(ContentMergePaginationContext context,
                                                 List<BaseContentObject> channels, BaseRequest.AuthMode authMode, String search,
                                                 AssetOrderBy orderBy, OrderDirection orderDir,
                                                 List<AssetKind> assetKinds,
                                                 VodListLoader.ContentListResult pageResult) {
        ContentResult channelResult = new ContentResult();
        if (pageResult.succeeded) {
            context.finishedRequest(false, pageResult.count, context.pageSize);
            
            GdprHelper.mergeBaseContent(context, pageResult.getItems(), channels);
            int count = pageResult.count;
            int pageSize = context.pageSize;
            if (count == pageSize && GdprHelper.shouldContinuePaging(context, channels.size(), pageSize)) {
                context.incrementPageNumber();
                return loadRailChannels(authMode, context, search,
                        orderBy, orderDir, assetKinds, channels);
            } else {
                // The lineup source is cast to ContentListGateway; a different implementation
                // would throw ClassCastException.
                ChannelLineupSource pager = ProviderRegistry.getLineupSource();
                return ((ContentListGateway) pager).filterContentByQuery(channels, ChannelFilterType.RAIL_CHANNELS).map(contentObjects -> {
                    channelResult.items = (List<? extends BaseContentObject>) contentObjects;
                    return buildResult(authMode, channelResult, search,
                            orderBy, orderDir, assetKinds);
                });
            }
        } else {
            // propagate the error
            setError(channelResult, pageResult.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER,
                            ErrorMapper.SectionType.onDemandHttp, pageResult.error));
            return io.reactivex.Single.just(buildResult(authMode, channelResult,
                    search, orderBy, orderDir, assetKinds));
        }
    }

    /**
     * Returns result as is, so the filtered items and any error set by handleChannelPage pass
     * through untouched.
     */
    public ContentResult buildResult(BaseRequest.AuthMode authMode,
                                                     ContentResult result, String search, AssetOrderBy orderBy,
                                                     OrderDirection orderDir, List<AssetKind> assetKinds) {
        return result;
    }

    /**
     * Requests EPG programs for the given ids and converts the loader's answer with fromResult,
     * keeping its assets and success flag.
     */
    public io.reactivex.Single<AssetResult> fromPromotions(List<Integer> epgIds) {
        KalturaContentLoader loaderSession = (KalturaContentLoader) ServiceFactory.getAuthProvider();
        return io.reactivex.Single.create(emitter -> {
            loaderSession.fetchEpgProgramsByIds(epgIds, emitter);
        }).map(result -> fromResult((KalturaContentLoader.AssetResult) result));
    }

    /**
     * Wraps loadPromotions in a Single. Because Single.create is lazy, the Realm query runs only
     * on subscription, on the subscribing thread unless a scheduler is applied.
     */
    public final io.reactivex.Single<AssetResult> loadPromotionsInRange(long from, long to, SortPriority sortPriority) {
        return io.reactivex.Single.create(emitter -> {
            loadPromotions(from, to, sortPriority, emitter);
        });
    }

    /**
     * Fetches every page at a fixed size of 50, starting from page 0, then merges the collected
     * assets through GdprHelper.mergeAssets into a new list. The map step builds a fresh
     * AssetResult from those assets alone.
     */
    public SingleSource loadAssetPage(
            ContentMergePaginationContext paginationContext, SearchParams request) {
        return fetchPage(request, 50, 0, new ArrayList<>())
                .map(queryResult -> {
                    List<Asset> result  = new ArrayList<Asset>();
                    GdprHelper.mergeAssets(paginationContext, queryResult.getAssets(), result);
                    AssetResult finalResult = new AssetResult();
                    finalResult.assets = result;
                    return finalResult;
                });
    }

    /**
     * Refreshes stored promotions from a fetched page. Top channels are cleared, the page's assets
     * are saved, and the PROMOTIONS cache is marked valid, in that order, before the range query
     * reads them back. The emitted list therefore comes from storage, filtered by from and to and
     * sorted by sortPriority, rather than from the raw page. A failure emits the error without
     * touching storage.
     */
    public SingleSource handlePromotionPage(long from, long to, SortPriority sortPriority,
                                                          KalturaContentLoader.AssetResult pageResult) {
        AssetResult promotionsResult = new AssetResult();
        if (pageResult.succeeded) {
            TvDatabase storage = StorageHolder.getStorage();
            storage.clearTopChannels();
            storage.savePromotions(pageResult.getAssets());
            CacheValidity.setValidity(ContentSource2.PROMOTIONS);
            return loadPromotionsInRange(from, to, sortPriority);
        } else {
            // propagate the error
            setError(promotionsResult, pageResult.error, null);
            return io.reactivex.Single.just(promotionsResult);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so such a request fails with
     * InvalidArgsException without any network call. Otherwise all pages are fetched at size 50
     * and passed to mergeFolders.
     */
    public SingleSource loadFilteredPage(
            ContentMergePaginationContext paginationContext, boolean loadPrices,
            SearchParams request) {
        if (TextUtils.isEmpty(request.query)) {
            AssetResult result = new AssetResult();
            setError(result, new InvalidArgsException("empty filter"), null);
            return io.reactivex.Single.just(result);
        } else {
            List<Asset> assets = new ArrayList<>();
            return fetchPage(request, 50, 0, assets).flatMap(queryResult -> {
                return mergeFolders(paginationContext, loadPrices, queryResult);
            });
        }
    }

    /**
     * Handles one page of the explicit-page chain: the page's assets are appended to the shared
     * list without merging, and the next request uses pageNumber plus one. Example: with page size
     * 50, pages reporting totalCount 50, 50 and 12 make three requests, and the third emits
     * everything gathered. A failed page emits only the error, dropping the assets gathered so
     * far.
     */
    public SingleSource appendPage(List<Asset> result,
                                                 int pageSize, SearchParams request, int pageNumber,
                                                 KalturaContentLoader.AssetResult queryResult) {
        if (queryResult.succeeded) {
            // merge the assets from load result
            result.addAll(queryResult.getAssets());
            if (pageSize == queryResult.totalCount) {
                // a full page came back, so fetch the next one
                return fetchPage(request, pageSize, pageNumber + 1, result);
            } else {
                // if the result count differs from the page size, stop
                AssetResult finalResult = new AssetResult();
                finalResult.assets = result;
                return io.reactivex.Single.just(finalResult);
            }
        } else {
            // propagate the error
            AssetResult result2 = new AssetResult();
            setError(result2, queryResult.error, null);
            return io.reactivex.Single.just(result2);
        }
    }

}
