/*
 * Refreshes stored series recordings after remote series operations. refreshSeriesRecordings
 * deletes a season's stored recordings and then reloads the series through
 * RecordingsSeriesProvider, reporting the outcome as a DeleteSeriesRecordingResult.
 * handleSeriesResult clears the stored series recordings, applies the response and marks that
 * cache valid.
 */
package app.recordings.series;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.MergeRules;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.PaginationMode;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest.AuthMode;
import app.network.result.BaseResult;
import app.recording.request2.DeleteSeriesRecordingResult;
import app.model2.ContentSource2;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.channels.BaseRepository;
import app.kaltura.session.ServiceFactory;
import app.player.loader.markers.RecordingsApiMarker;
import app.player.result.recording.FailedResult;
import app.player.result.recording.SeriesRecordingResult;
import app.realm.query.RealmQueries;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.Realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SeriesRecordingsProvider extends BaseRepository {
	public RecordingsApiMarker recordingsService;
	/**
	 * Taken from the same RECORDINGS feature flag as plain recordings, not a separate one.
	 */
	public boolean seriesRecordingsEnabled;

	/**
	 * An inner, non-static class, so instances need an enclosing provider.
	 */
	public class SeriesResult extends BaseResult {}

	public SeriesRecordingsProvider() {
		recordingsService = ServiceFactory.getConfigProvider();
		seriesRecordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
	}

	public static SingleSource refreshSeriesRecordings(RecordingsSeriesProvider recordingsProvider, final String seriesId, final Integer season, final List<RecordingStatus> statuses, final RecordingType recordingTypes, final FailedResult result) {
		if (result.succeeded) {
			// try-with-resources closes the Realm even when the transaction throws.
			try (Realm realm = RealmHelper.openRealmWithRetry()) {
				realm.executeTransaction(transactionRealm -> RealmQueries.deleteSeasonRecordings(seriesId, statuses, season, recordingTypes, transactionRealm));
			} catch (Exception e) {
				// failures while deleting the stored recordings are ignored
			}
			// The reload asks for all pages with MergeRules.SKIP and every parental option; its
			// assets are discarded and only completion matters, so the returned result is built
			// from seriesId alone.
			return recordingsProvider.fetchSeriesRecordings(AuthMode.UPDATE,
							new ContentMergePaginationContext(PaginationMode.RETRIEVE_ALL,
									MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())
							), null, statuses, Collections.singletonList(seriesId))
					.map(ignored -> new DeleteSeriesRecordingResult(seriesId, true, true, null));
		}
		// A failed result is passed on with its response and both flags false.
		return Single.just(new DeleteSeriesRecordingResult(seriesId, false, false, result.response));
	}

	public SeriesResult handleSeriesResult(SeriesResult seriesResult, final SeriesRecordingResult result) {
		if (result.succeeded) {
			// Clearing comes before removeSeriesRecordings, which also marks the SERIES_RECORDINGS
			// cache valid; the passed-in SeriesResult is returned unchanged on success.
			StorageHolder.getStorage().clearSeriesRecordings();
			removeSeriesRecordings(result);
		} else {
			setError(seriesResult, result.error, null);
		}
		return seriesResult;
	}

	public final void removeSeriesRecordings(final SeriesRecordingResult result) {
		if (result.succeeded) {
			StorageHolder.getStorage().removeSeriesRecordings(result.seriesRecordings);
			CacheValidity.setValidity(ContentSource2.SERIES_RECORDINGS);
		}
	}
}
