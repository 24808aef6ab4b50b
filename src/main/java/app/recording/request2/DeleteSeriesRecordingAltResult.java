/*
 * Result of deleting a series recording; its constructor passes the success flag up and then sets
 * the error looked up for the delete-series operation.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class DeleteSeriesRecordingAltResult extends BaseResult {

    public RecordingResult recordingInfo;

    public DeleteSeriesRecordingAltResult(String seriesId, boolean result) {
        super(result);
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_SERIES_RECORDING, null);
    }

}
