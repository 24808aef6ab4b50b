/*
 * Snaps a CustomTlmRecyclerView vertically once it goes idle and either config flag allows it.
 * snapToNearest finds the top line's view through the list's own line methods. It skips lists
 * resting exactly at their end or already aligned, and otherwise smooth-scrolls to whichever of
 * the current or next line is nearer.
 */
package app.ui.scroll;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.components.views.CustomTlmRecyclerView;

import app.config2.ConfigHolder;

public class VerticalSnapScrollListener extends RecyclerView.OnScrollListener {

    public void snapToNearest(RecyclerView recyclerView) {
        if (!(recyclerView instanceof CustomTlmRecyclerView)) {
            return;
        }
        CustomTlmRecyclerView customRecyclerView = (CustomTlmRecyclerView) recyclerView;
        RecyclerView.LayoutManager manager = customRecyclerView.getLayoutManager();

        int firstLine = customRecyclerView.getFirstVisibleLine();

        final View topView;
        LinearLayoutManager layoutManager;
        // GridLayoutManager extends LinearLayoutManager, so it must be excluded here for the grid
        // branch to be reached; any other manager type ends the snap.
        if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)) {
            layoutManager = (LinearLayoutManager) manager;
            topView = layoutManager.findViewByPosition(firstLine);
        } else if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            layoutManager = gridLayoutManager;
            // For grids, the value returned by getLineForPosition, not firstLine itself, is the
            // position passed to findViewByPosition.
            int itemPos = customRecyclerView.getLineForPosition(firstLine);
            topView = gridLayoutManager.findViewByPosition(itemPos);
        } else {
            return;
        }
        // Skip if top view is null
        if (topView == null) {
            return;
        }

        // check if it's displaying the last item
        int positionLast = layoutManager.findLastVisibleItemPosition();
        // No snap happens when the last item is laid out with its bottom exactly at the list
        // height, so the list's end is not pulled back.
        if (positionLast == layoutManager.getItemCount() - 1) {
            final View viewLast = layoutManager.findViewByPosition(positionLast);
            if (viewLast != null && viewLast.getBottom() + 0 == recyclerView.getHeight()) {
                return;
            }
        }

        // check if it's vertically centered

        int deltaTop = topView.getTop() + 0;
        // Since bottom equals top plus height, this holds only when top is 0, meaning the line is
        // already aligned.
        if (topView.getBottom() + 0 + deltaTop == topView.getHeight()) {
            return;
        }

        // find the nearest position
        boolean isNextLine = topView.getTop() + topView.getBottom() > 0 ? false : true;

        // A positive top plus bottom means more than half the line is visible. With height 100 and
        // top -40 the sum is 20, so the list scrolls by -40 to reveal the line; with top -60 the
        // sum is -20 and it moves to the next line.
        if (!isNextLine) {
            int deltaY = topView.getTop() - 0;
            recyclerView.smoothScrollBy(0, deltaY);
        } else {
            // If the nearest position is the next one snap to it
            final View viewNext; // Need bottom instead of top, so find view from next line

            if (manager instanceof GridLayoutManager) {
                // Get first column of next line
                viewNext = layoutManager.findViewByPosition(customRecyclerView.getLineForPosition(firstLine + 1));
            } else {
                // Get next line by one
                viewNext = layoutManager.findViewByPosition(firstLine + 1);
            }

            // Falls back to the top view's bottom when the next line's view is not found.
            int deltaY = (viewNext != null ? viewNext.getTop() : topView.getBottom()) - 0;
            recyclerView.smoothScrollBy(0, deltaY);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        synchronized (this) {
            // Either flag alone enables snapping, and both default to true when unset.
            boolean isCSEnabled = (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("t.tlm.cs", "true")));
            boolean isLegacySnap = (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("t.tlm.sn", "true")));
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (isCSEnabled || isLegacySnap)) {
                snapToNearest(recyclerView);
            }
        }
    }
}
