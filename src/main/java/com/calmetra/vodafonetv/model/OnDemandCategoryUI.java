/*
 * Base rail for on-demand content. It can nest child rails of the same type, hold a list of
 * assets, and record its depth, order and total item count. Clickability needs the
 * subcategory-validation switch plus either child rails or a valid menu item among the menu
 * category's children. shouldLoadMoreLayout looks two levels down for a valid menu item.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;
import app.tv.epg.request.ChannelAssetsRequest;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;

import java.util.ArrayList;
import java.util.List;

public class OnDemandCategoryUI extends CategoryUI {
    public List<OnDemandCategoryUI> children = new ArrayList<>();
    public ChannelAssetsRequest.GroupingMode splitBy = ChannelAssetsRequest.GroupingMode.NONE;
    public List<Asset> assets;
    public int order;
    public int totalItems;
    /**
     * 0 marks a top-level rail; the title-only constructor keeps this default.
     */
    public int level = 0;

    public OnDemandCategoryUI(String title) {
        super(title);
    }

    /**
     * Delegates with order 0. The context starts null and willRequest builds it later.
     */
    public OnDemandCategoryUI(MenuCategory menuCategory, String title, boolean paginated, boolean endOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, int level) {
        this(menuCategory, title, paginated, endOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, level, 0);
    }

    /**
     * The order argument is stored in the order field.
     */
    public OnDemandCategoryUI(MenuCategory menuCategory, String title, boolean paginated, boolean endOfRail, boolean endOfRailItemValidation, boolean endOfRailSubcategoryValidation, int level, int order) {
        super(title, paginated, endOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, menuCategory, null);
        this.level = level;
        this.order = order;
    }

    /**
     * Checks the category children
     *
     * @return True if the category content can be navigated to.
     */
    @Override
    public boolean isCategoryClickable() {
        if (isEndOfRailSubcategoryValidation()) {
            // Child rails count only for folders or, on non-tablet devices, for nested rails with
            // level > 0.
            if ((this instanceof FolderCategoryUI || (!DorsafenUtils.isTablet() && level > 0)) && !children.isEmpty()) {
                return true;
            } else if (menuCategory != null && menuCategory.children != null) {
                for (MenuCategory childrenCategoryUI : menuCategory.children) {
                    if (childrenCategoryUI.menuItem != null && childrenCategoryUI.menuItem.isValid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean shouldLoadMoreLayout() {
        for (OnDemandCategoryUI child : children) {
            if (child != null && child.children != null) {
                for (CategoryUI grandChild : child.children) {
                    if (grandChild != null && grandChild.menuCategory != null && grandChild.menuCategory.menuItem != null && grandChild.menuCategory.menuItem.isValid()) {
                        return true;
                    }
                }
            }
            // Also true when this rail has more than one child, is a Ksql category and secure
            // streaming is enabled. The test does not depend on which child is being visited, and
            // an empty children list returns false.
            if (child != null && children != null && children.size() > 1 && RailViewUtils.isKsqlCategory(this) && AssetRules.isSecureStreamingEnabled()) {
                return true;
            }
        }
        return false;
    }
}
