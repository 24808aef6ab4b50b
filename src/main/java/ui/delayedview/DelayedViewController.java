package ui.delayedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixvoza.vtv.nz.R;


/**
 * Controller for a view that shows and hides itself based on loading state.
 */
public class DelayedViewController {

  /** Delay between a loading state being applied and the view being shown. */
  public int loadingDelay;
  /** Time to spend fading the view in, in ms. */
  public int fadeInDuration;
  /** Time to spend fading the view out, in ms. */
  public int fadeOutDuration;
  /** Current state, as a visibility code. */
  public int state;
  /** Whether fading in and out is enabled. */
  public boolean animate = true;

  /**
   * Main-looper handler, so the delayed show always runs on the UI thread, whatever thread calls
   * setState.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  /** View to compare its visibility with new state. */
  public View view;
  /** Callback used to update view's visibility. */
  public VisibilityCallback callback;
  /** Whether view was visible before updating its visibility. */
  public boolean wasVisible = false;

  /** Visibility of view's parent. */
  public int parentVisibility;

  /**
   * When true, a VISIBLE state is only scheduled while parentVisibility is VISIBLE;
   * setParentVisibility then shows the view once the parent becomes visible.
   */
  public boolean restoreWithParent = true;

  public Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      // State is checked again because it may have changed during loadingDelay; a show left over
      // from an earlier state is skipped.
      if (state == View.VISIBLE) {
        Animation animateIn = createFadeAnimation(true);
        if (animateIn != null) {
          view.startAnimation(animateIn);
        }
        callback.onStateChanged(View.VISIBLE);
      }
    }
  };

  /**
   * Constructor.
   *
   * @param view Animated view.
   * @param callback Callback to update view's state.
   */
  public DelayedViewController(View view, VisibilityCallback callback) {
    this.view = view;
    this.callback = callback;
  }

  /**
   * Apply a new state.
   *
   * @param loadingState Loading state.
   * @param force Force transition.
   */
  public void setState(int loadingState, boolean force) {
    // Repeating the current state is a no-op unless force is set, which reapplyState uses.
    if (state == loadingState && !force) {
      return;
    }
    state = loadingState;

    if (animate) {
      // Drops a pending show, so a newer non-visible state cannot be overridden by an earlier
      // scheduled one.
      cancelPendingShow();

      if (state == View.VISIBLE) {
        if (parentVisibility == View.VISIBLE || !restoreWithParent) {
          // The view stays hidden for loadingDelay ms, so short loads never show it; showRunnable
          // then fades it in.
          callback.onStateChanged(View.INVISIBLE);

          cancelPendingShow();
          handler.postDelayed(showRunnable, loadingDelay);
        }
      } else {
        if (view.getVisibility() == View.VISIBLE) {
          Animation animateOut = createFadeAnimation(false);
          if (animateOut != null) {
            // The new visibility is applied only when the fade-out ends, using the state passed to
            // this call.
            animateOut.setAnimationListener(new VisibilityAnimationListener(this, loadingState));
            view.startAnimation(animateOut);
          } else {
            callback.onStateChanged(loadingState);
          }
        } else {
          callback.onStateChanged(loadingState);
        }
      }
    } else {
      callback.onStateChanged(loadingState);
    }
  }

  /**
   * Read specific attributes from xml definition.
   *
   * @param attrs Attributes set.
   */
  public void readAttributes(AttributeSet attrs) {
    if (attrs == null) {
      return;
    }

    Context context = view.getContext();
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DelayedView, 0, 0);

    // -1 marks the attribute as absent and falls back to the resource default. fadeOutDuration has
    // no fallback: when absent it stays -1, and the view then hides without a fade.
    loadingDelay = a.getInteger(2, -1);
    if (loadingDelay == -1) {
      loadingDelay = view.getResources().getInteger(R.integer.progressbar_loading_delay);
    }
    fadeInDuration = a.getInteger(0, -1);
    if (fadeInDuration == -1) {
      fadeInDuration = view.getResources().getInteger(R.integer.progressbar_animation_fadein_duration);
    }
    fadeOutDuration = a.getInteger(1, -1);
    animate = a.getBoolean(3, true);
    restoreWithParent = a.getBoolean(4, true);
    a.recycle();

    // The starting state comes from the XML visibility. When animated, an initially visible view
    // is hidden here so reapplyState can fade it in after the delay.
    wasVisible = (view.getVisibility() == View.VISIBLE);
    state = view.getVisibility();
    if (animate && wasVisible) {
      callback.onStateChanged(View.INVISIBLE);
    }

    view.getBackground();
  }

  /**
   * Reapply the state of this controller.
   */
  public void reapplyState() {
    // Only re-runs a show for a view that was visible in XML and is still in the VISIBLE state.
    if (state == View.VISIBLE && wasVisible) {
      setState(state, true);
    }
  }

  /**
   * Set visibility of view's parent.
   *
   * @param visibility Visibility code.
   */
  public void setParentVisibility(int visibility) {
    parentVisibility = visibility;

    // handle visibility sync between views
    if (animate && restoreWithParent && state == View.VISIBLE && visibility == View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public final void cancelPendingShow() {
    handler.removeCallbacks(showRunnable);
  }

  /**
   * Returns null when the matching duration is zero or negative; callers then apply the state
   * without animating.
   */
  public final Animation createFadeAnimation(boolean show) {
    Animation animation = null;

    if (show && fadeInDuration > 0) {
      animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(fadeInDuration);
    } else if (!show && fadeOutDuration > 0) {
      animation = new AlphaAnimation(1.0f, 0.0f);
      animation.setDuration(fadeOutDuration);
    }

    return animation;
  }

  /**
   * Callback that handles visibility changes on the view.
   */
  public interface VisibilityCallback {
    /**
     * Method called when the visibility of the view should be changed.
     *
     * @param visibility Should be either {@code View.VISIBLE}, {@code View.INVISIBLE}
     *                    or {@code View.GONE}
     */
    void onStateChanged(int visibility);
  }
}
