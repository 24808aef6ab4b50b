/*
 * Continues an IsSeriesRecordingRequest after a token refresh by fetching the series recordings
 * list in the given order. It hands the reply to IsSeriesRecordingRequest.attachRecordings, which
 * keeps matches for the requested series IDs, stores them and publishes the batch. A token failure
 * publishes an empty SeriesRecordingBatchResult with the exception.
 */
package app.recording.request;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetSeriesRecordingsRequest;
import app.content.merge.TokenRequest;
import app.model.api.RecordedEpgOrder;
import app.recording.request2.SeriesRecordingBatchResult;

/**
 * Handles the callback from the token request to continue processing in the IsSeriesRecordingRequest and fetch the list of series recordings.
 */
public class RecordingsRequestCallback implements TokenRequest.TokenResultListener {

    public final IsSeriesRecordingRequest request;
    public final RecordedEpgOrder query;

    public RecordingsRequestCallback(final IsSeriesRecordingRequest request, final RecordedEpgOrder query) {
        this.request = request;
        this.query = query;
    }

    @Override
    public void onError(final Exception e) {
        request.postError(new SeriesRecordingBatchResult(), e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher callback) {
        // The token refresher is passed through to the fetch; a null list is forwarded as is, and
        // attachRecordings then publishes an empty batch without storing anything.
        final GetSeriesRecordingsRequest recordingRequest = GetSeriesRecordingsRequest.create(AppUtils.buildApiConfig(
                true, request.sessionKey, true), AppUtils.getNpvrVersion(), 50, 0, query,
                recordings -> {
                    if (recordings != null) {
                        recordings.size();
                    }

                    IsSeriesRecordingRequest.attachRecordings(request, recordings);
                }, callback);
        recordingRequest.setCacheTtl(CacheValidity.getConfigInt(recordingRequest.tag));
        request.executeRequest(recordingRequest, recordingRequest.cacheTtl, true);
    }
}
