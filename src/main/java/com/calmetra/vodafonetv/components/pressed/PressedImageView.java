package com.calmetra.vodafonetv.components.pressed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that dims while pressed and when disabled.
 */
public class PressedImageView extends AppCompatImageView {

    protected static final float PRESSED_ALPHA = 0.6f;
    protected static final float DISABLED_ALPHA = 0.3f;
    private static final int DISABLED_IMAGE_ALPHA = 77;
    private static final int ANIMATION_DURATION_MS = 200;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed ? PRESSED_ALPHA : 1f);
        }
    }

    /**
     * Enables or disables the view, fading it to the disabled look (or back) when animated.
     */
    public void setEnabledAnimated(boolean enabled, boolean animated) {
        setEnabled(enabled);
        float alpha = enabled ? 1f : DISABLED_ALPHA;
        animate().cancel();
        if (animated) {
            animate().alpha(alpha).setDuration(ANIMATION_DURATION_MS).start();
        } else {
            setAlpha(alpha);
        }
    }

    /**
     * Dims only the image, leaving the view's enabled and clickable state as it is.
     */
    public void setImageDisabled(boolean disabled) {
        setImageAlpha(disabled ? DISABLED_IMAGE_ALPHA : 255);
    }
}
