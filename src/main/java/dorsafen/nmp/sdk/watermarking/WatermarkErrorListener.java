package dorsafen.nmp.sdk.watermarking;

/**
 * Told of watermark errors; the error id is null for an id with no matching constant.
 */
public interface WatermarkErrorListener {
	void onError(WatermarkErrorId errorId, String errorMessage);
}
