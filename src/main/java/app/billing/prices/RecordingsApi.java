/*
 * Fetches recordings and series recordings from the configured session gateway, deletes
 * recordings, and converts each reply into result objects emitted on RxJava Singles. fetchAll
 * starts one paged chain per requested status. Each chain requests pages through fetchPage,
 * appends converted recordings to one shared list and asks for the next page while pages come back
 * full; a PageCollector counts the chains down and emits once all finish. Every request is wrapped
 * in a RetryingRequest, authenticated with parameters from AppUtils.buildApiConfig, and submitted
 * with a cache lifetime read for its tag. Failures are emitted through onSuccess with succeeded
 * false, never as Single errors.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.asset.GetRecordingsRequest;
import app.asset.GetSeriesRecordingsRequest;
import app.config.loader.ContentMapper;
import app.kaltura.session.KalturaRequestHandler;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingList;
import app.model.api.RecordingProgramme;
import app.model.api.RecordingSearchBy;
import app.model.api.RecordingStatus;
import app.model.api.SeriesRecording2;
import app.model.api.SeriesRecordingList;
import app.model2.ErrorHolder;
import app.player.loader.markers.RecordingsApiMarker;
import app.player.result.recording.FailedResult;
import app.player.result.recording.RecordingResult;
import app.player.result.recording.SeriesRecordingResult;
import app.response.RecordingState;
import app.response.SimpleStatusResponse;
import app.session.InitObj2;
import app.session2.DeleteRecordingsByRequest;
import app.util.AppConfig;
import app.util2.CollectionJoiner;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.format.DateTimeFormatter;

public class RecordingsApi extends KalturaRequestHandler implements RecordingsApiMarker {

    /**
     * Re-enters fetchPage for the next page. Its last three lists map in order onto fetchPage's
     * statuses, orders2 and orders3, so handlePage's call puts each list back into the same slot.
     */
    public static void continueFetch(final RecordingsApi RecordingsApi, final PageCallback pageCallback, final List results,
                                     final RecordingStatus status, final RecordingSearchBy searchBy,
                                     final RecordedEpgOrder order, final int pageSize, final int offset,
                                     final List orders2, final List orders3, final List orders) {
        RecordingsApi.fetchPage(pageCallback, results, status, searchBy, order, pageSize, offset, orders2, orders3, orders);
    }

    /**
     * Appends the recordings of one page to the shared list; a null page adds nothing.
     */
    public static void collectRecordings(final RecordingsApi RecordingsApi, final List recordingsList, final RecordingList page) {
        if (page != null) {
            final int size = page.size();
        }
        if (page != null) {
            final DateTimeFormatter format = GdprHelper.createUtcFormatter("yyyyMMddHHmmss");
            final String selectedMenuLanguage = AppPreferences.getMenuLanguageSelected();
            // One UTC formatter for the pattern yyyyMMddHHmmss and the selected menu language are
            // used for every entry of the page.
            for (RecordingProgramme rec : page) {
                // Entries whose status is cancelled, in any letter case, are left out, as are
                // entries the mapper turns into null.
                if (!"cancelled".equalsIgnoreCase(rec.status)) {
                    final Recording converted = ContentMapper.recordingFromModel(rec, format, MenuItemType.ItemType.RECORDED, selectedMenuLanguage);
                    if (converted != null) {
                        recordingsList.add(converted);
                    }

                }
            }
        }
    }

    /**
     * Builds series recordings from a reply; a null or empty reply gives an empty list.
     */
    public static List toSeriesRecordings(final RecordingsApi RecordingsApi, final SeriesRecordingList response) {
        final List result = new ArrayList();
        if (response != null && !response.isEmpty()) {
            for (app.model.api.SeriesRecording2 res : response) {
                final SeriesRecording recording = new SeriesRecording();
                try {
                    // An entry whose channel id does not parse as an integer is skipped, for
                    // example "abc" or null; "12" becomes 12.
                    recording.epgChannelId = Integer.parseInt(res.epgChannelId);
                } catch (Exception e) {
                    continue;
                }
                recording.recordingId = res.recordingId;
                recording.seriesName = res.seriesName;
                recording.seriesId = res.seriesId;
                result.add(recording);
            }
        }
        return result;
    }


    /**
     * Deletes recordings matching the given recording id, channel, series id and states, and emits
     * a FailedResult built with the recording id and channel.
     */
    public final void fetchRecordings(final SingleEmitter<FailedResult> emitter, final String recordingId,
                                      final Integer epgChannelId, final String seriesId, final List<RecordingState> status) {
        final FailedResult result = new FailedResult(recordingId, epgChannelId);
        new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            // A reply without a status is mapped as an error with a null status. Any mapped error
            // is stored through setResult before the result is emitted.
            private void handleDeleteResponse(final FailedResult result, final SingleEmitter emitter, final SimpleStatusResponse response) {
                if (response != null && response.status != null) {
                    // ordinals 1, 7 and 8 count as a successful delete
                    final int ordinal = response.status.ordinal();
                    if (ordinal != 1 && ordinal != 7 && ordinal != 8) {
                        result.setResult(null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_SEASON_RECORDING, response.status));
                    } else {
                        result.succeeded = true;
                    }
                } else {
                    result.setResult(null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_SEASON_RECORDING, null));
                }
                emitter.onSuccess(result);
            }

            @Override
            public void onError(final Exception e) {
                // Transport failures are mapped under the request_http_error key with the
                // exception passed to the mapper. The exception is also stored as the result's
                // error.
                final ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(
                        ErrorMapper.ApiOperation.KALTURA_DELETE_SEASON_RECORDING,
                        "request_http_error", e);
                result.succeeded = false;
                result.error = e;
                result.response = errorHolder;
                emitter.onSuccess(result);
            }

            @Override
            public void onRequest(final KalturaRequestHandler.RetryingRequest request) {
                final InitObj2 auth = AppUtils.buildApiConfig(false, "RecordingsAPI", true);
                final DeleteRecordingsByRequest req = DeleteRecordingsByRequest.createDeleteRecordingsByRequest(auth, recordingId, epgChannelId, seriesId,
                        status, response -> handleDeleteResponse(result, emitter, response), request);
                req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
                RecordingsApi.this.submit(req, req.cacheTtl, true);
            }
        }, true).execute();
    }

    /**
     * Fetches the recordings of one series in the given order and emits them on a
     * SeriesRecordingResult.
     */
    public final void fetchSeries(final SingleEmitter<SeriesRecordingResult> emitter,
            final String seriesId, final RecordedEpgOrder order) {

        final SeriesRecordingResult result = new SeriesRecordingResult();
        new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            @Override
            public void onError(final Exception e) {
                result.succeeded = false;
                result.error = e;
                result.response = null;
                emitter.onSuccess(result);
            }

            @Override
            public void onRequest(final KalturaRequestHandler.RetryingRequest request) {
                final InitObj2 auth = AppUtils.buildApiConfig(true, "RecordingsAPI", true);
                final GetSeriesRecordingsRequest req = GetSeriesRecordingsRequest.create(auth, seriesId,
                        50, 0, order, (final SeriesRecordingList response) -> {
                    handleSeries(result, emitter, response);
                }, request);

                req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
                RecordingsApi.this.submit(req, req.cacheTtl, true);
            }

            public void handleSeries(final SeriesRecordingResult result, final SingleEmitter<SeriesRecordingResult> emitter,
                                     final SeriesRecordingList response) {
                if (response != null) {
                    final int size = response.size();
                }
                final List recordings = RecordingsApi.toSeriesRecordings(RecordingsApi.this, response);
                // Success is set even for a null reply, which yields an empty list.
                result.succeeded = true;
                result.seriesRecordings = recordings;
                emitter.onSuccess(result);
            }
        }, true).execute();
    }


    /**
     * Delegates to fetchRecordings with the emitter moved to the first argument.
     */
    public void getRecordings(final String recordingId, final Integer channelId, final String seriesId,
                              final List<RecordingState> status, final SingleEmitter<FailedResult> handler) {
        fetchRecordings(handler, recordingId, channelId, seriesId, status);
    }

    public void getSeriesRecordings(final String seriesId, final RecordedEpgOrder order, final SingleEmitter<SeriesRecordingResult> emitter) {
        fetchSeries(emitter, seriesId, order);
    }

    /**
     * Requests one page for a status, then either continues with the next page or finishes the
     * chain. page is the page index, which starts at 0 from fetchAll.
     */
    public final void fetchPage(final PageCallback pageCallback, final List recordings, final RecordingStatus recordingStatus,
                                final RecordingSearchBy sOrder, final RecordedEpgOrder order, final int pageSize, final int page,
                                final List statuses, final List orders2, final List orders3) {
        if (recordings != null) {
            final int size = recordings.size();
        }
        CollectionJoiner.join(statuses, ObjectStringConverter.INSTANCE);
        CollectionJoiner.join(orders2, ObjectStringConverterSecond.INSTANCE);
        CollectionJoiner.join(orders3, StringConverter.INSTANCE);
        new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            @Override
            public void onError(final Exception e) {
                // pageCallback must be a PageCollector or this cast throws. The failure is emitted
                // at once for the whole fetch, without counting this chain down.
                final PageCollector collector = (PageCollector) pageCallback;
                final RecordingResult errorResult = new RecordingResult();
                errorResult.succeeded = false;
                errorResult.error = e;
                errorResult.response = null;
                collector.emitter.onSuccess(errorResult);
            }

            public void handlePage(final int page, final RecordingStatus recordingStatus, final List recordings, final int pageSize, final PageCallback pageCallback, final RecordingSearchBy sOrder, final RecordedEpgOrder order, final List statuses, final List orders2, final List orders3, final RecordingList response) {
                if (response != null) {
                    final int size = response.size();
                }
                // Converted recordings are added before the next step is chosen, so a final short
                // page is still included. With pageSize 50, a reply of 50 leads to a request for
                // page 1, while a reply of 12 or a null reply ends the chain through finishOne.
                RecordingsApi.collectRecordings(RecordingsApi.this, recordings, response);
                // a full page means there may be more to fetch
                if (response == null || response.size() < pageSize) {
                    ((PageCollector) pageCallback).finishOne();
                } else {
                    final int nextPage = page + 1;
                    RecordingsApi.continueFetch(RecordingsApi.this, pageCallback,
                            recordings, recordingStatus, sOrder, order, pageSize, nextPage,
                            statuses, orders2, orders3);
                }
            }

            @Override
            public void onRequest(final KalturaRequestHandler.RetryingRequest request) {
                final InitObj2 auth = AppUtils.buildApiConfig(false, "RecordingsAPI", true);
                // page and pageSize go straight into the request, and the handler gets every
                // argument back so the next page repeats the same filters.
                final GetRecordingsRequest req = GetRecordingsRequest.create(auth, page, pageSize, sOrder, AppConfig.INT_DEFAULT,
                        recordingStatus, statuses, orders2, orders3, null, order, (final RecordingList response) -> {
                    handlePage(page, recordingStatus, recordings, pageSize, pageCallback, sOrder, order, statuses, orders2, orders3, response);
                }, request);
                req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
                RecordingsApi.this.submit(req, req.cacheTtl, true);
            }
        }, true).execute();
    }

    /**
     * Returns a subscribe function, so no request starts until a subscriber arrives; each
     * subscription gets its own result list, counter and collector.
     */
    public final SingleOnSubscribe<RecordingResult> fetchAll(final List<RecordingStatus> statuses,
                                                             final RecordingSearchBy sOrder,
                                                             final RecordedEpgOrder order, final int pageSize,
                                                             final List<String> orders, final List<String> orders2,
                                                             final List<String> orders3) {
        return (final SingleEmitter<RecordingResult> emitter) -> {
            // A copy-on-write list lets the concurrently running chains append to one list from
            // separate callbacks.
            final CopyOnWriteArrayList<Recording> results = new CopyOnWriteArrayList<Recording>();
            final AtomicInteger pendingCount = new AtomicInteger();
            // One pending chain per status, or one when statuses is null or empty. With three
            // statuses the Single emits after the third chain finishes.
            pendingCount.set((statuses != null && !statuses.isEmpty()) ? statuses.size() : 1);
            final PageCollector pageCallback = new PageCollector(this, emitter, pendingCount, results);
            final int page = 0;
            if (statuses != null && !statuses.isEmpty()) {
                for (final RecordingStatus status : statuses) {
                    // Each chain passes null for statuses and orders2, and only orders3 as the
                    // extra filter list.
                    fetchPage(pageCallback, results, status, sOrder, order, pageSize, page, null, null, orders3);
                }
            } else {
                fetchPage(pageCallback, results, null, sOrder, order, pageSize, page, null, null, orders3);
            }
        };
    }

    /**
     * Same name as the tag given to buildApiConfig for this class's requests.
     */
    @Override
    public String getRequestName() {
        return "RecordingsAPI";
    }

    /**
     * Has no methods. fetchPage casts it to PageCollector, so other implementations fail at
     * runtime.
     */
    public interface PageCallback {
    }
}
