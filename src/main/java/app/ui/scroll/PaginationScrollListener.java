/*
 * Abstract scroll listener for a paginated category. After each scroll it advances the category's
 * page number and calls loadNextPage once the last visible item is within 15 positions of the end.
 * Subclasses supply the actual loading.
 */
package app.ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.model.CategoryUI;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    public CategoryUI category;

    public PaginationScrollListener(LinearLayoutManager layoutManager, CategoryUI category) {
        this.layoutManager = layoutManager;
        this.category = category;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int itemCount =layoutManager.getItemCount();
        int currentLastVisible = layoutManager.findLastVisibleItemPosition();
        int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
        // Returns early when the list is empty or nothing is laid out, because the layout manager
        // reports position -1 then.
        if (itemCount == 0 || currentLastVisible == -1 || currentFirstVisible == -1)
            return;

        // load the next page when within 15 items of the end
        itemCount = itemCount - 15;
        // With 40 items the threshold is 25, so a last visible position of 25 or more triggers a
        // page load.
        if(category.paginated && (itemCount<currentLastVisible || itemCount==currentLastVisible)){
            category.setPageNumber(category.getPageNumber()+1);
            loadNextPage();
        }
    }
    public abstract void loadNextPage();
}
