/*
 * Asset sort keys, serialized by Gson as the capitalized names given, such as Added or ABC.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum AssetOrderBy {

  @SerializedName("None")
  NONE,
  @SerializedName("Added")
  ADDED,
  @SerializedName("Views")
  VIEWS,
  @SerializedName("Rating")
  RATING,
  @SerializedName("ABC")
  ABC,
  @SerializedName("Meta")
  META
}
