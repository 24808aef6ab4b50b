package com.calmetra.vodafonetv.components.refresh_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.lib.common.ui.refresh.MaterialRefreshListenerAdapter;

/**
 * Pull-to-refresh container: dragging its content down while the scrolling view is at its top
 * reveals the header; letting go after the header's height has been pulled starts a refresh and
 * tells the listener, and finishRefresh() closes the header again.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /** True when the header is drawn over the content instead of pushing the content down. */
    public boolean isOverlay;
    /** True when the wave (the header's coloured background) is shown while pulling. */
    public boolean waveShow;
    public int waveColor;
    /** The farthest the content can be pulled, in pixels. */
    public int waveHeight;
    /** The pull distance that starts a refresh, in pixels; also the header's height. */
    public int headerHeight;
    public boolean swipeToRefreshEnabled = true;
    public boolean refreshing;

    public View headerView;
    public View scrollingView;
    public MaterialRefreshListenerAdapter refreshListener;

    public final int touchSlop;
    public float downY;
    public float pullDistance;
    public boolean dragging;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsOverLay(boolean isOverlay) {
        this.isOverlay = isOverlay;
    }

    public void setWaveShow(boolean waveShow) {
        this.waveShow = waveShow;
        applyWave();
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        applyWave();
    }

    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        if (headerView != null) {
            headerView.getLayoutParams().height = headerHeight;
            headerView.requestLayout();
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListenerAdapter listener) {
        this.refreshListener = listener;
    }

    public void setSwipeToRefreshEnabled(boolean enabled) {
        this.swipeToRefreshEnabled = enabled;
    }

    /** The view whose scroll position decides whether a downward drag is a pull. */
    public void setScrollingView(View scrollingView) {
        this.scrollingView = scrollingView;
    }

    /** Replaces the header; it sits at the top, hidden until the content is pulled. */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
            applyWave();
            applyPull(refreshing ? headerHeight : 0);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a running refresh and closes the header. */
    public void finishRefresh() {
        refreshing = false;
        applyPull(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeToRefreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeToRefreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canScrollUp()) {
                    dragging = true;
                }
                if (dragging) {
                    float max = Math.max(waveHeight, headerHeight);
                    applyPull(Math.max(0, Math.min(max, ev.getY() - downY)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pullDistance >= headerHeight && headerHeight > 0) {
                        refreshing = true;
                        applyPull(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        applyPull(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public final boolean canScrollUp() {
        if (scrollingView != null) {
            return scrollingView.canScrollVertically(-1);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    /** Moves the header (and, unless it overlays, the content) to the given pull distance. */
    public final void applyPull(float distance) {
        pullDistance = distance;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                child.setTranslationY(distance - headerHeight);
                child.setVisibility(distance > 0 ? VISIBLE : INVISIBLE);
            } else if (!isOverlay) {
                child.setTranslationY(distance);
            }
        }
    }

    public final void applyWave() {
        if (headerView != null) {
            headerView.setBackgroundColor(waveShow ? waveColor : 0);
        }
    }
}
