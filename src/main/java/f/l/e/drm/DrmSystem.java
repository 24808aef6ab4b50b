/*
 * Enumerates DRM system variants, including an UNKNOWN value.
 */
package f.l.e.drm;

public enum DrmSystem {
                       UNKNOWN, DORSAFEN,
                       DORSAFEN_OTV,
                       DORSAFEN_V5
}
