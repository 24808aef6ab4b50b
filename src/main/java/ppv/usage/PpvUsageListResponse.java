/*
 * Response whose result is a paged list of PpvUsageItem entries.
 */
package ppv.usage;

import app.phoenix.model.ObjectResponse;

public class PpvUsageListResponse extends ObjectResponse<PpvUsagePagedResponse> {

}
