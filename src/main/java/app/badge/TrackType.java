package app.badge;

/**
 * Types of media tracks.
 */
public enum TrackType {

    /**
     * Audio description track
     */
    AUDIO_DESCRIPTION,

    /**
     * Subtitle track
     */
    SUBTITLE,

    /**
     * Audio track
     */
    AUDIO_TRACK
}
