/*
 * Pairs an asset id with its type; the no-arg constructor gives Gson one to use, the two-argument
 * one serves callers.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class AssetIdentifier {

  @SerializedName("AssetID")
  public String assetId;

  @SerializedName("AssetType")
  public String assetType;

  public AssetIdentifier() {  }

  public AssetIdentifier(String assetId, String assetType) {
    this.assetId = assetId;
    this.assetType = assetType;
  }
}
