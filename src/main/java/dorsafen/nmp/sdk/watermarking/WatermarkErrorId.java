/*
 * Gives the watermark error codes 0 to 4 names, and maps an integer code back to its constant.
 */
package dorsafen.nmp.sdk.watermarking;

public enum WatermarkErrorId {
	NO_ERROR(0),
	INVALID_TOKEN(1),
	INVALID_URL(2),
	CANNOT_CONTACT_SERVER(3),
	INVALID_SERVER_ANSWER(4);

	public final int mValue;

	private WatermarkErrorId(int value)
	{
		mValue = value;
	}

	public static WatermarkErrorId fromValue(int value)
	{
		// Searches values() in order; any code outside 0 to 4 returns null.
		for (WatermarkErrorId errorID : values()) {
			if (errorID.getValue() == value) {
				return errorID;
			}
		}
		return null;
	}

	public int getValue() {
		return mValue;
	}
}
