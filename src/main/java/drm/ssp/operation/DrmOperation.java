package drm.ssp.operation;

/**
 * This interface represents the DRM operations performed with a license server.
 *
 */
public interface DrmOperation {
    /**
     * Initialize the DRM agent with the server
     * 
     * @param drmRequest
     *         The request parameters, including the token to use
     * @param callback
     *         The callback object to receive the result
     * @param isFirstTime
     *         Whether this is the first initialization attempt
     * @return true if the request was handled or submitted, false otherwise
     */
    boolean initialize(DrmRequest drmRequest, DrmOperationCallback callback, boolean isFirstTime);
    
    /**
     * Acquire a license
     * @param drmRequest
     *         The request parameters, including the token to use
     * @param callback
     *         The callback object to receive the result
     * @return true/false on success/failure of request submission
     */
    boolean acquireLicense(DrmRequest drmRequest, DrmOperationCallback callback);
}
