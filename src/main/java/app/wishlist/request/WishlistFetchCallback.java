/*
 * Token listener for a GetWishlistedItemsRequest that runs one of two loads, picked by whether a
 * batch was given. Without one, readWatchList sends a GetItemFromListRequest for the Media type
 * and Watch list and hands the reply to the request's static processResponse or
 * failWithInvalidResponse. With a batch, onSuccess sends every entry in one multi-request answered
 * by WishlistItemsResponseHandler. Both loads take their TTL from config by request tag and run
 * through request.executeRequest.
 */
package app.wishlist.request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import api.model.ItemListCollection;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.session.request.GetItemFromListRequest;
import com.android.volley.Response;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListResponse;
import app.phoenix.model.assets.ResponsePage;
import com.app.tv.phoenix.request.service.MultiRequest;

/**
 * Token listener of GetWishlistedItemsRequest. Made with the request alone, it reads the watch list
 * through the session gateway and passes the reply to the request; made with a batch of pending
 * entries, it sends that batch as one multi-request once the token is ready.
 */
public class WishlistFetchCallback implements TokenRequest.TokenResultListener {

    public final GetWishlistedItemsRequest request;
    public final List<app.phoenix.MultiRequest> items;
    public final boolean pendingEmpty;
    public final boolean forceRefresh;

    public WishlistFetchCallback(GetWishlistedItemsRequest request) {
        this(request, null, false, false);
    }

    public WishlistFetchCallback(GetWishlistedItemsRequest request, List<app.phoenix.MultiRequest> items,
                                 boolean pendingEmpty, boolean forceRefresh) {
        this.request = request;
        this.items = items;
        this.pendingEmpty = pendingEmpty;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onError(Exception exception) {
        final String sessionKey = request.sessionKey;
        // A token failure posts the request's empty result together with the exception.
        request.postError(request.createEmptyResult(), exception);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher provider) {
        // Without a batch of entries the whole watch list is read.
        if (items == null) {
            readWatchList(provider);
            return;
        }

        InitObject initObject = request.defaultSession();

        // One ResponsePage type is added per entry, so the list of expected types has the same
        // length and order as the batch.
        ArrayList<Type> types = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            types.add(ResponsePage.class);
        }

        MultiRequest requestArgs = MultiRequest.build(initObject, items, types,
            new WishlistItemsResponseHandler(this, ListResponse.class), provider);
        requestArgs.setCacheTtl(CacheValidity.getConfigInt(requestArgs.tag));

        request.executeRequest(requestArgs, requestArgs.cacheTtl, true);
    }

    public void readWatchList(TokenRequest.TokenRefresher refresher) {
        final InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        // No item ids are supplied, so the request carries only the config, item type and list
        // type.
        final ArrayList<ItemOrder> items = new ArrayList<>();

        ItemType itemType = ItemType.Media;
        ListType listType = ListType.Watch;

        Response.Listener<ItemListCollection> listener = this::handleResult;
        GetItemFromListRequest itemList = GetItemFromListRequest.create(config, items, itemType, listType, listener, refresher);
        itemList.setCacheTtl(CacheValidity.getConfigInt(itemList.tag));
        request.executeRequest(itemList, itemList.cacheTtl, true);
    }

    public void handleResult(ItemListCollection result) {
        final String sessionKey = request.sessionKey;

        if (result != null) {
            final int s = result.size();
        }

        // A null reply is reported as an invalid response. Otherwise the request's static
        // processResponse handles the collection.
        if (result != null) {
            GetWishlistedItemsRequest.processResponse(request, result);
        } else {
            GetWishlistedItemsRequest.failWithInvalidResponse(request);
        }
    }
}
