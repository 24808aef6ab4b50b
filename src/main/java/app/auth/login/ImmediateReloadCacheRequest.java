/*
 * Wipes the chosen local TV caches and starts refetching them, mostly by handing batch types to
 * SyncManager. The base class's execute calls resolveCategories to turn the scope into a category
 * list, then passes that list to executeReload. A channel lineup refetch is done directly only
 * when background lineup updates are off. In that case it is subscribed on the io scheduler, and
 * its id is kept in pendingRequestIds until onRequestFinished posts the success RetainedResult.
 * When no such subscription was made, success is posted at the end of executeReload, without
 * waiting for the batch updates.
 */
package app.auth.login;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.content.merge.BaseRequest;
import app.network.result.kaltura.RetainedResult;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ServiceRegistry;
import app.access.StorageHolder;
import app.access.SyncManager;
import app.model2.BatchRequestType;
import app.model2.ContentSource2;
import app.realm.query.RealmQueries;
import app.channel.provider.ProviderRegistry;
import app.catalog.store.TvDatabase;
import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ImmediateReloadCacheRequest extends ReloadCacheRequest {
    public ImmediateReloadCacheRequest(String sessionKey, ReloadScope scope) {
        super(sessionKey, scope);
    }

    @Override
    public void executeReload(List<ReloadCacheRequest.CacheCategory> categories) {
        TvDatabase tvDatabase = StorageHolder.getStorage();

        // A fresh list per run, so onRequestFinished only matches the channel id added below.
        pendingRequestIds = new ArrayList<>();
        // Collected across the whole loop so every refetch reaches SyncManager in a single
        // startUpdates call.
        ArrayList<BatchRequestType> batchTypes = new ArrayList<>();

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
                    // With background lineup updates on, channels are refetched by the sync batch
                    // and nothing is tracked here. Otherwise the lineup is requested directly and
                    // its id is kept pending.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                        batchTypes.add(BatchRequestType.GET_CHANNEL_LINEUP);
                    } else {
                        // The same id goes to onRequestFinished on success and on error, so a
                        // failed lineup fetch still ends the pending state and success is posted.
                        pendingId = AppUtils.getAppKeyName();
                        pendingRequestIds.add(pendingId);
                        // Adding the subscription to disposables lets release() cancel it, and
                        // makes the size check after the loop see that work is still outstanding.
                        disposables.add(ProviderRegistry.getLineupSource().getLineupForType(BaseRequest.AuthMode.UPDATE, new ContentMergePaginationContext())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> onRequestFinished(pendingId), error -> onRequestFinished(pendingId)));
                    }
                    break;
                case PROGRAM_CACHE:
                    tvDatabase.clearProgramCache();
                    break;
                case PROGRAMS:
                    tvDatabase.clearPrograms();
                    break;
                case WISHLIST:
                    if (tvDatabase == null) throw null;
                    // Stored wishlist items are deleted before GET_WISHLIST is queued. Unlike
                    // recordings or purchases, the wishlist refetch is not gated by any feature
                    // flag.
                    RealmQueries.deleteWishlistItems(null, null);
                    batchTypes.add(BatchRequestType.GET_WISHLIST);
                    break;
                case RECORDINGS:
                    // The local data is cleared whatever the flag says, but the refetch is queued
                    // only when RECORDINGS is enabled, so with the feature off this cache stays
                    // empty.
                    tvDatabase.clearRecordings();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        batchTypes.add(BatchRequestType.GET_RECORDINGS);
                    }
                    break;
                case SERIES_RECORDINGS:
                    tvDatabase.clearSeriesRecordings();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        batchTypes.add(BatchRequestType.GET_SERIES_RECORDINGS);
                    }
                    break;
                case PURCHASES:
                    tvDatabase.clearPurchases();
                    // Purchases are refetched only when both ONDEMAND and RENTALS are enabled.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
                        batchTypes.add(BatchRequestType.GET_PURCHASES_RENTALS);
                    }
                    break;
                case SUBSCRIPTIONS:
                    tvDatabase.clearSubscriptions();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND))
                        batchTypes.add(BatchRequestType.GET_SUBSCRIPTIONS);
                    break;
                case BUNDLES:
                    tvDatabase.clearBundles();
                    // Bundles need all three features: ONDEMAND, RENTALS and API_PHOENIX.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
                        batchTypes.add(BatchRequestType.GET_BUNDLES);
                    }
                    break;
                case RECOMMENDATIONS:
                    // Nothing is cleared locally for recommendations; only the external-assets
                    // flag is raised.
                    CacheValidity.notifyExternalAssets(true);
                    break;
            }
            System.currentTimeMillis();
        }

        if (!batchTypes.isEmpty()) {
            // The sync manager's progress is not tracked by pendingRequestIds, so the success
            // result below can be posted before these batches finish.
            SyncManager.getInstance().startUpdates(batchTypes);
            batchTypes.toString();
        }

        // No lineup subscription means nothing is pending. For example, PROFILE_RELATED yields
        // RECOMMENDATIONS and WISHLIST, adds no disposable, and posts success immediately.
        if (disposables.size() == 0) {
            release();
            postEvent(new RetainedResult(true, scope));
            System.currentTimeMillis();
        }
    }

    @Override
    public List<ReloadCacheRequest.CacheCategory> resolveCategories() {
        ArrayList<ReloadCacheRequest.CacheCategory> list = new ArrayList<>();
        // ALL, ALL_VERIFYING_CACHE and LANGUAGE_RELATED break out of the switch to append the six
        // content categories below. PROFILE_RELATED and KIDS_ALL return their fixed lists. Any
        // other scope returns an empty list.
        switch (scope) {
            case ALL:
                // The sync manager is reset for ALL and LANGUAGE_RELATED, but not for
                // ALL_VERIFYING_CACHE.
                SyncManager.getInstance().reset();
                break;
            case ALL_VERIFYING_CACHE:
                break;
            case LANGUAGE_RELATED:
                list.add(CacheCategory.CHANNELS);
                list.add(CacheCategory.NETWORK_CACHE);
                list.add(CacheCategory.TOP_CHANNELS);
                list.add(CacheCategory.PROGRAM_CACHE);
                list.add(CacheCategory.PROGRAMS);
                SyncManager.getInstance().reset();
                break;
            case PROFILE_RELATED:
                list.add(CacheCategory.RECOMMENDATIONS);
                list.add(CacheCategory.WISHLIST);
                return list;
            case KIDS_ALL:
                list.add(CacheCategory.RECORDINGS);
                return list;
            default:
                return list;
        }
        // For scopes other than ALL_VERIFYING_CACHE, each category is always added. For
        // ALL_VERIFYING_CACHE, it is added only when isExpired returns false. For example, with
        // the wishlist reported expired, WISHLIST is left out.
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
        return list;
    }
}
