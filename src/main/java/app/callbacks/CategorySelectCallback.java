package app.callbacks;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;

/**
 * Told what the TV guide filter panel picked: a position in the date list, or a channel category.
 */
public interface CategorySelectCallback {
    void onChannelPositionSelected(int position);

    void onCategorySelected(ChannelCategory category);
}
