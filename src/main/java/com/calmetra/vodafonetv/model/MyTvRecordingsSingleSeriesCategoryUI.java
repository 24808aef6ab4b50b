/*
 * A MyTvCategoryUI for recordings that adds only the isSeries flag. It is built through the
 * date-window constructor, so it carries a pagination context and start and end dates but no menu
 * category.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.mytv.rails.CategoryListFragment.MyTvCategoryType;

public class MyTvRecordingsSingleSeriesCategoryUI extends MyTvCategoryUI {
    
    public boolean isSeries;

    public MyTvRecordingsSingleSeriesCategoryUI(boolean isSeries, MyTvCategoryType categoryType, String title, boolean paginated, boolean enableEndOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, String genre, long startDate, long endDate, ContentMergePaginationContext context) {
        super(categoryType, title, paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, genre, startDate, endDate, context);

        this.isSeries = isSeries;
    }
}
