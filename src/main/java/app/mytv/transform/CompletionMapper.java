package app.mytv.transform;

import h.a.l.f_2;

/**
 * Ignores its input and returns the shared holder in whatever state it is in.
 */
public final class CompletionMapper implements f_2 {

    public final PurchaseManager.ResponseHolder target;

    public CompletionMapper(PurchaseManager.ResponseHolder target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        PurchaseManager.ResponseHolder responseHolder = target;
        return responseHolder;
    }
}
