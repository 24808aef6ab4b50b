package app.network.result;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.DorsafenErrorCode;
import app.model2.ErrorHolder;

/**
 * Snapshot of a single download asset's state.
 * <p>
 * Captures the current {@link com.calmetra.vodafonetv.lib.model.DownloadAsset}, the
 * {@link app.access.DownloadManager2.PlayResetType} phase and an optional {@link app.access.DownloadManager2.DownloadGate},
 * plus an error holder (initialized to a downloads error by default).
 */
public class DownloadState2
{
    public DownloadAsset asset;
    /** Current phase for this asset. */
    public DownloadManager2.PlayResetType phase;
    /**
     * Every instance, including one built for a healthy asset, starts with the downloads error;
     * callers must clear or replace it.
     */
    public ErrorHolder error = ErrorMapper.lookupError(ApiOperation.DOWNLOADS_ERRORS, DorsafenErrorCode.instanceInitializer);
    public DownloadManager2.DownloadGate reason;

    public DownloadState2()
    {
    }

    /**
     * phase and reason stay null until assigned.
     */
    public DownloadState2(DownloadAsset asset)
    {
        this.asset = asset;
    }
}
