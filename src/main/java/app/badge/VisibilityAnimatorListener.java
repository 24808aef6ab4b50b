/*
 * Keeps a view's visibility in step with a show or hide Animator, making it visible at start or
 * gone at end, then passes each callback on to the optional delegate.
 */
package app.badge;

import android.animation.Animator;
import android.view.View;

/**
 * {@link Animator.AnimatorListener} that updates a view's visibility and then forwards
 * each call to an optional delegate.
 */
public final class VisibilityAnimatorListener implements Animator.AnimatorListener {
  public final boolean show;
  public final View target;
  public final Animator.AnimatorListener delegate;


  public VisibilityAnimatorListener(
          final boolean show, final View target, final Animator.AnimatorListener delegate) {
    this.show = show;
    this.target = target;
    this.delegate = delegate;
  }

  @Override
  public void onAnimationStart(final Animator animator) {
    if (show) {
      target.setVisibility(View.VISIBLE);
    }
    if (delegate != null) {
      delegate.onAnimationStart(animator);
    }
  }

  @Override
  public void onAnimationEnd(final Animator animator) {
    // A hidden view only disappears once the animation finishes, so an exit animation stays
    // visible.
    if (!show) {
      target.setVisibility(View.GONE);
    }
    if (delegate != null) {
      delegate.onAnimationEnd(animator);
    }
  }

  @Override
  public void onAnimationCancel(final Animator animator) {
    // Cancel sets the final visibility at once, so a cancelled hide still leaves the view gone;
    // the framework also calls onAnimationEnd afterwards.
    target.setVisibility(show ? View.VISIBLE : View.GONE);
    if (delegate != null) {
      delegate.onAnimationCancel(animator);
    }
  }

  @Override
  public void onAnimationRepeat(final Animator animator) {
    if (delegate != null) {
      delegate.onAnimationRepeat(animator);
    }
  }
}
