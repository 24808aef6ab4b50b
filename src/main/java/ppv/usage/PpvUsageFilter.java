/*
 * Filter for PPV usage queries. Its object type comes from KalturaObjectType.KalturaPpvFilter, is
 * resolved once at class load, and is handed to BaseFilter by the constructor.
 */
package ppv.usage;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.KalturaObjectType;
import app.filter.BaseFilter;

public class PpvUsageFilter extends BaseFilter {

  public static final String serviceName = KalturaObjectType.KalturaPpvFilter.getValue();

  @SerializedName("idIn")
  public String ids;

  public PpvUsageFilter() {
    super(serviceName);
  }
}
