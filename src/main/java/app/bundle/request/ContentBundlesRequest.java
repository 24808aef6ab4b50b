package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.entitlement.EntitlementType;
import app.model2.EntitlementState;
import app.model2.SearchSortOrder;
import app.result.catalog.AssetListResult;
import app.result.catalog.AssetMapResult;
import app.result.catalog.BundleMapResult;
import app.result.catalog.PriceMapResult;
import app.search.request.SubscriptionFoldersRequest;
import response.search.SearchAssetsByListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Request responsible for retrieving data from content-level bundles.
 * <p>
 * Receives a list of folders and obtains the associated {@link BundlePrice} and
 * {@link KalturaBundleData} objects.
 */
public class ContentBundlesRequest extends BundleRequestBase {
    /**
     * Input assets; only a null or empty list skips the MediaBundleRequest and publishes an empty
     * map.
     */
    public List<Asset> folders;
    public List<Asset> bundleFolders = new ArrayList<>();              // Holds the list of bundle folders
    public List<String> purchasedCollectionIds = new ArrayList<>();    // Holds the collection ids where the user has already made a purchase
    /**
     * Null until a BundleMapResult arrives; publishBundles and attachBundleData treat null as
     * having no groups.
     */
    public Map<String, List<KalturaBundleData>> bundlesByGroup;         // Holds the KalturaBundleData objects grouped by container-id

    public ContentBundlesRequest (final String clientKey, final List<Asset> assets) {
        super(clientKey, "GetContentBundlesRequest");

        this.folders = assets;
    }

