/*
 * Response whose result is a paged list of Region entries.
 */
package region.channel;

import app.phoenix.model.ObjectResponse;

public class RegionListResponse extends ObjectResponse<RegionPagedResponse> {

}
