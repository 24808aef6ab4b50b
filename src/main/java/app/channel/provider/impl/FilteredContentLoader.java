/*
 * Loads one filtered, sorted page of wishlist assets in two chained requests. The wishlist is
 * fetched first, and its SyncResponse then goes to fetchWishlistPage together with the caller's
 * pagination context, filter, sort order and direction.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.channel.provider.ContentService;
import app.channels.WishlistSync;
import app.content.merge.BaseRequest;
import app.model2.FavoriteSortOrder;

public class FilteredContentLoader implements ContentService {

    public io.reactivex.Single<WishlistSync.AssetsResponse> loadFiltered(BaseRequest.AuthMode authMode, ContentMergePaginationContext paginationContext, String filter, FavoriteSortOrder order, boolean isDescending) {
        // One WishlistSync instance serves both requests, so the page request runs on the same
        // object that fetched the wishlist.
        WishlistSync repo = new WishlistSync();
        io.reactivex.Single<WishlistSync.SyncResponse> wishlist = repo.fetchWishlist(authMode);
        return wishlist.flatMap(
                (io.reactivex.functions.Function<WishlistSync.SyncResponse, io.reactivex.SingleSource<WishlistSync.AssetsResponse>>) given0 ->
                        repo.fetchWishlistPage(paginationContext, filter, order, isDescending, given0)
        );
    }
}
