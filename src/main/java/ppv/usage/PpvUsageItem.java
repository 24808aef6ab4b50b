/*
 * One usage entry, wrapping the nested usageModule object.
 */
package ppv.usage;

import com.google.gson.annotations.SerializedName;

public class PpvUsageItem {

  @SerializedName("usageModule")
  public PpvUsageModule usageModule;
}
