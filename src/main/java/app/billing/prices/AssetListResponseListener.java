/*
 * Turns a Phoenix asset-list response for AssetListCallback into content objects. The objects are
 * filtered through GdprHelper and then through the search exclusion rule, and the parent's
 * AssetResult is filled with what remains. Success and failure alike finish by emitting that
 * result through the parent's emitter.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import java.util.ArrayList;
import java.util.Iterator;

public class AssetListResponseListener extends ResponseCallback {
	public final AssetListCallback parent;

	public AssetListResponseListener(AssetListCallback parent, Class responseType) {
		super(responseType);
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		ObjectResponse result = (PhoenixAssetListResponse) response;
		ObjectResponse.ResultBase page;
		if (result != null && (page = result.result) != null) {
			ArrayList<KalturaAsset> response2 = ((ResponsePage) page).getObjects();
			ArrayList contentList = new ArrayList<>();
			BaseContentObject content;
			String language = AppPreferences.getMenuLanguageSelected();
			// Mapping uses the parent's folder types, the selected menu language and the cache
			// flag. The GDPR filter runs before exclusion.
			Iterator iterator = ((ArrayList) GdprHelper.filterAssetObjects(ContentMapper.contentList(response2, parent.params.folderTypes, null, language, parent.cacheEnabled))).iterator();
			while (iterator.hasNext()) {
				content = (Asset) iterator.next();
				// Nulls are skipped. Otherwise an item is removed only when excludeAll is set and
				// excludeId is non-zero and equal to the content id.
				if ((content == null || parent.params.excludeId != 0) && (content == null || parent.params.excludeAll)) {
					if (content == null) {
						continue;
					}
					int excludeId = parent.params.excludeId;
					if (excludeId == 0 || excludeId == content.id) {
						continue;
					}
				}
				contentList.add(content);
			}
			// The total is the size of the raw page objects, so it can exceed the number of assets
			// delivered.
			parent.result.setResult(response2.size(), contentList);
		} else {
			// Deliver the error response to the callback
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
		// The Phoenix error message is wrapped in an InvalidResponseException and delivered as an
		// unsuccessful result.
		InvalidResponseException invalidResponseException = new InvalidResponseException(error.message);
		parent.result.succeeded = false;
		parent.result.error = invalidResponseException;
		parent.result.response = null;
		parent.callback.onSuccess(parent.result);
	}
}
