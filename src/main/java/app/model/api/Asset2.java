/*
 * Holds one asset as Gson reads it from snake_case JSON keys, including its images, files,
 * metadata and tag lists.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Asset2 {

  /**
   * Boxed, unlike type, so an absent id stays null rather than 0.
   */
  @SerializedName("id")
  public Integer id;

  @SerializedName("name")
  public String name;

  @SerializedName("type")
  public int type;

  @SerializedName("description")
  public String description;

  @SerializedName("images")
  public List<ImageInfo> images;

  @SerializedName("files")
  public List<AssetFile2> files;

  @SerializedName("metas")
  public Map<String, String> metas;

  /**
   * Each tag name maps to a list of values.
   */
  @SerializedName("tags")
  public Map<String, List<String>> tags;

  @SerializedName("start_date")
  public long startDate;

  @SerializedName("end_date")
  public long endDate;

  @SerializedName("extra_params")
  public Map<String, String> extraParams;
}
