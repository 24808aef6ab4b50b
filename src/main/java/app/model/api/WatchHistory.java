/*
 * One user's bookmark position, held as a long, and whether they finished watching.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class WatchHistory {

  @SerializedName("User")
  public UserInfo user;

  @SerializedName("Position")
  public long position;

  @SerializedName("IsFinishedWatching")
  public boolean finishedWatching;
}
