package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Extra touch handling for the player overlay: while enabled, the overlay's touches go to the
 * callback, which tells whether it consumed them.
 */
public class TouchHandler {

    public boolean enabled;
    public Callback callback;

    public interface Callback {
        boolean onTouch(View view, MotionEvent event);
    }

    public boolean onTouch(View view, MotionEvent event) {
        return enabled && callback != null && callback.onTouch(view, event);
    }
}
