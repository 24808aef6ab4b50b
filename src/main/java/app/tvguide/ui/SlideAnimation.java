package app.tvguide.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.tvguide.model.TimeSlot;

/**
 * Class to be used for guide auto-slide animations
 *
 */
public class SlideAnimation {
    public long startTime; // Animation start time
    public float from; // Initial position
    public float to; // Final position
    public float durationMs; // Overall animation duration in milliseconds
    public int gridIndex; // Grid index
    public float currentDelta; // Current delta. Calculated by the interpolator
    public float offset; // Offset between the initial point and the final one (calculated)
    public boolean animating; // Indicates if the animation was started
    public Interpolator interpolator = new AccelerateInterpolator(); // Motion speed style
    public Direction direction;

    /**
     * The next slot argument is not stored. The start time is taken at construction, so the
     * animation begins counting at once.
     */
    public SlideAnimation(
            float from, float to, int durationMs, int gridIndex, TimeSlot next, Direction direction) {
        this.gridIndex = gridIndex;
        this.from = from;
        this.to = to;
        this.durationMs = durationMs;
        this.direction = direction;
        this.animating = true;
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Progress is elapsed time over duration, passed through the interpolator. It is clamped to 1
     * after interpolation, so currentDelta never goes past the full distance. For example, from 0
     * to 200 over 400ms gives a raw value of 0.5 at 200ms, which is then reshaped by the
     * interpolator.
     */
    public final void update() {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        float duration = elapsed / durationMs;
        duration = interpolator.getInterpolation(duration);
        float animationDistance = to - from;
        currentDelta = animationDistance * Math.min(duration, 1);
    }

    /**
     * Uses exact float equality, so finishing depends on offset landing exactly on to minus from.
     */
    public boolean isFinished() {
        if (animating) {
            return from + offset == to;
        } else {
            return offset == 0;
        }
    }

    public boolean isUp() {
        return Direction.UP.equals(direction);
    }

    public enum Direction {
        UP,
        DOWN,
    }
}
