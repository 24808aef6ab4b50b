/*
 * Animator callbacks for the expansion started by CategoryFilterView.animateExpansion. The list is
 * made VISIBLE and the container selected as soon as the animation starts, so the slide and fade
 * can be seen. animating is cleared on end or cancel.
 */
package app.filterpanel;

import android.animation.Animator;
import android.view.View;

import com.ixvoza.vtv.nz.R;

/**
 * This listener animates the list so it expands
 */
public class ExpandListener implements Animator.AnimatorListener
{
    public final CategoryFilterView owner;

    public ExpandListener(CategoryFilterView categoryFilterView)
    {
        this.owner = categoryFilterView;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.container.setSelected(true);
        owner.recyclerView.setVisibility(View.VISIBLE);
        owner.arrowView.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Clearing the flag lets the next toggle tap pass animateExpansion's guard.
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        owner.arrowView.setImageResource(R.drawable.ic_arrow_down);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
        owner.arrowView.setImageResource(R.drawable.ic_arrow_up);
    }
}
