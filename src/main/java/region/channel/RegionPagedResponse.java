/*
 * Binds PagedResult to Region, the element type of the pages.
 */
package region.channel;

import app.phoenix.model.PagedResult;

public class RegionPagedResponse extends PagedResult<Region> {

}
