/*
 * Scroll listener for the tablet up-next overlay's list. On each scroll it asks the overlay's
 * listener to load more of the category once the last visible item is among the final three
 * positions. The check of the category's loading flag and the loadMore call both run while holding
 * the overlay's lock.
 */
package app.progress.upnext;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.model.CategoryState;

import com.calmetra.vodafonetv.components.views.player.UpNextOverlayTablet;

public class UpNextScrollListener extends RecyclerView.OnScrollListener {

    public final UpNextOverlayTablet overlay;
    public final LinearLayoutManager layoutManager;
    public final CategoryState state;

    public UpNextScrollListener(UpNextOverlayTablet overlay, LinearLayoutManager layoutManager, CategoryState state) {
        this.overlay = overlay;
        this.layoutManager = layoutManager;
        this.state = state;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final int item = layoutManager.getItemCount();
        final int visible = layoutManager.findLastVisibleItemPosition();
        // An empty adapter, or no item laid out yet (position -1), leaves nothing to page from.
        if (item == 0 || visible == -1) {
            return;
        }

        // With 20 items, only positions 17, 18 and 19 pass (greater than 16 and less than 20), so
        // a load is requested only when one of the last three items is the last one visible.
        if (visible > (item - 4) && visible < item) {
            /* Near the end of the list, request more items through the overlay's anchor. */
            synchronized (overlay) {
                // Reading the flag and calling loadMore inside one lock means no other code that
                // synchronizes on the overlay can run between the check and the call.
                if (!state.categoryUi.isLoadingOrAllContentNotLoaded) {
                    overlay.listener.loadMore(state);
                }
            }
        }
    }
}
