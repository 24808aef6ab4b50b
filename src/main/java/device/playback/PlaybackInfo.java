/*
 * Result of a playback request, used as the result type of PlaybackSourceListResponse. Gson fills
 * the sources, messages and actions lists from JSON arrays, and leaves a list null, not empty,
 * when its key is missing.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

import java.util.List;

public class PlaybackInfo extends ObjectResponse.ResultBase {

  @SerializedName("sources")
  public List<PlaybackSource> sources;

  @SerializedName("messages")
  public List<PlaybackMessage> messages;

  @SerializedName("objectType")
  public String objectType;

  @SerializedName("actions")
  public List<PlaybackAction> actions;

}
