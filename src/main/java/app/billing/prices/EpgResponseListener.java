/*
 * Converts a Phoenix EPG page into GDPR-filtered Program objects and delivers them as a one-entry
 * map keyed by the parent's channelId. A null response or page still counts as success and gives
 * that channel an empty list.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Program;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EpgResponseListener extends ResponseCallback {
	public final EpgCallback parent;

	public EpgResponseListener(EpgCallback parent, Class responseType) {
		super(responseType);
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		ObjectResponse result = (PhoenixAssetListResponse) response;
		HashMap<Integer, List<Program>> lookup = new HashMap<>();
		List<Program> programs = new ArrayList<>();
		if (result != null && result.result != null) {
			programs = GdprHelper.filterPrograms(ContentMapper.contentList(((ResponsePage) result.result).getObjects(), null, null, AppPreferences.getMenuLanguageSelected(), parent.cacheEnabled));
		}
		// Stored even when no page came back, so on success callers find the requested channel in
		// the map.
		lookup.put(parent.channelId, programs);

		parent.result.succeeded = true;
		parent.result.programsByChannel = lookup;

		parent.callback.onSuccess(parent.result);
	}

	@Override
	public void onError(PhoenixErrorResponse error) {
		// Deliver the error response to the callback
		String code = error.code;
		// Phoenix errors become an unsuccessful result carrying the message. programsByChannel
		// stays unset, so getProgramsByChannel returns an empty map.
		InvalidResponseException invalidResponseException = new InvalidResponseException(error.message);
		parent.result.succeeded = false;
		parent.result.error = invalidResponseException;
		parent.result.response = null;
		parent.callback.onSuccess(parent.result);
	}
}
