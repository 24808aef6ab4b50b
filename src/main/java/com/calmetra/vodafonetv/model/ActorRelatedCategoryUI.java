/*
 * Builds a related-content rail keyed by an actor name. Both constructors forward the shared data
 * to RelatedCategoryUI, then call init, which tags the rail as the CAST detail section and stores
 * the actor.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;
import app.model2.ContentType2;

import java.util.List;

public class ActorRelatedCategoryUI extends RelatedCategoryUI {

    public String actor;

    /**
     * Unlike the other constructor, passes null in the menu-category slot and reuses title in the
     * slot the other one fills with categoryName.
     */
    public ActorRelatedCategoryUI(String title, int assetId, String actor, String description,
                                  List<ContentType2> contentTypes, Asset referenceAsset,
                                  String source) {
        super(title, assetId, description, contentTypes, source, null, referenceAsset, title);
        init(actor);
    }

    public ActorRelatedCategoryUI(String title, int assetId, String actor, String description,
                                  String source, MenuCategory menuCategory, Asset referenceAsset,
                                  String categoryName) {
        super(title, assetId, description, null, source, menuCategory, referenceAsset, categoryName);
        init(actor);
    }

    private void init(String actor) {
        this.type = RailViewUtils.DetailSection.CAST;
        this.actor = actor;
    }

}
