/*
 * Adds no state or behaviour. Its one constructor passes every argument unchanged to
 * UpNextCategoryUI, so instances differ from the parent only in their runtime class.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

public class NextUpNextCategoryUI extends UpNextCategoryUI {

    public NextUpNextCategoryUI(Asset currentPlayingAsset, String title, boolean paginated, boolean enableEndOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, MenuCategory menuCategory, ContentMergePaginationContext context) {
        super(currentPlayingAsset, title, paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, menuCategory, context);
    }
}
