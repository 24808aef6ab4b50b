package app.tvguide.ui;

import android.animation.Animator;
import android.view.View;

import com.calmetra.tvgrid.ui.TVGuideLayout;

/**
 * Fade-in of the day selector overlay: the overlay shows when the fade starts, and, like the list
 * fade, the fade sets isAnimating while it runs.
 */
public class DaySelectorOverlayListener implements Animator.AnimatorListener {

    public final TVGuideLayout layout;

    public DaySelectorOverlayListener(TVGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.isAnimating = true;
        layout.daySelectorOverlay.setVisibility(View.VISIBLE);
    }
}
