package ui.delayedview;

import android.view.animation.Animation;

/**
 * Updates view's visibility on animation end.
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {

  /**
   * The state is fixed when the fade-out starts and does not track later changes to the
   * controller's state.
   */
  public final DelayedViewController controller;
  public final int state;

  /**
   * Constructor.
   *
   * @param controller Delayed view controller reference.
   * @param state Visibility state of the view.
   */
  public VisibilityAnimationListener(DelayedViewController controller, int state) {
    this.controller = controller;
    this.state = state;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // empty
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Applies the captured state even if setState has been called again while the fade ran.
    controller.callback.onStateChanged(state);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // empty
  }
}
