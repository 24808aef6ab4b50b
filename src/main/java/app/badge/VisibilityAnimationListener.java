/*
 * Keeps a view's visibility in step with a show or hide Animation: a shown view becomes visible
 * when it starts, and a hidden one becomes gone when it ends.
 */
package app.badge;

import android.view.View;
import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} that updates a view's visibility and then forwards
 * each call to an optional delegate.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
  public final boolean show;
  public final View target;
  public final Animation.AnimationListener delegate;


  public VisibilityAnimationListener(
          final boolean show, final View target, final Animation.AnimationListener delegate) {
    this.show = show;
    this.target = target;
    this.delegate = delegate;
  }

  @Override
  public void onAnimationStart(final Animation animation) {
    // The view is made visible before the animation runs, so an entrance animation can be seen.
    if (show) {
      target.setVisibility(View.VISIBLE);
    }
    if (delegate != null) {
      delegate.onAnimationStart(animation);
    }
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    if (!show) {
      target.setVisibility(View.GONE);
    }
    // Detaches the finished animation from the view before the delegate is told that it ended.
    target.clearAnimation();
    if (delegate != null) {
      delegate.onAnimationEnd(animation);
    }
  }

  @Override
  public void onAnimationRepeat(final Animation animation) {
    if (delegate != null) {
      delegate.onAnimationRepeat(animation);
    }
  }

}
