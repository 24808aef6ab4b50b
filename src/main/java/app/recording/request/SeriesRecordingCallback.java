package app.recording.request;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.model2.RecordingStatus;
import app.recording.request2.RecordSeriesByProgramResult;
import app.recording.request2.SeriesRecordingBatchResult;
import app.response.RecordingStatusResult;

import java.util.Arrays;
import java.util.List;

/**
 * Handles the callback from the series recording fetch to further process the program response and publish the result.
 */
public class SeriesRecordingCallback implements BaseRecordingRequest.Listener {

    public final SeriesProgramCallback parent;
    public final RecordSeriesByProgramResult response;
    public final RecordingStatusResult programResponse;

    public SeriesRecordingCallback(final SeriesProgramCallback parent, final RecordSeriesByProgramResult response, final RecordingStatusResult result) {
        this.parent = parent;
        this.response = response;
        this.programResponse = result;
    }

    @Override
    public void onSuccess(final Object requestResult) {
        // Anything other than a non-empty batch is handled as an error.
        if (requestResult instanceof SeriesRecordingBatchResult) {
            final SeriesRecordingBatchResult batch = (SeriesRecordingBatchResult) requestResult;
            final List<SeriesRecording> seriesRecordings = batch.seriesRecordings;
            if (seriesRecordings != null && !seriesRecordings.isEmpty()) {
                // attach the series instance to the response
                response.seriesRecording = batch.seriesRecordings.get(0);

                // fetch recordings that are attached to the series
                parent.request.fetchSeriesRecordings(parent.request.seriesRecording.seriesId, new BaseRecordingRequest.Listener() {
                    @Override
                    public void onSuccess(final Object object) {
                        // Both outcomes publish the same non-error result, because the series
                        // record already succeeded.
                        RecordSeriesRequest.completeRecording(parent.request, response, false);
                    }

                    @Override
                    public void onError() {
                        RecordSeriesRequest.completeRecording(parent.request, response, false);
                    }
                }, Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing, RecordingStatus.Scheduled));
                return;
            }
        }

        onError();
    }

    @Override
    public void onError() {
        // the recording was stored, but failed to fetch the series recording; at least deliver the recording to listeners
        RecordSeriesRequest.completeRecording(parent.request, new RecordSeriesByProgramResult(parent.request.programId, programResponse.status), true);
    }
}
