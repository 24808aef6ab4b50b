/*
 * Describes one parental rating value with a label, a logo name, a string-to-string description
 * map, an equivalent age and rating, and a selectable flag, all set once through the constructor.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Map;

public class ParentalValue extends BaseObject{

    @SerializedName(value = "label")
    public String label;

    @SerializedName(value = "logoName")
    public String logoName;

    @SerializedName(value = "desc")
    public Map<String, String> desc;

    @SerializedName(value = "equivalentAge")
    public Integer equivalentAge;

    @SerializedName(value = "selectable")
    public Boolean selectable;

    @SerializedName(value = "equivalentRating")
    public Integer equivalentRating;

    public ParentalValue(final String label, final String logoName, final Map<String, String> desc,
                         final Integer equivalentAge, final Boolean selectable, final Integer equivalentRating) {
        this.label = label;
        this.logoName = logoName;
        this.desc = desc;
        // Both -1 and null count as absent. An age of -1 leaves equivalentAge null, while 12 is
        // stored as 12. The null check comes first, so the -1 comparison never unboxes a null.
        if (equivalentAge != null && equivalentAge != -1) this.equivalentAge = equivalentAge;
        if (equivalentRating != null && equivalentRating != -1) this.equivalentRating = equivalentRating;
        this.selectable = selectable;
    }

}
