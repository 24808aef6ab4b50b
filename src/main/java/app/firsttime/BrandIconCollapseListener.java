package app.firsttime;

import android.animation.Animator;
import android.view.View;

/**
 * Ends the brand icon collapse: the icon is left invisible, so it expands again once the keyboard
 * goes, and the in-progress tag is cleared.
 */
public class BrandIconCollapseListener implements Animator.AnimatorListener {

    public final View target;

    /**
     * The fragment argument is not stored.
     */
    public BrandIconCollapseListener(SignInFragment signInFragment, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.INVISIBLE);
        target.setTag(null);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
