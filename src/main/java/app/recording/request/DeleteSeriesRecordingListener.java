/*
 * Sends the server call that deletes a series recording once a token refresh succeeds, and turns
 * its response into a DeleteSeriesRecordingResult posted through the owning
 * DeleteSeriesRecordingRequest. onError posts a failure at once. onSuccess converts the request's
 * statuses and builds the delete call, whose response listener calls handleDeleteResult. An
 * accepted status updates recordings locally and then refetches the series recordings through a
 * RefreshListener. Any other status finishes the request with a mapped error.
 */
package app.recording.request;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.model2.RecordingStatus;
import app.response.RecordingState;
import app.response.SimpleStatusResponse;
import app.session.InitObj2;
import app.session2.DeleteRecordingsByRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state kept is the owning request, which supplies the session key, profile, series,
 * channel and recording identifiers and the statuses.
 */
public class DeleteSeriesRecordingListener implements TokenResultListener {

    public final DeleteSeriesRecordingRequest request;

    public DeleteSeriesRecordingListener(DeleteSeriesRecordingRequest request) {
        this.request = request;
    }

    @Override
    public void onError(final Exception e) {
        // The same exception is used twice: as the cause inside the looked-up error and as the
        // cause handed to postError.
        request.postError(new app.recording.request2.DeleteSeriesRecordingResult(request.profileId, false,
                ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_DELETE_SERIES_RECORDING,
                        "request_http_error", e)), e);
    }

    @Override
    public void onSuccess(TokenRefresher refresher) {
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);

        // Left null when the request has no statuses, so the delete call receives null rather than
        // an empty list.
        List<RecordingState> convertedStatuses = null;
        if (request.statuses != null && !request.statuses.isEmpty()) {
            convertedStatuses = new ArrayList<>();
            for (RecordingStatus st : request.statuses) {
                RecordingState converted = null;
                if (st != null) {
                    // Maps by ordinal, not by name: ordinal 0 becomes COMPLETED and ordinal 1
                    // becomes ONGOING, so reordering RecordingStatus changes what is
                    // deleted.
                    switch (st.ordinal()) {
                        case 0:
                            converted = RecordingState.COMPLETED;
                            break;
                        case 1:
                            converted = RecordingState.ONGOING;
                            break;
                        default:
                            break;
                    }
                }
                // A null or unmapped status still adds a null entry, so the converted list keeps
                // the same length and order as request.statuses.
                convertedStatuses.add(converted);
            }
            if (convertedStatuses.isEmpty())
                convertedStatuses = null;
        }

        DeleteRecordingsByRequest apiRequest = DeleteRecordingsByRequest.createDeleteRecordingsByRequest(config, request.seriesId,
                request.channelId, request.recordingId, convertedStatuses, new com.android.volley.Response.Listener<SimpleStatusResponse>() {
                    @Override
                    public void onResponse(SimpleStatusResponse result) {
                        handleDeleteResult(result);
                    }
                }, refresher);
        // The cache lifetime comes from configuration keyed by this API request's tag, and that
        // value is passed on when the request is executed.
        apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    public void handleDeleteResult(SimpleStatusResponse result) {
        // A null response or status finishes the request as a failure with no status to look up.
        if (result == null || result.status == null) {
            DeleteSeriesRecordingRequest.finishRequest(request, new app.recording.request2.DeleteSeriesRecordingResult(request.profileId,
                    false, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_DELETE_SERIES_RECORDING, null, null)));
            return;
        }

        // Built as a success only for an accepted status; a rejected status also gets an error and a result code.
        int ordinal = result.status.ordinal();
        // For example, a status at ordinal 7 gives success true, while ordinal 2 gives false and
        // continues to the error branch below.
        app.recording.request2.DeleteSeriesRecordingResult event = new app.recording.request2.DeleteSeriesRecordingResult(request.profileId,
                ordinal == 1 || ordinal == 7 || ordinal == 8);
        event.recordingInfo = ContentMapper.resultCode(result.status);

        // Only the statuses at ordinals 1, 7 and 8 continue with a local update; any other is reported as an error
        if (ordinal != 1 && ordinal != 7 && ordinal != 8) {
            event.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_SERIES_RECORDING, result.status);
            DeleteSeriesRecordingRequest.finishRequest(request, event);
            return;
        }
        // forceDelete is set only on the accepted path, after the rejected path has already
        // returned.
        event.forceDelete = true;
        request.updateRecordingsLocally(
                false,
                request.seriesId,
                request.statuses,
                null);
        // This path does not call finishRequest; the prepared event travels with the
        // RefreshListener together with this listener, and the refetch uses the original
        // unconverted statuses.
        request.fetchSeriesRecordings(request.seriesId, new RefreshListener(this, event), request.statuses);
    }
}
