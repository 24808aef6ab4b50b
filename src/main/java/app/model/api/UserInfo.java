/*
 * User id, username and first and last names from capitalized JSON keys.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

  @SerializedName("UserID")
  public String userId;

  @SerializedName("Username")
  public String username;

  @SerializedName("FirstName")
  public String firstName;

  @SerializedName("LastName")
  public String lastName;

}
