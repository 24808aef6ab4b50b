/*
 * Runs one channel lookup for KalturaChannelInfoRequest once a token is ready. On token success it
 * issues a ChannelGetRequest for its channel id and sends each outcome to applyChannelResult. Each
 * failure path passes null, so the id is still removed from the pending list.
 */
package remote.kaltura.channel;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.tv.client.sdk.model.phoenix.channel.ChannelResponseResult;
import app.tv.client.sdk.model.phoenix.channel.ChannelPayload;
import app.request.channel.ChannelGetRequest;

public class ChannelInfoCallback implements TokenRequest.TokenResultListener {
    public final KalturaChannelInfoRequest request;
    public final int channelId;

    public ChannelInfoCallback(KalturaChannelInfoRequest request, int channelId) {
        this.request = request;
        this.channelId = channelId;
    }

    @Override
    public void onError(Exception e) {
        // A token failure still reports the id as done, or the owning request would never post its
        // result.
        KalturaChannelInfoRequest.applyChannelResult(request, channelId, null);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        ChannelGetRequest channelGetRequest = ChannelGetRequest.build(
                request.defaultSession(),
                channelId, new ResponseCallback(ChannelResponseResult.class) {
                    @Override
                    public void onError(PhoenixErrorResponse error) {
                        KalturaChannelInfoRequest.applyChannelResult(request, channelId, null);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ChannelResponseResult result = (ChannelResponseResult)o;
                        // A null response gives a null payload, which removes the id without
                        // filling a channel.
                        KalturaChannelInfoRequest.applyChannelResult(request, channelId,
                                (result==null?null:(ChannelPayload)result.result));
                    }
                },
                tokenRefresher, "*");
        // The cache TTL is looked up by the built request's tag.
        channelGetRequest.setCacheTtl(CacheValidity.getConfigInt(channelGetRequest.tag));
        request.executeRequest(channelGetRequest, channelGetRequest.cacheTtl, true);
    }
}
