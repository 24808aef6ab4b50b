package app.mytv.transform;

import app.epg.response.ChannelListResponse;

import io.reactivex.functions.Function;

/**
 * Maps a ChannelListResponse to its channel list. It is stateless, so the single INSTANCE is
 * shared.
 */
public final class HeaderExtractor implements Function {
    public static final HeaderExtractor INSTANCE = new HeaderExtractor();

    @Override
    public final Object apply(Object t) {
        return ((ChannelListResponse) t).channels;
    }

    private HeaderExtractor() {}
}
