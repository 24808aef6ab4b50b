/*
 * Fetches one Phoenix channel's details inside a retrying request, then hands control back to the
 * loader so it can take the next id. onRequest builds a channel get request whose reply goes to
 * ChannelDetailResponseCallback. onError is reached when the request fails for good, and it still
 * appends a channel before continuing, so one bad id does not stop the chain.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.tv.client.sdk.model.phoenix.channel.ChannelResponseResult;
import app.request.channel.ChannelGetRequest;

import java.util.List;

public class ChannelDetailCallback implements KalturaRequestHandler.RequestCallback {
    public final int id;
    public final List<Integer> remaining;
    public final io.reactivex.SingleEmitter callback;
    public final List<KalturaChannel> channels;
    public final VodListLoader loader;

    public ChannelDetailCallback(VodListLoader loader, int id, List<KalturaChannel> channels, io.reactivex.SingleEmitter callback, List<Integer> remaining) {
        this.loader = loader;
        this.id = id;
        this.channels = channels;
        this.callback = callback;
        this.remaining = remaining;
    }

    @Override
    public void onError(Exception error) {
        // The placeholder is built from a null payload but still carries this id, so the caller
        // keeps an entry for it; fetchChannelsById then takes the next id from remaining, or
        // completes once none are left.
        channels.add(VodListLoader.createKalturaChannel(loader, id, null));
        loader.fetchChannelsById(callback, remaining, channels);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        ChannelGetRequest request = ChannelGetRequest.build(loader.createDefaultParams(), id, new ChannelDetailResponseCallback(this, ChannelResponseResult.class), retryingRequest, "*");
        // The cache lifetime comes from a config override keyed by this request's own tag and
        // "vodCache".
        request.setCacheTtl(CacheValidity.getConfigOverride(request.tag, "vodCache"));
        loader.submit(request, request.cacheTtl, true);
    }
}
