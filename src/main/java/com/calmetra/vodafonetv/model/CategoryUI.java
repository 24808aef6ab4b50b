/*
 * Base state for a content rail: title, end-of-rail switches, loading flags and a
 * ContentMergePaginationContext that drives paged requests. A request runs in two steps. First
 * willRequest lazily creates the context, snapshots it and marks the rail as loading. Then
 * finishedRequest rolls back to that snapshot on failure and clears the loading flag. The page
 * helpers act on the context and do nothing while it is null.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.badge.IntentFactory;
import app.analytics.tracking.AppUtils;
import app.content.model.RailType;
import app.model2.SerializableModel;

import java.util.Collections;
import java.util.List;

/**
 * Wraps the Category model with additional model-specific data, i.e., presentation related data.
 */

public abstract class CategoryUI extends SerializableModel {
    public String title;
    public boolean paginated, enableEndOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation;
    /**
     * Set true by willRequest. After finishedRequest it stays true only when the context reports
     * allContentRequested, and reset clears it.
     */
    public boolean isLoadingOrAllContentNotLoaded;
    public boolean isAllContentLoaded;
    public boolean isLoadingContent;
    public ContentMergePaginationContext context;
    public MenuCategory menuCategory;
    /**
     * equals compares only this value; it starts as AppUtils.getAppKeyName() unless
     * setUniqueIdentifier replaces it.
     */
    public String uniqueIdentifier = AppUtils.getAppKeyName();
    /**
     * Separate from the context's page number. getPageNumber and setPageNumber use this field,
     * while the increment, decrement and reset helpers act on the context.
     */
    public int pageNumber;

    public CategoryUI(String title) {
        this.title = title;
        this.paginated = false;
        this.isLoadingOrAllContentNotLoaded = false;
        this.isAllContentLoaded = false;
        this.isLoadingContent = false;
        this.enableEndOfRail = false;
        this.endOfRailItemValidation = false;
        this.endOfRailSubcategoryValidation = false;
        this.menuCategory = null;
        this.pageNumber = 0;
    }

    public CategoryUI(String title, boolean paginated, boolean endOfRail, boolean endOfRailItemValidation,
                      boolean endOfRailSubcategoryValidation) {
        this.title = title;
        this.paginated = paginated;
        this.enableEndOfRail = endOfRail;
        this.endOfRailItemValidation = endOfRailItemValidation;
        this.endOfRailSubcategoryValidation = endOfRailSubcategoryValidation;
    }

    public CategoryUI(String title, boolean paginated, boolean endOfRail, boolean endOfRailItemValidation,
                      boolean endOfRailSubcategoryValidation, ContentMergePaginationContext context) {
        this.title = title;
        this.paginated = paginated;
        this.enableEndOfRail = endOfRail;
        this.endOfRailItemValidation = endOfRailItemValidation;
        this.endOfRailSubcategoryValidation = endOfRailSubcategoryValidation;
        this.context = context;
    }

    public CategoryUI(String title, boolean paginated, boolean endOfRail, boolean endOfRailItemValidation,
                      boolean endOfRailSubcategoryValidation, MenuCategory menuCategory, ContentMergePaginationContext context) {
        this.title = title;
        this.paginated = paginated;
        this.enableEndOfRail = endOfRail;
        this.endOfRailItemValidation = endOfRailItemValidation;
        this.endOfRailSubcategoryValidation = endOfRailSubcategoryValidation;
        this.context = context;
        this.menuCategory = menuCategory;
    }

    public abstract boolean isCategoryClickable();

    /**
     * Null-safe: returns false when menuCategory or its menuItem is missing, and otherwise the
     * menu item decides.
     */
    public boolean isRecommendation() {
        return this.menuCategory != null && this.menuCategory.menuItem != null && this.menuCategory.menuItem.isRecommendationRequest();
    }

    /**
     * Passes null parental values; the next overload turns these into a single show option when it
     * has to build a context.
     */
    public void willRequest(ContentMergePaginationContext.PaginationMode paginationMode, ContentMergePaginationContext.MergeRules mergeRules, int startPage, int numberOfPages) {
        willRequest(paginationMode, mergeRules, null, startPage, numberOfPages);
    }

