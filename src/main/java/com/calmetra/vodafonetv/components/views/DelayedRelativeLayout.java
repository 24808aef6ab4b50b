package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ui.delayedview.DelayedViewController;

/**
 * Visibility changes go through DelayedViewController. onStateChanged is the only place the
 * visibility is actually applied.
 */
public class DelayedRelativeLayout extends RelativeLayout implements DelayedViewController.VisibilityCallback {

    public DelayedViewController delayHelper;

    public DelayedRelativeLayout(Context context) {
        super(context);
        initDelayHelper(null);
    }

    public DelayedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelayHelper(attrs);
    }

    public DelayedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelayHelper(attrs);
    }

    @Override
    public void onStateChanged(int state) {
        // Calls super so the change does not loop back into the controller through the override
        // below.
        super.setVisibility(state);
    }

    /**
     * Initialize delay helper.
     *
     * @param attrs Attributes to read, may be null.
     */
    public final void initDelayHelper(AttributeSet attrs) {
        delayHelper = new DelayedViewController(this, this);
        delayHelper.readAttributes(attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (delayHelper != null) {
            delayHelper.reapplyState();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending delayed show so it does not apply to a detached view.
        delayHelper.cancelPendingShow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        delayHelper.setParentVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Does not call super. The controller decides when onStateChanged applies the value, so
        // the change may not be visible yet.
        delayHelper.setState(visibility, false);
    }

    /**
     * Set visibility of this view without using any of the delay
     * features.
     *
     * @param visibility The new visibility to set
     */
    public void setVisibilityNoDelay(int visibility) {
        // Cancelling first keeps a pending delayed show from overriding this value. Storing state
        // lets a later reapplyState on attach use it.
        delayHelper.cancelPendingShow();

        delayHelper.state = visibility;
        delayHelper.callback.onStateChanged(visibility);
    }

    /**
     * Enable or disable the way this view behaves when window
     * visibility changes.
     *
     * @param enabled indicates whether the view should react when
     * the window visibility changes.
     */
    public void setWindowVisibilityEnabled(boolean enabled) {
        delayHelper.restoreWithParent = enabled;
    }
}
