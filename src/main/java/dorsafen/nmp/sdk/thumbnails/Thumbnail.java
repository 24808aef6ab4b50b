/*
 * Wraps raw image bytes, rejecting null, and decodes them into a new Bitmap on each getThumbnail
 * call.
 */
package dorsafen.nmp.sdk.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Thumbnail {

    public final byte[] mRawJPGThumbnail;

    public Thumbnail(byte[] bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Null byte array");
        }
        // Keeps the caller's array itself, so later changes to it show through getRawData and
        // getThumbnail.
        mRawJPGThumbnail = bitmap;
    }

    public byte[] getRawData() {
        return mRawJPGThumbnail;
    }

    public Bitmap getThumbnail() {
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(mRawJPGThumbnail, 0, mRawJPGThumbnail.length);
    }
}
