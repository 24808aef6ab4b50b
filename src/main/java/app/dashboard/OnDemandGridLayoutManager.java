/*
 * Grid layout manager for the tablet dashboard's on-demand list that replaces smooth scrolling
 * with its own LinearSmoothScroller. The scroller moves at a fixed 100 / densityDpi milliseconds
 * per pixel, and only vertically, in a direction found by comparing the target with the first
 * attached child. It gets an application context from
 * TabletDashboardFragment.getAbstractActivityOrNull(host) when that is non-null, and otherwise
 * from the RecyclerView.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class OnDemandGridLayoutManager extends GridLayoutManager {

    public final TabletDashboardFragment host;

    public OnDemandGridLayoutManager(TabletDashboardFragment host, Context context, int spanCount) {
        super(context, spanCount);
        this.host = host;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The activity lookup may give null; the list's own context is used then.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(TabletDashboardFragment.getAbstractActivityOrNull(host) != null
                ? TabletDashboardFragment.getAbstractActivityOrNull(host).getApplicationContext()
                : recyclerView.getContext().getApplicationContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 320 dpi this is 100 / 320 ≈ 0.31 ms, so an 800 px
                // scroll takes about 250 ms.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                int directionMul;
                // Uses the first attached child. If none is attached, no direction is given.
                if (getChildCount() == 0) {
                    return null;
                }
                int firstVisibleChild = getPosition(getChildAt(0));
                // A target before the first child gives -1, scrolling up. A target equal to or
                // after it gives +1, scrolling down; x stays 0.
                if (targetPosition < firstVisibleChild) {
                    directionMul = -1;
                } else {
                    directionMul = 1;
                }

                return new PointF(0, directionMul);
            }
        };
        // The target must be set before the scroll starts, because the scroller moves toward it.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
