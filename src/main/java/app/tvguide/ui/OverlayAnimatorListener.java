/*
 * Animator listener for the day selector reveal that keeps the layout's isAnimating flag in step
 * with the animation, and on start shows the list and runs the selector's background transition.
 */
package app.tvguide.ui;

import android.animation.Animator;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.calmetra.tvgrid.ui.TVGuideLayout;

public class OverlayAnimatorListener implements Animator.AnimatorListener {

    public final TVGuideLayout layout;

    public OverlayAnimatorListener(TVGuideLayout layout) {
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
        // currently not relevant
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Setting the flag here blocks toggle and hide clicks until onAnimationEnd clears it.
        layout.isAnimating = true;
        layout.daySelector.setSelected(true);
        layout.daySelectorList.setVisibility(View.VISIBLE);
        ((TransitionDrawable) layout.daySelector.getBackground())
                .startTransition(layout.daySelectionDuration);

    }
}
