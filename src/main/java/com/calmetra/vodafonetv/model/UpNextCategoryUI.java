/*
 * Wraps an asset as an up-next category, forwarding its display flags, menu category and a merged
 * pagination context to a seven-argument CategoryUI constructor, and marks the category as not
 * clickable.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

/**
 * Object to default up next category
 */
public class UpNextCategoryUI extends CategoryUI {

    public Asset asset;

    public UpNextCategoryUI(Asset asset, String categoryType, boolean useBadges, boolean usePaging,
                            boolean addToBackStack, boolean showParentTitle, MenuCategory menuCategory,
                            ContentMergePaginationContext upNextCardContext) {
        // Every argument except the asset is forwarded in its original order. The asset is kept
        // only on this subclass.
        super(categoryType, useBadges, usePaging, addToBackStack, showParentTitle, menuCategory, upNextCardContext);
        this.asset = asset;
    }

    /**
     * Returns false for every up-next category, the same as the other category types shown here.
     */
    @Override
    public boolean isCategoryClickable() {
        return false;
    }
}
