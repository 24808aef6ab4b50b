/*
 * A string pair read from the capitalized Key and Value JSON keys.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class KeyValuePair {

  @SerializedName("Key")
  public String key;

  @SerializedName("Value")
  public String value;
}
