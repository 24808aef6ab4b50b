/*
 * A rail for MyTv lists, typed by MyTvCategoryType, with an optional genre, a subscription and a
 * start/end date window. Each constructor calls the CategoryUI constructor of matching shape, then
 * sets the type and genre; only the last one sets the dates. The rail is clickable only when
 * subcategory validation is on and a genre is present.
 */
package com.calmetra.vodafonetv.model;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.Subscription;

import app.mytv.rails.CategoryListFragment.MyTvCategoryType;

public class MyTvCategoryUI extends CategoryUI {

    public MyTvCategoryType categoryType;
    public String genre;
    /**
     * No constructor sets this; callers assign it directly.
     */
    public Subscription subscription;
    public long startDate;
    public long endDate;

    /**
     * Goes through the CategoryUI constructor that clears every flag. genre stays null, so the
     * rail is not clickable until genre is assigned.
     */
    public MyTvCategoryUI(MyTvCategoryType categoryType, String title) {
        super(title);
        this.categoryType = categoryType;
    }

    public MyTvCategoryUI(MyTvCategoryType categoryType, String title, boolean paginated, boolean enableEndOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, String genre) {
        super(title, paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation);
        this.categoryType = categoryType;
        this.genre = genre;
    }

    public MyTvCategoryUI(MyTvCategoryType categoryType, String title, boolean paginated, boolean enableEndOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, String genre, MenuCategory menuCategory, ContentMergePaginationContext context) {
        super(title, paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, menuCategory, context);
        this.categoryType = categoryType;
        this.genre = genre;
    }

    /**
     * Passes no menu category, so isRecommendation returns false. startDate and endDate are stored
     * as given.
     */
    public MyTvCategoryUI(MyTvCategoryType categoryType, String title, boolean paginated, boolean enableEndOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, String genre, long startDate, long endDate, ContentMergePaginationContext context) {
        super(title, paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, context);
        this.categoryType = categoryType;
        this.genre = genre;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean isCategoryClickable() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one makes the rail
        // non-clickable.
        return isEndOfRailSubcategoryValidation() && !TextUtils.isEmpty(genre);
    }
}