    /**
     * Builds a context only when none exists. On later calls the mode, rules, parental values and
     * pages are ignored and the existing context is reused. The snapshot taken here is what
     * finishedRequest restores if the request fails.
     */
    public void willRequest(ContentMergePaginationContext.PaginationMode paginationMode, ContentMergePaginationContext.MergeRules mergeRules, List<ParentalValueOption.Option> parentalValues, int startPage, int numberOfPages) {
        if (context == null) {
            if (parentalValues == null) {
                parentalValues = Collections.singletonList(ParentalValueOption.Option.show);
            }

            context = new ContentMergePaginationContext(paginationMode, mergeRules, parentalValues, startPage, numberOfPages);
        }
        context.saveContextHistory();
        this.isLoadingContent = true;
        this.isLoadingOrAllContentNotLoaded = true;
    }

    /**
     * Check the path of the asset and sets the mode of the pagination context
     * accordingly
     *
     * @param railType        Mode of the category for pagination
     * @param numberOfResults Number of results to request
     */
    public void willRequest(RailType railType, int numberOfResults) {
        if (context == null) {
            // Recommendation rails get an EXTERNAL_RAIL context whatever railType is passed, using
            // the same null-safe test as isRecommendation.
            if (menuCategory != null && menuCategory.menuItem != null && menuCategory.menuItem.isRecommendationRequest()) {
                context = IntentFactory.createPaginationContext(RailType.EXTERNAL_RAIL, null, numberOfResults);
            } else {
                context = IntentFactory.createPaginationContext(railType, null, numberOfResults);
            }
        }

        context.saveContextHistory();
        this.isLoadingContent = true;
        this.isLoadingOrAllContentNotLoaded = true;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    /**
     * A failed request with a context restores the last snapshot. When avoidLoadingMore is true,
     * the page is then also stepped back one, but not below zero. A successful request leaves the
     * context as the load left it.
     */
    public void finishedRequest(boolean requestSucceeded, boolean avoidLoadingMore) {
        if (context != null && !requestSucceeded) {
            context.restoreContextFromHistory();

            if (avoidLoadingMore) {
                decrementPageNumber();
            }
        }

        this.isLoadingContent = false;
        if (context != null && context.allContentRequested) {
            this.isLoadingOrAllContentNotLoaded = true;
        } else {
            this.isLoadingOrAllContentNotLoaded = false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two CategoryUI objects with the same identifier are equal even if they are different
        // subclasses; any other object falls back to super.equals.
        if (obj instanceof CategoryUI) {
            return uniqueIdentifier.equals(((CategoryUI) obj).uniqueIdentifier);
        }
        return super.equals(obj);
    }

    public boolean isEndOfRailEnabled() {
        return enableEndOfRail;
    }

    public void setEnableEndOfRail(boolean enableEndOfRail) {
        this.enableEndOfRail = enableEndOfRail;
    }

    public boolean isEndOfRailItemValidation() {
        return endOfRailItemValidation;
    }

    public void setEndOfRailItemValidation(boolean endOfRailItemValidation) {
        this.endOfRailItemValidation = endOfRailItemValidation;
    }

    public boolean isEndOfRailSubcategoryValidation() {
        return endOfRailSubcategoryValidation;
    }

    /**
     * Guards against going below zero using the context's page number, not the pageNumber field.
     */
    public void decrementPageNumber() {
        if (context != null && context.getPageNumber() > 0) {
            context.decrementPageNumber();
        }
    }

    public void incrementPageNumber() {
        if (context != null) {
            context.incrementPageNumber();
        }
    }

    public void resetPageNumber() {
        if (context != null) {
            context.resetPageNumber();
        }

    }

    /**
     * Keeps the context reference, so willRequest still finds a non-null context and reuses it
     * instead of building a new one.
     */
    public void clearContext() {
        if (context != null) {
            context.clearContext();
        }
    }

    public void reset() {
        clearContext();
        isLoadingOrAllContentNotLoaded = false;
        isAllContentLoaded = false;
        isLoadingContent = false;
    }

    /**
     * False until a context exists and reports at least one added asset.
     */
    public boolean hasContent() {
        return context != null && context.addedAssetsSize > 0;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
