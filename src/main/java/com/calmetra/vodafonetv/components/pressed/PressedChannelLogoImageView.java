package com.calmetra.vodafonetv.components.pressed;

import android.content.Context;
import android.util.AttributeSet;

import app.badge.RailViewUtils;
import app.model2.ImageType;

/**
 * A channel logo that is drawn in the colours of its state: the primary look for a channel the
 * user can watch, the disabled look otherwise. Each state's theme names the logo picture to load
 * (plain or coloured) and the tint for a plain logo.
 */
public class PressedChannelLogoImageView extends PressedImageView {

    public enum ColorState {
        PRIMARY,
        DISABLED
    }

    private ImageType source = ImageType.CHANNEL_LOGO;

    public PressedChannelLogoImageView(Context context) {
        super(context);
        applySource(ColorState.PRIMARY);
    }

    public PressedChannelLogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySource(ColorState.PRIMARY);
    }

    public PressedChannelLogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySource(ColorState.PRIMARY);
    }

    /**
     * Takes the logo type and tint of the state; a coloured logo keeps its own colours.
     */
    public void applySource(ColorState state) {
        source = RailViewUtils.getChannelLogoTypeForState(state);
        if (isColoredLogo()) {
            clearColorFilter();
        } else {
            setColorFilter(RailViewUtils.getChannelLogoColor(state));
        }
    }

    /** The picture type to load for this logo. */
    public ImageType getSource() {
        return source;
    }

    public boolean isColoredLogo() {
        return source == ImageType.CHANNEL_LOGO_COLORED;
    }
}
