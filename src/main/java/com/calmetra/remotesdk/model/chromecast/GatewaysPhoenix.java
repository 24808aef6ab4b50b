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
        // Unlike the other models, this uses plain equals, so a null jsonGW or apiVersion throws
        // NullPointerException here instead of comparing as equal.
        return jsonGW.equals(that.jsonGW) && apiVersion.equals(that.apiVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(jsonGW, apiVersion);
    }

}
