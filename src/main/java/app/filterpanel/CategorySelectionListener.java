/*
 * Handles taps in the presenter's date list: unless the presenter is animating, it reports the
 * position to the CategorySelectCallback, highlights that row in channelAdapter when
 * config.visible is set, and slides the panel closed when config.expanded is set.
 */
package app.filterpanel;

import app.callbacks.CategorySelectCallback;
import app.ui.scroll.selector.ItemSelectListener;

public class CategorySelectionListener implements ItemSelectListener
{
    public final CategorySelectCallback listener;
    public final ChannelCategoryPresenter presenter;

    public CategorySelectionListener(ChannelCategoryPresenter presenter,CategorySelectCallback callback)
    {
        this.presenter = presenter;
        this.listener = callback;
    }

    @Override public void onItemSelected(int position)
    {
        if (!presenter.animating)
        {
            listener.onChannelPositionSelected(position);
            if (presenter.config.visible)
            {
                presenter.channelAdapter.selectedPosition = position;
                presenter.channelAdapter.notifyDataSetChanged();
            }
            if (presenter.config.expanded)
            {
                presenter.slide(false);
            }
        }
    }
}
