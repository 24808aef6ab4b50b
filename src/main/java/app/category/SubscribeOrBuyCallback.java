/*
 * Starts the purchase after the PIN dialog succeeds. A subscription goes through the folder loader
 * as a delayed request for the folder's subscription price. A bundle is bought as a collection
 * purchase through the page requester. Each started request's id is added to the activity's
 * pendingRequestIds, and pinDialogPending is set while it runs. The other PIN callbacks do
 * nothing.
 */
package app.category;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.lib.model.Folder;

import app.analytics.tracking.AppUtils;
import app.badge.AssetActions;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.PurchaseManager;
import app.content.model.ContentOffer;
import app.device.chooser.InsertPinDialog;
import app.entitlement.EntitlementType;
import app.menu.request.FolderPageLoader;
import app.menu.request.PurchaseMenuLoader;
import app.menu.request.TitleApplier;

import java.util.List;

public class SubscribeOrBuyCallback implements InsertPinDialog.PinDialogListener {

    public final MobileOnDemandCategoryActivity activity;
    public final AssetActions.ButtonType priceType;
    public final Folder folder;
    public final ContentOffer bundle;

    public SubscribeOrBuyCallback(MobileOnDemandCategoryActivity activity, AssetActions.ButtonType priceType, Folder folder, ContentOffer bundle) {
        this.activity = activity;
        this.priceType = priceType;
        this.folder = folder;
        this.bundle = bundle;
    }

    @Override
    public void onPinSucceeded() {
        // The flag is set before any request starts and is cleared here only in the branch that
        // has nothing to purchase.
        activity.pinDialogPending.set(true);
        activity.showLoadingScreen(false);
        if (priceType == AssetActions.ButtonType.SUBSCRIBE) {
            final List<String> requests = activity.pendingRequestIds;
            final FolderPageLoader loader = (FolderPageLoader) RealmHelper.getFolderLoader();
            // The app key name serves as both request id and tracking key, so the result can be
            // matched against pendingRequestIds.
            final String requestId = AppUtils.getAppKeyName();
            final PurchaseManager purchaseManager = (PurchaseManager) ProviderRegistry.getPageSource();
            // TitleApplier receives the same id, so the mapped result carries the key that was
            // queued.
            loader.loadWithDelay(purchaseManager.purchaseAsset(folder, folder.subscriptionPrice).map(new TitleApplier(requestId)),
                    requestId, "subscribeContent");
            // The id is added after the request is queued with loadWithDelay under that same id.
            requests.add(requestId);
        } else {
            // Without a bundle there is nothing to buy, so the pending flag is dropped and the
            // content is refreshed instead.
            if (bundle != null) {
                // purchaseAsset returns the id that is kept for matching the result.
                activity.pendingRequestIds.add(((PurchaseMenuLoader) RealmHelper.getPageRequester())
                        .purchaseAsset(EntitlementType.collection, bundle.asset, bundle.price));
            } else {
                activity.pinDialogPending.set(false);
                activity.refreshContent();
            }

        }
    }

    @Override
    public void onPinShown() {
        //nothing to do on shown
    }

    @Override
    public void onPinFailed() {
        //nothing to do here
    }

    @Override
    public void onDismissed() {
        //nothing to do here
    }

    @Override
    public void onCancelled() {
        //nothing to do here
    }
}