    /**
     * Sends the current list of bundles to listeners
     */
    public final void publishBundles () {
        // Unregister our subscriber
        EventDispatcher.unregisterSubscriber(this);

        // Initialize data structure
        final Map<String, List<Asset>> resultMap = new HashMap<>();

        // Group bundle objects by container-id
        if (bundlesByGroup != null && bundleFolders != null) {
            List<KalturaBundleData> bundleContentList;
            for (Map.Entry<String, List<KalturaBundleData>> entry : bundlesByGroup.entrySet()) {
                if (entry.getValue() != null) {
                    bundleContentList = entry.getValue();
                    for (KalturaBundleData bundle : bundleContentList) {
                        // Sanity check
                        if (bundle != null) {
                            for (Asset data : bundleFolders) {
                                if (data instanceof Folder) {
                                    // Each bundle goes to at most one folder, the first whose
                                    // collectionId matches; the break stops a second folder with
                                    // the same id from being added twice.
                                    if (bundle.getId().equals(((Folder) data).collectionId)) {
                                        List<Asset> bundleList = resultMap.get(entry.getKey());
                                        if (bundleList == null) {
                                            bundleList = new ArrayList<>();
                                            resultMap.put(entry.getKey(), bundleList);
                                        }
                                        bundleList.add(data);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Return our result
        final AssetMapResult result = new AssetMapResult(resultMap);
        // The map is keyed by the container-id from bundlesByGroup; a group with no matching
        // folder gets no entry at all, not an empty list.
        postEvent(result);
    }

    @Override
    public void execute() {
        super.execute();

        // Ensure we subscribe to EventBus events
        EventDispatcher.registerSubscriber(this);

        // With no input folders, no MediaBundleRequest is sent, so publishing here is the only way
        // the request finishes.
        if (folders != null && !folders.isEmpty()) {
            // Dispatch a request to retrieve the folders
            final BaseRequest request = new MediaBundleRequest(AppUtils.getAppKeyName(), folders);
            // The key is recorded before dispatch so a fast reply still passes the processedKeys
            // check in the matching handler.
            processedKeys.add(request.sessionKey);
            EventDispatcher.dispatchUpdate(request);
        } else {
            // Return our "empty" result
            publishBundles();
        }
    }

    @Override
    public void prepareRequest() {
        // Unregister our subscriber
        EventDispatcher.unregisterSubscriber(this);

        // Return our "empty" result
        final AssetMapResult result = new AssetMapResult();
        // Failure path: the subscriber is dropped first so no late reply can post a second result
        // after the error.
        postError(result, lastError);
    }

    /**
     * Listens for the result from {@link MediaBundleRequest}
     *
     * @param event {@link AssetListResult} with list
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final AssetListResult event) {
        // remove() returns false for keys this request never sent or already handled, so foreign
        // or repeated events are ignored.
        if (processedKeys.remove(event.message)) {
            if (event.assets != null && !event.assets.isEmpty()) {
                final List<Asset> resultList = new ArrayList<>();
                Folder folder, bundleFolder;
                for (Asset data : event.assets) {
                    // Matching entries are removed here and re-added after the loop, since
                    // appending during iteration would fail the iterator.
                    for (Iterator<Asset> iterator = bundleFolders.iterator(); iterator.hasNext(); ) {
                        final Asset bundle = iterator.next();
                        if (bundle instanceof Folder) {
                            // Every returned asset is cast to Folder with no type check; a
                            // non-Folder asset in the reply throws ClassCastException.
                            folder = (Folder)data;
                            bundleFolder = (Folder)bundle;
                            if (folder.collectionId.equals(bundleFolder.collectionId)) {
                                // Add metadata from bundle folder
                                folder.bundlePrice = bundleFolder.bundlePrice;
                                // Price and bundle data are copied onto the fresh asset so the
                                // replacement keeps what earlier steps attached.
                                folder.bundleData = bundleFolder.bundleData;

                                // Replace on result set
                                iterator.remove();
                                resultList.add(data);
                            }
                        }
                    }
                }
                // Re-added at the end of the list, so the original order of bundleFolders is not
                // kept for replaced entries.
                bundleFolders.addAll(resultList);
            }

            // Publish bundles
            publishBundles();
        }
    }

    /**
     * Associated a bundle folder with data from the list of container-bundles
     *
     * @param folder Folder to attach metadata to
     */
    public final void attachBundleData(final Folder folder) {
        if (folder != null) {
            if (bundlesByGroup != null) {
                List<KalturaBundleData> bundleContentList;
                for (Map.Entry<String, List<KalturaBundleData>> entry : bundlesByGroup.entrySet()) {
                    if (entry.getValue() != null) {
                        bundleContentList = entry.getValue();
                        for (KalturaBundleData bundle : bundleContentList) {
                            if (bundle != null) {
                                // Check if collection id matches - if so, stop scanning this group
                                if (folder.collectionId.equals(bundle.getId())) {
                                    folder.bundleData = bundle;
                                    // The break only leaves the current group; later groups are
                                    // still scanned and a later match overwrites bundleData.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges the list of bundle folders and retrieves their associated {@link BundlePrice}
     *
     * @param assets List of assets
     */
    public final void mergeBundleFolders(final List<Asset> assets) {
        // Holds the list of all known collection ids
        final Set<String> collectionIds = new HashSet<>();

        // If we have any bundle folder instances, add them to our data set
        if (bundleFolders != null) {
            for (Asset asset : bundleFolders) {
                if (asset instanceof Folder) {
                    final Folder folder = (Folder)asset;
                    collectionIds.add(folder.collectionId);
                    // Folders already held, for example those from storage, get bundle data and
                    // join the price query as well.
                    attachBundleData(folder);
                }
            }
        }

        // Merge bundle list
        if (assets != null && !assets.isEmpty()) {
            for (Asset asset : assets) {
                if (asset != null && asset instanceof Folder) {
                    final Folder folder = (Folder) asset;
                    // Only folders reporting isBundle are kept; others in the reply are dropped.
                    if (folder.isBundle()) {
                        collectionIds.add(folder.collectionId);
                        attachBundleData(folder);
                        // Folders from storage are not requested from the server again; the Set
                        // keeps each id once in the price query.
                        bundleFolders.add(asset);
                    }
                }
            }
        }

        if (!collectionIds.isEmpty()) {
            // Request prices for bundles
            final BaseRequest request = new BundlePriceRequest(buildKey(sessionKey), new ArrayList<>(collectionIds));
            processedKeys.add(request.sessionKey);
            EventDispatcher.dispatchUpdate(request);
        } else {
            // No known collection ids means no price query, so the result is published now.
            publishBundles();
        }
    }

    /**
     * Listens for an {@link PriceMapResult} result from {@link BundlePriceRequest}
     *
     * @param event {@link PriceMapResult} with list of {@link BundlePrice} objects
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final PriceMapResult event) {
        if (processedKeys.remove(event.message)) {
            final Map<String, BundlePrice> priceMap = event.prices;
            final List<String> collectionIds = new ArrayList<>();

            // If we received any prices back, update the bundle value
            if (priceMap != null) {
                if (bundleFolders != null) {
                    Folder data;
                    BundlePrice price;
                    for (Asset asset : bundleFolders) {
                        if (asset instanceof Folder) {
                            data = (Folder) asset;
                            price = priceMap.get(data.collectionId);
                            // Overwritten on every folder, so a folder missing from priceMap ends
                            // up with a null price.
                            data.bundlePrice = price;
                            // Only collection-purchased prices that carry a price and are not
                            // already known from storage need a purchased-bundles lookup.
                            if (price != null && price.purchaseType == EntitlementState.COLLECTION_PURCHASED && price.price != null && !purchasedCollectionIds.contains(data.collectionId)) {
                                collectionIds.add(data.collectionId);
                            }
                        }
                    }
                }
            }

            if (collectionIds.isEmpty()) {
                // If no purchased collections match, then we can send our final result
                publishBundles();
            } else {
                // Request current list of purchased bundles
                final PurchasedBundlesRequest request = new PurchasedBundlesRequest(AppUtils.getAppKeyName(), null, BaseRequest.AuthMode.INTERNAL);
                // The PurchasedBundlesRequest key is tracked here but this class has no handler
                // for its result, so publishing depends on some other event.
                processedKeys.add(request.sessionKey);
                EventDispatcher.dispatchUpdate(request);
            }
        }
    }

    /**
     * Listens for a search result from {@link SubscriptionFoldersRequest}
     *
     * @param event {@link SearchAssetsByListResponse} with list of data
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final SearchAssetsByListResponse event) {
        if (processedKeys.remove(event.message)) {
            // Merge the data we receive
            mergeBundleFolders(event.assets);
        }
    }

    /**
     * Listens for a bundle list result
     *
     * @param event {@link BundleMapResult} with list of data
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final BundleMapResult event) {
        if (processedKeys.remove(event.message)) {
            bundlesByGroup = event.bundles;
            final Set<String> collectionIds = new HashSet<>();
            List<KalturaBundleData> bundles;

            // Build our collection id map
            if (bundlesByGroup != null && !bundlesByGroup.isEmpty()) {
                for (Map.Entry<String, List<KalturaBundleData>> entry : bundlesByGroup.entrySet()) {
                    if (entry.getValue() != null) {
                        bundles = entry.getValue();
                        for (KalturaBundleData bundle : bundles) {
                            // Null bundle entries are not skipped here, unlike in publishBundles;
                            // a null entry throws NullPointerException.
                            collectionIds.add(bundle.getId());
                        }
                    }
                }
            }

            if (!collectionIds.isEmpty()) {
                // Attempt to retrieve matching purchased bundles from our storage first
                final List<PurchasedBundle> purchasedBundleList = StorageHolder.getStorage().getBundles(new ArrayList<>(collectionIds), null);

                // Prepare list of remaining bundle ids for which we don't have a cached answer
                final List<String> finalIdList = new ArrayList<>(collectionIds);
                // Any id found in storage is taken as purchased and skips the purchased-bundles
                // lookup in the price handler.
                for (PurchasedBundle bundle : purchasedBundleList) {
                    // Remove the purchased content from our list so that we don't ask again for it
                    finalIdList.remove(bundle.collectionId);
                    purchasedCollectionIds.add(bundle.collectionId);

                    // Insert bundle into our current list
                    bundleFolders.add(bundle);
                }

                // If we still have any bundle ids to query data for, then we need to request them from the server
                if (!finalIdList.isEmpty()) {
                    // Only the collection ids not found in storage (finalIdList) are requested.
                    final BaseRequest request = new SubscriptionFoldersRequest(buildKey(sessionKey), EntitlementType.collection, new ArrayList<>(finalIdList), SearchSortOrder.RELEVANCY, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())));
                    processedKeys.add(request.sessionKey);
                    EventDispatcher.dispatchUpdate(request);
                } else {
                    // All bundles were found in storage, we can move on to the next step
                    mergeBundleFolders(new ArrayList<>());
                }
            } else {
                // Request without folders is valid
                publishBundles();
            }
        }
    }
}
