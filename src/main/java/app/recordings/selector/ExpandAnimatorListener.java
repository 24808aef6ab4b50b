/*
 * Finishes the expansion of a channel row through its Animator. At start it hides the detail
 * layout and binds the pip actions. At end it binds the channel's info and calls completeExpand,
 * which reveals the detail, scrolls the row into view and collapses it again if a cancel arrived
 * meanwhile. completeExpand runs once, even though a delayed fallback also calls it.
 */
package app.recordings.selector;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder.AnimationGuard;

/**
 * This class is the animation listener responsible for making the viewholder expand
 */
public class ExpandAnimatorListener implements Animator.AnimatorListener {

    public final ChannelViewHolder holder;
    public final AnimationGuard state;
    public boolean animationDone;

    /**
     * Class constructor.
     */
    public ExpandAnimatorListener(ChannelViewHolder holder, AnimationGuard animationGuard) {
        this.holder = holder;
        this.state = animationGuard;
        animationDone = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Unlike the collapse listener, this sets finished even when a release runnable has
        // already claimed the guard.
        state.finished = true;
        if (!state.started) {
            // Fallback trigger, PROGRAM_EXPAND_DURATION plus 50 ms after start, in case
            // onAnimationEnd does not arrive.
            new Handler().postDelayed(this::completeExpand, ChannelGridAdapter.PROGRAM_EXPAND_DURATION + 50);

            if (holder.isExpandedPosition()) {
                // Hide detail until the expansion completes
                holder.detailLayout.setVisibility(View.INVISIBLE);

                ChannelViewHolder.bindPipActions(holder);
            }
        }
    }

    public final void completeExpand() {
        if (animationDone) {
            return;
        }

        animationDone = true;

        if (holder.isExpandedPosition()) {
            holder.detailLayout.setVisibility(View.VISIBLE);

            // Clears the adapter's expanded flag once the row is fully open.
            holder.adapter.expanded = false;

            // Scrolling is skipped while the list is being dragged or is settling.
            if (holder.adapter.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int[] location = new int[2];
                holder.adapter.recyclerView.getLocationOnScreen(location);
                // check if the expanded holder can be entirely visible
                int rvTop = location[1];
                int rvBottom = rvTop + holder.adapter.recyclerView.getHeight();
                holder.itemRoot.getLocationOnScreen(location);
                int expandedHolderTop = location[1];
                int expandedHolderBottom = location[1] + holder.itemRoot.getHeight();
                // if the holder is partly hidden, scroll it into view, its top kept in view where it
                // is taller than the list
                if (expandedHolderBottom > rvBottom) {
                    // Example: for a list spanning 100 to 900 on screen, a row at 500 to 1100
                    // scrolls by min(200, 400) = 200. A row at 300 to 1300 also scrolls by 200,
                    // which puts its top at the list's top.
                    holder.adapter.recyclerView.smoothScrollBy(0, Math.min(expandedHolderBottom - rvBottom, expandedHolderTop - rvTop));
                }

                // Uses the positions measured before the scroll above, so a row whose top is above
                // the list is pulled down by that gap.
                if (rvTop - expandedHolderTop > 0) {
                    holder.adapter.recyclerView.smoothScrollBy(0, -(rvTop - expandedHolderTop));
                }
            }

            // A cancel requested during the expansion is honoured here by collapsing at once.
            if (holder.adapter.cancelled && holder.adapter.isExpanding()) {
                ChannelViewHolder.collapse(holder);
            }

            holder.adapter.cancelled = false;

        } else {
            holder.resetExpansion();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final int position = holder.getAdapterPosition();
        if (position >= 0 && position < holder.adapter.channels.size()) {
            Channel forChannel = holder.adapter.channels.get(position);

            if (forChannel != null) {
                holder.adapter.bindChannelInfo(forChannel, holder.warningView);
            }

        }

        completeExpand();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
