package app.playback;

import app.epg.response.ChannelListResponse;

import io.reactivex.functions.Function;

/**
 * Function passed to the reactive chain; tags each channel list response with the session id given
 * at construction.
 */
public final class ResultSessionRecorder implements Function {
    public final String sessionId;

    public ResultSessionRecorder(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final Object apply(Object obj) {
        ChannelListResponse response = (ChannelListResponse) obj;
        // The session id goes where BaseRequest puts a request's session key on its results.
        response.message = this.sessionId;
        // Returns the same response object so later stages in the chain still receive it.
        return response;
    }
}
