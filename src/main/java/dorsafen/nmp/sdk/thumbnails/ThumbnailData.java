package dorsafen.nmp.sdk.thumbnails;

import android.graphics.Bitmap;
import android.util.Pair;

import java.io.ByteArrayOutputStream;

/**
 * One thumbnail of the WebVTT file: its start time and the region of a sprite image it is cut
 * from.
 */
public class ThumbnailData {

    public static final int JPEG_QUALITY = 90;

    public final long mStartTime;
    public final String mImageName;
    public final int mX;
    public final int mY;
    public final int mWidth;
    public final int mHeight;

    public ThumbnailData(long startTime, String imageName, int x, int y, int width, int height) {
        mStartTime = startTime;
        mImageName = imageName;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getImageName() {
        return mImageName;
    }

    /**
     * Cuts this thumbnail's region out of the sprite and keeps it as JPEG bytes, keyed by its
     * start time.
     */
    public Pair<Long, Thumbnail> createThumbnail(Bitmap sprite) {
        Bitmap region = Bitmap.createBitmap(sprite, mX, mY, mWidth, mHeight);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        region.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        if (region != sprite) {
            region.recycle();
        }
        return new Pair<>(mStartTime, new Thumbnail(out.toByteArray()));
    }
}
