/*
 * Fetches the series recordings list and turns it into a SeriesResult. A default SeriesResult,
 * created on the same provider, is returned when series recordings are off or not allowed for
 * UPDATE auth. Otherwise the provider's recordingsService is called inside Single.create with the
 * NPVR version and a sort order built from null. The raw result is then mapped through
 * handleSeriesResult together with that default object.
 */
package app.channel.provider.impl;

import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.billing.prices.RecordingsApi;
import app.channel.provider.SeriesRecordingsSource;
import app.content.merge.BaseRequest;
import app.kaltura.session.ServiceFactory;
import app.model.api.RecordedEpgOrder;
import app.model2.ContentSource2;
import app.player.result.recording.SeriesRecordingResult;
import app.recordings.series.SeriesRecordingsProvider;

public class SeriesRecordingsLoader implements SeriesRecordingsSource {

    public io.reactivex.Single<SeriesRecordingsProvider.SeriesResult> loadSeriesRecordings() {
        SeriesRecordingsProvider repo = new SeriesRecordingsProvider();
        ServiceFactory.getConfigProvider();
        AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
        final BaseRequest.AuthMode authMode = BaseRequest.AuthMode.UPDATE;
        // The fallback is an inner-class instance tied to repo; it is returned as is on both early
        // exits and is also handed to handleSeriesResult.
        final SeriesRecordingsProvider.SeriesResult fallback = repo.new SeriesResult();
        if (!repo.seriesRecordingsEnabled) {
            return io.reactivex.Single.just(fallback);
        }
        // Permission is checked for the UPDATE auth mode and the SERIES_RECORDINGS source; a
        // refusal returns the fallback without a network call.
        if (!repo.isAllowed(authMode, ContentSource2.SERIES_RECORDINGS)) {
            return io.reactivex.Single.just(fallback);
        }
        final String npvrVersion = AppUtils.getNpvrVersion();
        final RecordedEpgOrder sortOrder = AppUtils.buildSortOrder(null);
        // The cast to RecordingsApi throws ClassCastException if recordingsService is of another
        // type.
        final RecordingsApi recordingsService = (RecordingsApi) repo.recordingsService;
        // The emitter is the callback for getSeriesRecordings, so the request is sent each time
        // the Single is subscribed.
        io.reactivex.Single seriesRecordings = io.reactivex.Single.<SeriesRecordingResult>create(given0 -> recordingsService.getSeriesRecordings(npvrVersion, sortOrder, given0));
        return seriesRecordings.map(
                (io.reactivex.functions.Function<SeriesRecordingResult, SeriesRecordingsProvider.SeriesResult>) result ->
                        repo.handleSeriesResult(fallback, result)
        );
    }
}
