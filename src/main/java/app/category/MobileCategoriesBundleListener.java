/*
 * Turns an offer picked in the purchase options dialog into a bundle buy or bundle rent action on
 * the categories screen.
 */
package app.category;

import com.calmetra.vodafonetv.category.MobileCategories;

import app.badge.AssetActions;
import app.content.model.ContentOffer;
import app.content.model.OfferKey;
import app.device.chooser.PurchaseOptionsDialog;

public class MobileCategoriesBundleListener implements PurchaseOptionsDialog.ItemSelectListener {

    public final MobileCategories categories;

    public MobileCategoriesBundleListener(MobileCategories categories) {
        this.categories = categories;
    }

    @Override
    public void onItemSelected(OfferKey key) {
        // A null key means nothing was picked, and it is ignored.
        if (key != null) {
            if (key.offerType == ContentOffer.OfferType.BUNDLE_BUY) {
                categories.onOptionClicked(AssetActions.ButtonType.BUNDLE_BUY, key);
            } else {
                categories.onOptionClicked(AssetActions.ButtonType.BUNDLE_RENT, key);
            }
        }
    }
}
