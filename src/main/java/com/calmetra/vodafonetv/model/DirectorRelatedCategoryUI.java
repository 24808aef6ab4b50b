/*
 * Builds a related-content rail keyed by a director name. Each constructor forwards the shared
 * data to RelatedCategoryUI, then init marks the rail as the DIRECTOR detail section and keeps the
 * director.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;
import app.model2.ContentType2;

import java.util.List;

public class DirectorRelatedCategoryUI extends RelatedCategoryUI {

    public String director;

    /**
     * Passes null in the menu-category slot and repeats title in the category-name slot; the other
     * constructor takes both of these as arguments.
     */
    public DirectorRelatedCategoryUI(String title, int assetId, String director, String description,
                                     List<ContentType2> contentTypes, Asset referenceAsset,
                                     String source) {
        super(title, assetId, description, contentTypes, source, null, referenceAsset, title);
        init(director);
    }

    public DirectorRelatedCategoryUI(String title, int assetId, String director, String description,
                                     String source, MenuCategory menuCategory, Asset referenceAsset,
                                     String categoryName) {
        super(title, assetId, description, null, source, menuCategory, referenceAsset, categoryName);
        init(director);
    }

    private void init(String director) {
        this.type = RailViewUtils.DetailSection.DIRECTOR;
        this.director = director;
    }
}
