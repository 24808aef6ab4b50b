/*
 * Wraps one EPG programme with its asset id, numeric asset type and update date.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class EpgProgramEntity {

  @SerializedName("AssetId")
  public String assetId;

  @SerializedName("AssetType")
  public int assetType;

  @SerializedName("m_dUpdateDate")
  public String updateDate;

  @SerializedName("m_oProgram")
  public Programme program;

  /**
   * Labels update date and program by their JSON keys rather than the Java field names.
   */
  @Override
  public String toString() {
    return "GetEPGProgramsByIdsResponseEntity{" +
        "assetId='" + assetId + '\'' +
        ", m_dUpdateDate='" + updateDate + '\'' +
        ", m_oProgram=" + program +
        ", assetType=" + assetType +
        '}';
  }
}
