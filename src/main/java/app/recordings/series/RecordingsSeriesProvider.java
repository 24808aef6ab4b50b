/*
 * Loads recordings for one or more series, combining a remote fetch through the recordings API
 * with local storage queries that are paged in memory. When recordings are enabled and isAllowed
 * accepts the auth mode, the remote response is applied to storage first and the local query then
 * supplies the assets; otherwise only storage is read. Paging state lives in the shared
 * ContentMergePaginationContext, whose page number collectRecordings advances as it gathers
 * batches. Storage callbacks are bridged into RxJava Singles, and each query's finish hook runs
 * only after its rows have been copied out.
 */
package app.recordings.series;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.content.merge.BaseRequest.AuthMode;
import app.network.result.BaseResult;
import app.recording.request2.PaginatedAssetsResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.model2.ContentSource2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.channels.BaseRepository;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.ObjectStringConverterAlt;
import app.billing.prices.RecordingsApi;
import app.player.loader.markers.RecordingsApiMarker;
import app.player.result.recording.RecordingResult;
import app.sync.convert.RecordingProvider;
import app.realm.query.TransactionCallbacks;
import app.util2.CollectionJoiner;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingSearchBy;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingsSeriesProvider extends BaseRepository {
	/**
	 * Read from the RECORDINGS feature flag when the instance is built.
	 */
	public boolean recordingsEnabled;
	public RecordingsApiMarker recordingsService;

	/**
	 * Receives the merged asset list from a storage query; callers here replace a null list with
	 * an empty one before emitting.
	 */
	public interface RecordingsCallback {
		void onResult(List<Asset> result);
	}

	public RecordingsSeriesProvider() {
		recordingsService = ServiceFactory.getConfigProvider();
		recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
	}

	public Single<PaginatedAssetsResult> fetchSeriesRecordings(AuthMode authMode, ContentMergePaginationContext ctx, ProgramSortOrder sortOrder,
														 List<RecordingStatus> statuses, List<String> parentIds) {

		CollectionJoiner.join(parentIds, StringConverter.INSTANCE);
		CollectionJoiner.join(statuses, Enum::name);

		// Recordings are disabled or no series ids given -> return empty result
		if (!recordingsEnabled || parentIds == null || parentIds.isEmpty()) {
			return Single.just(new PaginatedAssetsResult(true));
		}

		final MetadataFilterKey metadataFilterKey = MetadataFilterKey.SeriesId;

		// Built lazily: the storage query runs on subscription, so in the remote branch it starts
		// only after the remote response has been handled.
		Single<List<Asset>> recordingsSingle = Single.create(emitter -> {
			RecordingsCallback cb = (result) -> {
				if (result == null) {
					result = new ArrayList<>();
				}
				emitter.onSuccess(result);
			};
			StorageHolder.getStorage().queryRecordings(statuses, metadataFilterKey, 0L, 0L, parentIds, sortOrder, null,
					(realmResults, finishCallback) -> cb.onResult(mergeRecordings(ctx, new ArrayList<>(realmResults), finishCallback)));
		});

		if (isAllowed(authMode, ContentSource2.RECORDINGS)) {
			RecordingSearchBy searchBy;
			// With no statuses the search mode is chosen with the flag true, otherwise false; the
			// status list is sent to the API only when the chosen mode is ByRecordingStatus.
			if (statuses == null || statuses.isEmpty()) {
				searchBy = AppUtils.mapRecordingType(metadataFilterKey, true);
			} else {
				searchBy = AppUtils.mapRecordingType(metadataFilterKey, false);
			}
			List<app.model.api.RecordingStatus> stat = AppUtils.mapRecordingStatuses(searchBy, statuses);
			if (searchBy != RecordingSearchBy.ByRecordingStatus) {
				stat = null;
			}
			RecordedEpgOrder order = AppUtils.buildSortOrder(sortOrder);
			int pageSize = AppUtils.getRecordingsPageSize(ctx.pageSize);
			RecordingsApi recordingsApi = (RecordingsApi) recordingsService;
			CollectionJoiner.join(stat, Enum::name);
			CollectionJoiner.join(parentIds, ObjectStringConverterAlt.INSTANCE);
			// The remote call's success decides, in handleSeriesResult, whether the local query
			// runs or an empty page is returned.
			return Single.create(recordingsApi
					.fetchAll(stat, searchBy, order, pageSize, null, null, parentIds))
					.flatMap(result -> handleSeriesResult(recordingsSingle, ctx, result));
		}
		return recordingsSingle.map(recordings -> new PaginatedAssetsResult(metadataFilterKey, ctx, recordings));
	}

	public final void collectRecordings(ContentMergePaginationContext ctx, List<? extends RealmObject> realmResults, List<Asset> result) {
		final int count = realmResults != null ? realmResults.size() : 0;
		// Takes one page slice of the full row list. Example: page 2 with pageSize 20 over 50 rows
		// gives indices 40 to 49; on page 3, fromIndex 60 exceeds the count, the loop does nothing
		// and recursion stops.
		final int fromIndex = ctx.getPageNumber() * ctx.pageSize;
		final int toIndex = Math.min(count, fromIndex + ctx.pageSize);

		ArrayList<Recording> data = new ArrayList<>();
		if (realmResults != null) {
			for (int i = fromIndex; i < toIndex; i++) {
				if (i < realmResults.size()) {
					RealmObject realmObj = realmResults.get(i);
					// Rows that are not RecordingProvider instances, or carry no recording, are
					// skipped but still use up a slot of the page.
					if (realmObj instanceof RecordingProvider) {
						Recording recording = ((RecordingProvider) realmObj).getRecording();
						if (recording != null) {
							data.add(recording);
						}
					}
				}
			}
		}

		GdprHelper.mergeAssets(ctx, data, result);

		// Continue collecting from next batch
		if (!data.isEmpty() && !ctx.allContentRequested && GdprHelper.shouldContinuePaging(ctx, result.size(), ctx.pageSize)) {
			// The page number is advanced on the shared context, so after a merge it points at the
			// last page read, which loadRecordings reports in its result.
			ctx.incrementPageNumber();
			collectRecordings(ctx, realmResults, result);
		}
	}

	/**
	 * Runs one storage query per filter in order, starting at index, appending each batch to
	 * realmObjects and merging once the last filter has answered; index must be below the filter
	 * count.
	 */
	public final void fetchRecordingsPages(RecordingsCallback cb, final ContentMergePaginationContext ctx, final List<RealmObject> realmObjects, final int index, final List<QueryFilter> queryFilters, final ProgramSortOrder sortOrder, final List<RecordingStatus> statuses) {
		if (queryFilters == null || queryFilters.isEmpty()) {
			cb.onResult(new ArrayList<>());
			return;
		}

		StorageHolder.getStorage().queryRecordingsPage(queryFilters.get(index), statuses, sortOrder, null, (realmResults, finishCallback) -> {
			realmObjects.addAll(realmResults);
			final int newIndex = index + 1;

			if (newIndex == queryFilters.size()) {
				// We have all results
				cb.onResult(mergeRecordings(ctx, realmObjects, finishCallback));
			} else {
				// Continue fetching next page
				fetchRecordingsPages(cb, ctx, realmObjects, newIndex, queryFilters, sortOrder, statuses);
			}
		});
	}

	/**
	 * On success each subscription starts a fresh accumulator and walks all filters from index 0;
	 * on failure an empty page carrying the result's error is returned without touching storage.
	 */
	public SingleSource loadRecordings(ContentMergePaginationContext ctx, final List<QueryFilter> queryFilters, final ProgramSortOrder sortOrder, final List<RecordingStatus> statuses, final RecordingsResult result) {
		if (result.success) {
			Single<List<Asset>> source = Single.create(emitter -> {
				final ArrayList<RealmObject> realmObjects = new ArrayList<>();

				RecordingsCallback cb = result1 -> {
					if (result1 == null) {
						result1 = new ArrayList<>();
					}
					emitter.onSuccess(result1);
				};
				fetchRecordingsPages(cb, ctx, realmObjects, 0, queryFilters, sortOrder, statuses);
			});
			// getPageNumber is read inside map, after collectRecordings has advanced it.
			return source.map(assets -> new PaginatedAssetsResult(null, ctx, ctx.getPageNumber(), assets));
		} else {
			PaginatedAssetsResult request = new PaginatedAssetsResult(null, ctx, ctx.getPageNumber(), new ArrayList<>());
			setError(request, null, result.error);
			return Single.just(request);
		}
	}

	public SingleSource handleSeriesResult(Single<List<Asset>> recordingsSingle, ContentMergePaginationContext ctx, final RecordingResult result) {
		if (result != null && result.succeeded) {
			// Recordings returned by the server are removed from storage before the deferred local
			// query runs.
			removeSeries(result);
			return recordingsSingle.map(recordings -> new PaginatedAssetsResult(MetadataFilterKey.SeriesId, ctx, recordings));
		}
		// A failed or null response yields an empty SeriesId page rather than an error.
		return Single.just(new PaginatedAssetsResult(MetadataFilterKey.SeriesId, ctx, new ArrayList<>()));
	}

	public static class RecordingsResult extends BaseResult {
	}

	public RecordingsResult processRecordingsResult(final RecordingResult result) {
		final RecordingsResult r = new RecordingsResult();
		// On success all stored recordings are cleared, the response goes to removeSeries and the
		// RECORDINGS cache is marked valid; on failure only the error is copied.
		if (result.succeeded) {

			StorageHolder.getStorage().clearRecordings();
			removeSeries(result);
			CacheValidity.setValidity(ContentSource2.RECORDINGS);

		} else {
			setError(r, result.error, null);
		}
		return r;
	}

	public final List<Asset> mergeRecordings(ContentMergePaginationContext ctx, List<RealmObject> result, TransactionCallbacks.FinishCallback finishCallback) {
		ArrayList<Asset> mergedAssets = new ArrayList<>();
		collectRecordings(ctx, result, mergedAssets);
		mergedAssets.size();
		Thread.currentThread().getId();
		ctx.getPageNumber();
		// onFinish is called only after collectRecordings has read every row it needs from the
		// query results.
		if (finishCallback != null) {
			finishCallback.onFinish();
		}
		return mergedAssets;
	}

	public Single<RecordingsResult> loadRecordingRecords(AuthMode authMode) {
		// Recordings are disabled
		if (!recordingsEnabled) {
			return Single.just(new RecordingsResult());
		}

		// Left null so the fetch is not restricted to any series.
		List<String> parentIds = null;

		if (isAllowed(authMode, ContentSource2.RECORDINGS)) {
			final RecordingSearchBy searchBy = RecordingSearchBy.ByRecordingStatus;
			// only completed, ongoing and scheduled recordings
			final List<app.model.api.RecordingStatus> status = Arrays.asList(app.model.api.RecordingStatus.Completed, app.model.api.RecordingStatus.Ongoing, app.model.api.RecordingStatus.Scheduled);
			RecordedEpgOrder order = AppUtils.buildSortOrder(null);
			// Requests pages of 50 unless the configuration sets a recordings page size.
			int pageSize = AppUtils.getRecordingsPageSize(50);
			RecordingsApi recordingsApi = (RecordingsApi) recordingsService;
			CollectionJoiner.join(status, Enum::name);
			return Single.create(recordingsApi
					.fetchAll(status, searchBy, order, pageSize, null, null, parentIds))
					.map(this::processRecordingsResult);
		} else {
			return Single.just(new RecordingsResult());
		}
	}

	/**
	 * Does nothing for a failed result.
	 */
	public final void removeSeries(RecordingResult result) {
		if (result.succeeded) {
			StorageHolder.getStorage().removeRecordings(result.recordings);
		}
	}
}
