/*
 * Turns gestures detected on the overlay into control actions, reading and writing the overlay's
 * shared flags through the GestureTouchListener. A touch-down cancels the pending auto-dismiss and
 * lets the TouchHandler claim the touch, single taps go through handleTap, and a double tap
 * switches the player into skip/replay mode.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Gesture listener that toggles the controls overlay and opens skip/replay on double tap
 */
public class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final GestureTouchListener touchListener;

    public OverlayGestureListener(GestureTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Returning true keeps the detector tracking the gesture so taps and double taps can be
     * reported; the TouchHandler's answer is stored for handleTap.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        touchListener.actionName(e.getAction());
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE)
            touchListener.overlay.removeCallbacks(touchListener.overlay.autoHideRunnable);
        if (touchListener.overlay.touchHandler != null)
            touchListener.overlay.touchHandled = touchListener.overlay.touchHandler.onTouch(touchListener.overlay.touchedView, e);
        return true;
    }

    /**
     * While the controls are showing, a tap is handled as soon as the finger lifts; while they are
     * hidden, onSingleTapConfirmed waits until no second tap follows, so a double tap does not
     * first show the controls.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (touchListener.overlay.showing)
            handleTap();
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!touchListener.overlay.showing)
            handleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        touchListener.actionName(e.getAction());
        ControlsOverlay controls = touchListener.overlay;
        // Ignored unless a dismiss is pending, no ad is showing and the state is neither LOADING
        // nor ERROR.
        if (!controls.hidePending || controls.adsShowing || "LOADING".equalsIgnoreCase(controls.getState()) || "ERROR".equalsIgnoreCase(controls.getState()))
            return false;
        controls.setState("SKIP_REPLAY_VIDEO");
        SkipReplayControls skipReplayControls = controls.skipReplayControls;
        skipReplayControls.replayArea.setOnClickListener((View view) -> skipReplayControls.onReplayClick(view));
        skipReplayControls.skipArea.setOnClickListener((View view) -> skipReplayControls.onSkipClick(view));
        skipReplayControls.scheduleAutoHide();


        // The tap point must fall strictly inside a child's bounds within the skip/replay
        // container; the first child hit is clicked, so the same double tap also triggers skip or
        // replay.
        int touchX = Math.round(e.getX());
        int touchY = Math.round(e.getY());
        ConstraintLayout container = (ConstraintLayout) skipReplayControls.getChildAt(0);
        for (int i = 0; i < container.getChildCount(); i++) {
            View clickableElement = container.getChildAt(i);

            if ((touchX > clickableElement.getLeft() && touchX < clickableElement.getRight() && touchY > clickableElement.getTop() && touchY < clickableElement.getBottom())) {
                clickableElement.performClick();
                break;
            }
        }

        return true;
    }

    public final void handleTap() {
        // Taps claimed by the TouchHandler, taps after a two-finger move and taps during
        // skip/replay leave the controls unchanged.
        if (!touchListener.overlay.touchHandled && !touchListener.multiTouch && !touchListener.overlay.skipReplayActive) {
            if (touchListener.overlay.showing)
                touchListener.overlay.dismissControls(false);
            else {
                touchListener.overlay.showControls();
                // Auto-hide is only scheduled when the player is not paused.
                if (!"PAUSED".equals(touchListener.overlay.getState()))
                    touchListener.overlay.scheduleAutoHide();
            }
        }

        if (touchListener.multiTouch) {
            touchListener.multiTouch = false;
        }
    }
}
