/*
 * Sort direction, serialized by Gson as Asc or Desc rather than the constant names.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum OrderDirection {

  @SerializedName("Asc")
  ASCENDENT,
  @SerializedName("Desc")
  DESCENDENT
}
