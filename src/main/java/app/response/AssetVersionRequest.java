/*
 * Request with the shared initObj context plus an asset id and a version, both sent as strings.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class AssetVersionRequest extends InitObjRequest {

    @SerializedName("assetId") public String assetId;

    @SerializedName("version") public String version;

}
