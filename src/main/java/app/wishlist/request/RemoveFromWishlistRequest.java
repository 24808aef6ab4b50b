/*
 * Removes a list of personal-list ids from the backend one at a time: removeNext takes the head of
 * idsToRemove, and after each reply RemoveWishlistItemResponseHandler records the id in failedIds
 * on success or USER_NOT_FOLLOWING and calls removeNext again. Once the queue is empty the
 * recorded ids are deleted from the local store and success is posted; a token failure posts
 * failure and ends the chain.
 */
package app.wishlist.request;

import app.content.merge.TokenRequest;
import request.item.ItemFlagRequest;
import app.session.InitObj2;

import java.util.ArrayList;
import java.util.List;

public class RemoveFromWishlistRequest extends WishlistTask {
    public List<Long> failedIds = new ArrayList<>();
    public List<Long> idsToRemove;

    public RemoveFromWishlistRequest(String sessionKey,
                                     List<Long> idsToRemove) {
        super(sessionKey, "RemoveFromWishlistRequest");
        this.idsToRemove = idsToRemove;
    }

    @Override
    public void prepareRequest() {
        postError(new ItemFlagRequest(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        // A null or empty list posts success at once.
        if (idsToRemove == null || idsToRemove.isEmpty()) {
            sendResult(true);
        } else {
            removeNext();
        }
    }

    public final void sendResult(boolean success) {
        postEvent(new ItemFlagRequest(success));
    }

    public final void removeNext() {
        if (idsToRemove.isEmpty()) {
            if (!failedIds.isEmpty()) {
                InitObj2 initObject = createSession(false);
                failedIds.size();
                wishlistStore.deleteWishlistItems(initObject.siteGuid, failedIds);
            }
            sendResult(true);
        } else {
            // keep processing remaining entries until queue is empty
            long id = idsToRemove.remove(0);
            idsToRemove.size();
            // The id just taken from the head of the caller's list goes to the callback, whose
            // reply resumes the chain.
            TokenRequest.TokenRefresher provider = new TokenRequest.TokenRefresher(true,
                new RemoveWishlistItemCallback(this, id));
            provider.start();
        }
    }
}
