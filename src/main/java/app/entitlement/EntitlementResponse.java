/*
 * PagedResult bound to Entitlement, giving Gson a concrete element type for the page's items.
 */
package app.entitlement;

import app.phoenix.model.PagedResult;

public class EntitlementResponse extends PagedResult<Entitlement> {
}
