package app.resources.drm.model;

/**
 * A tracking beacon of an ad; PlaybackViewModel marks it once it has been reported.
 */
public class AdBeacon {
    public boolean tracked;
}
