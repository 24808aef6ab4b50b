package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.analytics.tracking.DorsafenUtils;
import app.channel.provider.AssetLoader;
import app.channels.BookmarkRepository;
import app.content.merge.BaseRequest;

import java.util.List;

/**
 * This gateway delegates to {@link BookmarkRepository}.
 */
public class DefaultAssetLoader implements AssetLoader {

    /**
     * UPDATE syncs the bookmarks directly; every other mode reconciles first and then loads
     * bookmarks for the user.
     */
    public h.a.e_2<BookmarkRepository.BookmarkResult> loadAssetsForAction(
            BaseRequest.AuthMode action, List<Asset> assets, String userId) {
        BookmarkRepository repo = new BookmarkRepository();
        // The returned size is not used.
        DorsafenUtils.safeSize(assets);

        if (BaseRequest.AuthMode.UPDATE.equals(action)) {
            return repo.syncBookmarks(assets, userId, null);
        } else {
            DorsafenUtils.safeSize(assets);
            // Loading waits until reconciliation emits its request, so bookmarks are read only
            // after reconciling.
            h.a.e_2 reconcile = h.a.e_2.b(emitter ->
                            repo.reconcileBookmarks(assets, userId, emitter));
            return reconcile.d((h.a.l.f_2<BookmarkRepository.BookmarkRequest, h.a.i_2>) req ->
                    repo.loadBookmarksFor(userId, req));
        }
    }
}
