/*
 * Pull-to-refresh container built on MaterialRefreshLayout with a transparent wave and background,
 * and with wave and header heights taken from one dimension resource. Each constructor configures
 * it and starts it as NONREFRESHABLE, so swipe-to-refresh stays off until setState(REFRESHABLE).
 * On each attach it reapplies that configuration and installs a RefreshTrigger and a freshly
 * inflated header. A pull then posts a RefreshRunnable built from the trigger, whose outer field
 * reaches this layout and its refreshListener.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.refresh_layout.MaterialRefreshLayout;

import app.lib.common.ui.refresh.MaterialRefreshListenerAdapter;
import app.lib.common.ui.refresh.RefreshStateRunnable;
import app.progress.RefreshRunnable;

public class RefreshableLayout extends MaterialRefreshLayout {
    public RefreshListener refreshListener;

    /**
     * Runs from the constructors and again on every attach, so values changed through the setters
     * it calls are overwritten when the view is reattached.
     */
    public final void initRefreshLayout() {
        setIsOverLay(false);
        setWaveShow(true);
        setWaveHeight(getResources().getDimensionPixelSize(R.dimen.swipetorefresh_header_size));
        setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.swipetorefresh_header_size));

        setWaveColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }


    public RefreshableLayout(Context context) {
        super(context);

        initRefreshLayout();
        setState(RefreshState.NONREFRESHABLE);
    }

    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRefreshLayout();
        setState(RefreshState.NONREFRESHABLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initRefreshLayout();

        // Installs a new trigger on every attach, replacing any listener set before.
        setMaterialRefreshListener(new RefreshTrigger(this));

        // Inflated with no parent, so layout attributes on the header's root are not applied here;
        // a new header is inflated and set on every attach.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.refreshable_layout_header, null, false);
        setHeaderView(header);
    }

    public void setRefreshableLayoutListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setScrollingView(View scrollingContent) {
        super.setScrollingView(scrollingContent);
    }

    public enum RefreshState {
        REFRESHING,
        IDLE,
        NONREFRESHABLE,
        REFRESHABLE
    }

    /**
     * Set the RefreshableLayout state
     *
     * @param state The new state
     */
    public void setState(final RefreshState state) {
        // REFRESHING changes nothing; IDLE defers its RefreshStateRunnable to the view's message
        // queue, so it runs after this call returns; the other two switch swipe-to-refresh on or
        // off at once.
        switch (state) {
            case REFRESHING:
                break;
            case IDLE:
                post(new RefreshStateRunnable(this));
                break;
            case NONREFRESHABLE:
                setSwipeToRefreshEnabled(false);
                break;
            case REFRESHABLE:
                setSwipeToRefreshEnabled(true);
                break;
        }
    }


    /**
     * Passes a pull-to-refresh of the layout on to its RefreshListener, posted to the view's queue.
     */
    public static class RefreshTrigger extends MaterialRefreshListenerAdapter {
        public final RefreshableLayout outer;

        public RefreshTrigger(RefreshableLayout outer) {
            this.outer = outer;
        }

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Posted rather than run directly, so the RefreshRunnable runs on a later pass of the
            // UI queue.
            outer.post(new RefreshRunnable(this));
        }
    }

    /**
     * RefreshableLayout listener to obtain notifications about changes in layout state.
     */
    public interface RefreshListener {
        /**
         * When a refresh is triggered.
         */
        public void onRefresh();
    }
}
