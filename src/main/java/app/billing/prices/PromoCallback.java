/*
 * Builds the Phoenix list request for KalturaContentLoader.loadPromotions, optionally narrowed to
 * one promotion priority, and passes the response to PromoResponseListener. The shared AssetResult
 * and emitter travel with this object so the listener can fill and emit them.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.SearchParams;
import app.model2.SortPriority;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.request.asset.AssetListRequest;
import app.request.asset.AssetRequest;
import app.util.AppConfig;

public class PromoCallback implements KalturaRequestHandler.RequestCallback {
	public final KalturaContentLoader loader;
	public final io.reactivex.SingleEmitter callback;
	public final SortPriority priority;
	public final SearchParams params;
	public final KalturaContentLoader.AssetResult result;

	public final int offset;
	public final int pageSize;
	public final boolean cacheEnabled;
	/**
	 * Numeric media type of promotions, sent as a string in the ids position.
	 */
	public final int typeId;

	public PromoCallback(KalturaContentLoader loader, SortPriority priority, int typeId, SearchParams params, int offset, int pageSize,
						 boolean cacheEnabled, KalturaContentLoader.AssetResult result, io.reactivex.SingleEmitter callback) {
		this.loader = loader;
		this.priority = priority;
		this.typeId = typeId;
		this.params = params;
		this.offset = offset;
		this.pageSize = pageSize;
		this.cacheEnabled = cacheEnabled;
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
		// Query the promotional assets, filtered by priority when one is given
		String mdPrioratyKey = null;
		String mdPrioratyValue = null;
		// Without a priority, both the meta key and value stay null. With one, the key comes from
		// the PARAM_MEDIA_OBJECT_META_PROMO_PRIORITY metadata setting and the value from the
		// priority.
		if (priority != null) {
			mdPrioratyKey = AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_PRIORITY");
			mdPrioratyValue = priority.getValue();
		}
		// offset is the page index passed to loadPromotions, and no sort order is given.
		final AssetRequest promoRequest = AssetListRequest.listAssets(loader.createDefaultParams(), typeId+"", params.query,
				offset, pageSize, mdPrioratyKey, mdPrioratyValue, null, cacheEnabled, new PromoResponseListener(PromoCallback.this, PhoenixAssetListResponse.class), retry);

		// TTL is the configured value for the request tag, with no override key.
		promoRequest.setCacheTtl(CacheValidity.getConfigInt(promoRequest.tag));

		loader.submit(promoRequest, promoRequest.cacheTtl, true);
	}
}
