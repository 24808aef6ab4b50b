/*
 * Turns a channel get reply into a KalturaChannel for the holder's id and appends it to the
 * holder's shared list. It then resumes the loader's id-by-id chain with the same emitter and
 * remaining ids. Success and error both append and continue; an error or a null response gives a
 * channel built from a null payload.
 */
package app.billing.prices;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.tv.client.sdk.model.phoenix.channel.ChannelPayload;
import app.tv.client.sdk.model.phoenix.channel.ChannelResponseResult;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChannelDetailResponseCallback extends ResponseCallback {
    public final ChannelDetailCallback holder;

    public ChannelDetailResponseCallback(ChannelDetailCallback holder, Class type) {
        super(type);
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        ObjectResponse response = (ChannelResponseResult) o;
        holder.channels.add(VodListLoader.createKalturaChannel(holder.loader, holder.id, response != null ? (ChannelPayload) response.result : null));
        holder.loader.fetchChannelsById(holder.callback, holder.remaining, holder.channels);
    }

    @Override
    public void onError(PhoenixErrorResponse phoenixErrorResponse) {
        holder.channels.add(VodListLoader.createKalturaChannel(holder.loader, holder.id, null));
        holder.loader.fetchChannelsById(holder.callback, holder.remaining, holder.channels);
    }
}
