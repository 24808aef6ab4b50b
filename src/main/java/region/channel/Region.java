/*
 * One region: id is read into regionId, alongside a default flag, a parent id that reads 0 when
 * absent, and its linear channel references.
 */
package region.channel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Region {

  @SerializedName("externalId")
  public String externalId;

  @SerializedName("id")
  public int regionId;

  @SerializedName("isDefault")
  public boolean isDefault;

  @SerializedName("name")
  public String name;

  @SerializedName("parentId")
  public int parentId;

  @SerializedName("linearChannels")
  public List<LinearChannelRef> linearChannels;
}
