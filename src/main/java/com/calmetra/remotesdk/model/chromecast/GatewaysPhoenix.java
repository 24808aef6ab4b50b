package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Objects;

/**
 * Gson model for the gateway address plus its API version.
 */
public class GatewaysPhoenix extends BaseObject{

    @SerializedName(value = "jsonGW")
    public String jsonGW;

    @SerializedName(value = "apiVersion")
    public String apiVersion;

    public GatewaysPhoenix(String jsonGW, String apiVersion) {
        this.jsonGW = jsonGW;
        this.apiVersion = apiVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GatewaysPhoenix that = (GatewaysPhoenix) o;
        // Like the other models, this uses Objects.equals, so a null jsonGW or apiVersion
        // compares as equal to another null here.
        return Objects.equals(jsonGW, that.jsonGW) && Objects.equals(apiVersion, that.apiVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(jsonGW, apiVersion);
    }

}
