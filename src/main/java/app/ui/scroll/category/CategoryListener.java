/*
 * Callbacks for selecting, removing and moving content between categories, toggling content with a
 * flag for disabling categories, and query text changes.
 */
package app.ui.scroll.category;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;

public interface CategoryListener {
    void onCategorySelected(CategoryUI category);

    void onContentToggled(BaseContentObject content, boolean disableCategories);

    void onCategoryRemoved(CategoryUI category);

    void onContentMoved(BaseContentObject content, CategoryUI category);

    void onQueryChanged(String query);
}
