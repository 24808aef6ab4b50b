package app.content.subscriptions;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.entitlement.EntitlementType;
import app.model2.SearchSortOrder;
import response.catalog.CatalogAssetsResponse;
import response.catalog.CatalogLanguagesResponse;
import response.catalog.SubscriptionPricesResponse;
import response.search.SearchAssetsByListResponse;
import app.search.request.SubscriptionFoldersRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class helps with the retrieval of the content of a list of subscriptions
 * @see Subscription
 *
 */
public class ContentSubscriptionsRequest extends ContentMerger {

    /** The list of channels to get content from */
    public List<Channel> channels;
    /** The list of assets */
    public List<Asset> assets;
    /** The list of media assets to get the subscription for */
    public List<Asset> mediaAssets;
    /** The subscriptionIds and the content to which they belong */
    public Map<String, List<BaseContentObject>> contentBySubscriptionId;
    /** The request ids being processed for this request */
    public List<String> pendingRequestIds;

    /** The mapping between media and subscription ids */
    public Map<String, List<String>> mSubscriptionIdsByMedia;
    /** The subscription ids */
    public Set<String> subscriptionIds;
    /** Whether prices are being fetched or not */
    public boolean fetchPrices;

    /**
     * Default constructor
     * @param sessionToken the session token value
     * @param configuration the pagination configuration
     * @param channels the list of channels to get content for
     * @param fetchPrices indicate if prices should also be retrieved
     */
    public ContentSubscriptionsRequest(String sessionToken, ContentMergePaginationContext configuration,
            List<Channel> channels, List<Asset> mediaAssets, boolean fetchPrices) {
        // Starts with no pending requests, no collected assets and no index, so each execute call
        // fills them from its own responses.
        super(sessionToken, "GetContentSubscriptionsRequest", configuration);
        pendingRequestIds = new ArrayList<>();
        assets = new ArrayList<>();
        contentBySubscriptionId = new HashMap<>();
        mSubscriptionIdsByMedia = new HashMap<>();
        this.channels = channels;
        this.mediaAssets = mediaAssets;
        this.fetchPrices = fetchPrices;
    }

    /**
     * Creates a relation between a subscription and a content
     * @param subscriptionIds the current subscription ids
     * @param content the content for thos subscription ids
     */
    public final void indexContentBySubscription(List<String> subscriptionIds, BaseContentObject content) {
        // A null or empty id list indexes nothing. The same content added twice under one id is
        // kept twice.
        if(subscriptionIds != null && !subscriptionIds.isEmpty())
        {
            for(String subscriptionId : subscriptionIds)
            {
                List<BaseContentObject> contents = contentBySubscriptionId.get(subscriptionId);
                if(contents == null)
                {
                    contents = new ArrayList<>();
                }
                contents.add(content);
                contentBySubscriptionId.put(subscriptionId, contents);
            }
        }
    }

    /**
     * Helper method called when the assets are ready
     * @param newAssets the assets that are ready
     */
    public final void onAssetsReady(List<Asset> newAssets)
    {
        if(newAssets != null && !newAssets.isEmpty())
        {
            assets.addAll(newAssets);
        }

        // The collected assets are copied out and the field cleared before merging, because
        // addMergedAssets writes its output back into the same assets list.
        List<Asset> fetchAssets = new ArrayList<>(assets);
        assets.clear();
        addMergedAssets(fetchAssets, assets);

        if(fetchPrices) {
            // Send a subscriptionPricesRequest to retrieve the corresponding prices.
            List<String> subscriptionIdsList = new ArrayList<>();
            if(assets != null) {
                for (Asset asset : assets) {
                    if (asset instanceof Folder) {
                        Folder folder = (Folder)asset;
                        if(!TextUtils.isEmpty(folder.subscriptionId)) {
                            subscriptionIdsList.add(folder.subscriptionId);
                        }
                    }
                }
            }

            if(!subscriptionIdsList.isEmpty()) {
                // The prices request is given every id in subscriptionIds, not only the folder ids
                // gathered above; the folder list only decides whether a prices request is sent at
                // all.
                BaseRequest subscriptionPricesRequest = new SubscriptionPricesRequest(buildKey(sessionKey),
                        new ArrayList<>(subscriptionIds));
                // The key is recorded before dispatch so the matching SubscriptionPricesResponse
                // is accepted and any response for another request is ignored.
                pendingRequestIds.add(subscriptionPricesRequest.sessionKey);
                EventDispatcher.dispatchUpdate(subscriptionPricesRequest);
            } else {
                // With no folder carrying a subscription id, an empty price map still goes through
                // applyPrices so the result is delivered exactly once.
                applyPrices(new HashMap<String, SubscriptionPrice>());
            }
        }
        else
        {
            deliverResult();
        }
    }

    /**
     * Apply the prices to its corresponding folders
     * @param subscriptionPriceMap the map with the subscriptionId - price mapping
     */
    public final void applyPrices(Map<String, SubscriptionPrice> subscriptionPriceMap) {
        // Folders whose subscription id is absent from the map keep their current price; a null
        // map skips pricing but still delivers.
        if(assets != null && subscriptionPriceMap != null)
        {
            // Set prices into folders
            for(Asset asset : assets) {
                if(asset instanceof Folder) {
                    Folder folder = (Folder)asset;
                    if(subscriptionPriceMap.containsKey(folder.subscriptionId)) {
                        folder.subscriptionPrice = subscriptionPriceMap.get(folder.subscriptionId);
                    }
                }
            }
        }

        deliverResult();
    }

