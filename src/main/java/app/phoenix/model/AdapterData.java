/*
 * Gson model of adapter data in which each field is a StringValue, so it is written as an object
 * with a KalturaStringValue type tag and a value.
 */
package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

public class AdapterData {

    @SerializedName("externalId")
    public StringValue externalId;

    @SerializedName("customerType")
    public StringValue customerType;

    @SerializedName("manifestStartTime")
    public StringValue manifestStartTime;

    @SerializedName("manifestEndTime")
    public StringValue manifestEndTime;
}
