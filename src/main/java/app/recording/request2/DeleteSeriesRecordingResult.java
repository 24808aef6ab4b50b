/*
 * Result of deleting a series recording, carrying the series id, a force flag that defaults to
 * false, and recording info that no constructor sets.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class DeleteSeriesRecordingResult extends BaseResult {

    public RecordingResult recordingInfo;

    public String seriesId;
    public boolean forceDelete = false;

    /**
     * Leaves the parent in its no-argument state; forceDelete and error come straight from the
     * caller.
     */
    public DeleteSeriesRecordingResult(String seriesId, boolean forceDelete, ErrorHolder error) {
        this.seriesId = seriesId;
        this.forceDelete = forceDelete;
        this.error = error;
    }

    /**
     * Same as the three-argument form, but also passes the success flag to the parent.
     */
    public DeleteSeriesRecordingResult(String seriesId, boolean isOk, boolean forceDelete, ErrorHolder error) {
        super(isOk);
        this.seriesId = seriesId;
        this.forceDelete = forceDelete;
        this.error = error;
    }

    /**
     * Keeps forceDelete false and replaces any parent-set error with the looked-up delete-series
     * one.
     */
    public DeleteSeriesRecordingResult(String seriesId, boolean result) {
        super(result);
        this.seriesId = seriesId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_SERIES_RECORDING, null);
    }


}
