/*
 * Forwards category requests to a guide provider that TrackOptionUtils creates anew on each call,
 * and returns the provider's Single unchanged.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.channel.provider.CategoryContentSource;
import app.channels.ContinueWatchingLoader;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import app.model2.AssetKind;

import java.util.List;

public class CategoryContentLoader implements CategoryContentSource {

    /**
     * Passes the caller's auth mode, pagination context and category straight to
     * fetchRecommendations; nothing is kept between calls.
     */
    public io.reactivex.Single<ContinueWatchingLoader.AssetsResult> loadCategory(BaseRequest.AuthMode authMode, ContentMergePaginationContext paginationContext, MenuCategory category) {
        return TrackOptionUtils.createGuideProvider().fetchRecommendations(authMode, paginationContext, category);
    }

    /**
     * Requests a page of bookmarks with the auth mode fixed to NORMAL, so callers choose only the
     * pagination context and the asset kinds.
     */
    public io.reactivex.Single<ContinueWatchingLoader.PageResult> loadCategoryItems(ContentMergePaginationContext ctx, List<AssetKind> kinds) {
        return TrackOptionUtils.createGuideProvider().fetchBookmarks(BaseRequest.AuthMode.NORMAL, ctx, kinds);
    }
}
