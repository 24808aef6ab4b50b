/*
 * Callback that, when run, finishes a GetWishlistedItemsRequest by calling its finishLoading.
 */
package app.wishlist.request;

public class RefreshWishlistCallback implements WishlistTask.Callback {
    public final GetWishlistedItemsRequest owner;

    public RefreshWishlistCallback(GetWishlistedItemsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishLoading();
    }
}
