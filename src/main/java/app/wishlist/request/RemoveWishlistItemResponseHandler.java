/*
 * Handles the reply to one personal-list delete: a success or a USER_NOT_FOLLOWING error records
 * the id in failedIds for local deletion, and each reply calls removeNext so the remaining ids
 * continue.
 */
package app.wishlist.request;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.FollowErrorCode;
import app.phoenix.model.ResponseCallback;
import personallist.VoidResponse;

public class RemoveWishlistItemResponseHandler extends ResponseCallback {
    public final RemoveWishlistItemCallback callback;

    public RemoveWishlistItemResponseHandler(RemoveWishlistItemCallback callback, Class dataType) {
        super(dataType);
        this.callback = callback;
    }

    @Override
    public void onError(PhoenixErrorResponse error) {
        error.toString();
        if (FollowErrorCode.USER_NOT_FOLLOWING.getCode().equals(error.code)) {
            // already been removed, so remove local asset
            callback.request.failedIds.add(callback.itemId);
        }
        // Other errors leave the id out of failedIds, so its stored entry is kept, but the chain
        // still goes on.
        callback.request.removeNext();
    }

    @Override
    public void onSuccess(Object data) {
        VoidResponse r = (VoidResponse) data;
        if (r != null) {
            r.toString();
        }
        // assume entry has been removed
        callback.request.failedIds.add(callback.itemId);
        callback.request.removeNext();
    }
}
