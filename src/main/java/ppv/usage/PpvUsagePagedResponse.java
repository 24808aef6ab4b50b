/*
 * Binds PagedResult to PpvUsageItem, the element type of the pages.
 */
package ppv.usage;

import app.phoenix.model.PagedResult;

public class PpvUsagePagedResponse extends PagedResult<PpvUsageItem> {

}