    /**
     * Fetch the subscriptions folders
     */
    public final void loadSubscriptions()
    {
        // With no ids from channels or media, the result is delivered straight away with whatever
        // assets are already held.
        if(subscriptionIds != null && !subscriptionIds.isEmpty()) {
            // Load subscription folders from storage
            List<Subscription> folders = StorageHolder.getStorage().getSubscriptions(new ArrayList<>(subscriptionIds), null);
            List<String> notLoadedSubscriptions = new ArrayList<>(subscriptionIds);
            for (Asset folder : folders) {
                // Each stored subscription is cast to Folder, so storage must return Folder
                // instances here. Only the first occurrence of the id is removed from the
                // remaining list.
                notLoadedSubscriptions.remove(((Folder)folder).subscriptionId);
                assets.add(folder);
            }

            // Only ids missing from storage go to the network; if all were stored, processing
            // carries on synchronously with onAssetsReady.
            if(!notLoadedSubscriptions.isEmpty()) {
                // Load remaining subscriptions
                BaseRequest subscriptionFoldersRequest = new SubscriptionFoldersRequest(buildKey(sessionKey),
                        EntitlementType.subscription, notLoadedSubscriptions, SearchSortOrder.RELEVANCY,
                        new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.MergeRules.SKIP,
                                Arrays.asList(ParentalValueOption.Option.values())));
                pendingRequestIds.add(subscriptionFoldersRequest.sessionKey);
                EventDispatcher.dispatchUpdate(subscriptionFoldersRequest);
            } else {
                onAssetsReady(null);
            }
        } else {
            deliverResult();
        }
    }

    /**
     * Helper method to deliver the final result
     */
    public final void deliverResult()
    {
        // Unregistering before posting stops late bus responses from reaching this request after
        // its result is out.
        EventDispatcher.unregisterSubscriber(this);
        postEvent(new CatalogAssetsResponse(assets, mSubscriptionIdsByMedia, contentBySubscriptionId));
    }

    @Override
    public void execute() {
        super.execute();

        // Registration comes before any dispatch so that no response can arrive while this request
        // is still unsubscribed.
        EventDispatcher.registerSubscriber(this);

        // A set, so a subscription shared by several channels is loaded and priced once, while
        // each channel is still indexed under it.
        subscriptionIds = new HashSet<>();
        if (channels != null) {
            for (Channel channel : channels) {
                if(!TextUtils.isEmpty(channel.subscriptionId)) {
                    subscriptionIds.add(channel.subscriptionId);
                    indexContentBySubscription(Collections.singletonList(channel.subscriptionId), channel);
                }
            }
        }
        // Get Media->Subscription map
        if(mediaAssets != null && !mediaAssets.isEmpty())
        {
            // This request is keyed by the app key name rather than by buildKey(sessionKey), and
            // the pending list matches on that key.
            BaseRequest subscriptionIdsRequest = new SubscriptionIdsRequest(AppUtils.getAppKeyName(), mediaAssets);
            pendingRequestIds.add(subscriptionIdsRequest.sessionKey);
            EventDispatcher.dispatchUpdate(subscriptionIdsRequest);
        } else {
            // Load subscription folders
            loadSubscriptions();
        }
    }

    @Override
    public void prepareRequest() {
        // Unregister from bus
        EventDispatcher.unregisterSubscriber(this);

        // On failure the partial state gathered so far is posted together with the last error.
        postError(new CatalogAssetsResponse(assets, mSubscriptionIdsByMedia, contentBySubscriptionId), lastError);
    }

    /**
     * Called when the subscription ids of the media assets are retrieved
     * @param subscriptionIds the subscriptionIds
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CatalogLanguagesResponse subscriptionIds)
    {
        // Removing the key both checks ownership and makes sure a repeated response is handled
        // only once.
        if(pendingRequestIds.remove(subscriptionIds.message))
        {
            if(subscriptionIds.success)
            {
                if(subscriptionIds.languages != null && !subscriptionIds.languages.isEmpty())
                {
                    mSubscriptionIdsByMedia = subscriptionIds.languages;

                    // If we have media assets try to join the relation between assets and their subscriptionIds putting the
                    // content in its corresponding subscription
                    if(mediaAssets != null) {
                        for (Asset asset : mediaAssets) {
                            List<Pair<Integer, Integer>> ids = GdprHelper.getAssetFileIds(asset);

                            for (Pair<Integer, Integer> idsPair : ids) {
                                // The key joins the two ids with no separator, the same way
                                // SubscriptionIdsRequest.storeResult builds it; both must change
                                // together. For example 12 and 3 give "123", the same as 1 and 23.
                                String key = "" + idsPair.first + idsPair.second;
                                if (mSubscriptionIdsByMedia.containsKey(key) && mSubscriptionIdsByMedia.get(key) != null) {
                                    indexContentBySubscription(mSubscriptionIdsByMedia.get(key), asset);
                                }
                            }
                        }
                    }

                    for(Map.Entry<String, List<String>> entry : subscriptionIds.languages.entrySet())
                    {
                        if(entry.getValue() != null)
                        {
                            // Failed or empty lookups still fall through to loadSubscriptions
                            // below, so channel subscriptions are loaded even without media
                            // results.
                            this.subscriptionIds.addAll(entry.getValue());
                        }
                    }
                }
            }

            // Load subscription folders
            loadSubscriptions();
        }
    }

    /**
     * Called by SubscriptionPricesRequest when some subscription prices are retrieved
     * @param subscriptionPricesMap the subscription prices results
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SubscriptionPricesResponse subscriptionPricesMap) {
        if(pendingRequestIds.remove(subscriptionPricesMap.message) ) {
            applyPrices(subscriptionPricesMap.subscriptionPrices);
        }
    }

    /**
     * Called when some assets are retrieved
     * @param response the assets response
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchAssetsByListResponse response) {
        // Check if we are waiting for this request
        if(pendingRequestIds.remove(response.message))
        {
            onAssetsReady(response.assets);
        }
    }
}
