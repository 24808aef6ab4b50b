package app.playback.model;

/**
 * What the player is playing. The order counts: NON_LIVE comes first, the live kinds follow, and
 * DOWNLOAD_ONGOING is last (PlaybackViewModel tells the kinds apart by ordinal).
 */
public enum PlaybackMode {
    NON_LIVE,
    LIVE,
    LIVE_ADULT_CONTENT,
    LIVE_STARTOVER,
    LIVE_SCRUBBING,
    RECORDING_ONGOING,
    DOWNLOAD_ONGOING
}
