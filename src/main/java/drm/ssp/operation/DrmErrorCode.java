package drm.ssp.operation;

/**
 * DRM failures reported through DrmOperationCallback.onError when the server gave no specific
 * error type: the agent must be initialized first, or the license could not be obtained.
 */
public enum DrmErrorCode {
    INITIALIZATION_REQUIRED,
    LICENSE_XXX
}
