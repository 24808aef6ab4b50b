/*
 * Result of deleting one recording, carrying the recording id, a force flag that defaults to
 * false, and recording info that no constructor sets.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class DeleteAssetRecordingResult extends BaseResult {

    public RecordingResult recordingInfo;

    public String recordingId;
    public boolean forceDelete = false;

    public DeleteAssetRecordingResult(String recordingId) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_ASSET_RECORDING, null));
        this.recordingId = recordingId;
    }

    /**
     * Runs the parent's no-argument constructor, then uses the caller's error as given, so null
     * stays null.
     */
    public DeleteAssetRecordingResult(String recordingId, boolean forceDelete, ErrorHolder error) {
        this.recordingId = recordingId;
        this.forceDelete = forceDelete;
        this.error = error;
    }

    /**
     * The looked-up error is assigned after super(isOk), replacing any error the parent set.
     */
    public DeleteAssetRecordingResult(String recordingId, boolean isOk) {
        super(isOk);
        this.recordingId = recordingId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_DELETE_ASSET_RECORDING, null);
    }

}
