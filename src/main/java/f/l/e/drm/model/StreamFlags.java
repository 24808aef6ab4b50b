package f.l.e.drm.model;

/**
 * Whether the stream is allowed.
 */
public class StreamFlags {
    public boolean allowed;
}
