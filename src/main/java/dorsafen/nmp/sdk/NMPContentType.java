package dorsafen.nmp.sdk;

/**
 * <p>Enumerates the streaming content formats.</p>
 */
public class NMPContentType {

    /** <p>HLS Streaming content format.</p> */
    public static final int CONTENT_TYPE_HLS = 0;

    /** <p>DASH Streaming content format.</p> */
    @Deprecated
    public static final int CONTENT_TYPE_DASH = 1;

    /** <p>Content is of unknown format.</p> */
    public static final int CONTENT_TYPE_UNKNOWN = -1;
}
