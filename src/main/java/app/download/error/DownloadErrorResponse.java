package app.download.error;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

/**
 * Class represents a download error
 */
public class DownloadErrorResponse extends BaseResult {

    /**
     * {@link DownloadAsset} on which error happened
     */
    public DownloadAsset asset;

    /**
     * DownloadErrorResponse constructor
     *
     * @param asset on which error happened
     */
    public DownloadErrorResponse(DownloadAsset asset) {
        // The looked-up error is not passed to the superclass or stored on this instance, so the
        // response keeps the default error state from BaseResult.
        ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.instanceInitializer);
        this.asset = asset;
    }
}
