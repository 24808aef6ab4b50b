/*
 * One playback action, whose JSON type key is read into the AssetRuleType field actionType.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

import app.rule.AssetRuleType;

public class PlaybackAction {

  @SerializedName("objectType")
  public String objectType;

  @SerializedName("type")
  public AssetRuleType actionType;

}
