/*
 * Names four DRM setup stages as plain constants with no values.
 */
package app.drm.status;

public enum DrmStage {
    INIT_D2P,
    INIT_PLAYER,
    DRM_D2P,
    DRM_PLAYER
}
