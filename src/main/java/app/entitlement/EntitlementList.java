/*
 * Fixes ObjectResponse's type argument so Gson can read a paged entitlement result through
 * reflection.
 */
package app.entitlement;

import app.phoenix.model.ObjectResponse;

public class EntitlementList extends ObjectResponse<EntitlementResponse> {
}
