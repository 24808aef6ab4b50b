/*
 * Playback reply giving a status, a message, the main URL, and DRM data read into DrmInfo from the
 * device.playback package.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import device.playback.DrmInfo;

public class PlaybackResponse {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

    @SerializedName("mainUrl") public String mainUrl;

    @SerializedName("drm") public DrmInfo drm;
}
