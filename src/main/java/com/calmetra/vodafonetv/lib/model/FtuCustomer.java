/*
 * Gson-mapped settings for one FTU customer type: an "exclusive" flag, a "version", and a
 * "journeys" list. FTUConfig.getPagesByCustomerType looks up each journey string in its pages map.
 */
package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

import java.util.List;

public class FtuCustomer extends SerializableModel {

    @SerializedName("journeys")
    public List<String> journeys;
    /**
     * exclusive defaults to false and version to 0 when the JSON leaves them out.
     */
    @SerializedName("exclusive")
    public boolean exclusive = false;
    @SerializedName("version")
    public float version = 0f;

    public List<String> getJourneys() {
        return journeys;
    }

    public float getVersion() {
        return version;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setJourneys(List<String> journeys) {
        this.journeys = journeys;
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
