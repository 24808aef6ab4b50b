package app.network.result;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.calmetra.vodafonetv.lib.exception.SSLExceptionError;
import com.calmetra.vodafonetv.lib.exception.UnknownHostExceptionError;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.GenericErrorType;
import app.access.HomeNetworkMonitor;
import app.access.HomeNetworkMonitor.NetworkType;
import app.model2.BatchRequestType;
import app.model2.ErrorHolder;

/**
 * Base result type carrying status information and optional error details.
 * <p>
 * Subclasses carry operation-specific payloads. This base class holds the shared error-handling helpers.
 */
public abstract class BaseResult
{
    /**
     * Indicates whether the operation succeeded. Defaults to {@code true}.
     */
    public boolean success = true;

    /**
     * Error details for this result.
     */
    public ErrorHolder error;

    /**
     * Whether the error was replaced by a fallback mapping computed from {@link #throwable}.
     */
    public boolean usedFallback = false;

    /**
     * Message associated with this result (optional).
     */
    public String message;

    /**
     * Underlying throwable when the operation failed due to an exception (optional).
     */
    public Throwable throwable;

    /**
     * Flag indicating whether this operation was retried.
     */
    public boolean retried = false;

    /**
     * Batch request type associated with this result.
     */
    public BatchRequestType state = BatchRequestType.UNDEFINED;

    /**
     * Leaves success true, error null and state UNDEFINED, so a bare subclass instance reads as a
     * success until a caller sets otherwise.
     */
    public BaseResult()
    {
    }

    /**
     * Convenience constructor initializing {@link #success}.
     * @param success initial success state
     */
    public BaseResult(boolean success)
    {
        this.success = success;
    }

    /**
     * Convenience constructor wrapping a pre-built {@link ErrorHolder}.
     * @param error normalized error holder
     */
    public BaseResult(ErrorHolder error)
    {
        // Only error is set here; success stays true, so an error-carrying result still reports
        // success unless the caller clears it.
        this.error = error;
    }

    /**
     * Copies fields from this instance into another {@link BaseResult}, assigning a custom message.
     * @param to destination result
     * @param message message to assign to the destination
     */
    public void copyTo(BaseResult to, String message)
    {
        // Every shared field is copied except message, which is replaced by the argument; error
        // and throwable are shared references, not copies.
        to.message = message;
        to.success = success;
        to.error = error;
        to.usedFallback = usedFallback;
        to.throwable = throwable;
        to.retried = retried;
        to.state    = state;
    }

    /**
     * Determines whether the stored {@link #throwable} represents a network-layer failure.
     * @return true if the throwable is an SSL error, timeout, no connection, network error, or unknown host
     */
    public boolean isNetworkError()
    {
        // The same five types mapErrorToInfo recognises; keep both lists in step or a throwable
        // could count as a network error yet get no mapped holder.
        return throwable != null && (throwable instanceof SSLExceptionError
            || throwable instanceof TimeoutError
            || throwable instanceof NoConnectionError
            || throwable instanceof NetworkError
            || throwable instanceof UnknownHostExceptionError);
    }

    /**
     * Returns whether the current home network type is {@link NetworkType#UNKNOWN}.
     * @return true if network type is unknown
     */
    public boolean isUnknownConnection()
    {
        // Reads the global monitor each call, so the answer reflects the current connection, not
        // the one at the time of failure.
        return NetworkType.UNKNOWN.equals(HomeNetworkMonitor.getNetworkType());
    }

    /**
     * Applies network error mapping.
     * Without an error or without child errors, the stored throwable is mapped and replaces the error;
     * otherwise the error and each child get code and message from their own throwables.
     */
    public void applyErrorFallback()
    {
        // A null error or an empty children list both take this branch; error.children is assumed
        // non-null whenever error is set.
        if(error == null || error.children.isEmpty())
        {
            ErrorHolder mapped = mapErrorToInfo(throwable);
            if(mapped != null)
            {
                // usedFallback is set only when the whole error is replaced; patching the parent
                // or children in the else branch leaves it unchanged.
                usedFallback = true;
                error = mapped;
            }
        }
        else
        {
            // The parent and each child are mapped from their own throwables; the result-level
            // throwable is not used on this path.
            ErrorHolder mapped = mapErrorToInfo(error.throwable);
            if(mapped != null)
            {
                // Only code and message are overwritten, so the holder keeps its children and
                // other fields.
                error.errorCode = mapped.errorCode;
                error.errorMessage = mapped.errorMessage;
            }
            for (ErrorHolder child : error.children)
            {
                 mapped = mapErrorToInfo(child.throwable);
                if(mapped != null)
                {
                    child.errorCode = mapped.errorCode;
                    child.errorMessage = mapped.errorMessage;
                }
            }
        }
    }

    /**
     * Maps a low-level {@link Throwable} to a generic {@link ErrorHolder} for local network errors.
     * @param throwable throwable to map
     * @return error holder if recognized; {@code null} otherwise
     */
    public ErrorHolder mapErrorToInfo(Throwable throwable)
    {
        // Checks run in order and the first match wins, so a class extending more than one of
        // these types gets the earliest mapping.
        if(throwable == null)
            return null;
        if(throwable instanceof SSLExceptionError)
            return ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.httpSSLError);
        if(throwable instanceof TimeoutError)
            return ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.httpTimeoutError);
        if(throwable instanceof NoConnectionError)
            return ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.httpNoConnectionError);
        if(throwable instanceof NetworkError)
            return ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.httpNetworkError);
        if(throwable instanceof UnknownHostExceptionError)
            return ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.httpUnknownHostException);
        return null;
    }
}
