package dorsafen.nmp.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The watermark image NMPVideoView shows on a non-production build of the SDK: the SDK version in
 * white on a translucent black strip. Built once and kept.
 */
public final class WatermarkData {

    private static Bitmap image;

    private WatermarkData() {
    }

    public static synchronized Bitmap getImage() {
        if (image == null) {
            String text = "NMP SDK " + NMPSDK.getSdkVersion();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(24f);
            int padding = 8;
            int width = (int) Math.ceil(paint.measureText(text)) + 2 * padding;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding;
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.drawText(text, padding, padding - metrics.ascent, paint);
        }
        return image;
    }
}
