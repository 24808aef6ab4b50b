/*
 * Closes the purchase flow in PurchaseMenuLoader.buildPurchaseFlow. The AssetsHolder emitted by
 * the asset lookup goes to applyPageResult together with the stored response and context. The
 * stream then emits that PurchaseContext instead of the assets.
 */
package app.menu.request;

import app.channels.PurchaseManager.AssetsHolder;
import app.channels.PurchaseManager.PurchaseContext;
import response.vod.VodPricedAssetResponse;

public final class PageMergeMapper implements io.reactivex.functions.Function {
    public final VodPricedAssetResponse response;
    public final PurchaseContext purchaseContext;

    public PageMergeMapper(VodPricedAssetResponse vodPricedAssetResponse, PurchaseContext purchaseContext) {
        this.response = vodPricedAssetResponse;
        this.purchaseContext = purchaseContext;
    }

    @Override
    public final Object apply(Object obj) {
        return PurchaseMenuLoader.applyPageResult(this.response, this.purchaseContext, (AssetsHolder) obj);
    }
}
