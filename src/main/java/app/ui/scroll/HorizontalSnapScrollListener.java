package app.ui.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.badge.RailViewUtils;
import app.config2.ConfigHolder;

/**
 * When a horizontal rail stops scrolling, scrolls it so the nearest item's left edge lands at
 * snapOffset.
 */
public class HorizontalSnapScrollListener extends RecyclerView.OnScrollListener {

    public int snapOffset = 0;
    /**
     * Sum of horizontal scroll deltas seen by this listener.
     */
    public int scrolledDistance = 0;

    public HorizontalSnapScrollListener(int snapOffset) {
        super();
        this.snapOffset = snapOffset;
    }

    public void snapToNearest(RecyclerView recyclerView) {
        // Skip if recycler view is null
        if (recyclerView == null || recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int positionFirst = layoutManager.findFirstVisibleItemPosition();
        // skip if the first visible item has no view
        final View viewFirst = layoutManager.findViewByPosition(positionFirst);
        if (viewFirst == null) {
            return;
        }

        // check if it's displaying the last item, and if the last item is visible enough
        int positionLast = layoutManager.findLastVisibleItemPosition();
        // A rail showing its last item flush with the right edge, allowing for margin and offset,
        // is left in place.
        if (positionLast == layoutManager.getItemCount() - 1) {
            final View viewLast = layoutManager.findViewByPosition(positionLast);
            int listMargin = Math.round(recyclerView.getContext().getResources().getDimension(R.dimen.rail_list_item_margin));
            if (viewLast != null && viewLast.getRight() + listMargin + snapOffset == recyclerView.getRight()) {
                return;
            }
        }

        // check if it's horizontally centered
        int deltaXFirst = viewFirst.getLeft() + (snapOffset / 2);

        // Already aligned, so no scroll is started; this also stops the snap from retriggering
        // itself once it reaches idle.
        if (viewFirst.getRight() + (snapOffset / 2) + deltaXFirst == viewFirst.getWidth()) {
            return;
        }

        // find the nearest position
        boolean isNextItem = viewFirst.getLeft() + viewFirst.getRight() > 2 * snapOffset ? false : true;

        if (!isNextItem) {
            // If the nearest position is the first snap to it
            int deltaX = viewFirst.getLeft() - snapOffset;
            recyclerView.smoothScrollBy(deltaX, 0);
        } else {
            // If the nearest position is the next one snap to it
            positionFirst++;
            final View viewNext = layoutManager.findViewByPosition(positionFirst);
            // Falls back to the first item's left if the next view is not laid out.
            int deltaX = (viewNext != null ? viewNext.getLeft() : viewFirst.getLeft()) - snapOffset;
            recyclerView.smoothScrollBy(deltaX, 0);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        synchronized (this) {
            // Check if snap is using CS parameter or legacy
            boolean isSnapeEnabled = (RailViewUtils.isHeaderCsEnabled() || Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("t.hr.sn", "true")));
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isSnapeEnabled) {
                snapToNearest(recyclerView);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDistance += dx;
    }

}
