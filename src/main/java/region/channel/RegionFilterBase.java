/*
 * The no-arg constructor selects KalturaDefaultRegionFilter; the one-argument form lets
 * RegionFilter pass its own type.
 */
package region.channel;

import app.filter.BaseFilter;

public class RegionFilterBase extends BaseFilter {

  public RegionFilterBase() {
    super("KalturaDefaultRegionFilter");
  }

  public RegionFilterBase(String objectType) {
    super(objectType);
  }
}
