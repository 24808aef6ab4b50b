package app.device.chooser;

import android.animation.Animator;
import android.view.View;

import app.content.model.PrioritizedItem;

/**
 * Listener for controlling the transition effect of an error message view.<br>
 * When the animation starts it adds the message view to the container of the {@link ErrorMessageManager} and shows it.<br>
 * When the animation ends it moves the focus to the view, flags the current {@link PrioritizedItem}, if any,
 * and shows the next message.
 */
public class ErrorFadeInListener implements Animator.AnimatorListener {

  /**
   * The host supplies the container, the current message and showNextMessage.
   */
  public final ErrorMessageManager host;
  public final View view;

  /**
   * Default constructor.
   * @param host the object managing this transition (the {@link ErrorMessageManager}).
   * @param v the view of this transition (the view of the error message to be shown).
   */
  public ErrorFadeInListener(ErrorMessageManager host, View v) {
    this.host = host;
    this.view = v;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    //Always add view and make it visible
    host.container.addView(view);
    // The view joins the container only when its fade starts; it must not already have a parent,
    // or addView throws.
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    //move the focus to the shown view
    view.requestFocus();
    //flag the current message, if any
    if (host.currentMessage != null) {
      // The current message is flagged only after the fade has fully run.
      host.currentMessage.pending.set(true);
    }
    //make sure next messages, if any, are shown too
    host.showNextMessage();
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
