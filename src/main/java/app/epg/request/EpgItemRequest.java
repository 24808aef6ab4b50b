/*
 * Result carrying one playback event and, optionally, a playback mode for its channel.
 */
package app.epg.request;

import app.model2.PlaybackEvent;
import app.network.result.BaseResult;
import app.util.AppConfig;

public class EpgItemRequest extends BaseResult {
    // data
    public PlaybackEvent program;
    public AppConfig.PlaybackMode channel;

    /**
     * Leaves channel null; use the two-argument form when the mode is known.
     */
    public EpgItemRequest(PlaybackEvent program) {
        this.program = program;
    }

    public EpgItemRequest(PlaybackEvent program, AppConfig.PlaybackMode channelAvailability) {
        this.program = program;
        this.channel = channelAvailability;
    }
}
