/*
 * Tracks which RecyclerView rows have their swipe layout open. In Single mode it keeps one open
 * position and closes the other registered layouts when one starts opening; in Multiple mode it
 * keeps a set of open positions. PositionSwipeListener updates this state from open and close
 * events, and SwipeStateSync applies it again whenever a layout is laid out, so a reused view
 * shows the stored state of its current row. Only layouts added to swipeLayouts are reached by
 * closeAllExcept.
 */
package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.scroll.SelectionMode;

import com.calmetra.vodafonetv.components.swipe_item.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the open swipe positions, according to the selection mode.
 */
public class SwipeManager {

    public SelectionMode mode = SelectionMode.Single;
    public int openPosition = RecyclerView.NO_POSITION;
    /**
     * Read and written only when mode is Multiple; openPosition serves every other mode.
     */
    public Set<Integer> openPositions = new HashSet<Integer>();
    public Set<SwipeLayout> swipeLayouts = new HashSet<SwipeLayout>();

    public SwipeManager(RecyclerView.Adapter adapter) {
    }

    /** Close all the swipe layouts except the given one. */
    public void closeAllExcept(SwipeLayout swipeLayout) {
        for (SwipeLayout set : swipeLayouts) {
            // The comparison is by identity, so only the exact layout instance that was passed in
            // stays open.
            if (set != swipeLayout) {
                set.close(true, true);
            }
        }
    }

    public class PositionSwipeListener extends EmptySwipeListener {
        /**
         * The adapter position this listener records open and close events under; if the view is
         * bound to another row without updating it, events go under the old position.
         */
        public int position;

        public PositionSwipeListener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            if (mode == SelectionMode.Single) {
                closeAllExcept(swipeLayout);
            }
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if (mode == SelectionMode.Multiple) {
                openPositions.add(position);
            } else {
                // In Single mode, opening closes every other registered layout and makes this row
                // the one open position, replacing any earlier one.
                closeAllExcept(swipeLayout);
                openPosition = position;
            }
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            if (mode == SelectionMode.Multiple) {
                openPositions.remove(position);
            } else {
                // The position is cleared only if this row is still the recorded one, so a late
                // close of an older row does not erase a newer row's open state.
                if (openPosition == position) {
                    openPosition = RecyclerView.NO_POSITION;
                }
            }
        }
    }

    public class SwipeStateSync implements SwipeLayout.OnLayoutListener {
        public int position;

        public SwipeStateSync(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout swipeLayout) {
            // The stored state is applied on layout, so a view reused for position 5 opens only if
            // position 5 is recorded as open.
            if (mode == SelectionMode.Multiple) {
                if (openPositions.contains(position)) {
                    swipeLayout.open(false, false);
                    return;
                }
            } else {
                if (openPosition == position) {
                    swipeLayout.open(false, false);
                    return;
                }
            }
            // Any position that is not recorded as open is closed, which clears whatever state the
            // view kept from the row it showed before.
            swipeLayout.close(false, false);
        }
    }
}
