/*
 * Single shared touch listener that forwards every touch on a view to
 * StorageUsageFragment.consumeTouch.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

public final class TouchEventForwarder implements View.OnTouchListener {

    public static final TouchEventForwarder INSTANCE = new TouchEventForwarder();

    private TouchEventForwarder() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        StorageUsageFragment.consumeTouch(view, motionEvent);
        // Returning true marks the touch as consumed, so the view's own touch handling is skipped.
        return true;
    }
}
