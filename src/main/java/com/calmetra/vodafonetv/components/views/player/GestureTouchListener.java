/*
 * Receives every touch on the overlay, records the touched view and any two-finger move, forwards
 * the event to the overlay's TouchHandler when one is set, and returns whatever the
 * GestureDetector, driven by OverlayGestureListener, reports.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * Set by a move with exactly two pointers and cleared at the end of handleTap, so the tap that
     * ends such a gesture does not toggle the controls.
     */
    public boolean multiTouch;
    /**
     * The active overlay
     */
    public final ControlsOverlay overlay;
    public final GestureDetector gestureDetector;

    /**
     * Basic constructor
     *
     * @param controls Overlay view to manage
     */
    public GestureTouchListener(ControlsOverlay controls) {
        this.overlay = controls;
        gestureDetector = new GestureDetector(overlay.getContext(), new OverlayGestureListener(this));
    }

    public String actionName(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            default:
                return "" + action;
        }
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        actionName(event.getAction());
        overlay.touchedView = v;
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2)
            multiTouch = true;
        if (overlay.touchHandler != null)
            overlay.touchHandler.onTouch(v, event);
        return gestureDetector.onTouchEvent(event);
    }
}
