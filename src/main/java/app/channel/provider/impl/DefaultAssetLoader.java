/*
 * Loads bookmarks for a list of assets through a BookmarkRepository created for each call. The
 * UPDATE auth mode syncs the assets directly. Any other mode first reconciles the assets into a
 * sync request and then loads the user's bookmarks with that request.
 */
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

    public io.reactivex.Single<BookmarkRepository.BookmarkResult> loadAssetsForAction(
            BaseRequest.AuthMode action, List<Asset> assets, String userId) {
        BookmarkRepository repo = new BookmarkRepository();
        DorsafenUtils.safeSize(assets);

        // UPDATE.equals is null-safe, so a null action takes the reconcile branch.
        if (BaseRequest.AuthMode.UPDATE.equals(action)) {
            return repo.syncBookmarks(assets, userId, null);
        } else {
            DorsafenUtils.safeSize(assets);
            // Reconciliation starts on subscription, and the repository must signal the emitter;
            // otherwise the Single never completes and loadBookmarksFor never runs.
            io.reactivex.Single reconcile = io.reactivex.Single.create(emitter ->
                            repo.reconcileBookmarks(assets, userId, emitter));
            // The lambda's declared parameter type treats the reconciled value as a
            // BookmarkSyncRequest before it is passed to loadBookmarksFor.
            return reconcile.flatMap((io.reactivex.functions.Function<BookmarkRepository.BookmarkSyncRequest, io.reactivex.SingleSource<?>>) req ->
                    repo.loadBookmarksFor(userId, req));
        }
    }
}
