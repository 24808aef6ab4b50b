package app.filterpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

/**
 * A panel that slides down from under its toggle view (and fades in) when shown, and slides back
 * up (fading out) when hidden. A tap on the toggle switches it while the panel is enabled; taps
 * during a slide are ignored.
 */
public abstract class SlidePanel {

    /**
     * Told when the panel starts and ends showing or hiding.
     */
    public interface Callback {
        void onShowing();

        void onShown();

        void onHiding();

        void onHidden();
    }

    public final Context context;
    /** The view that slides in and out. */
    public final View panel;
    /** The view whose taps show or hide the panel. */
    public final View toggle;
    public Callback listener;
    public boolean animating = false;
    public boolean enabled = true;

    public SlidePanel(Context context, View panel, View toggle) {
        this.context = context;
        this.panel = panel;
        this.toggle = toggle;
        if (toggle != null) {
            toggle.setOnClickListener(v -> {
                if (enabled && !animating) {
                    slide(!isVisible());
                }
            });
        }
    }

    /** The length of a slide, the platform's medium animation time. */
    public static int readDuration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public boolean isVisible() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the panel with the slide animation; does nothing while a slide runs or when
     * the panel is already in that state.
     */
    public void slide(final boolean show) {
        if (panel == null || animating || show == isVisible()) {
            return;
        }
        animating = true;
        if (show) {
            onShowing();
            if (listener != null) {
                listener.onShowing();
            }
            panel.setAlpha(0f);
            panel.setTranslationY(-panel.getHeight());
            panel.setVisibility(View.VISIBLE);
        } else {
            onHiding();
            if (listener != null) {
                listener.onHiding();
            }
        }
        panel.animate()
                .alpha(show ? 1f : 0f)
                .translationY(show ? 0f : -panel.getHeight())
                .setDuration(readDuration(context))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        panel.animate().setListener(null);
                        if (!show) {
                            panel.setVisibility(View.GONE);
                        }
                        animating = false;
                        if (show) {
                            onShown();
                            if (listener != null) {
                                listener.onShown();
                            }
                        } else {
                            onHidden();
                            if (listener != null) {
                                listener.onHidden();
                            }
                        }
                        onVisibilityChanged(show);
                    }
                })
                .start();
    }

    public abstract void onShowing();

    public abstract void onShown();

    public abstract void onHiding();

    public abstract void onHidden();

    /**
     * Called after every completed slide with the new visibility. Panels that keep something in
     * step with it (such as a scroll position) override this; the base panel has nothing to keep.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }
}
