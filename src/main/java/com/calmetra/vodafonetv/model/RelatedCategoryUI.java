/*
 * Holds what a related-content category carries on top of its CategoryUI base: media and internal
 * ids, series id, content types, a base asset and a title. Subclasses decide which detail section
 * it belongs to.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;
import app.model2.ContentType2;

import java.util.List;

/**
 * Base presentation object for a category of related content
 */
public abstract class RelatedCategoryUI extends CategoryUI {
    public List<ContentType2> assetTypes;
    public int mediaId;
    public String internalId;
    public String seriesId;
    public Asset asset;
    /**
     * This constructor does not set this field, so it stays null until a subclass assigns it, as
     * RelatedToAssetUI.init does.
     */
    public RailViewUtils.DetailSection type;
    public String titleCategoryUI;

    /**
     * Only categoryType goes to the superclass constructor. The inherited menuCategory field is
     * written afterwards.
     */
    public RelatedCategoryUI(String categoryType, int mediaId, String internalId, List<ContentType2> assetTypes, String seriesId, MenuCategory menuCategory, Asset asset, String titleCategoryUI) {
        super(categoryType);
        this.mediaId = mediaId;
        this.internalId = internalId;
        this.assetTypes = assetTypes;
        this.seriesId = seriesId;
        this.asset = asset;
        this.menuCategory = menuCategory;
        this.titleCategoryUI = titleCategoryUI;
    }

    /**
     * Returns false for every instance of this class and of any subclass that does not override
     * it.
     */
    @Override
    public boolean isCategoryClickable() {
        return false;
    }
}
