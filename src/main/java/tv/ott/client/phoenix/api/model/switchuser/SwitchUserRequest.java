/*
 * PhoenixRequest carrying the id of the user to switch to, sent as userIdToSwitch.
 */
package tv.ott.client.phoenix.api.model.switchuser;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.PhoenixRequest;

public class SwitchUserRequest extends PhoenixRequest {

  @SerializedName("userIdToSwitch")
  public String userIdToSwitch;
}
