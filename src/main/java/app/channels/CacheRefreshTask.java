/*
 * Turns a reload scope into a list of cache categories, clears each category's local store, and
 * sorts the matching refetches into background batch types and foreground network Singles.
 * cacheTypesFor picks the categories. refreshCaches passes them to collectRefreshWork, hands the
 * batch types to SyncManager, and emits the foreground Singles through the supplied emitter.
 * waitForAll then zips such a list into one RetainedResult for the scope. The database from
 * StorageHolder, the Realm wishlist and SyncManager are shared state, and they change as soon as
 * collectRefreshWork runs, before any refetch has been subscribed.
 */
package app.channels;

import androidx.core.util.Pair;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.AccessControlManager;
import app.access.ServiceRegistry;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.access.SyncManager;
import app.auth.login.ReloadCacheRequest;
import app.catalog.store.TvDatabase;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.model2.BatchRequestType;
import app.model2.ContentSource2;
import app.network.result.BaseResult;
import app.network.result.kaltura.RetainedResult;
import app.realm.query.RealmQueries;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheRefreshTask extends BaseRepository {
    /** Waits for all sub-requests to complete, then emits a result for the scope. */
    public static SingleSource waitForAll(ReloadCacheRequest.ReloadScope scope, Object rawList) {
        long t0 = System.currentTimeMillis();
        // rawList is cast without checking, so it must be a List of Singles such as the one
        // refreshCaches emits; anything that is not a List fails here with ClassCastException.
        List<Single<?>> flowables = (List<Single<?>>) rawList;

        // An empty list gets an immediate success, since zipping no sources would not emit a
        // success value.
        if (!flowables.isEmpty()) {
            // Zip subscribes to every Single and waits for all of them. The per-request results
            // are discarded and only a success marker for the scope is emitted, while an error
            // from any one request fails the whole Single.
            return Single.zip(flowables, Arrays::<Object>asList)
                    .map(results -> {
                        System.currentTimeMillis();
                        return new RetainedResult(true, scope);
                    });
        }
        System.currentTimeMillis();
        return Single.just(new RetainedResult(true, scope));
    }

    // -------------------------------------------------------------------------
    // Cache management
    // -------------------------------------------------------------------------

    /**
     * Handles cache-type cleanup and network refreshes.
     * Returns a Pair whose first element is a list of background {@link BatchRequestType} entries
     * and whose second element is a list of network requests for foreground loads.
     */
    public Pair<List<BatchRequestType>, List<Single<? extends BaseResult>>>
    collectRefreshWork(BaseRequest.AuthMode mode, ReloadCacheRequest.ReloadScope scope,
                       List<ReloadCacheRequest.CacheCategory> types) {

        // Clearing goes straight to the shared database, so a category's stored data is gone even
        // when a feature check later skips its refetch.
        TvDatabase db = StorageHolder.getStorage();
        List<BatchRequestType> batchWork = new ArrayList<>();
        List<Single<? extends BaseResult>> fgNetworkWork = new ArrayList<>();
        // Categories are handled in list order, and a repeated category is handled again: its
        // store is cleared twice and its batch type or request is added twice.
        for (ReloadCacheRequest.CacheCategory type : types) {

            System.currentTimeMillis();

            // Cases follow the declaration order of CacheCategory
            switch (type.ordinal()) {
                // Matching on ordinal ties each case to the enum's declaration position, so
                // reordering or inserting CacheCategory constants changes which action runs;
                // ordinals above 11 do nothing.
                case 0:
                    // This category only stops services through ServiceRegistry; it clears no
                    // table and queues no refetch.
                    ServiceRegistry.stopAll();
                    break;

                case 1:
                    db.clearTopChannels();
                    break;

                case 2:
                    // With background lineup updates enabled, the lineup joins the batch work for
                    // SyncManager. Otherwise a lineup Single is built here with AuthMode.UPDATE
                    // and a fresh pagination context, and it runs only when the receiver of the
                    // foreground list subscribes to it.
                    if (AccessControlManager.isFeatureEnabled(
                            AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                        batchWork.add(BatchRequestType.GET_CHANNEL_LINEUP);
                    } else {
                        fgNetworkWork.add(ProviderRegistry.getLineupSource()
                                .getLineupForType(BaseRequest.AuthMode.UPDATE, new ContentMergePaginationContext()));
                    }
                    break;

                case 3:
                    db.clearProgramCache();
                    break;

                case 4:
                    db.clearPrograms();
                    break;

                case 5:
                    // Stored wishlist items are cleared before the wishlist is fetched again in
                    // the background.
                    RealmQueries.deleteWishlistItems(null, null);
                    batchWork.add(BatchRequestType.GET_WISHLIST);
                    break;

                case 6:
                    db.clearRecordings();
                    // Recordings are cleared whatever the feature state, but the refetch is queued
                    // only when the recordings feature is on, so with it off the table stays
                    // empty.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        batchWork.add(BatchRequestType.GET_RECORDINGS);
                    }
                    break;

                case 7:
                    db.clearSeriesRecordings();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                        batchWork.add(BatchRequestType.GET_SERIES_RECORDINGS);
                    }
                    break;

                case 8:
                    db.clearPurchases();
                    // Purchases need both the on-demand and rentals features before a refetch is
                    // queued.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
                            && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
                        batchWork.add(BatchRequestType.GET_PURCHASES_RENTALS);
                    }
                    break;

                case 9:
                    db.clearSubscriptions();
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
                        batchWork.add(BatchRequestType.GET_SUBSCRIPTIONS);
                    }
                    break;

                case 10:
                    db.clearBundles();
                    // Bundles need three features at once: on-demand, rentals and the Phoenix API.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
                            && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)
                            && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
                        batchWork.add(BatchRequestType.GET_BUNDLES);
                    }
                    break;

                case 11:
                    // This category only signals CacheValidity about external assets; nothing is
                    // cleared or queued.
                    CacheValidity.notifyExternalAssets(true);
                    break;

                default:
                    break;
            }

            System.currentTimeMillis();
        }

        // Both lists may be empty, for example when types is empty or every category met a feature
        // check that was off.
        return Pair.create(batchWork, fgNetworkWork);
    }

    // -------------------------------------------------------------------------
    // Cache type resolution
    // -------------------------------------------------------------------------

    public final List<ReloadCacheRequest.CacheCategory> cacheTypesFor(ReloadCacheRequest.ReloadScope scope) {
        // The list keeps insertion order, which becomes the order in which collectRefreshWork
        // clears and queues.
        List<ReloadCacheRequest.CacheCategory> types = new ArrayList<>();
        // Cases follow the declaration order of ReloadScope
        switch (scope.ordinal()) {
            // Scope ordinal 2 adds the five channel and program categories and then falls through,
            // so it also gets the user-content categories below; when nothing is filtered out it
            // returns eleven entries.
            case 2:
                types.add(ReloadCacheRequest.CacheCategory.CHANNELS);
                types.add(ReloadCacheRequest.CacheCategory.NETWORK_CACHE);
                types.add(ReloadCacheRequest.CacheCategory.TOP_CHANNELS);
                types.add(ReloadCacheRequest.CacheCategory.PROGRAM_CACHE);
                types.add(ReloadCacheRequest.CacheCategory.PROGRAMS);
                // fall through

            case 0:
            case 1:
                // For the verifying scope, each user-content category is kept only when
                // CacheValidity.isExpired reports false for its source. Every other scope reaching
                // this block adds all six, in the order wishlist, bundles, purchases, recordings,
                // series recordings, subscriptions.
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.WISHLIST)) {
                    types.add(ReloadCacheRequest.CacheCategory.WISHLIST);
                }
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.BUNDLES)) {
                    types.add(ReloadCacheRequest.CacheCategory.BUNDLES);
                }
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.PURCHASES)) {
                    types.add(ReloadCacheRequest.CacheCategory.PURCHASES);
                }
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.RECORDINGS)) {
                    types.add(ReloadCacheRequest.CacheCategory.RECORDINGS);
                }
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.SERIES_RECORDINGS)) {
                    types.add(ReloadCacheRequest.CacheCategory.SERIES_RECORDINGS);
                }
                if (scope != ReloadCacheRequest.ReloadScope.ALL_VERIFYING_CACHE
                        || !CacheValidity.isExpired(ContentSource2.SUBSCRIPTIONS)) {
                    types.add(ReloadCacheRequest.CacheCategory.SUBSCRIPTIONS);
                }
                break;

            // Ordinal 3 asks for recommendations and the wishlist only, and ordinal 4 for
            // recordings only. Any other ordinal returns an empty list, which means no clearing
            // and an empty emitted list.
            case 3:
                types.add(ReloadCacheRequest.CacheCategory.RECOMMENDATIONS);
                types.add(ReloadCacheRequest.CacheCategory.WISHLIST);
                break;

            case 4:
                types.add(ReloadCacheRequest.CacheCategory.RECORDINGS);
                break;

            default:
                break;
        }
        return types;
    }

    public void refreshCaches(ReloadCacheRequest.ReloadScope scope, BaseRequest.AuthMode mode,
                                                     List<ReloadCacheRequest.CacheCategory> types,
                                                     SingleEmitter hosted) {

        // A full reload resets SyncManager before any work is collected, so the reset comes ahead
        // of both the clearing and the new startUpdates call.
        if (scope == ReloadCacheRequest.ReloadScope.ALL) {
            SyncManager.getInstance().reset();
        }

        Pair<List<BatchRequestType>, List<Single<? extends BaseResult>>> work = collectRefreshWork(mode, scope, types);

        // SyncManager is started only when there is at least one batch type.
        if (work.first != null && !work.first.isEmpty()) {
            SyncManager.getInstance().startUpdates(work.first);
            work.first.toString();
        }

        // The foreground Singles are not subscribed here. They are emitted as the emitter's
        // success value (an empty list when there are none), in the shape waitForAll casts its
        // rawList to.
        List<Single<? extends BaseResult>> networkPasses = work.second != null ? work.second : new ArrayList<>();
        ((SingleEmitter) hosted).onSuccess(networkPasses);
    }

}
