package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.channel.provider.ContentService;
import app.channels.WishlistSync;
import app.content.merge.BaseRequest;
import app.model2.FavoriteSortOrder;

/**
 * Serves wishlist pages after a wishlist sync.
 */
public class FilteredContentLoader implements ContentService {

    @Override
    public h.a.e_2<WishlistSync.AssetsResponse> loadFiltered(BaseRequest.AuthMode authMode, ContentMergePaginationContext paginationContext, String filter, FavoriteSortOrder order, boolean isDescending) {
        WishlistSync repo = new WishlistSync();
        h.a.e_2<WishlistSync.SyncResponse> wishlist = repo.getWishlist(authMode);
        // The page fetch is chained on the sync response, so filtering and sorting apply to
        // freshly synced data.
        return wishlist.d(
                (h.a.l.f_2<WishlistSync.SyncResponse, h.a.i_2>) given0 ->
                        repo.fetchWishlistPage(paginationContext, filter, order, isDescending, given0)
        );
    }
}
