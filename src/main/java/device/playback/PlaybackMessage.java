/*
 * One message entry of PlaybackInfo; code is kept as a string, with no numeric parsing.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

public class PlaybackMessage {

  @SerializedName("message")
  public String message;

  @SerializedName("code")
  public String code;

  @SerializedName("objectType")
  public String objectType;

}
