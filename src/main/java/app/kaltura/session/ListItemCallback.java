/*
 * Looks up regions by id and stores the chosen one in RegionManager, then reports the outcome to
 * the holder's listener. onRequest builds a RegionListRequest from the handler's default params
 * and submits it through the handler. On success the region matching the first requested id is
 * selected, or the first region when no ids were given. Success, server errors and failures
 * reported by the RetryingRequest through onError all release the region lock before notifying the
 * listener.
 */
package app.kaltura.session;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.CacheValidity;
import app.access.RegionManager;
import app.kaltura.session.KalturaRequestHandler.RequestCallback;
import app.kaltura.session.KalturaRequestHandler.RequestHolder;
import app.kaltura.session.KalturaRequestHandler.RetryingRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import region.channel.Region;
import region.channel.RegionListResponse;
import region.channel.RegionPagedResponse;
import app.region.action.RegionListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback that loads the region list and hands the requested region to the region manager
 */
public class ListItemCallback implements RequestCallback {

	public final RegionManager itemConsumer;
	/**
	 * Untyped list; only its first element is read, and it is cast to Integer.
	 */
	public final List itemIds;
	public final RequestHolder resultHolder;

    public ListItemCallback(final RequestHolder result, final List params, final RegionManager consumer) {
        this.resultHolder = result;
        this.itemIds = params;
        this.itemConsumer = consumer;
    }

    @Override
    public void onRequest(RetryingRequest request) {
		// The RetryingRequest is passed into the request so the handler's retry logic applies to
		// this call.
		RegionListRequest requestChannels = RegionListRequest.buildRequest(resultHolder.handler.createDefaultParams(), itemIds, new ResponseCallback<RegionListResponse>(RegionListResponse.class) {
			@Override
			public void onSuccess(RegionListResponse result) {
				if (result != null && result.result != null) {
					final RegionPagedResponse multiResponse = (RegionPagedResponse) result.result;
					final ArrayList<Region> items = multiResponse.getObjects();

					if (itemIds != null && !itemIds.isEmpty()) {
						// Example: ids [7] selects the region whose regionId is 7; when none
						// matches, the selection is left unchanged.
						Integer requestedId = (Integer) itemIds.get(0);
						for (Region item  : items) {
							if (item.regionId == requestedId) {
								itemConsumer.setSelectedRegion(item);
								break;
							}
						}
					} else if (!items.isEmpty() && items.get(0) != null) {
						itemConsumer.setSelectedRegion(items.get(0));
					}
				}
				// The lock is released whether or not a region was selected.
				resultHolder.clearCache();
				resultHolder.listener.onRegionsLoaded(result != null ? ((RegionPagedResponse) result.result) : null);
			}

			@Override
			public void onError(final PhoenixErrorResponse error) {
				String code = error.code;
				resultHolder.clearCache();
				resultHolder.listener.onError(new InvalidResponseException(error.message));
			}
		}, request);

		// The cache lifetime comes from configuration keyed by the request tag; submit broadcasts
		// the cache key only when that lifetime is positive.
		requestChannels.setCacheTtl(CacheValidity.getConfigInt(requestChannels.tag));
		resultHolder.handler.submit(requestChannels, requestChannels.cacheTtl, true);
	}

    @Override
    public void onError(Exception exception) {
		// Releases the region lock before forwarding, matching the success path.
		resultHolder.clearCache();
		final KalturaRequestHandler.RequestTag listener = resultHolder.listener;
		listener.onError(exception);
    }

}
