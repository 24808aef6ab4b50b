/*
 * Holds a prepared request with its scale settings, view and callback; on success it scales the
 * request and loads it into the view, and on failure it only reports the exception.
 */
package app.badge;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Callback class used to handle listeners and manually passed ScaleType
 */
public final class ImageRequestCallback implements ImageLoader.LoadCallback {

    public final RequestCreator request;
    public final ImageLoader.ScaleType scaleType;
    public final int width;
    public final int height;
    public final ImageView view;
    public final Callback callback;

    public ImageRequestCallback(RequestCreator request, ImageLoader.ScaleType scaleType, int width, int height, ImageView view, Callback callback) {
        this.request = request;
        this.scaleType = scaleType;
        this.width = width;
        this.height = height;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // The view is left unchanged here, and with a null callback the failure goes unreported.
        ImageLoader.dispatchResult(true, request, view, callback, null, e);
    }

    @Override
    public void onSuccess() {
        // Scaling is skipped when width or height is zero.
        ImageLoader.applyScaleType(request, scaleType, width, height);
        ImageLoader.dispatchResult(false, request, view, callback, null, null);
    }
}
