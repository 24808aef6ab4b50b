/*
 * A RelativeLayout for the player's top controls whose only added behaviour is building the
 * animations that hide it.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.badge.PlaybackHelper;

import java.util.Arrays;
import java.util.List;

public class TopControls extends RelativeLayout {
    public TopControls(Context context) {
        super(context);
    }

    public TopControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns two 400 ms animators that move the view up by a quarter of its height (160 px tall
     * gives -40 px) and fade it from full to zero alpha. Height is read at call time, so the view
     * must already be laid out.
     */
    public List<Animator> createHideAnimations() {
        return Arrays.asList(
                // translate
                PlaybackHelper.translateY(TopControls.this, -(this.getHeight() * 0.25f), 400),
                // fade out
                PlaybackHelper.fadeAlpha(TopControls.this, 1f, 0f, 400, false)

        );
    }
}
