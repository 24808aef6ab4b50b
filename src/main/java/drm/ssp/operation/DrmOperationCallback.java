package drm.ssp.operation;

import app.drm.status.DrmErrorType;

/**
 * This interface receives the results of DRM operations.
 *
 */
public interface DrmOperationCallback {
    /**
     * The callback executed with the outcome of the call.
     * @param success
     *         true if successful, false otherwise
     */
    void onResult(boolean success);
    
    /**
     * The callback executed to pass the server private data of the DRM agent
     * @param serverPrivateData
     *         the server private data
     */
    void setServerPrivateData(String serverPrivateData);

    /**
     * The callback executed when the server answered but its response could not be applied
     */
    void onPending();
    
    /**
     * The callback executed to pass session data
     * @param token
     *         the session data
     */
    void onSessionData(DrmToken token);
    
    /**
     * The callback executed to pass the PAK status back to the caller
     * @param pakStatusCode
     *         the current PAK status code
     */
    void onPakStatus(PakStatusCode pakStatusCode);

    /**
     * The callback executed when the operation results in an error. The errorCode indicates the
     * problem.
     * @param errorCode
     *         an error code value
     */
    void onError(DrmErrorCode errorCode);
    
    /**
     * The callback executed when the operation results in an error. The errorType indicates the specific
     * error.
     * @param errorType
     *         an error type enum
     */
    void onErrorDetail(DrmErrorType errorType);

    /**
     * The callback executed when the token data has been retrieved
     * @param token
     *         the retrieved token data
     */
    void onTokenData(DrmToken token);

    /**
     * The callback executed when the operation has completed successfully.
     */
    void onReady();
}
