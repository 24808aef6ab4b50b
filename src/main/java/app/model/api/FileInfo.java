/*
 * One media file with its id, URL, duration, format and co-guid, read from capitalized JSON keys.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class FileInfo {

  @SerializedName("FileID")
  public int fileId;

  @SerializedName("URL")
  public String url;

  @SerializedName("Duration")
  public int duration;

  @SerializedName("Format")
  public String format;

  @SerializedName("CoGuid")
  public String coGuid;
}
