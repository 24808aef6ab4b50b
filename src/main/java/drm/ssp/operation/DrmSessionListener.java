package drm.ssp.operation;

/**
 * Implementations get the same request object that the session was set up for.
 */
public interface DrmSessionListener {
    
    /**
     * Called when the DRM session is ready.
     * @param drmRequest
     *         The request object the DRM session was set up for
     */
    void onSessionReady(DrmRequest drmRequest);
    
}
