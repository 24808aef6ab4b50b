/*
 * Request body naming a file and its asset, plus player playback status, added to the fields
 * inherited from InitObjRequest.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class AssetFileInfo extends InitObjRequest {

  @SerializedName("fileID")
  public String fileId;

  @SerializedName("assetID")
  public String assetId;

  @SerializedName("assetType")
  public String assetType;

  @SerializedName("PlayerAssetData")
  public PlaybackStatus playerAssetData;
}
