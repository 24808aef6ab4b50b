/*
 * Animator callbacks for the collapse started by CategoryFilterView.animateExpansion. At start it
 * deselects the container and shows the down arrow. At end it sets the list to GONE and clears
 * animating, so the next tap can expand it again.
 */
package app.filterpanel;

import android.animation.Animator;
import android.view.View;

import com.ixvoza.vtv.nz.R;

/**
 * This listener animates the column so it collapses
 */
public class CollapseListener implements Animator.AnimatorListener
{
    public final CategoryFilterView owner;

    public CollapseListener(CategoryFilterView categoryFilterView)
    {
        this.owner = categoryFilterView;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.container.setSelected(false);
        owner.arrowView.setImageResource(R.drawable.ic_arrow_down);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        owner.recyclerView.setVisibility(View.GONE);
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        // On cancel the list is not hidden, so the arrow goes back to up.
        owner.arrowView.setImageResource(R.drawable.ic_arrow_up);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
        owner.arrowView.setImageResource(R.drawable.ic_arrow_down);
    }
}
