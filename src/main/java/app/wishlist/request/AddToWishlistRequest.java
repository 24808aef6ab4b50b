/*
 * Wishlist task that adds one asset. execute starts a token refresh whose AddItemCallback sends
 * the add call, and the methods here record the outcome locally. commitItem saves the entry under
 * a fresh session, tags the asset's menu source as wishlist, and posts a success event plus a
 * sticky content-updated event. saveWithOrder and updateOrder build the entry from the asset
 * itself when only an order number is known.
 */
package app.wishlist.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import api.model.ItemOrder;
import app.access.EventDispatcher;
import app.analytics.tracking.GdprHelper;
import app.content.merge.TokenRequest;
import app.model2.ContentEntry;
import app.model2.ProgramAttribute;
import app.session.InitObj2;
import app.ui.events.ContentUpdatedEvent;
import request.item.AddItemRequest;
import request.item.ItemAssetsRequest;

import java.util.Collections;
import java.util.List;

public class AddToWishlistRequest extends WishlistTask {

    public Asset asset;
    /**
     * AddItemCallback sets this to the next order before the gateway call; process reuses it.
     */
    public int orderNum = 0;
    public ItemOrder item;

    public AddToWishlistRequest(String sessionKey, Asset asset) {
        super(sessionKey, "AddToWishlistRequest");
        this.asset = asset;
    }

    @Override
    public void prepareRequest() {
        // Posts a failed add result together with lastError; no server call is made here.
        postError(new AddItemRequest(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        int assetId = asset.id;
        final TokenRequest.TokenResultListener listener = new AddItemCallback(this);
        new TokenRequest.TokenRefresher(true, listener).start();
    }

    public void process(ItemAssetsRequest itemAssetsRequest) {
        // When excludeAssets leaves nothing, a not-added event is posted. Otherwise the asset is
        // saved with the stored orderNum.
        final List<Asset> filtered = GdprHelper.excludeAssets(Collections.singletonList(asset), itemAssetsRequest.assets);
        if (filtered.isEmpty()) {
            postEvent(new AddItemRequest(asset, false));
        } else {
            saveWithOrder(orderNum);
        }
    }

    public final void saveWithOrder(int validOrderNum) {
        // List type is 2 for series and 1 otherwise. The query is empty, the creation date is the
        // current time, and the asset id fills the list-id slot.
        final ContentEntry e = new ContentEntry(asset, asset.id, asset.isSeries() ? 2 : 1, "", System.currentTimeMillis(), validOrderNum);
        commitItem(e);
    }

    public final void commitItem(ContentEntry e) {
        InitObj2 config = createSession(false);
        asset.setMenuSource(MenuItemType.ItemType.WISHLIST);
        saveWishlist(config, Collections.singletonList(e));
        postEvent(new AddItemRequest(asset, true));
        EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
    }

    public static void updateOrder(AddToWishlistRequest req, final int orderNum) {
        req.saveWithOrder(orderNum);
    }
}
