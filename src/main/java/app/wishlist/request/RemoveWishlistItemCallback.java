/*
 * Token listener for one step of RemoveFromWishlistRequest: on success it deletes the
 * personal-list entry itemId through a PersonalListDeleteRequest answered by
 * RemoveWishlistItemResponseHandler; on token failure it posts a failure result, which ends the
 * chain without touching the local store.
 */
package app.wishlist.request;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import personallist.VoidResponse;
import app.personallist.PersonalListDeleteRequest;

public class RemoveWishlistItemCallback implements TokenRequest.TokenResultListener {
    public final RemoveFromWishlistRequest request;
    public final long itemId;

    public RemoveWishlistItemCallback(RemoveFromWishlistRequest request, long itemId) {
        this.request = request;
        this.itemId = itemId;
    }

    @Override
    public void onError(Exception exception) {
        request.sendResult(false);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher provider) {
        InitObject initObject = request.defaultSession();
        ResponseCallback callback = new RemoveWishlistItemResponseHandler(this, VoidResponse.class);

        PersonalListDeleteRequest requestArgs =
            PersonalListDeleteRequest.buildRequest(initObject, itemId, callback, provider);
        // The cache TTL comes from configuration keyed by the request's tag.
        requestArgs.setCacheTtl(CacheValidity.getConfigInt(requestArgs.tag));

        request.executeRequest(requestArgs, requestArgs.cacheTtl, true);
    }

}
