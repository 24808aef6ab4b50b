/*
 * Turns a list of cache categories into reload work: each category either clears its local store,
 * calls ServiceRegistry.stopAll or signals CacheValidity, and categories with a refetch add a
 * Single that loads fresh data. The caller gets a pair of batch request types and those Singles;
 * clearing happens now, but nothing is fetched until the Singles are subscribed. Under the
 * CUSTOM_VERIFYING_CACHE scope, a refetching category is skipped entirely, clearing included, when
 * AppUtils.needsSync returns false for its content source.
 */
package app.cache;

import androidx.core.util.Pair;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ServiceRegistry;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.auth.login.ReloadCacheRequest;
import app.catalog.store.TvDatabase;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.PurchaseManager;
import app.channel.provider.impl.SeriesRecordingsLoader;
import app.channels.CacheRefreshTask;
import app.channels.WishlistSync;
import app.recordings.series.RecordingsSeriesProvider;
import app.content.merge.BaseRequest;
import app.entitlement.EntitlementType;
import app.model2.BatchRequestType;
import app.model2.ContentSource2;
import app.realm.query.RealmQueries;
import app.network.result.BaseResult;
import app.util2.CollectionJoiner;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class CacheReloader extends CacheRefreshTask {
	@Override
	public Pair<List<BatchRequestType>, List<Single<? extends BaseResult>>> collectRefreshWork(BaseRequest.AuthMode mode,
	                                                                                      ReloadCacheRequest.ReloadScope scope,
	                                                                                      List<ReloadCacheRequest.CacheCategory> list) {
		TvDatabase storage = StorageHolder.getStorage();
		ArrayList<BatchRequestType> batchRequestTypes = new ArrayList<>();
		ArrayList wishRefreshWork = new ArrayList<>();
		boolean verifyingCache = ReloadCacheRequest.ReloadScope.CUSTOM_VERIFYING_CACHE.equals(scope);

		CollectionJoiner.join(list, Enum::name);

		for (ReloadCacheRequest.CacheCategory category : list) {
			System.currentTimeMillis();
			// Cases match on the ordinal, not the name, so they depend on the declaration order of
			// CacheCategory constants; reordering the enum changes which store each case touches.
			// Ordinals above 11 reach the default and are ignored.
			switch (category.ordinal()) {
				case 0:
					ServiceRegistry.stopAll();
					System.currentTimeMillis();
					break;
				case 1:
					storage.clearTopChannels();
					System.currentTimeMillis();
					break;
				case 2:
					// continue moves to the next category, skipping the refetch; no store is
					// cleared for this category even when it does run.
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.CHANNELS_STARTUP)) {
						continue;
					}
					// The lineup is requested in UPDATE mode with a fresh pagination context.
					wishRefreshWork.add(ProviderRegistry.getLineupSource().getLineupForType(BaseRequest.AuthMode.UPDATE, new ContentMergePaginationContext()));
					System.currentTimeMillis();
					break;
				case 3:
					storage.clearProgramCache();
					System.currentTimeMillis();
					break;
				case 4:
					storage.clearPrograms();
					System.currentTimeMillis();
					break;
				case 5:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.WISHLIST)) {
						continue;
					}
					// The delete runs at once while the refetch runs only when its Single is
					// subscribed, so whatever deleteWishlistItems removes stays gone until then.
					RealmQueries.deleteWishlistItems(null, null);
					wishRefreshWork.add(new WishlistSync().fetchWishlist(BaseRequest.AuthMode.UPDATE));
					System.currentTimeMillis();
					break;
				case 6:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.RECORDINGS)) {
						continue;
					}
					// Recordings are cleared even when the RECORDINGS feature is off, and in that
					// case nothing is queued to refill them.
					storage.clearRecordings();
					if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
						wishRefreshWork.add(new RecordingsSeriesProvider().loadRecordingRecords(BaseRequest.AuthMode.UPDATE));
						System.currentTimeMillis();
					}
					break;
				case 7:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.SERIES_RECORDINGS)) {
						continue;
					}
					storage.clearSeriesRecordings();
					if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
						// The series recordings source is cast to SeriesRecordingsLoader; any
						// other implementation would throw ClassCastException here.
						wishRefreshWork.add(((SeriesRecordingsLoader) ProviderRegistry.getSeriesRecordingsSource()).loadSeriesRecordings());
						System.currentTimeMillis();
					}
					break;
				case 8:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.PURCHASES)) {
						continue;
					}
					storage.clearPurchases();
					// Pay-per-view purchases are refetched only when both ONDEMAND and RENTALS are
					// enabled.
					if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
						&& AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
						// The page source is cast to PurchaseManager here and in the subscription
						// and bundle cases.
						wishRefreshWork.add(((PurchaseManager) ProviderRegistry.getPageSource()).fetchPurchaseOptions(EntitlementType.ppv));
						System.currentTimeMillis();
					}
					break;
				case 9:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.SUBSCRIPTIONS)) {
						continue;
					}
					storage.clearSubscriptions();
					// Subscriptions need only ONDEMAND, unlike purchases and bundles.
					if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
						wishRefreshWork.add(((PurchaseManager) ProviderRegistry.getPageSource()).fetchPurchaseOptions(EntitlementType.subscription));
						System.currentTimeMillis();
					}
					break;
				case 10:
					if (verifyingCache && !AppUtils.needsSync("TvReloadCacheRepository", mode, ContentSource2.BUNDLES)) {
						continue;
					}
					storage.clearBundles();
					// Bundles need API_PHOENIX in addition to ONDEMAND and RENTALS.
					if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
						&& AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)
						&& AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
						wishRefreshWork.add(((PurchaseManager) ProviderRegistry.getPageSource()).fetchPurchaseOptions(EntitlementType.collection));
						System.currentTimeMillis();
					}
					break;
				case 11:
					// This category clears and queues nothing; it only passes true to
					// CacheValidity.notifyExternalAssets.
					CacheValidity.notifyExternalAssets(true);
					System.currentTimeMillis();
					break;
				default:
					continue;
			}
		}

		return Pair.create(batchRequestTypes, wishRefreshWork);
	}
}
