/*
 * Loads one 50-item page of a channel listing and then either completes or asks for the next page.
 * With API_PHOENIX on, onRequest runs an asset search whose reply goes to
 * ChannelPageResponseCallback; otherwise it runs a multi-filter channel request whose reply
 * reaches deliverChannels. The channels list is shared by every page of one load, so each page
 * appends to the same list. Each page gets its own result object, but only the last page emits it.
 * Failures are reported through onSuccess with succeeded set to false, not through the emitter's
 * error path.
 */
package app.billing.prices;

import app.util.MessageBuilder;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.AccessControlManager;
import app.kaltura.session.KalturaRequestHandler;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.model.api.AssetOrderBy;
import app.model.api.MediaSearchRequest;
import app.model.api.MediaAssetList;
import app.model.api.OrderDirection;
import app.phoenix.model.InitObject;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import api.request.TaggedApiRequest;
import app.asset.GetChannelMultiFilterRequest;
import app.request.asset.AssetSearchRequest;

import java.util.ArrayList;
import java.util.List;

public class ChannelPageCallback implements KalturaRequestHandler.RequestCallback {
    public final io.reactivex.SingleEmitter callback;
    public final int channelId;
    public final int pageIndex;
    public final VodListLoader loader;
    public final List<Channel> channels;
    public final VodListLoader.ChannelListResult result;

    public ChannelPageCallback(VodListLoader loader, List<Channel> channels, VodListLoader.ChannelListResult result, io.reactivex.SingleEmitter callback, int channelId, int pageIndex) {
        this.loader = loader;
        this.channels = channels;
        this.result = result;
        this.callback = callback;
        this.channelId = channelId;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onError(Exception failedRequest) {
        // The error travels inside the result and is emitted as a success, so subscribers must
        // check succeeded; channels gathered on earlier pages are not passed on.
        result.succeeded = false;
        result.error = failedRequest;
        result.response = null;
        callback.onSuccess(result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        TaggedApiRequest request;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            InitObject phoenixConfig = loader.createDefaultParams();
            Class<PhoenixAssetListResponse> phoenixListType = PhoenixAssetListResponse.class;
            boolean includeDeactivated = AssetRules.isDefaultFlagEnabled();
            ChannelPageResponseCallback phoenixCallback = new ChannelPageResponseCallback(this, phoenixListType, includeDeactivated);
            // The end-of-listing test on both paths compares the page length with 50, so changing
            // this size alone changes when paging stops.
            request = AssetSearchRequest.searchAssets(phoenixConfig, String.valueOf(channelId), null, 50, pageIndex, includeDeactivated, phoenixCallback, retryingRequest);
        } else {
            // On this path the listing is sorted by name ascending with no extra filters, and the
            // reply lambda hands back the fields captured by this callback.
            request = GetChannelMultiFilterRequest.build(AppUtils.buildApiConfig(false, "KalturaRequest", true), channelId, "full", 50, pageIndex, AssetOrderBy.ABC, OrderDirection.ASCENDENT, new ArrayList<>(), MediaSearchRequest.CutOperator.AND, page -> deliverChannels(channels, result, callback, channelId, pageIndex, page), retryingRequest);
        }
        MessageBuilder.applyCacheConfig(request);
        loader.submit(request, request.cacheTtl, true);
    }

    /**
     * Example: pages of 50, 50 and 12 items cause three requests, and a single emit carrying 112
     * collected channels. A listing of exactly 50 needs a second, empty page before it completes,
     * because 0 is below 50.
     */
    public void deliverChannels(List channels, VodListLoader.ChannelListResult result, io.reactivex.SingleEmitter callback, int channelId, int pageIndex, MediaAssetList mediaAssets) {
        if (mediaAssets != null) {
            // Records that map to no channel are dropped, but the paging test below still counts
            // the raw page length.
            VodListLoader.addKalturaChannels(loader, mediaAssets, channels);
            // a page with fewer than 50 entries is the last one
            if (mediaAssets.size() < 50) {
                result.succeeded = true;
                result.channels = channels;
                callback.onSuccess(result);
            } else {
                // The next page reuses this emitter and the shared list, with a fresh callback and
                // result at pageIndex + 1.
                VodListLoader.addPagedChannels(loader, callback, channelId, pageIndex + 1, channels);
            }
        } else {
            // A null list ends the whole load as "Empty response", even when earlier pages
            // succeeded.
            InvalidResponseException failure = new InvalidResponseException("Empty response");
            result.succeeded = false;
            result.error = failure;
            result.response = null;
            callback.onSuccess(result);
        }
    }
}
