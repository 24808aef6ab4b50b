/*
 * Reacts to the PIN dialog shown before a pay-per-view purchase of the selected offer. Cancelling
 * or dismissing hides the fragment's overlay. A correct PIN collapses the offer's group in the
 * list, fades and locks the fragment, and sends a ppv purchase request for the offer's asset and
 * price, keeping the returned id in the fragment's pendingRequestIds.
 */
package app.programme.info;

import android.widget.ExpandableListView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.device.chooser.InsertPinDialog;
import app.entitlement.EntitlementType;
import app.catalog.store.sync.RealmHelper;
import app.menu.loader.PageRequester;
import app.menu.request.PurchaseMenuLoader;
import app.content.model.ContentOffer;

import java.util.List;

public class ProgrammeOptionsCallback implements InsertPinDialog.PinDialogListener {
    public final ProgrammeInfoFragment owner;
    public final ExpandableListView listView;
    public final int groupPosition;
    public final ContentOffer selection;

    public ProgrammeOptionsCallback(ProgrammeInfoFragment owner, ExpandableListView listView, int groupPosition, ContentOffer selection) {
        this.owner = owner;
        this.listView = listView;
        this.groupPosition = groupPosition;
        this.selection = selection;
    }

    @Override
    public void onCancelled() {
        this.owner.hideOverlay(true);
    }

    @Override
    public void onDismissed() {
        this.owner.hideOverlay(true);
    }

    @Override
    public void onPinFailed() {
    }

    @Override
    public void onPinShown() {
    }

    @Override
    public void onPinSucceeded() {
        // A null list or a group position of -1 skips the collapse; the purchase still goes ahead.
        if (listView != null && groupPosition != -1) {
            listView.collapseGroup(groupPosition);
        }
        owner.fadeRootView();
        owner.lockClicks();

        List<String> pendingRequestIds = owner.pendingRequestIds;
        PageRequester pageRequester = RealmHelper.getPageRequester();
        EntitlementType entitlementType = EntitlementType.ppv;
        ContentOffer offer = selection;
        Asset asset = offer.asset;
        ItemPrice itemPrice = offer.price;

        // The stored id lets the fragment match the purchase response to this request.
        pendingRequestIds.add(((PurchaseMenuLoader) pageRequester).purchaseAsset(entitlementType, asset, itemPrice));
    }
}
