/*
 * Handles the backend reply to recording a series from one of its programs and routes outcomes to
 * RecordSeriesRequest.completeRecording. A null reply, a missing status or an unaccepted status
 * completes at once with an error-style result and the flag true. Accepted statuses first fetch
 * the series recording through SeriesRecordingCallback, which finishes the flow later.
 */
package app.recording.request;

import com.android.volley.Response;
import app.access.ErrorMapper;
import app.config.loader.ContentMapper;
import app.recording.request2.RecordSeriesByProgramResult;
import app.response.RecordingStatusResult;

/**
 * Handles the callback from the request for recording a program with series ID.
 */
public class SeriesProgramCallback implements Response.Listener {

    public final RecordSeriesRequest request;

    public SeriesProgramCallback(final RecordSeriesRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(final Object response) {
        // The raw Listener receives an Object, so anything other than a RecordingStatusResult
        // would fail this cast.
        final RecordingStatusResult result = (RecordingStatusResult) response;

        if (result == null) {
            // post the error right away
            RecordSeriesRequest.completeRecording(request, new RecordSeriesByProgramResult(request.programId), true);
        } else {
            // build the response
            final RecordSeriesByProgramResult seriesResponse = new RecordSeriesByProgramResult(request.programId, true);
            seriesResponse.recordingInfo = ContentMapper.resultCode(result.status);
            seriesResponse.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_SERIES_BY_PROGRAM_ID, result.status);

            if (result.status != null) {
                // Accepted statuses are matched by enum ordinal, the same three as the
                // record-program flow; the series ID for the fetch comes from
                // request.seriesRecording.
                switch (result.status.ordinal()) {
                    case 1:
                    case 6:
                    case 9: {
                        // fetch series recordings
                        request.fetchSeriesRecording(request.seriesRecording.seriesId, new SeriesRecordingCallback(this, seriesResponse, result));
                        break;
                    }
                    // The error result is rebuilt from the status alone, so the recordingInfo and
                    // mapped error set on seriesResponse are not published on this path.
                    default: {
                        // post the error right away
                        RecordSeriesRequest.completeRecording(request, new RecordSeriesByProgramResult(request.programId, result.status), true);
                    }
                }
            } else {
                // publish the error response
                RecordSeriesRequest.completeRecording(request, new RecordSeriesByProgramResult(request.programId, result.status), true);
            }
        }
    }
}
