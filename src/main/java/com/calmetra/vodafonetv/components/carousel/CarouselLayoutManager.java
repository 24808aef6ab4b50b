package com.calmetra.vodafonetv.components.carousel;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import ui.delayedview.carousel.CarouselItemMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout manager that shows its items as a carousel: the item at the scroll position sits in the
 * middle and up to {@link LayoutHelper#maxVisibleItems} items on each side are drawn closer
 * together the further they are from it. All items are assumed to have the size of the first one.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** Items shown on each side of the centre unless the caller sets another count. */
    public static final int DEFAULT_MAX_VISIBLE_ITEMS = 2;

    /** {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}. */
    public final int orientation;
    public final LayoutHelper layoutHelper = new LayoutHelper();
    /** Told each time another item comes to the centre. */
    public final List<OnItemSelectionListener> itemSelectionListeners = new ArrayList<>();
    public Callback itemTransformer;

    public int itemWidth = -1;
    public int itemHeight = -1;
    public int itemCount;
    public int pendingScrollPosition = RecyclerView.NO_POSITION;
    public int centerItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("orientation should be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return getChildCount() != 0 && orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return getChildCount() != 0 && orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToItem(position);
    }

    /**
     * Puts the item at the given adapter position in the centre on the next layout.
     */
    public void scrollToItem(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position can't be less then 0. position is : " + position);
        }
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return orientation == RecyclerView.VERTICAL ? -offsetToPosition(getPosition(view)) : 0;
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return orientation == RecyclerView.HORIZONTAL ? -offsetToPosition(getPosition(view)) : 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        float direction = targetPosition < getCurrentScrollPosition() ? -1 : 1;
        return orientation == RecyclerView.HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? 0 : scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? 0 : scrollBy(dy, recycler, state);
    }

    /**
     * Moves the scroll offset by diff, kept between the first and the last item.
     */
    public int scrollBy(int diff, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || diff == 0) {
            return 0;
        }
        int maxOffset = getMaxScrollOffset();
        int result;
        if (layoutHelper.scrollOffset + diff < 0) {
            result = -layoutHelper.scrollOffset;
        } else if (layoutHelper.scrollOffset + diff > maxOffset) {
            result = maxOffset - layoutHelper.scrollOffset;
        } else {
            result = diff;
        }
        if (result != 0) {
            layoutHelper.scrollOffset += result;
            fill(recycler, state);
        }
        return result;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            centerItemPosition = RecyclerView.NO_POSITION;
            return;
        }
        itemCount = state.getItemCount();
        // All items take the size of the first one
        if (itemWidth == -1 || state.didStructureChange()) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (pendingScrollPosition != RecyclerView.NO_POSITION) {
            int position = Math.min(pendingScrollPosition, itemCount - 1);
            layoutHelper.scrollOffset = position * getScrollItemSize();
            pendingScrollPosition = RecyclerView.NO_POSITION;
        } else if (layoutHelper.scrollOffset > getMaxScrollOffset()) {
            layoutHelper.scrollOffset = getMaxScrollOffset();
        }
        fill(recycler, state);
    }

    /**
     * Lays out the centre item and its visible neighbours, nearer items over further ones, and
     * recycles the rest.
     */
    public final void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        float current = getCurrentScrollPosition();
        int center = Math.round(current);
        int visible = Math.max(1, layoutHelper.maxVisibleItems);
        int first = Math.max(0, center - visible);
        int last = Math.min(itemCount - 1, center + visible);

        // furthest first, so the centre item is drawn last
        List<Integer> order = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            order.add(i);
        }
        java.util.Collections.sort(order, (a, b) -> Float.compare(Math.abs(b - current), Math.abs(a - current)));
        for (int position : order) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            CarouselItemMetrics metrics = getItemMetrics(position - current);
            layoutDecorated(view, Math.round(metrics.left), Math.round(metrics.top), Math.round(metrics.right), Math.round(metrics.bottom));
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }

        if (center != centerItemPosition) {
            centerItemPosition = center;
            for (OnItemSelectionListener listener : itemSelectionListeners) {
                listener.onItemSelected(center);
            }
        }
    }

    /**
     * Edges of an item that is positionDiff items away from the centre (negative: before it).
     */
    public final CarouselItemMetrics getItemMetrics(float positionDiff) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (width - itemWidth) / 2f;
        float top = getPaddingTop() + (height - itemHeight) / 2f;
        int offset = getOffsetForPositionDiff(positionDiff);
        if (orientation == RecyclerView.HORIZONTAL) {
            left += offset;
        } else {
            top += offset;
        }
        return new CarouselItemMetrics(left, top, left + itemWidth, top + itemHeight);
    }

    /**
     * Offset from the centre slot: neighbours near the centre move slowly, further ones spread to
     * the edge at maxVisibleItems.
     */
    public final int getOffsetForPositionDiff(float positionDiff) {
        float absDiff = Math.abs(positionDiff);
        int visible = Math.max(1, layoutHelper.maxVisibleItems);
        double smooth;
        if (absDiff > StrictMath.pow(1.0f / visible, 1.0f / 3)) {
            smooth = StrictMath.pow(absDiff / visible, 1 / 2.0f);
        } else {
            smooth = StrictMath.pow(absDiff, 2.0f);
        }
        int space = orientation == RecyclerView.HORIZONTAL
                ? (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2
                : (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        return (int) Math.round(Math.signum(positionDiff) * space * smooth);
    }

    /**
     * Pixels to scroll so that the item at position comes to the centre.
     */
    public final int offsetToPosition(int position) {
        return position * getScrollItemSize() - layoutHelper.scrollOffset;
    }

    /**
     * Scroll position in items: 2.5 is half way between the third and the fourth item.
     */
    public float getCurrentScrollPosition() {
        if (getMaxScrollOffset() == 0) {
            return 0;
        }
        return 1.0f * layoutHelper.scrollOffset / getScrollItemSize();
    }

    /**
     * Pixels of scroll from one item to the next.
     */
    public int getScrollItemSize() {
        return orientation == RecyclerView.VERTICAL ? itemHeight : itemWidth;
    }

    public final int getMaxScrollOffset() {
        return Math.max(0, getScrollItemSize() * (itemCount - 1));
    }

    public int getCenterItemPosition() {
        return centerItemPosition;
    }

    /**
     * Scroll state and the number of items shown on each side of the centre.
     */
    public static class LayoutHelper {
        public int maxVisibleItems = DEFAULT_MAX_VISIBLE_ITEMS;
        public int scrollOffset;
    }

    /**
     * Hook for the items the carousel lays out.
     */
    public interface Callback {
    }

    public interface OnItemSelectionListener {
        void onItemSelected(int position);
    }
}
