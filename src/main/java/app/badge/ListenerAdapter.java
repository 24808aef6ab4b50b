/*
 * Turns Picasso's success and error callbacks into LoadListener calls and drops the exception, as
 * loadAssetOrUri needs when it hands a LoadListener to a Picasso load.
 */
package app.badge;

import com.squareup.picasso.Callback;

/**
 * Wrapper for LoadListener object to convert into a Picasso Callback
 */
public final class ListenerAdapter implements Callback {

    public final ImageLoader.LoadListener listener;

    public ListenerAdapter(ImageLoader.LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        // With a null listener the adapter does nothing, so callers may pass none.
        ImageLoader.LoadListener listener = this.listener;
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onSuccess() {
        ImageLoader.LoadListener listener = this.listener;
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
