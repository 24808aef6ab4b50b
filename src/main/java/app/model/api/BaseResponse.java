/*
 * Response status: an ApiStatusCode, null when Gson finds no match, and a message.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
  @SerializedName("code")
  public ApiStatusCode code;

  @SerializedName("message")
  public String message;
}
