/*
 * Scroll listener for the tablet My TV category list that, on each scroll event, reads the
 * attached row count, the first visible position and the adapter size, and passes them with the
 * category to the activity's static loadNextPageIfNeeded check.
 */
package app.category;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.category.TabletMyTvCategoryActivity;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

public class TabletMyTvScrollListener extends RecyclerView.OnScrollListener {

    public final TabletMyTvCategoryActivity activity;
    public final MyTvCategoryUI category;

    public TabletMyTvScrollListener(final TabletMyTvCategoryActivity activity, final MyTvCategoryUI category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull final RecyclerView recyclerView, final int deltaX, final int deltaY) {
        super.onScrolled(recyclerView, deltaX, deltaY);

        // Without a layout manager nothing is checked, and a missing adapter counts as zero items;
        // the cast expects a LinearLayoutManager or a subclass of it.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            final int visibleItemCount = layoutManager.getChildCount();
            final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            final int totalItemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
            TabletMyTvCategoryActivity.loadNextPageIfNeeded(activity, category, totalItemCount, firstVisibleItem, visibleItemCount);
        }
    }
}
