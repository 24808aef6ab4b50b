/*
 * Serves pages of assets either from the parent loader or from local storage, and writes
 * successful pages back to storage. fetchPage hands off to the parent when isAllowed accepts the
 * mode; otherwise it reads a stored list and offset under a key built from the request parameters.
 * finishPage saves under a key built from the same parameters, so a stored page is only found
 * again when fetch and save are given identical arguments.
 */
package app.cache;

import android.util.Pair;

import app.access.StorageHolder;
import app.channels.AssetPageLoader;
import app.content.merge.BaseRequest;
import app.model2.ContentSource2;
import app.tv.epg.request.ChannelAssetsRequest;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class AssetCache extends AssetPageLoader {
	@Override
	public Single<PageResult> fetchPage(BaseRequest.AuthMode mode, String categoryId, int limit,
	                                 String navigationTargetId, ContentMergePaginationContext context,
	                                 ChannelAssetsRequest.GroupingMode grouping, boolean earlyPlayback, List<Asset> assets) {
		// The source passed to isAllowed is BG_SYNC_DATA only for DIRTY mode and null for every
		// other mode.
		boolean allowed = isAllowed(mode, BaseRequest.AuthMode.DIRTY.equals(mode) ? ContentSource2.BG_SYNC_DATA : null);
		if (allowed) {
			return super.fetchPage(mode, categoryId, limit, navigationTargetId, context, grouping, earlyPlayback, assets);
		} else {
			// The pagination context and asset list are not part of the key, so requests differing
			// only in those share one stored page.
			String key = buildAssetKey(categoryId, limit, navigationTargetId, grouping, earlyPlayback);
			// Storage is read only when the returned Single is subscribed, not when fetchPage is
			// called.
			return Single.create(emitter -> fillAssets(emitter, context, grouping, key));
		}
	}

	@Override
	public PageResult finishPage(BaseRequest.AuthMode mode, PageResult result, String categoryId, int limit,
	                             String navigationTargetId, ChannelAssetsRequest.GroupingMode grouping,
	                             boolean earlyPlayback) {
		if (shouldShowMaintenance(mode)) {
			String key = buildAssetKey(categoryId, limit, navigationTargetId, grouping, earlyPlayback);
			if (result.success) {
				result.getAssets().size();
				// A copy of the list is stored with the result's offset as the pair's second
				// value, which fillAssets later reads back as the page offset.
				StorageHolder.getStorage().saveAssets(key, new ArrayList<>(result.getAssets()), result.offset);
			}
		}
		return result;
	}

	public final String buildAssetKey(String categoryId, int limit, String navigationTargetId,
	                                  ChannelAssetsRequest.GroupingMode grouping, boolean earlyPlayback) {
		// Parts are joined with underscores, e.g. category "c1", limit 20, target "t" and early
		// playback false give "c1_20_t_<grouping>_false"; a null argument appears as the text
		// null.
		return categoryId + "_" + limit + "_" + navigationTargetId  + "_" + grouping + "_" + earlyPlayback;
	}

	public final void fillAssets(SingleEmitter<PageResult> emitter, ContentMergePaginationContext context,
	                             ChannelAssetsRequest.GroupingMode grouping, String key) {
		Pair data = StorageHolder.getStorage().getAssetPair(key);
		PageResult result;
		// Only DAYS grouping regroups the stored list by day using the pagination context; other
		// modes pass the stored list through as it is.
		if (grouping == ChannelAssetsRequest.GroupingMode.DAYS) {
			result = new PageResult(groupByDay((List) data.first, context), grouping, ((Integer) data.second).intValue());
		} else {
			result = new PageResult((List) data.first, grouping, ((Integer) data.second).intValue());
		}
		emitter.onSuccess(result);
	}
}
