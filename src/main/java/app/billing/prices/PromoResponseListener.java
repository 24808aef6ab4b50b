/*
 * Maps a Phoenix promotions page into GDPR-filtered assets and emits them on the parent's result.
 * A null response or page is not treated as an error: it yields a successful, empty result with a
 * total of 0.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import java.util.ArrayList;
import java.util.List;

public class PromoResponseListener extends ResponseCallback {
	public final PromoCallback parent;

	public PromoResponseListener(PromoCallback parent, Class responseType) {
		super(responseType);
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		ObjectResponse result = (PhoenixAssetListResponse) response;
		List<Asset> assets = new ArrayList<>();
		if (result != null && result.result != null) {

			// The total set below is the raw page size before GDPR filtering, so it can exceed the
			// number of delivered assets.
			assets = GdprHelper.filterAssetObjects(ContentMapper.contentList(((ResponsePage) result.result).getObjects(), null, null, AppPreferences.getMenuLanguageSelected(), parent.cacheEnabled));

		}

		// Deliver the promotions to the callback
		parent.result.setResult((result != null && result.result != null ? ((ResponsePage) result.result).getObjects().size() : 0), assets);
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
