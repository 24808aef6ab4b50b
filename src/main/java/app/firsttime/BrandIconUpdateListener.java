/*
 * Mirrors each animated int into the target view's layout height and then requests a layout, so a
 * ValueAnimator can grow or shrink the view frame by frame.
 */
package app.firsttime;

import android.animation.ValueAnimator;
import android.view.View;

public class BrandIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;

    public BrandIconUpdateListener(SignInFragment signInFragment, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        target.getLayoutParams().height = val;
        target.requestLayout();
    }
}
