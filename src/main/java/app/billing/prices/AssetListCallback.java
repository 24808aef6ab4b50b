/*
 * Runs one page of an asset search for KalturaContentLoader.fetchWithQuery and reports it on an
 * RxJava SingleEmitter. RetryingRequest calls onRequest. That method builds one of two requests
 * depending on the API_PHOENIX feature flag: a Phoenix list request answered by
 * AssetListResponseListener, or a legacy search request answered by deliverBatch. Every outcome,
 * failures included, ends in callback.onSuccess with the shared AssetResult, and succeeded and
 * error tell them apart.
 */
package app.billing.prices;

import app.util.MessageBuilder;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.access.AccessControlManager;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.asset.SearchAssetsRequest;
import app.config.loader.ContentMapper;
import app.kaltura.session.KalturaRequestHandler;
import app.model.api.Asset2;
import app.model.api.AssetsResponse;
import app.model2.SearchParams;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import api.request.TaggedApiRequest;
import app.request.asset.AssetListRequest;
import app.session.InitObj2;

import java.util.ArrayList;

public class AssetListCallback implements KalturaRequestHandler.RequestCallback {
	public final KalturaContentLoader loader;
	public final io.reactivex.SingleEmitter callback;
	public final SearchParams params;
	/**
	 * One instance per fetch, shared with the response handlers, which fill it in before it is
	 * emitted.
	 */
	public final KalturaContentLoader.AssetResult result;

	/**
	 * Passed straight to the request as the result offset and page size.
	 */
	public final int offset;
	public final int pageSize;
	public final boolean cacheEnabled;

	public AssetListCallback(KalturaContentLoader loader, SearchParams params, int offset, int pageSize,
							 boolean cacheEnabled, KalturaContentLoader.AssetResult result, io.reactivex.SingleEmitter callback) {
		this.loader = loader;
		this.params = params;
		this.offset = offset;
		this.pageSize = pageSize;
		this.cacheEnabled = cacheEnabled;
		this.result = result;
		this.callback = callback;
	}

	/**
	 * Called when retrying gives up. The failure is emitted through onSuccess, so subscribers must
	 * test result.succeeded rather than rely on the Single's error channel.
	 */
	@Override
	public void onError(Exception error) {
		// Deliver the error response to the callback
		result.succeeded = false;
		result.error = error;
		result.response = null;
		callback.onSuccess(result);
	}

	@Override
	public void onRequest(final KalturaRequestHandler.RetryingRequest retry) {
		TaggedApiRequest request;
		if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
			// Query the assets matching the search params
			String ids = AppUtils.joinObjects(new ArrayList<>(params.assetIds == null ? new ArrayList() : params.assetIds), ",");
			request = AssetListRequest.listAssets(loader.createDefaultParams(), ids, params.query,
					offset, pageSize, "", "", DorsafenUtils.createPlatformHelper().toSortOrder(params.sortOrder),
					cacheEnabled, new AssetListResponseListener(this, PhoenixAssetListResponse.class), retry);
		} else {
			// This local params is the legacy API config and hides the field, so the search params
			// are read through source instead.
			final InitObj2 params = AppUtils.buildApiConfig(false, "KalturaRequest", true);
			// Search the assets matching the search params
			final SearchParams source = this.params;
			request = SearchAssetsRequest.create(params,
					source.query,
					new ArrayList<>(source.assetIds == null ? new ArrayList() : source.assetIds),
					source.apiSortOrder,
					source.resultTypes,
					offset,
					pageSize,
					(AssetsResponse response) -> deliverBatch(source, result, callback, response),
					retry);
		}
		// Runs before submit, so any cache setting it places on the request is in place when
		// cacheTtl is read.
		MessageBuilder.applyCacheConfig(request);
		loader.submit(request, request.cacheTtl, true);
	}

	/**
	 * Static handler for the legacy search response: maps assets to content objects and emits the
	 * result. A null response becomes an unsuccessful result with an InvalidResponseException.
	 */
	public static void deliverBatch(SearchParams source, KalturaContentLoader.AssetResult result, io.reactivex.SingleEmitter callback, AssetsResponse response) {
		if (response != null) {
			ArrayList contentList = new ArrayList<>();
			if (response.assets != null && !response.assets.isEmpty()) {
				String language = AppPreferences.getMenuLanguageSelected();
				BaseContentObject content;
				for (Asset2 eventAsset : response.assets) {
					content = ContentMapper.contentFromModel(eventAsset, source.folderTypes, null, language);
					if (content != null && !TextUtils.isEmpty(null)) {
						content.requestID = null;
					}
					// Null contents are skipped. A non-null one is skipped only when excludeAll is
					// set and excludeId is non-zero and equals the asset id; with excludeId 7,
					// asset 7 is dropped and asset 8 kept.
					if ((content == null || source.excludeId != 0) &&
							(content == null || source.excludeAll)) {
						if (content == null) {
							continue;
						}
						int excludeId = source.excludeId;
						if (excludeId == 0 || excludeId == eventAsset.id.intValue()) {
							continue;
						}
					}
					contentList.add(content);
				}
			}

			// The total is the raw asset count from the response, taken before null or excluded
			// items were removed.
			result.setResult((response.assets != null ? response.assets.size() : 0), contentList);
		} else {
			// Deliver the error response to the callback
			InvalidResponseException invalidResponseException = new InvalidResponseException("null response");
			result.succeeded = false;
			result.error = invalidResponseException;
			result.response = null;
		}
		callback.onSuccess(result);
	}
}
