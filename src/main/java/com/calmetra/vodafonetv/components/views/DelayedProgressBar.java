package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import ui.delayedview.DelayedViewController;

/**
 * Progress bar whose visibility goes through DelayedViewController, with the delay able to be
 * switched off.
 */
public class DelayedProgressBar extends ProgressBar implements DelayedViewController.VisibilityCallback {

    public DelayedViewController delayHelper;

    private int noDelayGeneration;

    public DelayedProgressBar(Context context) {
        super(context);
        initDelayHelper(null);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelayHelper(attrs);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelayHelper(attrs);
    }

    @Override
    public void onStateChanged(int state) {
        // Calls super so the change does not re-enter the controller through setVisibility.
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
    public void setVisibility(final int visibility) {
        // Applied on a later pass of the message queue, not when this returns. A setVisibility
        // posted before a setVisibilityNoDelay call is skipped so the direct value stays.
        final int generation = noDelayGeneration;
        post(new Runnable() {
            @Override
            public void run() {
                if (generation != noDelayGeneration) {
                    return;
                }
                delayHelper.setState(visibility, false);
            }
        });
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
        noDelayGeneration++;

        delayHelper.state = visibility;
        delayHelper.callback.onStateChanged(visibility);
    }

    /**
     * Enable or disable the way this progress bar behaves when window
     * visibility changes.
     *
     * @param enabled indicates whether the progress bar should react when
     * the window visibility changes.
     */
    public void setWindowVisibilityEnabled(boolean enabled) {
        delayHelper.restoreWithParent = enabled;
    }

    /**
     * Enable or disable the delay associated with this view.
     * @param animate indicates if the delay should be enabled.
     */
    public void setDelayEnabled(boolean animate) {
        delayHelper.animate = animate;
    }
}
