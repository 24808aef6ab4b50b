package app.analytics.tracking;

/**
 * These are the playback controls offered to the user.
 */
public enum MediaControl {
    //region: Playback control options
    /**
     * Play/pause toggle action
     */
    PlayPause,
    /**
     * Seek backward action
     */
    SeekBackward,

    /**
     * Seek forward action
     */
    SeekForward,
    //endregion
}
