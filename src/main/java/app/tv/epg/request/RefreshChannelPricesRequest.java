/*
 * Refreshes the subscription state of the given channels by dispatching an AssetPurchaseRequest
 * and waiting on the event bus for its VodAssetsChannelsResponse. execute marks each input channel
 * unsubscribed, then registers this object before dispatching so the response cannot be missed,
 * and keeps the dispatched request's session key as requestId. The response handler rebuilds the
 * stored channel list, unregisters and posts a BooleanFlagResponse.
 */
package app.tv.epg.request;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppUtils;
import app.channel.profile.ChannelOrderKt;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.epg.response.BooleanFlagResponse;
import app.model2.ContentSource2;
import app.purchase.check.AssetPurchaseRequest;
import response.vod.VodAssetsChannelsResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefreshChannelPricesRequest extends ContentMerger {
    public List<Channel> channels;
    public String requestId;

    public RefreshChannelPricesRequest(String sessionKey, List<Channel> list) {
        super(sessionKey, "RefreshChannelPricesRequest");
        this.channels = list;
    }

    @Override
    public void execute() {
        super.execute();
        // A null or empty list posts an empty BooleanFlagResponse without registering or sending
        // any request.
        if (this.channels == null || this.channels.isEmpty()) {
            AnalyticsBus.postRecordEvent(new BooleanFlagResponse(new ArrayList()));
            return;
        }
        for (Channel channel : this.channels) {
            channel.isSubscribed = false;
        }
        EventDispatcher.registerSubscriber(this);
        BaseRequest assetPurchaseRequest = new AssetPurchaseRequest(AppUtils.getAppKeyName(), this.channels, 10);
        this.requestId = assetPurchaseRequest.sessionKey;
        EventDispatcher.dispatchUpdate(assetPurchaseRequest);
    }

    /**
     * Unregisters and posts an empty BooleanFlagResponse, the same outcome as a failed response.
     */
    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        AnalyticsBus.postRecordEvent(new BooleanFlagResponse(new ArrayList()));
    }

    /**
     * Responses for other requests are ignored by matching message against requestId; the
     * subscription stays active until the matching one arrives.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VodAssetsChannelsResponse vodAssetsChannelsResponse) {
        if (vodAssetsChannelsResponse.message.equals(this.requestId)) {
            if (vodAssetsChannelsResponse.success) {
                if (vodAssetsChannelsResponse.channels != null) {
                    ChannelOrderKt.persistChannels(vodAssetsChannelsResponse.channels);
                }
                // Only stored channels whose id appears in the response with a subscribed copy
                // survive, and the returned copy is what gets saved. Example: stored A, B, C and a
                // response with A subscribed and B not leaves storage holding only the returned A.
                List<Channel> channels = vodAssetsChannelsResponse.channels;
                List<Channel> allChannels = StorageHolder.getStorage().getChannels();
                List<Channel> subscribedChannels = new ArrayList<>();
                for (Channel channel : allChannels) {
                    if (channels != null) {
                        for (Channel updatedChannel : channels) {
                            if (channel.id == updatedChannel.id) {
                                if (updatedChannel.isSubscribed) {
                                    subscribedChannels.add(updatedChannel);
                                }
                                break;
                            }
                        }
                    }
                }
                StorageHolder.getStorage().clearChannels();
                StorageHolder.getStorage().saveChannels(subscribedChannels);
                // The channel cache is marked valid only after the rewrite.
                CacheValidity.setValidity(ContentSource2.CHANNELS);
                EventDispatcher.unregisterSubscriber(this);
                AnalyticsBus.postRecordEvent(new BooleanFlagResponse(vodAssetsChannelsResponse.channels));
                return;
            }
            // On failure the subscriber is unregistered, and an empty result is posted.
            EventDispatcher.unregisterSubscriber(this);
            AnalyticsBus.postRecordEvent(new BooleanFlagResponse(new ArrayList()));
        }
    }
}
