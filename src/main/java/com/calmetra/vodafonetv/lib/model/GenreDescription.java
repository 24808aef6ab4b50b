/*
 * Genre range whose lower and upper bounds are parsed from strings by
 * DorsafenUtils.parseHexOrDefault, with -1 as the default for each.
 */
package com.calmetra.vodafonetv.lib.model;

import app.analytics.tracking.DorsafenUtils;
import app.model2.SerializableModel;

public class GenreDescription extends SerializableModel {
    public long lowerBound;
    public long upperBound;

    public GenreDescription(String lowerBound, String upperBound) {
        this.lowerBound = DorsafenUtils.parseHexOrDefault(lowerBound, -1);
        this.upperBound = DorsafenUtils.parseHexOrDefault(upperBound, -1);
    }

    /**
     * Builds the kids genre range from the fixed bounds "5000" and "5FFF" and creates a new
     * instance on every call.
     */
    public static GenreDescription getKidsGenre() {
        return new GenreDescription("5000", "5FFF");
    }

    @Override
    public String toString() {
        return "GenreDescription{lowerBound=" + lowerBound +
                ", upperBound=" + upperBound +
                '}';
    }
}
