package app.tvguide.time;

/**
 * Different scale modes.
 */
public enum ScaleMode {
    /**
     * Scales an image to fill the given area.
     */
    CROP,
    /**
     * Scales an image to fit the given area.
     */
    FIT
}
