/*
 * PIN dialog listener for the tablet folder screen that, once the PIN is accepted, buys the
 * current folder. It sets the activity's loading flag and shows the loader, then, when the mode is
 * SUBSCRIBE or an offer was supplied and the view model holds a folder loader and a
 * FolderCategoryPresenter, requests the purchase through the page source gateway. Every path that
 * starts no purchase, and a purchase error, clears the flag and hides the loader again; the other
 * PIN callbacks do nothing.
 */
package app.category;

import app.badge.AssetActions;
import app.category.load.CategoryPresenter;
import app.category.load.FolderCategoryPresenter;
import app.category.load.FolderLoader;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.PurchaseGateway;
import app.channel.provider.impl.PurchaseManager;
import app.content.model.ContentOffer;
import app.device.chooser.InsertPinDialog;

import com.calmetra.vodafonetv.category.TabletFolderCategoryActivity;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.viewmodel.ondemand.OndemandViewModel;

import io.reactivex.disposables.Disposable;

public class TabletFolderSubscribeCallback implements InsertPinDialog.PinDialogListener {

    public final TabletFolderCategoryActivity activity;
    public final AssetActions.ButtonType subscribeMode;
    public final ContentOffer purchaseInfo;

    public TabletFolderSubscribeCallback(final TabletFolderCategoryActivity activity, final AssetActions.ButtonType mode, final ContentOffer purchaseInfo) {
        this.activity = activity;
        this.subscribeMode = mode;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onPinShown() {

    }

    @Override
    public void onPinSucceeded() {
        activity.loadingFlag.set(true);
        activity.showScreenLoading();
        // Any supplied offer is enough to continue, even when the mode is not SUBSCRIBE.
        if (subscribeMode == AssetActions.ButtonType.SUBSCRIBE || purchaseInfo != null) {
            final OndemandViewModel viewModel = activity.ondemandViewModel;
            final ContentOffer offer = purchaseInfo;
            final FolderLoader folderLoader = viewModel.folderPresenter;
            // With no folder loader or no folder presenter, nothing is started and the loading
            // indicator is hidden again.
            if (folderLoader != null) {
                final CategoryPresenter categoryPresenter = viewModel.categoryLoader;
                if (categoryPresenter instanceof FolderCategoryPresenter) {
                    final OnDemandCategoryUI category = ((FolderCategoryPresenter) categoryPresenter).category;
                    // folder is null when the category is not a FolderCategoryUI, and price is
                    // null without an offer; both are still passed to the purchase call.
                    final Folder folder = category instanceof FolderCategoryUI ? ((FolderCategoryUI) category).folder : null;
                    final PurchaseGateway gateway = ProviderRegistry.getPageSource();
                    final ItemPrice price = offer != null ? offer.price : null;
                    // purchase on a background scheduler and hand the result to the folder loader
                    final Disposable disposable = ((PurchaseManager) gateway).purchaseAsset(folder, price)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(result -> folderLoader.forwardResult(result), error -> activity.runOnUiThread(() -> {
                                // The error arrives off the main thread, so the reset is posted to
                                // the UI thread; the success path does not reset them here, and
                                // with no observeOn, forwardResult runs on the io thread.
                                activity.loadingFlag.set(false);
                                activity.hideScreenLoading();
                            }));
                    // The subscription is added to the folder loader's disposables, tying it to
                    // that container.
                    folderLoader.disposables.add(disposable);
                } else {
                    activity.loadingFlag.set(false);
                    activity.hideScreenLoading();
                }
            } else {
                activity.loadingFlag.set(false);
                activity.hideScreenLoading();
            }
        } else {
            activity.loadingFlag.set(false);
            activity.hideScreenLoading();
        }
    }

    @Override
    public void onPinFailed() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDismissed() {
    }

}
