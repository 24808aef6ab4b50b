/*
 * Serves recommendation and bookmark requests either from the parent loader or from stored asset
 * lists, keyed by source and menu item. When isAllowed accepts the auth mode, the parent fetch
 * runs; otherwise the last stored list for the same key is emitted. finishResult and finishPage
 * write successful results back under the same keys that the fetch methods read, so the key format
 * must stay identical on both sides.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.util.MessageBuilder;
import app.access.StorageHolder;
import app.content.merge.BaseRequest.AuthMode;
import app.model2.AssetKind;
import app.model2.ContentSource2;
import app.channels.ContinueWatchingLoader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;

public class MenuCategoryCache extends ContinueWatchingLoader {

    /**
     * Builds the storage key from the source's string form, then appends the underscore-separated
     * type, alias and param, but only when both the category and its menu item are present; a null
     * category yields the bare source string, which is how bookmarks share one key.
     */
    public final String cacheKey(@NonNull Source source, @Nullable MenuCategory menuCategory) {
        final StringBuilder cacheKey = new StringBuilder();
        cacheKey.append(source.toString());
        if (menuCategory != null && menuCategory.menuItem != null) {
            cacheKey
                    .append(MessageBuilder.start("_").append(menuCategory.menuItem.type))
                    .append("_")
                    .append(menuCategory.menuItem.alias)
                    .append("_")
                    .append(menuCategory.menuItem.param).toString();
        }
        return cacheKey.toString();
    }

    /**
     * The emitted result carries only the stored asset list; no other fields of AssetsResult are
     * set here.
     */
    public void emitCachedAssets(String cacheKey, SingleEmitter cb) {
        AssetsResult result = new AssetsResult();
        result.assets = loadCachedAssets(cacheKey);
        cb.onSuccess(result);
    }

    public final List<Asset> loadCachedAssets(String key) {
        return StorageHolder.getStorage().getAssetPair(key).first;
    }


    @Override
    public Single<AssetsResult> fetchRecommendations(AuthMode authMode, ContentMergePaginationContext ctx, MenuCategory menuCategory) {
        // In DIRTY mode the check is made against BG_SYNC_DATA; every other mode passes a null
        // content source.
        if (isAllowed(authMode, AuthMode.DIRTY.equals(authMode) ? ContentSource2.BG_SYNC_DATA : null)) {
            return super.fetchRecommendations(authMode, ctx, menuCategory);
        }
        String key = cacheKey(Source.EXTERNAL, menuCategory);
        // Storage is read lazily, once per subscription, not when this method returns.
        return Single.create(cb -> emitCachedAssets(key, cb));
    }


    @Override
    public Single<PageResult> fetchBookmarks(AuthMode authMode, ContentMergePaginationContext ctx, List<AssetKind> assetKinds) {
        if (isAllowed(authMode, AuthMode.DIRTY.equals(authMode) ? ContentSource2.BG_SYNC_DATA : null)) {
            return super.fetchBookmarks(authMode, ctx, assetKinds);
        }
        String key = cacheKey(Source.LOCAL, null);
        return Single.create(cb -> {
            PageResult page = new PageResult(loadCachedAssets(key));
            cb.onSuccess(page);
        });
    }

    @Override
    public AssetsResult finishResult(AuthMode authMode, MenuCategory menuCategory, AssetsResult result) {
        // Only successful results are stored, so a failed fetch does not replace the cached list.
        if (shouldShowMaintenance(authMode) && result.success) {
            List<Asset> assets = result.getAssets();
            String cacheKey = cacheKey(Source.EXTERNAL, menuCategory);
            assets.size();
            StorageHolder.getStorage().saveAssets(cacheKey, assets, assets.size());
        }
        return result;
    }

    @Override
    public PageResult finishPage(AuthMode authMode, PageResult result) {
        if (shouldShowMaintenance(authMode) && result.success) {
            List<Asset> assets = result.getAssets();
            String cacheKey = cacheKey(Source.LOCAL, null);
            assets.size();
            StorageHolder.getStorage().saveAssets(cacheKey, assets, assets.size());
        }
        return result;
    }
}
