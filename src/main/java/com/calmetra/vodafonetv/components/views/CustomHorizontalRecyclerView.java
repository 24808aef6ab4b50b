/*
 * Turns a horizontal rail list into one that, while RailViewUtils.isHeaderCsEnabled() is true,
 * jumps between item start offsets instead of flinging freely. initialize installs a horizontal
 * layout manager and a HorizontalSnapScrollListener, whose scrolledDistance is the shared record
 * of how far the rail has moved. onTouchEvent captures the visible range when a drag begins. fling
 * uses that range and the adapter's per-item pixel offsets to pick a target, then scrolls by the
 * gap to scrolledDistance; slow flings fall back to snapToNearest.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.layoutmanagers.CustomSpeedLayoutManager;

import app.badge.RailViewUtils;
import app.rail.TabletRailAdapter;
import app.rails.RailListAdapter;
import app.ui.scroll.HorizontalSnapScrollListener;

public class CustomHorizontalRecyclerView extends RecyclerView {
    public HorizontalSnapScrollListener scrollListener;
    public int sidesMargin;
    public int itemMargin;
    /**
     * Last and first visible positions captured at the first move of a drag; -1 means not
     * captured, and fling then uses the range visible at that moment.
     */
    public int touchLastPosition = -1;
    public int touchFirstPosition = -1;

    public CustomHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public CustomHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomHorizontalRecyclerView(Context context) {
        super(context);
        initialize();
    }

    @Nullable
    private LinearLayoutManager getLinearLayoutManager() {
        if (this.getLayoutManager() != null && this.getLayoutManager() instanceof LinearLayoutManager) {
            return (LinearLayoutManager) this.getLayoutManager();
        } else {
            return null;
        }
    }

    /**
     * Reads the pixel offset stored for a position in whichever rail adapter is attached. A null
     * or empty list, a position at or past the final entry, or any other adapter gives 0; with
     * offsets [0, 300, 600], position 1 gives 300 and position 2 gives 0.
     */
    public final int getItemOffset(int itemPosition) {
        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter instanceof RailListAdapter) {
            RailListAdapter railListAdapter = (RailListAdapter) adapter;
            return railListAdapter.positionOffsets == null
                    || railListAdapter.positionOffsets.isEmpty()
                    || itemPosition >= railListAdapter.positionOffsets.size() - 1 ? 0
                                                                                  : railListAdapter.positionOffsets.get(
                                                                                          itemPosition);
        } else if (adapter instanceof TabletRailAdapter) {
            TabletRailAdapter railItemsAdapter = (TabletRailAdapter) adapter;
            return railItemsAdapter.itemOffsets == null || railItemsAdapter.itemOffsets.isEmpty()
                    || itemPosition >= railItemsAdapter.itemOffsets.size() - 1 ? 0 : railItemsAdapter.itemOffsets.get(itemPosition);
        }
        return 0;
    }

    /**
     * The margin is read before the snap listener is built because the listener takes it. Nested
     * scrolling is off, so this rail does not pass scroll deltas to a nested-scrolling parent.
     */
    public final void initialize() {
        final LinearLayoutManager layoutManager =
                new CustomSpeedLayoutManager(getContext(), 25.0f);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        itemMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.rail_list_item_margin);
        sidesMargin = Math.round(getContext().getResources().getDimension(R.dimen.rail_list_margin_left));
        scrollListener = new HorizontalSnapScrollListener(sidesMargin);
        this.addOnScrollListener(scrollListener);
    }

    /**
     * True when the span from the item's stored offset to end is narrower than the view width
     * minus itemMargin. With width 1000, itemMargin 20 and end 1500, an offset of 600 gives 900 <
     * 980 and fits, while 400 gives 1100 and does not.
     */
    public final boolean canFitItem(final int position, final int end) {
        int maxEnd = this.getWidth() - itemMargin;
        int offset = this.getItemOffset(position);
        return end - offset < maxEnd;
    }

    public void resetScrollPosition() {
        // Zeroing the tracked distance keeps fling's offset arithmetic in step with the jump to
        // position 0.
        if (scrollListener != null) {
            scrollListener.scrolledDistance = 0;
        }
        this.scrollToPosition(0);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!RailViewUtils.isHeaderCsEnabled()) {
            return super.fling(velocityX, velocityY);
        } else {
            if (velocityX == 0) return false;

            final LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
            final int scrolledDistance = scrollListener.scrolledDistance;
            final int itemCount = layoutManager.getItemCount();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            final int offset = endPosition - firstPosition;
            int targetPosition = -1;
            // The range captured at drag start is preferred, since the list has already moved by
            // the time the fling arrives.
            int startRange = (touchFirstPosition != -1) ? touchFirstPosition : firstPosition;
            int endRange = (touchLastPosition != -1) ? touchLastPosition : endPosition;
            if (velocityX > 0) {
                // Forward flings above 1500 target the last item that was visible; slower ones
                // leave -1 and snap instead.
                if (velocityX > 1500) {
                    targetPosition = endRange;
                }
            } else {
                if (velocityX < -1500) {
                    // Backward: step back one visible span from the start item, clamped at 0, then
                    // adjust so the old start item's right edge stays on screen.
                    targetPosition = startRange - offset;
                    if (targetPosition < 0) {
                        targetPosition = 0;
                    }
                    View currentView = layoutManager.findViewByPosition(startRange);
                    if (currentView != null) {
                        int startPosition = getItemOffset(startRange);
                        int rightEdge = startPosition + currentView.getWidth();
                        if (canFitItem(targetPosition, rightEdge)) {
                            // If the target fits, keep stepping back while earlier items still
                            // fit. With the canFitItem numbers, target 3 at offset 600 fits and 2
                            // at offset 400 does not, so the target stays 3.
                            for (int i = targetPosition - 1; i >= 0 && canFitItem(i, rightEdge); i--) {
                                targetPosition = i;
                            }
                        } else {
                            // Otherwise move forward to the first item that fits; if none does,
                            // the clamped target remains.
                            for (int i = targetPosition; i < itemCount; i++) {
                                if (canFitItem(i, rightEdge)) {
                                    targetPosition = i;
                                    break;
                                }
                            }
                        }
                    } else {
                        targetPosition = 0;
                    }
                }
            }

            touchLastPosition = -1;
            touchFirstPosition = -1;
            if (targetPosition >= 0) {
                // The last item is scrolled to by position; any other by the pixel gap, e.g.
                // offset 900 with scrolledDistance 300 scrolls by 600.
                if (targetPosition == itemCount - 1) {
                    smoothScrollToPosition(targetPosition);
                } else {
                    smoothScrollBy(getItemOffset(targetPosition) - scrolledDistance, 0);
                }
            } else {
                scrollListener.snapToNearest(this);
            }

            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final LinearLayoutManager layoutManager = getLinearLayoutManager();
        if (RailViewUtils.isHeaderCsEnabled()) {
            int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Captures only once per gesture, so later moves do not overwrite the starting
                    // range.
                    if (layoutManager != null && (touchFirstPosition == -1 || touchLastPosition == -1)) {
                        touchLastPosition = layoutManager.findLastVisibleItemPosition();
                        touchFirstPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchLastPosition = -1;
                    touchFirstPosition = -1;
            }
        }
        boolean handled = super.onTouchEvent(e);
        // RecyclerView calls fling from its ACTION_UP handling inside super.onTouchEvent, so the
        // range is cleared only after that call.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            touchLastPosition = -1;
            touchFirstPosition = -1;
        }
        return handled;
    }

    public void setSidesMargin(int sidesMargin) {
        this.sidesMargin = sidesMargin;
        if (scrollListener != null) {
            this.scrollListener.snapOffset = sidesMargin;
        }
    }
}
