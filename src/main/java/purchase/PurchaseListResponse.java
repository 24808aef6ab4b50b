/*
 * Binds ObjectResponse to PurchaseResult for reflective parsing.
 */
package purchase;

import app.phoenix.model.ObjectResponse;

public class PurchaseListResponse extends ObjectResponse<PurchaseResult> {

}
