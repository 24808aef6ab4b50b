/*
 * Caches asset groups per menu item: fetchPage hands off to the parent loader when isAllowed
 * accepts the mode and otherwise builds a result from the list stored under the menu item's key,
 * while finishPage stores each successful result under that same key.
 */
package app.cache;

import android.util.Pair;

import androidx.annotation.NonNull;

import app.access.StorageHolder;
import app.channels.PagedContentLoader;
import app.content.merge.BaseRequest;
import app.model2.ContentSource2;

import com.calmetra.vodafonetv.lib.model.Asset;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;

public class AssetGroupCache extends PagedContentLoader {
	@Override
	public PageResult finishPage(BaseRequest.AuthMode mode, FetchParams params, PageResult result) {
		buildGroupKey(params);
		// Saves only when shouldShowMaintenance accepts the mode and the result succeeded; the
		// list size goes in as the pair's second value.
		if (shouldShowMaintenance(mode) && result.success) {
			List<Asset> assets = result.assets;
			String key = buildGroupKey(params);
			assets.size();
			// Unlike the other caches, this saves without a copy of the list.
			StorageHolder.getStorage().saveAssets(key, assets, assets.size());
		}
		return result;
	}

	@Override
	public Single<PageResult> fetchPage(BaseRequest.AuthMode mode, FetchParams params, List<Asset> paramList) {
		boolean allowed = isAllowed(mode, BaseRequest.AuthMode.DIRTY.equals(mode) ? ContentSource2.BG_SYNC_DATA : null);
		if (allowed) {
			return super.fetchPage(mode, params, paramList);
		} else {
			String key = buildGroupKey(params);
			return Single.create(emitter -> fillGroup(emitter, params, key));
		}
	}

	public final String buildGroupKey(@NonNull FetchParams params) {
		// The three parts are joined with no separator, so alias "ab" with param "c" and alias "a"
		// with param "bc" give the same key for the same type.
		return params.menuItem.type.toString() + params.menuItem.alias + params.menuItem.param;
	}

	public final void fillGroup(SingleEmitter<PageResult> emitter, FetchParams params, String key) {
		Pair data = StorageHolder.getStorage().getAssetPair(key);
		// Only the stored list is used; the pair's second value is ignored.
		PageResult result = new PageResult(params.menuItem, (List) data.first);
		emitter.onSuccess(result);
	}
}
