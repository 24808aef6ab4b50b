/*
 * Issues the Phoenix asset-list request behind KalturaContentLoader.fetchEpgPrograms, asking for
 * programs of one media type sorted by start date ascending. The response goes to
 * EpgResponseListener, which files the programs under channelId in the shared EpgResult.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.SearchParams;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.SortOrder;
import app.request.asset.AssetListRequest;
import app.request.asset.AssetRequest;

public class EpgCallback implements KalturaRequestHandler.RequestCallback {
	public final KalturaContentLoader loader;
	public final io.reactivex.SingleEmitter callback;
	public final SearchParams params;
	public final KalturaContentLoader.EpgResult result;

	public final int offset;
	public final int pageSize;
	public final boolean cacheEnabled;
	/**
	 * Numeric media type, sent as a string in the position where the other callbacks send asset
	 * ids.
	 */
	public final int typeId;
	/**
	 * Used only as the map key for the delivered programs, not in the request itself.
	 */
	public final int channelId;

	public EpgCallback(KalturaContentLoader loader, int typeId, SearchParams params, int offset, int pageSize,
					   boolean cacheEnabled, int channelId, KalturaContentLoader.EpgResult result, io.reactivex.SingleEmitter callback) {
		this.loader = loader;
		this.typeId = typeId;
		this.params = params;
		this.offset = offset;
		this.pageSize = pageSize;
		this.cacheEnabled = cacheEnabled;
		this.channelId = channelId;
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
		// offset carries the page index given to fetchEpgPrograms.
		final AssetRequest request = AssetListRequest.listAssets(loader.createDefaultParams(), typeId+"", params.query,
				offset, pageSize, "", "", SortOrder.START_DATE_ASC,
				cacheEnabled, new EpgResponseListener(EpgCallback.this, PhoenixAssetListResponse.class), retry);

		// TTL is the configured value for the request tag, with no override key.
		request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
		loader.submit(request, request.cacheTtl, true);
	}
}
