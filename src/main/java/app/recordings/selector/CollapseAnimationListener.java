/*
 * Collapses an expanded channel row in two stages: a view Animation reports to this listener, then
 * the detail layout's height is animated from the adapter's expandedHeight down to 0. The shared
 * AnimationGuard decides who owns the reset: the start callback claims it by setting finished, and
 * a release runnable claims it by setting started. animateCollapse runs at most once, reached
 * either from onAnimationEnd or from a delayed fallback posted at start. It finishes by clearing
 * the row's detail state, resetting the adapter's collapsing flag and notifying the adapter's
 * listener.
 */
package app.recordings.selector;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder.AnimationGuard;
import app.tvguide.TvGuideFragment;
import app.tvguide.TvGuideFragment.ActionListener;

/**
 * This class is the animation listener responsible for making the viewholder collapse
 */
public class CollapseAnimationListener implements Animation.AnimationListener {

    public final ChannelViewHolder holder;
    public final AnimationGuard state;
    /**
     * Set on the first animateCollapse call, so whichever of the two triggers comes second returns
     * at once.
     */
    public boolean animationDone;

    /**
     * Class constructor.
     */
    public CollapseAnimationListener(ChannelViewHolder holder, AnimationGuard animationGuard) {
        this.holder = holder;
        this.state = animationGuard;
        animationDone = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // skip if the holder was already reset
        if (!state.started) {
            // Marking the guard finished makes a pending release runnable skip its own reset.
            state.finished = true;
            // Fallback in case onAnimationEnd never arrives; it fires CONTENT_FADE_DURATION plus
            // 50 ms after start, on the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateCollapse();
                }
            }, ChannelGridAdapter.CONTENT_FADE_DURATION + 50);
        }

    }

    public final void animateCollapse() {
        if (animationDone) {
            return;
        }

        // The flag is set before clearAnimation, so any end callback that the clear triggers
        // returns at the guard above.
        animationDone = true;

        holder.detailLayout.clearAnimation(); // stop the running animation

        ChannelGridAdapter.hideChannelInfo(holder.adapter, null, holder.warningView);
        // If the holder no longer sits at the expanded position, it is only reset, with no height
        // animation.
        if (holder.isExpandedPosition()) {
            holder.detailLayout.setVisibility(View.INVISIBLE);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(holder.adapter.expandedHeight, 0);
            valueAnimator.setDuration(ChannelGridAdapter.PROGRAM_EXPAND_DURATION);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Checked on every frame because the holder may be rebound to another row
                    // while the animation runs; only then is its height changed.
                    if (ChannelViewHolder.isExpandedHolder(holder)) {
                        ViewGroup.LayoutParams layoutParams = holder.detailLayout.getLayoutParams();
                        Integer detailViewHeight = (Integer) animation.getAnimatedValue();
                        layoutParams.height = detailViewHeight;
                        holder.detailLayout.requestLayout();
                    }
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ChannelViewHolder.isExpandedHolder(holder)) {

                        holder.detailLayout.setVisibility(View.GONE);
                        holder.detailLayout.getLayoutParams().height = 0;
                        holder.adapter.bindChannelInfo(null, holder.warningView);
                        View detailLayout = holder.detailLayout;
                        ImageView detailImage = holder.detailImage;
                        View channelBackground = holder.channelBackground;
                        detailLayout.setVisibility(View.GONE);
                        detailImage.setImageDrawable(null);
                        // The relayout is posted to run later on the UI thread's queue rather than
                        // inside this callback.
                        channelBackground.post(() -> holder.requestRelayout(channelBackground));

                        holder.resetExpansion();
                        // Clearing collapsing before onStateChanged lets the listener see the
                        // finished state.
                        holder.adapter.collapsing = false;
                        if (holder.adapter.listener != null) {
                            holder.adapter.listener.onStateChanged();
                        }
                    } else {
                        // A holder rebound elsewhere is only reset; the adapter's collapsing flag
                        // and listener are left untouched.
                        holder.resetExpansion();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Requires the holder's actionHandler to be a TvGuideFragment.ActionListener;
                    // a cancelled collapse clears that fragment's selected asset.
                    ActionListener actionHandler = (ActionListener) holder.actionHandler;
                    TvGuideFragment.setSelectedAsset(actionHandler.fragment, null);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.start();
        } else {
            holder.resetExpansion();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animateCollapse();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
