package app.recording.request;

import app.realm.query.RealmRecordHelper;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model.api.OrderByField;
import app.model.api.RecordedEpgOrder;
import app.model.api.SeriesRecording2;
import app.model.api.SeriesRecordingList;
import app.model.api.SortDirection;
import app.model2.ContentSource2;
import app.recording.request2.SeriesRecordingBatchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a request to check if a series is being recorded.
 */
public class IsSeriesRecordingRequest extends BaseRecordingRequest {

    public List<String> seriesIds;

    /**
     * Constructor for IsSeriesRecordingRequest.
     *
     * @param requestId The sessionKey.
     * @param mode {@link app.content.merge.BaseRequest.AuthMode} containing the mode of the request.
     * @param seriesIds The series IDs to check for.
     */
    public IsSeriesRecordingRequest(final String requestId, final BaseRequest.AuthMode mode, final String... seriesIds) {
        super(requestId, mode, "IsSeriesRecordingRequest", null);
        // The list is always non-null, so attachRecordings can iterate it even when no IDs are
        // passed.
        this.seriesIds = new ArrayList<>();
        if (seriesIds != null) {
            this.seriesIds.addAll(Arrays.asList(seriesIds));
        }
    }

    @Override
    public void execute() {
        super.execute();

        // With recordings disabled, an empty batch is published and no stored or remote lookup is
        // done.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            final ArrayList<SeriesRecording> recordings = new ArrayList<>();
            postEvent(new SeriesRecordingBatchResult(recordings));
            return;
        }

        boolean mayDisplayExpired = false;
        // The stored recordings are served only when the auth mode is not UPDATE and the cache
        // check for series recordings reports true; UPDATE always goes to the backend.
        if (!AuthMode.UPDATE.equals(authMode) && CacheValidity.isExpired(ContentSource2.SERIES_RECORDINGS)) {
            final List<SeriesRecording> recordings = RealmRecordHelper.getSeriesRecordings(seriesIds);
            postEvent(new SeriesRecordingBatchResult(recordings));

            // the stored series recordings were published, no fetch is needed
            mayDisplayExpired = true;
        }

        // When stored data was published above, no token or network request is started, so only
        // one batch event is posted.
        if (!mayDisplayExpired) {
            // get the recordings
            final RecordedEpgOrder query = new RecordedEpgOrder();
            // Results are ordered by start time, ascending.
            query.orderBy = OrderByField.StartTime;
            query.orderDir = SortDirection.ASC;

            TokenRequest.TokenResultListener listener = new RecordingsRequestCallback(this, query);
            new TokenRequest.TokenRefresher(true, listener).start();
        }
    }

    /**
     * This publishes an empty batch together with the last recorded error.
     */
    @Override
    public void prepareRequest() {
        // publish the error result
        postError(new SeriesRecordingBatchResult(), lastError);
    }

    /**
     * Attach the list of SeriesRecordings to the provided request object and store in the local database.
     *
     * @param request The request object.
     * @param recordings The recordings provided by the backend.
     */
    public static void attachRecordings(final IsSeriesRecordingRequest request, final SeriesRecordingList recordings) {
        final ArrayList<SeriesRecording> result = new ArrayList<>();

        // For a null or empty backend list nothing is stored, and an empty batch is still posted.
        if (recordings != null && !recordings.isEmpty()) {
            // Each series ID takes at most one recording: the first case-insensitive match. If the
            // same ID appears twice in the list, it can match a second backend entry.
            for (String seriesId : request.seriesIds) {
                for (Iterator<SeriesRecording2> it = recordings.iterator(); it.hasNext(); ) {
                    final SeriesRecording2 record = it.next();
                    if (seriesId.equalsIgnoreCase(record.seriesId)) {
                        // add
                        SeriesRecording item = new SeriesRecording();
                        try {
                            // A record whose channel ID is not an integer is skipped, and it stays
                            // in the list, so a later matching record can still be used for this
                            // series ID.
                            item.epgChannelId = Integer.parseInt(record.epgChannelId);
                        } catch (Exception ignore) {
                            // skip
                            continue;
                        }
                        item.recordingId = record.recordingId;
                        item.seriesName = record.seriesName;
                        item.seriesId = seriesId;
                        result.add(item);

                        // recording is added; remove it from the list so it is not matched again
                        it.remove();
                        break;
                    }
                }
            }

            result.size();
            // Only matched items are stored, so an empty result can be stored when no IDs match.
            request.storeSeriesRecordings(result);
        }

        // post the response
        request.postEvent(new SeriesRecordingBatchResult(result));
    }
}
