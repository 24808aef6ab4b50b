/*
 * Builds a related rail keyed by a list of genres and a channel id. Both constructors forward the
 * shared data to RelatedCategoryUI, then init tags the rail as the GENRES detail section and
 * stores both values.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.badge.RailViewUtils;
import app.model2.ContentType2;

import java.util.List;

public class GenreRelatedCategoryUI extends RelatedCategoryUI {

    public String channelId;
    public List<String> genre;

    /**
     * The argument order differs from the second constructor: here channelId comes before
     * referenceAsset. This constructor passes a null menu category and repeats title as the
     * category name.
     */
    public GenreRelatedCategoryUI(String title, int assetId, List<String> genre, String description,
                                  List<ContentType2> contentTypes, String source,
                                  String channelId, Asset referenceAsset) {
        super(title, assetId, description, contentTypes, source, null, referenceAsset, title);
        init(genre, channelId);
    }

    public GenreRelatedCategoryUI(String title, int assetId, List<String> genre, String description,
                                  String source, String channelId, MenuCategory menuCategory,
                                  Asset referenceAsset, String categoryName) {
        super(title, assetId, description, null, source, menuCategory, referenceAsset, categoryName);
        init(genre, channelId);
    }

    private void init(List<String> genre, String channelId) {
        this.type = RailViewUtils.DetailSection.GENRES;
        this.genre = genre;
        this.channelId = channelId;
    }
}
