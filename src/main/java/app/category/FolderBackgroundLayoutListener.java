/*
 * Sizes a folder screen's background image, header and bottom bar once the view has been laid out,
 * then loads the background picture at that size. It acts as a one-shot global layout listener. It
 * needs the measured width, so it waits for layout, derives the height from the ratio of the
 * default background dimensions, and unregisters itself. It also posts the shared sheet-update
 * runnable.
 */
package app.category;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.MobileCategories;

import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.model2.ImageType;

public class FolderBackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MobileCategories categories;
    public final View view;

    public FolderBackgroundLayoutListener(MobileCategories categories, View view) {
        this.categories = categories;
        this.view = view;
    }


    @Override
    public void onGlobalLayout() {
        // Width over height of the default background; for example, dimensions of 360 and 240 give
        // 1.5, so a 1080 px wide view gets a 720 px tall area.
        final float defaultRatio = categories.getResources().getDimension(R.dimen.folder_default_background_width)
                / categories.getResources().getDimension(R.dimen.folder_default_background_height);
        final float w = view.getWidth();
        final float h = w / defaultRatio;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) w, (int) h);
        categories.backgroundImage.setLayoutParams(params);
        categories.bottomBarLayout.setLayoutParams(params);
        categories.headerLayout.setLayoutParams(params);
        categories.backgroundImage.requestLayout();
        // The picture is requested at the same pixel size that the layout params use, so the
        // loaded image matches the resized view.
        final Uri imageUri = IntentFactory.toUri(categories.folder.getPicture(ImageType.FOLDER_BACKGROUND, (int) w, (int) h));

        // Removing the listener keeps later layout passes, including the one requested above, from
        // resizing and reloading again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        categories.handler.post(categories.updateSheetRunnable);
        // A new Handler binds to the calling thread's looper, so the image load runs after this
        // layout callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadUriWithConfig(categories.getApplicationContext(), imageUri, ImageLoader.folderPlaceholder, (int) w, (int) h,
                        ImageLoader.ScaleType.FIT, categories.backgroundImage, Bitmap.Config.ARGB_8888);
            }
        });
    }
}
