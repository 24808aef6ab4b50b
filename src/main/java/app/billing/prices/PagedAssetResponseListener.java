/*
 * Handles one page of the fetchAllAssetPages chain. It maps the page's objects into VOD assets and
 * appends them to the shared list, then either requests the next page or delivers the filtered
 * list. Unlike AssetPageResponseListener, it decides from the response's object count rather than
 * the page size, and it applies no GDPR filter.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.analytics.tracking.AppPreferences;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import java.util.ArrayList;
import java.util.Iterator;

public class PagedAssetResponseListener extends ResponseCallback {
	public final PagedAssetCallback parent;

	public PagedAssetResponseListener(PagedAssetCallback parent, Class responseType) {
		super(responseType);
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		ObjectResponse result = (PhoenixAssetListResponse) response;
		if (result != null &&
				result.result != null) {
			// The object count decides both whether paging continues and the total that is
			// reported.
			int totalCount = ((ResponsePage) result.result).getObjectCount();
			ArrayList pageAssets = new ArrayList<>();
			PagedResult page = (ResponsePage) result.result;
			if (page != null) {
				parent.assets.addAll(ContentMapper.vodAssetList(page.getObjects(), null, null, AppPreferences.getMenuLanguageSelected(), parent.cacheEnabled));
			}

			// Exclusion reruns over every accumulated asset, rebuilding pageAssets each time.
			Iterator iterator = parent.assets.iterator();
			while (iterator.hasNext()) {
				BaseContentObject eventAsset = (Asset) iterator.next();
				// Apply the exclusion settings of the search params
				if ((eventAsset == null || parent.params.excludeId != 0) && (eventAsset == null || parent.params.excludeAll)) {
					if (eventAsset == null) {
						continue;
					}
					int excludeId = parent.params.excludeId;
					if (excludeId == 0 || excludeId == eventAsset.id) {
						continue;
					}
				}
				pageAssets.add(eventAsset);
			}

			// Deliver the result once the last page was reached
			if (totalCount < 50) {
				parent.result.setResult(totalCount, pageAssets);
			} else {
				// Fetch the next page, keeping the assets gathered so far
				parent.loader.fetchAllAssetPages(parent.callback, parent.params, parent.offset + 1, parent.assets);
				// No emission here; the next page's listener emits.
				return;
			}
		} else {
			InvalidResponseException invalidResponseException = new InvalidResponseException("null response");
			parent.result.succeeded = false;
			parent.result.error = invalidResponseException;
			parent.result.response = null;
		}

		parent.callback.onSuccess(parent.result);
	}

	@Override
	public void onError(PhoenixErrorResponse error) {
		// Deliver the error response to the callback
		String code = error.code;
		// The Phoenix message becomes an InvalidResponseException in an unsuccessful result.
		InvalidResponseException invalidResponseException = new InvalidResponseException(error.message);
		parent.result.succeeded = false;
		parent.result.error = invalidResponseException;
		parent.result.response = null;
		parent.callback.onSuccess(parent.result);
	}
}
