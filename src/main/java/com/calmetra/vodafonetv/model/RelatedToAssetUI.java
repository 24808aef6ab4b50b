/*
 * Builds a related-content category whose section is RELATED_TO, keeping the asset the rail
 * relates to apart from the base asset the screen is about.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;

/**
 * Presentation object for a category of content related to an asset
 */
public class RelatedToAssetUI extends RelatedCategoryUI {

    public Asset relatedAsset;

    /**
     * The asset argument becomes relatedAsset, while baseAsset goes to the inherited asset field.
     * assetTypes is passed as null, so it stays null for this category.
     */
    public RelatedToAssetUI(String categoryType, int mediaId, Asset asset, String internalId, String seriesId, MenuCategory menuCategory, Asset baseAsset, String titleCategoryUI) {
        super(categoryType, mediaId, internalId, null, seriesId, menuCategory, baseAsset, titleCategoryUI);
        init(asset);
    }

    /**
     * Runs after the superclass constructor returns, so type and relatedAsset are set before
     * construction completes.
     */
    private void init(Asset asset) {
        this.type = RailViewUtils.DetailSection.RELATED_TO;
        this.relatedAsset = asset;
    }
}
