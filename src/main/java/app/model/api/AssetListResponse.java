/*
 * A page of assets with total count, status and request id; assets stays an empty list if absent.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AssetListResponse {

  @SerializedName("total_items")
  public int totalItems;

  @SerializedName("status")
  public BaseResponse status;

  @SerializedName("assets")
  public List<Asset2> assets = new ArrayList<>();

  @SerializedName("requestId")
  public String requestId;
}
