package app.mytv.transform;

import app.epg.response.ChannelListResponse;

import h.a.l.f_2;

/**
 * Maps a ChannelListResponse to its channel list. It is stateless, so the single INSTANCE is
 * shared.
 */
public final class HeaderExtractor implements f_2 {
    public static final HeaderExtractor INSTANCE = new HeaderExtractor();

    @Override
    public final Object apply(Object t) {
        return ((ChannelListResponse) t).channels;
    }

    private HeaderExtractor() {}
}
