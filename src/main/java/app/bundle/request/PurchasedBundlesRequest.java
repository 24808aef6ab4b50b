package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.content.merge.TokenRequest;
import app.entitlement.Entitlement;
import app.entitlement.EntitlementResponse;
import app.entitlement.EntitlementType;
import app.model2.ContentSource2;
import app.model2.PurchaseSortOrder;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import app.result.catalog.AssetListResult;
import app.search.request.SubscriptionFoldersRequest;
import response.search.SearchAssetsByListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Request responsible for retrieving folders for purchased collections.
 */
public class PurchasedBundlesRequest extends ContentMerger {
    public Map<String, Entitlement> bundlesByCollection = new HashMap<>();  // Holds the purchased bundle information grouped by collection id
    public List<PurchasedBundle> purchasedBundles = new ArrayList<>();     // Holds the list of purchased bundles
    public List<String> collectionIds = new ArrayList<>();                 // List of bundle-ids to be retrieved
    public PurchaseSortOrder contentFilter = null;                         // Holds the filter to apply on the data
    /**
     * Replies are matched by this key, not processedKeys, so only the last dispatched search is
     * accepted.
     */
    public String pendingRequestId;                                        // Holds the request-id of the pending request

    /**
     * paginationSettings is ignored; null is passed up instead.
     */
    public PurchasedBundlesRequest(final String clientKey, final ContentMergePaginationContext paginationSettings, final BaseRequest.AuthMode authMode) {
        super(clientKey, authMode, "GetPurchasedBundlesRequest", null);
    }

    /**
     * Processes the bundle data obtained and fetches the associated folders.
     *
     * @param request Request to work on
     * @param response Bundle response containing the purchased items
     */
    public static void onBundleResponse(final PurchasedBundlesRequest request, final EntitlementResponse response) {
        if (response != null && response.objects != null && !response.objects.isEmpty()) {
            final Set<String> collectionIds = new HashSet<>();
            for (final Entitlement bundle : response.objects) {
                if (bundle != null) {
                    collectionIds.add(bundle.productId);
                    // For a repeated productId the later entitlement wins in the map, while the
                    // Set keeps the id once.
                    request.bundlesByCollection.put(bundle.productId, bundle);
                }
            }

            if (!collectionIds.isEmpty()) {
                // Request information about the purchased bundles from the endpoint
                final BaseRequest baseRequest = new SubscriptionFoldersRequest(request.buildKey(request.sessionKey), EntitlementType.collection, new ArrayList<>(collectionIds), SearchSortOrder.RELEVANCY, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())));
                request.pendingRequestId = baseRequest.sessionKey;
                EventDispatcher.dispatchUpdate(baseRequest);
            } else {
                // Reached only when every entitlement was null.
                request.finishWithResult();
            }
        } else {
            // Send empty response if no bundles were returned
            request.finishWithResult();
        }
    }

    /**
     * Builds the result object
     * @return result instance
     */
    public final BaseResult buildResult() {
        final List<Asset> assetList = new ArrayList<>();
        addMergedAssets(purchasedBundles, assetList);
        return adjustResult(new AssetListResult(assetList));
    }

    /**
     * Unregisters our listeners and sends the result.
     */
    public final void finishWithResult() {
        EventDispatcher.unregisterSubscriber(PurchasedBundlesRequest.this);

        // Send the bundles
        postEvent(buildResult());
    }

    /**
     * Loads purchased bundles from storage and sends them.
     *
     * @param dispatchEvent Whether the storage should be queried even if the cached data is no longer valid.
     * @return true if the database was queried, false otherwise.
     */
    public final boolean loadPurchasedBundles(final boolean dispatchEvent) {
        // Check if we should reload from the endpoint - if so, don't run the step
        if (!dispatchEvent && !CacheValidity.isExpired(AppUtils.resolveSyncType(authMode, ContentSource2.BUNDLES))) {
            // Stale cache and no forced load: false tells execute() to refresh from the network.
            return false;
        }

        List<PurchasedBundle> purchasedBundles;

        // Retrieve all bundles with the collection ids we have provided us with
        if (collectionIds != null && !collectionIds.isEmpty()) {
            purchasedBundles = StorageHolder.getStorage().getBundles(collectionIds, contentFilter);
        } else {
            // We don't have any specific collection ids provided, so instead we fetch
            // all the purchased bundles from the database
            purchasedBundles = StorageHolder.getStorage().getBundles(contentFilter);
        }

        // Set our local cache
        this.purchasedBundles = purchasedBundles;

        // The result is posted from here, so a caller that gets true must not post again.
        finishWithResult();

        return true;
    }

    @Override
    public void execute() {
        super.execute();

        // Ensure we subscribe to EventBus events
        EventDispatcher.registerSubscriber(this);

        // Only enable request if phoenix is enabled
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // Fake an empty result
            finishWithResult();
            // Returns early so no token refresh starts after the empty result has been posted.
            return;
        }

        // A valid session always goes to the network; storage is used only when the session is not
        // valid and the cache is still fresh.
        if (isSessionValid()) {
            new TokenRequest.TokenRefresher(true, new PurchasedBundlesCallback(PurchasedBundlesRequest.this)).start();
        } else if (!loadPurchasedBundles(false)) {
            new TokenRequest.TokenRefresher(true, new PurchasedBundlesCallback(PurchasedBundlesRequest.this)).start();
        }
    }

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        postError(buildResult(), lastError);
    }

    /**
     * Listens for a search result to our pending request.
     *
     * @param response {@link SearchAssetsByListResponse} with list of data
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final SearchAssetsByListResponse response) {
        // The pendingRequestId is not cleared, so a repeated reply with the same key would rewrite
        // storage and post again.
        if (response.message.equals(pendingRequestId)) {
            final List<PurchasedBundle> purchasedBundles = new ArrayList<>();

            // Sanity checks
            if (response.assets != null) {
                for (final Asset asset : response.assets) {
                    if (asset instanceof Folder) {
                        final Folder folder = (Folder) asset;
                        final PurchasedBundle bundle = ContentMapper.purchasedBundle(bundlesByCollection.get(folder.collectionId), folder);

                        // Append to our list of updated purchased bundles
                        if (bundle != null) {
                            purchasedBundles.add(bundle);
                        }
                    }
                }
            }

            // Insert the bundles into the storage so that we can do queries with them in
            // the storage itself in the future
            StorageHolder.getStorage().clearBundles();
            StorageHolder.getStorage().saveBundles(purchasedBundles);

            // Mark the stored bundles as valid
            CacheValidity.setValidity(ContentSource2.BUNDLES);

            // Load the stored bundles and send them
            loadPurchasedBundles(true);
        }
    }
}
