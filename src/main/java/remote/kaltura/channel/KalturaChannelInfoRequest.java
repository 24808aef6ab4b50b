/*
 * Loads details for a list of Kaltura channel ids in parallel. execute() adds an id-only
 * KalturaChannel for each id and starts a token refresh per id with a ChannelInfoCallback.
 * applyChannelResult removes each answered id, fills the matching channel, and posts a
 * ChannelListResult once no ids remain. Both methods lock on the request object to share the two
 * lists.
 */
package remote.kaltura.channel;

import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.result.channels.ChannelListResult;
import app.tv.client.sdk.model.phoenix.channel.ChannelPayload;

import java.util.ArrayList;
import java.util.List;

public class KalturaChannelInfoRequest extends TokenRequest {
    /**
     * Pending ids; the list passed in is kept, not copied, so the caller's list shrinks as results
     * arrive.
     */
    public List<Integer> channelIds = new ArrayList<>();
    public List<KalturaChannel> channels = new ArrayList<>();

    public KalturaChannelInfoRequest(String locationId, List<Integer> channelIds) {
        super(locationId, "GetKalturaChannelInfoRequest");
        this.channelIds = channelIds;
    }

    @Override
    public void execute() {
        super.execute();
        if (channelIds!=null && !channelIds.isEmpty()) {
            // iterate over a copy, callbacks remove ids from channelIds
            List<Integer> copyChannelIds = new ArrayList<>(channelIds);
            for (int channelId : copyChannelIds) {
                KalturaChannel channel = new KalturaChannel();
                channel.setId(channelId);
                synchronized (this) {
                    channels.add(channel);
                }
                new TokenRefresher(true, new ChannelInfoCallback(this, channelId)).start();
            }
        } else {
            // With a null or empty id list, the empty channel list is posted right away.
            postEvent(new ChannelListResult(channels));
        }
    }

    @Override
    public void prepareRequest() {
        postError(new ChannelListResult(channels), lastError);
    }

    public static void applyChannelResult(KalturaChannelInfoRequest request,
                                   int channelId, ChannelPayload channelInfo) {
        synchronized (request) {
            // The Integer cast picks remove(Object), so id 5 in [12, 5] removes the value 5 and
            // not the element at index 5.
            request.channelIds.remove((Integer)channelId);
            if (channelInfo!=null) {
                for (KalturaChannel channel : request.channels) {
                    // Matches on the payload's id rather than channelId, and fills every channel
                    // with that id.
                    if (channel.getId() == channelInfo.id) {
                        ContentMapper.applyKalturaChannel(channelInfo, channel);
                    }
                }
            }
            if (request.channelIds.isEmpty()) {
                request.postEvent(new ChannelListResult(request.channels));

            }
        }
    }
}
