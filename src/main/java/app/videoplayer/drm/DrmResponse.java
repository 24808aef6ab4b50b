/*
 * Gson model of a DRM response, with each field filled from the JSON key in its annotation. The
 * entitlements array maps to SignalingEndpoints entries, and a missing errorCode stays 0.
 */
package app.videoplayer.drm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrmResponse {
    @SerializedName(value = "status")
    public String status;
    @SerializedName(value = "errorCode")
    public int errorCode;
    @SerializedName(value = "errorMessage")
    public String errorMessage;
    @SerializedName(value = "privateData")
    public String privateData;
    @SerializedName(value = "secrets")
    public String secrets;
    @SerializedName(value = "entitlements")
    public List<SignalingEndpoints> entitlements;
}
