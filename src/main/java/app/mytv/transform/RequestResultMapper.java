package app.mytv.transform;

import io.reactivex.functions.Function;

/**
 * Puts the data of an AssetListResult into the shared holder and returns that holder. Each call
 * overwrites the previous response.
 */
public final class RequestResultMapper implements Function {

    public final PurchaseManager.ResponseHolder target;

    public RequestResultMapper(PurchaseManager.ResponseHolder target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        PurchaseManager.ResponseHolder responseHolder = target;
        PurchaseManager.AssetListResult assetListResult = (PurchaseManager.AssetListResult) t;
        responseHolder.response = assetListResult.data;
        return responseHolder;
    }
}
