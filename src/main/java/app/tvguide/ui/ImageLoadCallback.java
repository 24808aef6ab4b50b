package app.tvguide.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calmetra.tvgrid.ui.TvGuideView;

import app.tvguide.cache.BitmapEntry;
import app.tvguide.model.ProgrammeItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Image load target that stores the loaded bitmap in the guide cache.
 *
 */
public class ImageLoadCallback implements Target {

    public final TvGuideView view;
    public final ProgrammeItem item;

    public ImageLoadCallback(TvGuideView view, ProgrammeItem item) {
        this.view = view;
        this.item = item;
    }

    /**
     * The key is recorded in the text cache on failure, and the pending bitmap entry is removed.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Failed - remember the key in the cache
        item.getKey();
        item.getTitle();
        view.logoCache.failedKeys.add(item.getKey());

        // Invalidate
        view.handler.removeCallbacks(view.invalidateRunnable);
        view.handler.postDelayed(view.invalidateRunnable, 500);

        view.bitmapCache.remove(item.getKey());
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Nothing to do
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // Load successful

        // Only store the bitmap if no non-placeholder bitmap is cached for this key
        if (!(view.logoCache.bitmapCache.get(item.getKey()) != null && view.logoCache.bitmapCache.get(item.getKey()) != null && !view.logoCache.bitmapCache
                .get(item.getKey()).placeholder)) {

            // Cache the bitmap
            BitmapEntry entry = new BitmapEntry(bitmap);
            view.logoCache.bitmapCache.put(item.getKey(), entry);

            // Invalidate
            view.handler.removeCallbacks(view.invalidateRunnable);
            view.handler.postDelayed(view.invalidateRunnable, 500);

            view.bitmapCache.remove(item.getKey());

        }
    }
}
