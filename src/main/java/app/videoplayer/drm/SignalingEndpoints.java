/*
 * Gson model for one entitlements entry that maps the JSON keys dcm, dmm and signaling to server
 * strings.
 */
package app.videoplayer.drm;

import com.google.gson.annotations.SerializedName;

public class SignalingEndpoints {
    @SerializedName(value = "dcm")
    public String dcmServer;
    @SerializedName(value = "dmm")
    public String dmmServer;
    @SerializedName(value = "signaling")
    public String signalingServer;
}
