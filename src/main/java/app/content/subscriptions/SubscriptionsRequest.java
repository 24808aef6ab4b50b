package app.content.subscriptions;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Subscription;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.content.merge.TokenRequest;
import app.entitlement.EntitlementType;
import app.model2.ContentSource2;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import response.catalog.CatalogEmptyResponse;
import response.search.SearchAssetsByListResponse;
import app.search.request.SubscriptionFoldersRequest;
import app.response.SubscriptionEntitlement;
import app.response.SubscriptionEntitlementList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.format.DateTimeFormatter;

/**
 * This class helps with the retrieval of the current subscriptions allowed for the user
 *
 */
public class SubscriptionsRequest extends ContentMerger {

    public List<Subscription> subscriptions;
    public String requestId;

    /**
     * Default constructor
     * @param sessionKey the session token value
     * @param authMode the authentication mode
     */
    public SubscriptionsRequest(String sessionKey, BaseRequest.AuthMode authMode) {
        super(sessionKey, authMode, "GetSubscriptionsRequest", null);
        subscriptions = new ArrayList<>();
    }

    /**
     * Helper method to process a subscriptions response
     *
     * @param request the request that receives the subscriptions
     * @param subscriptionsList the subscriptions list
     */
    public static void processSubscriptions(SubscriptionsRequest request, SubscriptionEntitlementList subscriptionsList)
    {
        if(subscriptionsList == null || subscriptionsList.isEmpty())
        {
            // Send empty response
            request.deliverResult();
        } else {
            // Build subscriptions list
            Set<String> subscriptionCodes = new LinkedHashSet<>();
            DateTimeFormatter dateTimeFormatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
            String menuLanguage = AppPreferences.getMenuLanguageSelected();
            for(SubscriptionEntitlement entry : subscriptionsList)
            {
                Subscription subscription = ContentMapper.subscriptionFromRecord(entry, dateTimeFormatter, MenuItemType.ItemType.SUBSCRIPTIONS, menuLanguage);
                if(subscription != null) {
                    // Codes for entries that could not be mapped are left out, and the linked set
                    // keeps first-seen order without duplicates.
                    subscriptionCodes.add(entry.subscriptionCode);
                    request.subscriptions.add(subscription);
                }
            }

            if(subscriptionCodes.isEmpty())
            {
                request.deliverResult();
            } else {
                BaseRequest subscriptionFoldersRequest = new SubscriptionFoldersRequest(request.buildKey(request.sessionKey),
                        EntitlementType.subscription, new ArrayList<>(subscriptionCodes), SearchSortOrder.RELEVANCY,
                        new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.MergeRules.SKIP,
                                Arrays.asList(ParentalValueOption.Option.values())));

                // The key is kept so that onEventBackgroundThread accepts only the folders
                // response for this request.
                request.requestId = subscriptionFoldersRequest.sessionKey;

                // Send subscriptionFoldersRequest
                EventDispatcher.dispatchUpdate(subscriptionFoldersRequest);
            }
        }
    }

    /**
     * Helper method to build the resulting subscriptions
     * @return the configured result
     */
    public final BaseResult buildResult()
    {
        List<Asset> fetchAssets = new ArrayList<>();
        // Subscriptions are merged into a new list, so the subscriptions field itself is not
        // changed.
        addMergedAssets(subscriptions, fetchAssets);
        return adjustResult(new CatalogEmptyResponse(fetchAssets));
    }

    /**
     * Helper method to deliver this request result
     */
    public final void deliverResult()
    {
        // Unregister from bus
        EventDispatcher.unregisterSubscriber(this);

        postEvent(buildResult());
    }

    /**
     * Fetch local available subscriptions
     * @param forceLoad <code>true</code> if subscriptions should be loaded from local cache even if the cache is expired,
     *                  <code>false</code> otherwise
     * @return <code>true</code> if the subscriptions were fetched, <code>false</code> otherwise
     */
    public final boolean loadLocalSubscriptions(boolean forceLoad) {
        // load subscriptions from cache if they've already been loaded successfully
        if(forceLoad || CacheValidity.isExpired(AppUtils.resolveSyncType(authMode, ContentSource2.SUBSCRIPTIONS))) {
            // Replaces any list that is in memory with everything stored, on the paths that call
            // this.
            subscriptions = StorageHolder.getStorage().getSubscriptions(null, null);
            subscriptions.size();
            deliverResult();
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        super.execute();
        // check if the user is authenticated
        if(isSessionValid()) {
            // register to the event bus and perform request
            EventDispatcher.registerSubscriber(this);
            final SubscriptionsListener listener = new SubscriptionsListener(this);
            new TokenRequest.TokenRefresher(true, listener).start();
        } else {
            // Use the local subscriptions when they can be loaded
            if(loadLocalSubscriptions(false)) {
                return;
            }

            EventDispatcher.registerSubscriber(this);
            final SubscriptionsListener listener = new SubscriptionsListener(this);
            new TokenRequest.TokenRefresher(true, listener).start();
        }
    }

    @Override
    public void prepareRequest() {
        // Unregister from bus
        EventDispatcher.unregisterSubscriber(this);

        postError(buildResult(), lastError);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchAssetsByListResponse response) {
        // Update the result assets
        if(response.message.equals(requestId)) {
            if(response.assets != null) {
                response.assets.size();
                // Merge the subscription content
                Iterator<Subscription> iterator = subscriptions.iterator();
                while(iterator.hasNext()) {
                    Folder subscription = (Folder) iterator.next();
                    boolean subscriptionFound = false;
                    for (Asset asset : response.assets) {
                        if(asset instanceof Folder) {
                            if (subscription.subscriptionId.equals(((Folder) asset).subscriptionId)) {
                                subscription.addFolderContent((Folder) asset);
                                subscriptionFound = true;
                                break;
                            }
                        }
                    }
                    if(!subscriptionFound) {
                        // Subscriptions with no matching folder in the response are dropped before
                        // saving. A null asset list leaves all of them in place.
                        iterator.remove();
                    }
                }
                subscriptions.size();
            }

            // Update storage
            StorageHolder.getStorage().clearSubscriptions();
            StorageHolder.getStorage().saveSubscriptions(subscriptions);

            // Update last sync time
            CacheValidity.setValidity(ContentSource2.SUBSCRIPTIONS);

            // Send response
            loadLocalSubscriptions(true);
        }
    }
}
