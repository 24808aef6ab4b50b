/*
 * Scrolls the list up at once by the presenter's half-item offset, as the first-load nudge that
 * onShowing posts for categoryRecycler; onShown later scrolls it back.
 */
package app.filterpanel;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This runnable scrolls the list up by half an item
 */
public class ScrollUpRunnable implements Runnable
{
    public final RecyclerView recyclerView;
    public final ChannelCategoryPresenter presenter;

    public ScrollUpRunnable(ChannelCategoryPresenter presenter, RecyclerView recyclerView)
    {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
    }

    @Override public void run()
    {
        recyclerView.scrollBy(0, -presenter.getItemOffset());
    }
}
