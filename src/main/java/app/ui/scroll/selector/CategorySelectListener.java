package app.ui.scroll.selector;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;

/**
 * Receives the channel category picked in the category list.
 */
public interface CategorySelectListener {
    void onCategorySelected(ChannelCategory category);
}
