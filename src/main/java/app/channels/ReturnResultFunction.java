/*
 * Rx mapping step that takes a Boolean input and emits the purchase context captured at
 * construction, whatever that Boolean's value.
 */
package app.channels;

import io.reactivex.functions.Function;

public final class ReturnResultFunction implements Function {
    public final PurchaseManager.PurchaseContext result;
    public ReturnResultFunction(PurchaseManager.PurchaseContext result) {
        this.result = result;
    }
    @Override
    public final Object apply(Object obj) {
        PurchaseManager.PurchaseContext result = this.result;
        Boolean okTerm = (Boolean) obj;
        return result;
    }
}
