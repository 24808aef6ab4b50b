/*
 * On every scroll of the TV guide list, passes the attached child count and the first visible
 * position to the host's TvGuideDashboardViewModel through scheduleVisibleRange;
 * onScrollStateChanged only calls the base class.
 */
package app.dashboard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;

public class TvGuideScrollListener extends RecyclerView.OnScrollListener {

    public final TabletDashboardFragment host;

    public TvGuideScrollListener(TabletDashboardFragment host){
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Returns when no layout manager is attached; the cast requires a LinearLayoutManager or a
        // subclass such as GridLayoutManager.
        if (layoutManager == null) return;

        int visibleItemCount = layoutManager.getChildCount();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().getItemCount();
        }

        TvGuideDashboardViewModel viewModel = host.tvGuideViewModel;
        // firstPosition is RecyclerView.NO_POSITION (-1) when nothing is laid out, and it is
        // passed on unchanged.
        viewModel.scheduleVisibleRange(visibleItemCount, firstPosition, viewModel.debounceDisposable == null);
    }
}
