package app.channels;

import app.epg.response.ChannelListResponse;

import h.a.l.f_2;

/**
 * Maps any channel list response to true.
 */
public final class AlwaysTrueMapper implements f_2 {
    public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

    @Override
    public final Object apply(Object t) {
        ChannelListResponse epgResponse = (ChannelListResponse) t;
        return true;
    }

    private AlwaysTrueMapper() {}
}
