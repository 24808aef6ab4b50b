package app.wishlist.request;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import tv.client.core.lib.api.MultiRequestEntry;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListResponse;
import tv.client.core.lib.api.phoenix.asset.ResponsePage;
import tv.client.core.lib.request.phoenix.MultiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one batch of pending entries as a multi-request once the token is ready.
 */
public class WishlistFetchCallback implements TokenRequest.TokenResultListener {

    public final GetWishlistedItemsRequest request;
    public final List<MultiRequestEntry> items;
    public final boolean pendingEmpty;
    public final boolean forceRefresh;

    public WishlistFetchCallback(GetWishlistedItemsRequest request, List<MultiRequestEntry> items,
                                 boolean pendingEmpty, boolean forceRefresh) {
        this.request = request;
        this.items = items;
        this.pendingEmpty = pendingEmpty;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onError(Exception exception) {
        request.postError(request.createEmptyResult(), exception);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher provider) {
        InitObject initObject = request.getInitObject();

        ArrayList<Type> types = new ArrayList<>();
        int size = items.size();
        // One response type per entry, so the response parser gets exactly as many types as there
        // are requests.
        for (int i = 0; i < size; i++) {
            types.add(ResponsePage.class);
        }

        MultiRequest requestArgs = MultiRequest.build(initObject, items, types,
            new WishlistItemsResponseHandler(this, ListResponse.class), provider);
        requestArgs.setCacheTtl(CacheValidity.getConfigInt(requestArgs.tag));

        request.executeRequest(requestArgs, requestArgs.cacheTtl, true);
    }
}
