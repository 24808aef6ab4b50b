package dorsafen.nmp.sdk;

/**
 * SDK codec enum.
 *
 */
public enum NMPSDKCodec {

    /**
     * SDK codec VIDEO_HEVC
     */
    VIDEO_HEVC(1);

    public final int value;

    private NMPSDKCodec(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
