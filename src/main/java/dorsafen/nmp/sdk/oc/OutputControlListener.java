package dorsafen.nmp.sdk.oc;

/**
 * Output control events: access state changes, bitrate or resolution caps, and output devices
 * (OutputController.OUTPUT_DEVICE_*) connected or disconnected.
 */
public interface OutputControlListener {
    void onAccessStateChanged(int accessState);

    void onBitrateLimitCapped(int bitrateLimit);

    void onResolutionLimitCapped(int width, int height);

    void onDeviceConnected(int deviceType);

    void onDeviceDisconnected(int deviceType);
}
