/*
 * Describes one file of an asset, linking back to it through assetId.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class AssetFile2 {

  @SerializedName("id")
  public int id;

  @SerializedName("asset_id")
  public int assetId;

  @SerializedName("type")
  public String type;

  @SerializedName("url")
  public String url;
}
