/*
 * Base of the filter objects, storing only the objectType string that names the filter kind in the
 * JSON.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.KalturaObjectType;

public class BaseFilter {

    @SerializedName(value = "objectType")
    public String objectType;

    public BaseFilter(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Stores the enum's getValue() string; a null argument throws NullPointerException.
     */
    public BaseFilter(KalturaObjectType objectType) {
        this.objectType = objectType.getValue();
    }
}
