/*
 * Handles one batch reply of the Phoenix wishlist fetch: the objects of each returned ResponsePage
 * are appended to extraWishlistItems, then either the next pending batch is requested or, when
 * pendingEmpty is set, loadAssetDetails runs over all collected data. An error ends the load with
 * an empty result and an InvalidResponseException.
 */
package app.wishlist.request;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ListResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.ResponsePage;

public class WishlistItemsResponseHandler extends ResponseCallback {
    public final WishlistFetchCallback callback;

    public WishlistItemsResponseHandler(WishlistFetchCallback callback, Class dataType) {
        super(dataType);
        this.callback = callback;
    }

    @Override
    public void onError(PhoenixErrorResponse error) {
        GetWishlistedItemsRequest.failWithError(callback.request, error);
    }

    @Override
    public void onSuccess(Object data) {
        ListResponse wrapper = (ListResponse) data;

        // A null or empty result adds nothing but still lets the chain continue.
        if (wrapper != null
            && wrapper.getResult() != null
            && !wrapper.getResult().isEmpty()) {
            try {
                for (Object item : wrapper.getResult()) {
                    PagedResult response = (ResponsePage) item;
                    callback.request.extraWishlistItems.addAll(response.getObjects());
                }
            } catch (Exception e) {
                // the remaining pages are skipped
            }
        }

        // forceRefresh is passed on as the fallback flag for building assets.
        if (callback.pendingEmpty) {
            GetWishlistedItemsRequest request = callback.request;
            request.loadAssetDetails(request.wishlistResponse,
                request.wishlistItems, request.extraWishlistItems,
                callback.forceRefresh);
        } else {
            callback.request.loadPendingItems(callback.forceRefresh);
        }
    }
}
