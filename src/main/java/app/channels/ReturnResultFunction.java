package app.channels;

import h.a.l.f_2;

/**
 * Discards the incoming Boolean and always yields the purchase context it was built with.
 */
public final class ReturnResultFunction implements f_2 {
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
