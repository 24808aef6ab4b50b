package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of up next recommendation.
 */
public class UpNextRecommendation extends SerializableModel {

    /**
     * The next episode.
     */
    public Asset nextEpisode;

    /**
     * List of recurring assets used in up next behaviour.
     */
    public Map<MenuCategory, List<Asset>> rails;

    /**
     * Constructor.
     */
    public UpNextRecommendation() {
        // LinkedHashMap keeps the rails in insertion order.
        rails = new LinkedHashMap<>();
    }

    /**
     * Constructor.
     *
     * @param nextEpisode The next episode.
     * @param rails       The list of recurring assets used in up next.
     */
    public UpNextRecommendation(Asset nextEpisode, Map<MenuCategory, List<Asset>> rails) {
        this.nextEpisode = nextEpisode;
        // The given map is stored as passed and may be null.
        this.rails = rails;
    }
}
