/*
 * Result of recording a series from a program id, with four constructors differing in how the
 * error is set: looked up with no code, looked up after a success flag, taken from the caller, or
 * looked up from a response code.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;
import app.response.ResponseCode;

public class RecordSeriesByProgramResult extends BaseResult {

    // metadata
    public int programId;

    // data
    public SeriesRecording seriesRecording;
    /**
     * Both data fields stay null until a caller assigns them.
     */
    public RecordingResult recordingInfo;

    public RecordSeriesByProgramResult(int programId) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_SERIES_BY_PROGRAM_ID, null));
        this.programId = programId;
    }

    public RecordSeriesByProgramResult(int programId, boolean success) {
        super(success);
        this.programId = programId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_SERIES_BY_PROGRAM_ID, null);
    }

    public RecordSeriesByProgramResult(int programId, ErrorHolder error) {
        this.programId = programId;
        this.error = error;
    }

    /**
     * Passes the response code to the lookup in place of the null the other constructors use, so
     * the error depends on that code.
     */
    public RecordSeriesByProgramResult(int programId, ResponseCode responseCode) {
        this.programId = programId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_SERIES_BY_PROGRAM_ID, responseCode);
    }

}
