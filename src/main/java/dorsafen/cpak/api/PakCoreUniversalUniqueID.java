package dorsafen.cpak.api;

/*
 * Class that define a Universal uuid
 */
public class PakCoreUniversalUniqueID {
	/// number of Byte of the UUID
	public static final int C_UUID_BYTESLEN = 16;
	/**
	 * Always exactly 16 bytes. The given array is kept and returned as is, so changes by either
	 * side are seen by the other.
	 */
	public final byte[] mUuid;

	public PakCoreUniversalUniqueID(final byte[] uuid) {
		// A null array throws NullPointerException here rather than the argument error.
		if (uuid.length != C_UUID_BYTESLEN) {
			throw new IllegalArgumentException("UUID size is not "
					+ C_UUID_BYTESLEN + " bytes");
		}
		mUuid = uuid;
	}

	public final byte[] getUuid() {
		return mUuid;
	}
}
