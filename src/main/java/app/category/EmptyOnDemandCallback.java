/*
 * An image-load listener whose constructor and both callbacks do nothing, so load success and
 * failure are ignored.
 */
package app.category;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;

import app.badge.ImageLoader;

public class EmptyOnDemandCallback implements ImageLoader.LoadListener {
    public EmptyOnDemandCallback(MobileOnDemandCategoryActivity activity) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {

    }
}
