package f.l.e.drm.model;

/**
 * Whether the stream is allowed to loop (a looping background video restarts at its end).
 */
public class StreamFlags {
    public boolean allowed;
}
