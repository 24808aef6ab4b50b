package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.epg.response.ChannelListResponse;

import h.a.l.f_2;

/**
 * Function passed to the reactive chain; tags each channel list response with the session id given
 * at construction.
 */
public final class ResultSessionRecorder implements f_2 {
    public final String sessionId;

    public ResultSessionRecorder(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final Object apply(Object obj) {
        ChannelListResponse response = (ChannelListResponse) obj;
        VideoActivity.applyRequestId(this.sessionId, response);
        // Returns the same response object so later stages in the chain still receive it.
        return response;
    }
}
