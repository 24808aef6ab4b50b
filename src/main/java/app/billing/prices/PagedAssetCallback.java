/*
 * Requests one page of Phoenix VOD assets for KalturaContentLoader.fetchAllAssetPages and hands
 * the response to PagedAssetResponseListener. Its assets list is shared by every page of the same
 * fetch, so each page adds to what earlier pages gathered.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.SearchParams;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.request.asset.AssetListRequest;
import app.request.asset.AssetRequest;

import java.util.List;

public class PagedAssetCallback implements KalturaRequestHandler.RequestCallback {
	public final KalturaContentLoader loader;
	public final io.reactivex.SingleEmitter callback;
	public final SearchParams params;
	public final KalturaContentLoader.AssetResult result;

	public final int offset;
	public final boolean cacheEnabled;
	/**
	 * Accumulator shared across the paging chain.
	 */
	public final List assets;

	public PagedAssetCallback(KalturaContentLoader loader, SearchParams params, int offset, boolean cacheEnabled,
							  List assets, KalturaContentLoader.AssetResult result, io.reactivex.SingleEmitter callback) {
		this.loader = loader;
		this.params = params;
		this.offset = offset;
		this.cacheEnabled = cacheEnabled;
		this.assets = assets;
		this.result = result;
		this.callback = callback;
	}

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
		// The query text comes from the params prepared by fetchVodAssets. The constant 50 matches
		// the listener's threshold for requesting another page.
		final AssetRequest paging = AssetListRequest.listAssets(loader.createDefaultParams(), null, params.query,
				50, offset, "", "", null, cacheEnabled,
				new PagedAssetResponseListener(PagedAssetCallback.this, PhoenixAssetListResponse.class), retry);
		// TTL uses the cachingRefresh override for the request tag.
		paging.setCacheTtl(CacheValidity.getConfigOverride(paging.tag, "cachingRefresh"));
		loader.submit(paging, paging.cacheTtl, true);
	}
}
