/*
 * Result of recording a program, keyed by its numeric program id; assetId and recordingInfo are
 * left for callers to fill.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class RecordAssetResult extends BaseResult {

    public RecordingResult recordingInfo;

    public int programId;
    public String assetId;

    /**
     * The error lookup runs after super(isOk), so it overrides anything the parent set.
     */
    public RecordAssetResult(int programId, boolean isOk) {
        super(isOk);
        this.programId = programId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_ASSET, null);
    }

    public RecordAssetResult(int programId, ErrorHolder error) {
        this.programId = programId;
        this.error = error;
    }

}
