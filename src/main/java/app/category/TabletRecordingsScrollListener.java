/*
 * Scroll listener for the tablet recordings list that, on each scroll, collects the attached row
 * count, first visible position and adapter size and passes them, with the category and empty
 * view, to the activity's static onRailScrolled.
 */
package app.category;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.category.TabletRecordingsCategoryActivity;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

public class TabletRecordingsScrollListener extends RecyclerView.OnScrollListener {

    public final TabletRecordingsCategoryActivity activity;
    public final MyTvCategoryUI category;
    public final View emptyView;

    public TabletRecordingsScrollListener(final TabletRecordingsCategoryActivity activity, final MyTvCategoryUI category, final View emptyView) {
        this.activity = activity;
        this.category = category;
        this.emptyView = emptyView;
    }

    @Override
    public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull final RecyclerView recyclerView, final int deltaX, final int deltaY) {
        super.onScrolled(recyclerView, deltaX, deltaY);

        // Both a LinearLayoutManager and an adapter must be set on the list, since each is used
        // here without a null check.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int visibleItemCount = layoutManager.getChildCount();
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final int totalItemCount = recyclerView.getAdapter().getItemCount();

        TabletRecordingsCategoryActivity.onRailScrolled(activity, category, emptyView,
                totalItemCount, firstVisibleItem, visibleItemCount);
    }
}
