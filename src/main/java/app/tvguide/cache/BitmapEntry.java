/*
 * Holds a cached bitmap, or, through the no-argument constructor, a placeholder entry that has no
 * bitmap.
 */
package app.tvguide.cache;

import android.graphics.Bitmap;

public class BitmapEntry
{
    public Bitmap bitmap;
    public boolean placeholder = false;

    public BitmapEntry()
    {
        placeholder = true;
    }

    public BitmapEntry(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        placeholder = false;
    }
}
