package com.calmetra.vodafonetv.components.layoutmanagers;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager whose smooth scrolls run at an adjustable speed.
 */
public class CustomSpeedLayoutManager extends LinearLayoutManager {

    /** The platform's default smooth-scroll speed, in milliseconds per inch. */
    private static final float DEFAULT_MILLIS_PER_INCH = 25f;

    /** Milliseconds a smooth scroll takes per pixel; callers may change it between scrolls. */
    public float speed;

    /**
     * @param millisPerInch how long a smooth scroll takes per inch of distance
     */
    public CustomSpeedLayoutManager(Context context, float millisPerInch) {
        super(context);
        this.speed = millisPerInch / context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Scrolls at the platform's default speed.
     */
    public CustomSpeedLayoutManager(Context context, boolean reverseLayout) {
        super(context, RecyclerView.VERTICAL, reverseLayout);
        this.speed = DEFAULT_MILLIS_PER_INCH / context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
