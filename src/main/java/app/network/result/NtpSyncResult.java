package app.network.result;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.GenericErrorType;

/**
 * Result emitted from an NTP/time synchronization operation.
 */
public class NtpSyncResult extends BaseResult
{
    public boolean retryable = false;

    /**
     * The looked-up error holder is stored as error, alongside message and retryable.
     */
    public NtpSyncResult(final String networkMessage, final boolean online)
    {
        error = ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.ntpSyncFailed);
        message = networkMessage;
        // retryable mirrors the online argument, so an offline failure is reported as not
        // retryable.
        retryable = online;
    }
}
