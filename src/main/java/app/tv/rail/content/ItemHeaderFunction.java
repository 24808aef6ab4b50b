/*
 * Stateless mapper, shared through the single INSTANCE, that turns a ChannelListResponse from the
 * lineup request into its channels list.
 */
package app.tv.rail.content;

import app.epg.response.ChannelListResponse;

public final class ItemHeaderFunction implements io.reactivex.functions.Function {
    public static final ItemHeaderFunction INSTANCE = new ItemHeaderFunction();

    private ItemHeaderFunction() {
    }

    @Override
    public final Object apply(Object response) {
        return ((ChannelListResponse) response).channels;
    }
}
