package com.calmetra.vodafonetv.components.layoutmanagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager whose scrolling can be switched off, so a rail whose items all fit stays
 * still.
 */
public class UnscrollableLinearLayoutManager extends LinearLayoutManager {

    /** While false the list does not scroll in either direction. */
    public boolean scrollEnabled = true;

    public UnscrollableLinearLayoutManager(Context context) {
        super(context);
    }

    public UnscrollableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
