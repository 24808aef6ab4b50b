/*
 * Binds ObjectResponse to PlaybackInfo, so the result type survives erasure for reflective
 * parsing.
 */
package device.playback;

import app.phoenix.model.ObjectResponse;

public class PlaybackSourceListResponse extends ObjectResponse<PlaybackInfo> {

}
