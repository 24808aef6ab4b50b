/*
 * Holds a search category screen's view, adapter and loaded assets, plus a flag shared with paging
 * code. The constructor chooses the rail type from isRecommendation and builds the pagination
 * context from it, so each instance starts with a context ready for page requests.
 */
package com.calmetra.vodafonetv.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.IntentFactory;
import app.content.model.RailType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presentation object for a Search Category Screen
 */
public class SearchCategoryUI extends CategoryUI {
    public View mView;
    public RecyclerView.Adapter mAdapter;
    public List<Asset> mAssets = new ArrayList<>();
    /**
     * isWaitingNextPageResponse hands out this same instance and there is no setter, so callers
     * read and change the flag in place.
     */
    public AtomicBoolean mIsWaitingNextPageResponse = new AtomicBoolean(false);

    public SearchCategoryUI(String categoryType) {
        // Delegates with a null menu category, so the rail type is chosen with menuCategory unset.
        this(categoryType, null);
    }

    public SearchCategoryUI(String categoryType, MenuCategory menuCategory) {
        super(categoryType);
        // Assigned before the rail type is chosen below, so isRecommendation runs with the menu
        // category already in place.
        this.menuCategory = menuCategory;
        // Recommendation categories get EXTERNAL_RAIL and all others SEARCH. The choice is made
        // once here and stored in the inherited context field.
        RailType type = (isRecommendation()) ? RailType.EXTERNAL_RAIL : RailType.SEARCH;
        context = IntentFactory.createPaginationContext(
                type,
                null,
                50);
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this object's assets
     * directly.
     */
    public List<Asset> getAssets() {
        return mAssets;
    }

    /**
     * Replaces the list reference rather than copying into the existing list.
     */
    public void setAssets(List<Asset> mAssets) {
        this.mAssets = mAssets;
    }

    public AtomicBoolean isWaitingNextPageResponse() {
        return mIsWaitingNextPageResponse;
    }

    public MenuCategory getMenuCategory() {
        return menuCategory;
    }

    @Override
    public boolean isCategoryClickable() {
        return false;
    }
}
