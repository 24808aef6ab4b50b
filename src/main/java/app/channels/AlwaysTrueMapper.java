/*
 * RxJava function that casts each input to ChannelListResponse, failing on any other type, and
 * always emits true; one shared instance is used.
 */
package app.channels;

import app.epg.response.ChannelListResponse;

import io.reactivex.functions.Function;

public final class AlwaysTrueMapper implements Function {
    public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

    @Override
    public final Object apply(Object t) {
        ChannelListResponse epgResponse = (ChannelListResponse) t;
        return true;
    }

    private AlwaysTrueMapper() {}
}
