package app.wishlist.request;

import java.util.ArrayList;

import app.access.CacheValidity;
import app.analytics.tracking.APIRequestFactory;
import api.model.ItemListCollection;
import api.model.ItemOrder;
import app.api.model.ItemType;
import api.model.ListType;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.session.request.GetItemFromListRequest;
import f.b.b.l_2;

/**
 * Token listener that reads the watch list through the session gateway and passes the reply to
 * GetWishlistedItemsRequest.
 */
public class WishlistFetchCallback implements TokenRequest.TokenResultListener {

    public final GetWishlistedItemsRequest request;

    public WishlistFetchCallback(GetWishlistedItemsRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Exception e) {
        final String sessionKey = request.sessionKey;
        request.postError(request.createEmptyResult(), e);
    }

    @Override
    public void onTokenReady(TokenRequest.TokenRefresher refresher) {
        final InitObj2 config = APIRequestFactory.buildApiConfig(false, request.sessionKey, true);
        // The item list is empty, so no specific items are named in the request.
        final ArrayList<ItemOrder> items = new ArrayList<>();

        ItemType itemType = ItemType.Media;
        ListType listType = ListType.Watch;

        l_2.b_2<ItemListCollection> listener = this::handleResult;
        GetItemFromListRequest itemList = GetItemFromListRequest.create(config, items, itemType, listType, listener, refresher);
        itemList.setCacheTtl(CacheValidity.getConfigInt(itemList.tag));
        request.executeRequest(itemList, itemList.cacheTtl, true);
    }

    public void handleResult(ItemListCollection result) {
        final String sessionKey = request.sessionKey;

        if (result != null) {
            final int s = result.size();
        }

        // A null reply is reported as an invalid response and not as an empty wishlist.
        if (result != null) {
            GetWishlistedItemsRequest.processResponse(request, result);
        } else {
            GetWishlistedItemsRequest.failWithInvalidResponse(request);
        }
    }
}
