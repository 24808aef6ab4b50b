/*
 * Kinds of track an AccessibilityOption can be; UNKNOWN is its default.
 */
package f.l.e.drm.model;

public enum TrackType {
    AUDIO_TRACK, AUDIO_DESCRIPTION, SUBTITLE, SUBTITLE_HARD_OF_HEARING, UNKNOWN
}
