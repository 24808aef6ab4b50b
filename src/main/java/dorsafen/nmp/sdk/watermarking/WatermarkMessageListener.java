package dorsafen.nmp.sdk.watermarking;

/**
 * Told of the watermark's messages.
 */
public interface WatermarkMessageListener {
	void onMessage(String message);
}
