/*
 * Carries a single boolean flag named allowed.
 */
package f.l.e.drm.model;

public class PlaybackFlags {
    public boolean allowed;
}
