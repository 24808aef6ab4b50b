/*
 * Reloads the chosen caches like the immediate variant, but each content category becomes a
 * TokenRequest that is dispatched through EventDispatcher. Each dispatched request's sessionKey is
 * added to pendingRequestIds. The object registers itself as a subscriber, so the SessionResult
 * events handled in the base class remove those keys one by one. The channel lineup is always
 * fetched directly and tracked in the same list. The success RetainedResult is posted when the
 * last pending id is removed, or at once when nothing was started.
 */
package app.auth.login;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.content.subscriptions.SubscriptionsRequest;
import app.purchase.check.PurchasesRequest;
import app.wishlist.request.GetWishlistedItemsRequest;
import app.bundle.request.PurchasedBundlesRequest;
import app.recording.request.RecordingsRequest;
import app.recording.request.GetAllSeriesRecordingRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.ServiceRegistry;
import app.access.StorageHolder;
import app.model2.ContentSource2;
import app.model2.FavoriteSortOrder;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.realm.query.RealmQueries;
import app.channel.provider.ProviderRegistry;
import app.analytics.tracking.AppUtils;
import app.catalog.store.TvDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueuedReloadCacheRequest extends ReloadCacheRequest {
    public QueuedReloadCacheRequest(String sessionKey, ReloadScope scope) {
        super(sessionKey, scope);
    }

    @Override
    public synchronized void executeReload(List<ReloadCacheRequest.CacheCategory> categories) {
        TvDatabase tvDatabase = StorageHolder.getStorage();

        pendingRequestIds = new ArrayList<>();
        ArrayList<TokenRequest> requests = new ArrayList<>();

        System.currentTimeMillis();

        for (ReloadCacheRequest.CacheCategory category : categories) {
            String pendingId;
            System.currentTimeMillis();
            switch (category) {
                case NETWORK_CACHE:
                    ServiceRegistry.stopAll();
                    break;
                case TOP_CHANNELS:
                    tvDatabase.clearTopChannels();
                    break;
                case CHANNELS:
                    // There is no background-lineup feature check here, so CHANNELS always starts
                    // a direct lineup fetch.
                    pendingId = AppUtils.getAppKeyName();
                    pendingRequestIds.add(pendingId);
                    disposables.add(ProviderRegistry.getLineupSource().getLineupForType(BaseRequest.AuthMode.UPDATE, new ContentMergePaginationContext())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> onRequestFinished(pendingId), error -> onRequestFinished(pendingId)));
                    break;
                case PROGRAM_CACHE:
                    tvDatabase.clearProgramCache();
                    break;
                case PROGRAMS:
                    tvDatabase.clearPrograms();
                    break;
                case WISHLIST:
                    if (tvDatabase == null) throw null;
                    RealmQueries.deleteWishlistItems(null, null);

                    // Fetches every page with merge rule SKIP across all parental options, newest
                    // order number first. The request's sessionKey is tracked because
                    // onRequestFinished matches SessionResult messages against it.
                    GetWishlistedItemsRequest wishlistedItemsRequest = new GetWishlistedItemsRequest(sessionKey, null, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())), FavoriteSortOrder.ORDER_NUM_DESC, BaseRequest.AuthMode.UPDATE, true);
                    pendingRequestIds.add(wishlistedItemsRequest.sessionKey);
                    requests.add(wishlistedItemsRequest);
                    break;
                case RECORDINGS:
                    tvDatabase.clearRecordings();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        // Covers completed, ongoing and scheduled recordings, sorted by start date
                        // with the newest first.
                        RecordingsRequest recordingsRequest = new RecordingsRequest(sessionKey, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())), Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing, RecordingStatus.Scheduled), ProgramSortOrder.START_DATE_DESC, BaseRequest.AuthMode.UPDATE, null);
                        pendingRequestIds.add(recordingsRequest.sessionKey);
                        requests.add(recordingsRequest);
                    }
                    break;
                case SERIES_RECORDINGS:
                    tvDatabase.clearSeriesRecordings();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        GetAllSeriesRecordingRequest seriesRecordingRequest = new GetAllSeriesRecordingRequest(sessionKey, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())), BaseRequest.AuthMode.UPDATE);
                        pendingRequestIds.add(seriesRecordingRequest.sessionKey);
                        requests.add(seriesRecordingRequest);
                    }
                    break;
                case PURCHASES:
                    tvDatabase.clearPurchases();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
                        PurchasesRequest purchasesRequest = new PurchasesRequest(sessionKey, BaseRequest.AuthMode.UPDATE);
                        pendingRequestIds.add(purchasesRequest.sessionKey);
                        requests.add(purchasesRequest);
                    }
                    break;
                case SUBSCRIPTIONS:
                    tvDatabase.clearSubscriptions();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
                        // Subscriptions and bundles are keyed by the app key name, like the
                        // lineup, rather than by this request's sessionKey. Because the list keeps
                        // duplicates and remove drops one occurrence, a key added twice needs two
                        // finished events.
                        SubscriptionsRequest subscriptionsRequest = new SubscriptionsRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.UPDATE);
                        pendingRequestIds.add(subscriptionsRequest.sessionKey);
                        requests.add(subscriptionsRequest);
                    }
                    break;
                case BUNDLES:
                    tvDatabase.clearBundles();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
                        PurchasedBundlesRequest purchasedBundlesRequest = new PurchasedBundlesRequest(AppUtils.getAppKeyName(), null, BaseRequest.AuthMode.UPDATE);
                        pendingRequestIds.add(purchasedBundlesRequest.sessionKey);
                        requests.add(purchasedBundlesRequest);
                    }
                    break;
                case RECOMMENDATIONS:
                    CacheValidity.notifyExternalAssets(true);
                    break;
            }
            System.currentTimeMillis();
        }

        if (!requests.isEmpty()) {
            // Registration comes before any dispatch so that no SessionResult for these requests
            // arrives while unsubscribed.
            EventDispatcher.registerSubscriber(this);
            for (TokenRequest request : requests) {
                EventDispatcher.dispatchUpdate(request);
                request.getClass();
            }
            System.currentTimeMillis();
        } else if (disposables.size() == 0) {
            release();
            postEvent(new app.network.result.kaltura.RetainedResult(true, scope));
            System.currentTimeMillis();
        }
    }

    @Override
    public List<CacheCategory> resolveCategories() {
        ArrayList<ReloadCacheRequest.CacheCategory> list = new ArrayList();
        // LANGUAGE_RELATED has no break, so it falls through into ALL and also gets the six
        // content categories. Unlike the immediate variant, no SyncManager reset happens here.
        // CUSTOM and CUSTOM_VERIFYING_CACHE match no case and return an empty list.
        switch (scope) {
            case LANGUAGE_RELATED:
                list.add(CacheCategory.CHANNELS);
                list.add(CacheCategory.NETWORK_CACHE);
                list.add(CacheCategory.TOP_CHANNELS);
                list.add(CacheCategory.PROGRAM_CACHE);
                list.add(CacheCategory.PROGRAMS);
            case ALL:
            case ALL_VERIFYING_CACHE:
                // Each category is always added except under ALL_VERIFYING_CACHE. In that scope it
                // is added only when isExpired returns false.
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.WISHLIST)) {
                    list.add(CacheCategory.WISHLIST);
                }
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.BUNDLES)) {
                    list.add(CacheCategory.BUNDLES);
                }
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.PURCHASES)) {
                    list.add(CacheCategory.PURCHASES);
                }
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.RECORDINGS)) {
                    list.add(CacheCategory.RECORDINGS);
                }
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.SERIES_RECORDINGS)) {
                    list.add(CacheCategory.SERIES_RECORDINGS);
                }
                if (!ReloadScope.ALL_VERIFYING_CACHE.equals(scope) || !CacheValidity.isExpired(ContentSource2.SUBSCRIPTIONS)) {
                    list.add(CacheCategory.SUBSCRIPTIONS);
                }
                break;
            case PROFILE_RELATED:
                list.add(CacheCategory.RECOMMENDATIONS);
                list.add(CacheCategory.WISHLIST);
                break;
            case KIDS_ALL:
                list.add(CacheCategory.RECORDINGS);
                break;
        }
        return list;
    }
}
