package com.calmetra.vodafonetv.components.layoutmanagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recordings.selector.ScrubberAdapter;

/**
 * Layout manager of the time scrubber. The adapter defers its minute refresh while the list may be
 * moving (ScrubberAdapter.findCurrentSlot(false) only marks it pending); the pending refresh is
 * applied here once the list comes to rest.
 */
public class ScrubberLinearLayoutManager extends LinearLayoutManager {

    public final ScrubberAdapter adapter;

    public ScrubberLinearLayoutManager(Context context, ScrubberAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.pendingRefresh) {
            adapter.findCurrentSlot(true);
        }
    }
}
