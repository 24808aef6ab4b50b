/*
 * Toggles the day selector list. Each click first hides the content overlay; then, unless an
 * animation is running or the list is absent, a hidden list is revealed by sliding it down from
 * -500 while fading both the list and its overlay in, and a visible list is closed through
 * hideDaySelector. Listeners on the fades set isAnimating, so a second click during the reveal is
 * ignored.
 */
package app.tvguide.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.calmetra.tvgrid.ui.TVGuideLayout;

public class GuideToggleClickListener implements View.OnClickListener {

    public final TVGuideLayout layout;

    public GuideToggleClickListener(TVGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // Runs before the animation check, so the content overlay is hidden even when the toggle
        // itself is ignored.
        layout.hideContent(true);

        if (!layout.isAnimating && layout.daySelectorList != null) {
            // Is the day selector list visible?
            boolean visible = layout.daySelectorList.getVisibility() == View.VISIBLE;

            if (!visible) {

                if (layout.daySelectorList != null) {
                    // Animated transition to reveal items list.
                    boolean isShowing =
                            layout.daySelectorList.getVisibility() != View.VISIBLE;

                    if (isShowing) {
                        // Animate day selector list translation on Y axis
                        ObjectAnimator animY = ObjectAnimator.ofFloat(layout.daySelectorList, "translationY", -500, 0);
                        animY.setDuration(layout.daySelectionDuration);

                        // Animate overlay layout fading in.
                        ObjectAnimator overlayAnim = ObjectAnimator
                                .ofFloat(layout.daySelectorOverlay, "alpha", 0.0F, 1.0F);
                        overlayAnim.setDuration(layout.daySelectionDuration);
                        // The overlay fade reports to DaySelectorOverlayListener with the same
                        // layout.
                        overlayAnim.addListener(new DaySelectorOverlayListener(layout));

                        // Animate day selector list fading in.
                        ObjectAnimator appsAnim = ObjectAnimator
                                .ofFloat(layout.daySelectorList, "alpha", 0, 1F);
                        appsAnim.setDuration(layout.daySelectionDuration);
                        // OverlayAnimatorListener makes the list visible and raises isAnimating
                        // when this fade starts, and clears isAnimating when it ends.
                        appsAnim.addListener(new OverlayAnimatorListener(layout));

                        // All three animators use daySelectionDuration, so the slide and both
                        // fades finish together.
                        AnimatorSet animatorSet = new AnimatorSet();
                        // Play all animations simultaneously
                        animatorSet.play(animY).with(appsAnim).with(overlayAnim);
                        animatorSet.start();
                    }
                }
            } else {
                layout.hideDaySelector();
            }
        }
    }
}
