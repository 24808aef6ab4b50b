/*
 * Caches content rails per category and sort order: loadRailChannels hands off to the parent
 * loader when isAllowed accepts the mode and otherwise fills a ContentResult from the list stored
 * under the key, while buildResult writes each successful result under the same key.
 */
package app.cache;

import android.util.Pair;

import app.access.StorageHolder;
import app.channels.ContentLoader;
import app.content.merge.BaseRequest;
import app.model.api.AssetOrderBy;
import app.model.api.OrderDirection;
import app.model2.AssetKind;
import app.model2.ContentSource2;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class ContentListCache extends ContentLoader {
	@Override
	public ContentResult buildResult(BaseRequest.AuthMode mode, ContentResult result, String categoryId, AssetOrderBy orderBy,
	                                 OrderDirection orderDirection, List<AssetKind> assetTypes) {
		if (shouldShowMaintenance(mode)) {
			String key = buildCacheKey(categoryId, orderBy, orderDirection);
			if (result.success) {
				result.getAssets().size();
				// A copy of the list is saved with its size as the second value, which
				// fillFromCache ignores.
				StorageHolder.getStorage().saveAssets(key, new ArrayList<>(result.getAssets()), result.getAssets().size());
			}
		}
		return result;
	}

	public final String buildCacheKey(String categoryId, AssetOrderBy orderBy, OrderDirection orderDirection) {
		// Null sort fields add nothing and there is no separator, so category "c" with no ordering
		// gives just "c"; asset types are left out, so requests differing only in asset types
		// share one stored list.
		return new StringBuilder().append(categoryId)
			.append(orderBy != null ? orderBy.toString() : "")
			.append(orderDirection != null ? orderDirection.toString() : "")
			.toString();
	}

	public final void fillFromCache(SingleEmitter<ContentResult> emitter, String key) {
		Pair data = StorageHolder.getStorage().getAssetPair(key);
		ContentResult result = new ContentResult();
		result.items = (List) data.first;
		emitter.onSuccess(result);
	}

	@Override
	public Single<ContentResult> loadRailChannels(BaseRequest.AuthMode mode, ContentMergePaginationContext context, String categoryId,
	                                           AssetOrderBy orderBy, OrderDirection orderDirection, List<AssetKind> assetTypes,
	                                           List<BaseContentObject> items) {
		boolean allowed = isAllowed(mode, BaseRequest.AuthMode.DIRTY.equals(mode) ? ContentSource2.BG_SYNC_DATA : null);
		if (allowed) {
			return super.loadRailChannels(mode, context, categoryId, orderBy, orderDirection, assetTypes, items);
		} else {
			String key = buildCacheKey(categoryId, orderBy, orderDirection);
			// Storage is read only when the returned Single is subscribed.
			return Single.create(emitter -> fillFromCache(emitter, key));
		}
	}
}
