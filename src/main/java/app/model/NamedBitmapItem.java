/*
 * Adds a title to DownloadEvent, passing the bitmap, hd flag, image and url straight to its
 * constructor.
 */
package app.model;

import android.graphics.Bitmap;

public class NamedBitmapItem extends DownloadEvent {

    public String title = null;

    public NamedBitmapItem(String name, Bitmap bitmap, boolean hd, String image, String url) {
        super(bitmap, hd, image, url);
        title = name;
    }
}
