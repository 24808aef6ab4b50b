/*
 * Carries a list of asset identifiers on top of the InitObjRequest fields.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetIdentifierResponse extends InitObjRequest {

  @SerializedName("assets")
  public List<AssetIdentifier> assets;

}
