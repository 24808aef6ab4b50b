/*
 * Result of cancelling a series recording, carrying the series id, a force flag that defaults to
 * false, and recording info that no constructor sets.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class CancelSeriesRecordingResult extends BaseResult {

    public RecordingResult recordingInfo;

    public String seriesId;
    public boolean forceCancel = false;

    public CancelSeriesRecordingResult(String seriesId) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_SERIES_RECORDING,  null));
        this.seriesId = seriesId;
    }

    /**
     * Runs the parent's no-argument constructor, then uses the caller's error as given, so null
     * stays null.
     */
    public CancelSeriesRecordingResult(String seriesId, boolean forceCancel, ErrorHolder error) {
        this.seriesId = seriesId;
        this.forceCancel = forceCancel;
        this.error = error;
    }

    /**
     * The looked-up error is assigned after super(isOk), replacing any error the parent set.
     */
    public CancelSeriesRecordingResult(String seriesId, boolean isOk) {
        super(isOk);
        this.seriesId = seriesId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_SERIES_RECORDING, null);
    }

}
