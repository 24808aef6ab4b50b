/*
 * One shared RxJava function that maps a channel list response to the channel list it holds; the
 * private constructor keeps INSTANCE the only instance.
 */
package app.mytv.transform;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.epg.response.ChannelListResponse;

import java.util.List;

import io.reactivex.functions.Function;

public final class ChannelListExtractor implements Function<ChannelListResponse, List<Channel>> {
    public static final ChannelListExtractor INSTANCE = new ChannelListExtractor();

    @Override
    public final List<Channel> apply(ChannelListResponse t) {
        return t.channels;
    }

    private ChannelListExtractor() {}
}
