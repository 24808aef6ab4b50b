/*
 * Function that casts its argument to MediaLoader.MediaListResult, passes it with the stored
 * entry, page result and refresh flag to WishlistSync.mergeSearchResults, then returns that same
 * entry, so the chain continues with the sync response instead of the list.
 */
package app.channels;

import app.billing.prices.MediaLoader;

import io.reactivex.functions.Function;

public final class ResultCacheFunction implements Function {
    public final WishlistSync cache;
    public final WishlistSync.SyncResponse entry;
    public final MediaLoader.PageResult response;
    public final boolean forceRefresh;

    public ResultCacheFunction(final WishlistSync cache, final WishlistSync.SyncResponse entry, final MediaLoader.PageResult response, final boolean forceRefresh) {
        this.cache = cache;
        this.entry = entry;
        this.response = response;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object apply(final Object o) {
        cache.mergeSearchResults(entry, response, forceRefresh, (MediaLoader.MediaListResult) o);
        return entry;
    }
}
