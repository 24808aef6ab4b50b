/*
 * Lets a row's last child, the surface, slide left over the child beneath it by up to that child's
 * measured width, using a ViewDragHelper. While swiping is enabled, touches go through the helper.
 * Its callback clamps the surface between the left padding and the left padding minus the drag
 * distance, keeps the bottom view placed and reports each move. Programmatic open and close either
 * slide through the same helper, with computeScroll stepping the animation, or jump at once.
 * dispatchSwipeEvent turns each position into start, update, open and close callbacks by comparing
 * the new status with lastStatus, which onLayout also reads to put the surface back after a layout
 * pass.
 */
package com.calmetra.vodafonetv.components.swipe_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout whose top child (the surface) can be swiped to the left to reveal the actions of the
 * child below it (the bottom view), as used by the swipe-to-delete rails.
 */
public class SwipeLayout extends FrameLayout {

    /** How the bottom view appears: pulled in with the surface, or lying under it. */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    /**
     * Close means the surface's left edge is at the left padding, Open means it sits further left
     * by the full drag distance, and any other position is Middle.
     */
    public enum Status {
        Middle,
        Open,
        Close
    }

    /**
     * All callbacks except onHandRelease come from dispatchSwipeEvent; onHandRelease comes when
     * the finger lifts, before the row settles.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Told after every layout pass, so the open state of a recycled row can be restored. */
    public interface OnLayoutListener {
        void onLayout(SwipeLayout layout);
    }

    public List<SwipeListener> swipeListeners = new ArrayList<>();
    /**
     * Each is called at the end of every onLayout, after the surface and bottom view are placed.
     */
    public List<OnLayoutListener> dragListeners = new ArrayList<>();

    public ShowMode showMode = ShowMode.PullOut;
    public boolean swipeEnabled = true;

    public final ViewDragHelper dragHelper;
    /**
     * Status at the last dispatch or silent jump, compared against by dispatchSwipeEvent and read
     * by onLayout.
     */
    public Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // dragCallback is an instance field, so it is initialised before this constructor body
        // runs, even though it is declared later.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        // The new layout pass re-places the bottom view for the new mode.
        requestLayout();
    }

    /** The top child, the one the user drags. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The child under the surface, holding the actions. */
    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    /** How far the surface moves to the left when open: the width of the bottom view. */
    public int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        // With no bottom view the drag distance is 0 and both tests match; Close is checked first,
        // so it wins.
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == getPaddingLeft() - getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        moveSurfaceTo(getPaddingLeft() - getDragDistance(), smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurfaceTo(getPaddingLeft(), smooth, notify);
    }

    public final void moveSurfaceTo(int left, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // A smooth move does not use notify: the helper calls onViewPositionChanged on each frame,
        // and that dispatches the events.
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, left, getPaddingTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            int dx = left - surface.getLeft();
            surface.offsetLeftAndRight(dx);
            placeBottomView();
            if (notify) {
                dispatchSwipeEvent(surface.getLeft(), dx);
            } else {
                // Without events, lastStatus must still follow the jump, or the next layout or
                // dispatch would compare against a stale status.
                lastStatus = getOpenStatus();
            }
            invalidate();
        }
    }

    /** Keeps the bottom view at the right edge, pulled along by the surface in PullOut mode. */
    public final void placeBottomView() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        int right = getMeasuredWidth() - getPaddingRight();
        // Example: width 400, no padding, bottom width 100, surface open at -100..300. PullOut
        // puts the bottom at 300..400 by following the surface's right edge; LayDown keeps it at
        // 300..400 wherever the surface is.
        int left = showMode == ShowMode.PullOut ? surface.getRight() : right - bottom.getMeasuredWidth();
        bottom.layout(left, getPaddingTop(), left + bottom.getMeasuredWidth(), getPaddingTop() + bottom.getMeasuredHeight());
    }

    public final void dispatchSwipeEvent(int surfaceLeft, int dx) {
        Status status = getOpenStatus();
        // Start events fire only when the row leaves Open or Close; a negative dx means a move to
        // the left, toward open. A jump straight from Close to Open fires onOpen without
        // onStartOpen.
        if (status == Status.Middle && lastStatus != Status.Middle) {
            for (SwipeListener listener : swipeListeners) {
                if (dx < 0) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
        }
        for (SwipeListener listener : swipeListeners) {
            // The offset is measured from the left padding, so it runs from 0 when closed to minus
            // the drag distance when open.
            listener.onUpdate(this, surfaceLeft - getPaddingLeft(), 0);
        }
        if (status != lastStatus) {
            for (SwipeListener listener : swipeListeners) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else if (status == Status.Close) {
                    listener.onClose(this);
                }
            }
        }
        lastStatus = status;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        if (surface != null) {
            // Only a stored Open status keeps the surface shifted; Close and Middle both lay it
            // out at the left padding, so a row left mid-swipe is laid out closed.
            int surfaceLeft = lastStatus == Status.Open ? getPaddingLeft() - getDragDistance() : getPaddingLeft();
            surface.layout(surfaceLeft, getPaddingTop(), surfaceLeft + surface.getMeasuredWidth(), getPaddingTop() + surface.getMeasuredHeight());
        }
        placeBottomView();
        for (OnLayoutListener listener : dragListeners) {
            listener.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        // The helper takes the gesture from child views once a drag of the surface passes the
        // touch slop.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the sliding surface one step; invalidating again keeps frames coming
        // until the slide ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A zero range, as with no bottom view, keeps the helper from treating horizontal
            // motion as a drag.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example: with no padding and a distance of 100, a left of -150 becomes -100 and a
            // left of 20 becomes 0, so the surface only moves left of where it rests.
            int min = getPaddingLeft() - getDragDistance();
            return Math.max(min, Math.min(left, getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            placeBottomView();
            dispatchSwipeEvent(left, dx);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : swipeListeners) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            // A fling to the left, or a release past half the distance, opens the row.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < getPaddingLeft() - getDragDistance() / 2);
            // Example with no padding and a distance of 100: a release without velocity at -60
            // opens, since -60 is below -50, while one at -40 closes. Any rightward fling closes,
            // and the half distance uses integer division.
            if (open) {
                open(true, true);
            } else {
                close(true, true);
            }
        }
    };
}
