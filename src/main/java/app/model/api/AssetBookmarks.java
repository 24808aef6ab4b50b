/*
 * Groups one asset's watch-history bookmarks; the list starts empty, so an absent Bookmarks key
 * gives an empty list.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AssetBookmarks {

  @SerializedName("AssetID")
  public int assetId;

  @SerializedName("AssetType")
  public String assetType;

  @SerializedName("Bookmarks")
  public List<WatchHistory> bookmarks = new ArrayList<>();
}
