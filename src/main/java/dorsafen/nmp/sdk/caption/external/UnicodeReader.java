package dorsafen.nmp.sdk.caption.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

import dorsafen.nmp.sdk.NMPLog;

/**
 * Class UnicodeReader
 * For detection of BOM encoding
 */
public class UnicodeReader extends Reader {
	public static final String TAG = "UnicodeReader";

	// The detection need the first four Bytes.
	public static final int BOM_SIZE = 4;

	// The internal input reader.
	public InputStreamReader mInternalIn = null;

	// The wrapped input stream, closed when no internal reader exists.
	private InputStream mIn = null;

	/**
	 * Constructor of {@link UnicodeReader}
	 * @param in Internal input stream
	 * @param defaultEncoding Default encoding
	 */
	public UnicodeReader(InputStream in, String defaultEncoding) {
		this.init(in, defaultEncoding);
	}

	/**
	 * Closes the internal input stream.
	 */
	@Override
	public void close() throws IOException {
		if (mInternalIn == null) {
			if (mIn != null) {
				mIn.close();
			}
			return;
		}

		mInternalIn.close();
	}

	/**
	 * Gets the encoding of the detected one.
	 * @return The detected encoding
	 */
	public String getEncoding() {
		if (mInternalIn == null) {
			return null;
		}

		return mInternalIn.getEncoding();
	}

	/**
	 * Initialization of a {@link UnicodeReader}.
	 * @param in Internal input stream
	 * @param defaultEncoding Default encoding
	 */
	public void init(InputStream in, String defaultEncoding) {
		if (in == null) {
			return;
		}
		mIn = in;

		// The size of BOM to be skipped.
		int size = 0;
		// Store at least first four Bytes mainly for UTF-32 encoding.
		PushbackInputStream pbIn = new PushbackInputStream(in, BOM_SIZE);

		// Buffer to present four Bytes for detection.
		final byte[] bom = new byte[BOM_SIZE];

		String encoding = defaultEncoding;

		try {
			// A short stream can return fewer than four bytes, or -1. The unused bytes of bom stay
			// zero then.
			int read = pbIn.read(bom, 0, bom.length);

			// Combine the first two Bytes into one integer.
			int unicode = ((bom[0] << 8) & 0xFF00)
					| (bom[1] & 0xFF);

			switch (unicode) {
				case 0xFFFE :
					// FF FE followed by 00 00 is taken as UTF-32LE. A UTF-16LE file starting with
					// a NUL character would be read the same way.
					if (bom[2] == 0 && bom[3] == 0) {
						encoding = "UTF-32LE";
						size = 4;
					} else {
						encoding = "UTF-16LE";
						size = 2;
					}
					break;
				case 0xFEFF :
					encoding = "UTF-16BE";
					size = 2;
					break;
				case 0xEFBB :
					if (bom[2] == (byte) 0xBF) {
						encoding = "UTF-8";
						size = 3;
					}
					break;
				case 0x0000 : // Distinguish between UTF-32BE and UTF-16BE.
					if (bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
						encoding = "UTF-32BE";
						size = 4;
					}
					break;
			}

			NMPLog.d(TAG, "encoding " + encoding);
			// Pushes back everything after the mark so the reader sees the text from its first
			// character. When nothing is recognised, size is 0 and all read bytes are returned.
			if (size < read) {
				pbIn.unread(bom, size, read - size);
			}

			mInternalIn = new InputStreamReader(pbIn, encoding);
		} catch (Exception ex) {
			NMPLog.e(TAG, ex.toString());
			mInternalIn = null;
		}
	}

	/**
	 * Reads characters into a portion of an array.
	 * @param cbuf Destination buffer
	 * @param off Offset at which to start storing characters
	 * @param len Maximum number of characters to read
	 * @return The number of characters read, -1 if the end of the stream has been reached
	 *         or without an internal reader
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		if (mInternalIn == null) {
			// Without an internal reader there is nothing to read.
			return -1;
		}

		return mInternalIn.read(cbuf, off, len);
	}
}
