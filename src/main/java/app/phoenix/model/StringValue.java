package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to provide a generic representation of a string value to be sent
 * to Phoenix as defined by their service.
 */
public class StringValue {

    /**
     * Every instance is tagged as KalturaStringValue unless the field is changed.
     */
    @SerializedName("objectType")
    public KalturaObjectType objectType = KalturaObjectType.KalturaStringValue;

    @SerializedName("value")
    public String value;

    public StringValue(String value) {
        this.value = value;
    }
}
