/*
 * Names the numeric status codes the API returns; Gson reads them by serialized name and fromCode
 * looks them up from an int.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum ApiStatusCode {

  @SerializedName("0")
  OK(0),
  @SerializedName("1")
  Error(1),
  @SerializedName("500000")
  BadCredentials(500000),
  @SerializedName("500001")
  InternalConnectionIssue(500001),
  @SerializedName("500002")
  Timeout(500002),
  @SerializedName("500003")
  BadRequest(500003),
  @SerializedName("4002")
  BadSearchRequest(4002),
  @SerializedName("4003")
  IndexMissing(4003),
  @SerializedName("4004")
  SyntaxError(4004),
  @SerializedName("4005")
  InvalidSearchField(4005);

  /**
   * Matches the decimal text of each serialized name.
   */
  public int code;

  ApiStatusCode(int code) {
    this.code = code;
  }

  /**
   * Linear scan; 4004 yields SyntaxError, an unlisted code such as 2 yields null.
   */
  public static ApiStatusCode fromCode(int code) {
    for (ApiStatusCode c : ApiStatusCode.values()) {
      if (c.getCode() == code) {
        return c;
      }
    }
    return null;
  }

  public int getCode() {
    return code;
  }
}
