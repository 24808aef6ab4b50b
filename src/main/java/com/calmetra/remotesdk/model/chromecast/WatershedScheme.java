/*
 * Holds a time window given as start and end strings, an equivalent rating and a defaultON flag,
 * all fixed by the constructor.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

public class WatershedScheme extends BaseObject {

    @SerializedName(value = "startTime")
    public String startTime;

    @SerializedName(value = "endTime")
    public String endTime;

    @SerializedName(value = "equivalentRating")
    public Integer equivalentRating;

    @SerializedName(value = "defaultON")
    public Boolean defaultON;

    /**
     * Values are stored exactly as passed; unlike ParentalValue, a rating of -1 or null is kept as
     * it is.
     */
    public WatershedScheme(final String startTime, final String endTime, final Integer equivalentRating,
                           final Boolean defaultON) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.equivalentRating = equivalentRating;
        this.defaultON = defaultON;
    }
}
