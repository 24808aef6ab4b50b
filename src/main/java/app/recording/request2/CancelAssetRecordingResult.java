/*
 * Result of cancelling one asset's recording, carrying the asset id, a force flag that defaults to
 * false, and recording info that no constructor sets.
 */
package app.recording.request2;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.model2.RecordingResult;
import app.network.result.BaseResult;

public class CancelAssetRecordingResult extends BaseResult {

    public RecordingResult recordingInfo;

    public String assetId;
    public boolean forceCancel = false;

    public CancelAssetRecordingResult(String assetId) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_ASSET_RECORDING, null));
        this.assetId = assetId;
    }

    /**
     * Runs the parent's no-argument constructor, then uses the caller's error as given, so null
     * stays null.
     */
    public CancelAssetRecordingResult(String assetId, boolean forceCancel, ErrorHolder error) {
        this.assetId = assetId;
        this.forceCancel = forceCancel;
        this.error = error;
    }

    /**
     * The looked-up error is assigned after super(isOk), replacing any error the parent set.
     */
    public CancelAssetRecordingResult(String assetId, boolean isOk) {
        super(isOk);
        this.assetId = assetId;
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_ASSET_RECORDING, null);
    }

}
