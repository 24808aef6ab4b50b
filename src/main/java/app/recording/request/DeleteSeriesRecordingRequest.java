/*
 * Carries the parameters of a series-recording delete and drives it: execute subscribes the
 * request to EventDispatcher and starts a token refresh whose DeleteSeriesRecordingListener issues
 * the delete. finishRequest and prepareRequest both unregister the subscriber before posting their
 * result.
 */
package app.recording.request;

import app.access.EventDispatcher;
import app.content.merge.TokenRequest.TokenRefresher;
import app.model2.RecordingStatus;

import java.util.List;

public class DeleteSeriesRecordingRequest extends BaseRecordingRequest {

    public final String profileId;
    public final String seriesId;
    public final String recordingId;
    public final Integer channelId;
    /**
     * May be null or empty, in which case the listener passes no converted status list to the
     * delete call.
     */
    public final List<RecordingStatus> statuses;

    public DeleteSeriesRecordingRequest(String sessionKey, String profileId, String seriesId,
                                        String recordingId, Integer channelId, List<RecordingStatus> statuses) {
        super(sessionKey, "DeleteSeriesRecordingRequest");
        this.profileId = profileId;
        this.seriesId = seriesId;
        this.recordingId = recordingId;
        this.channelId = channelId;
        this.statuses = statuses;
    }

    @Override
    public void execute() {
        super.execute();
        // Registration happens before the refresh starts, so the request is already subscribed
        // when any callback arrives.
        EventDispatcher.registerSubscriber(this);
        TokenRefresher refresher = new TokenRefresher(true, new DeleteSeriesRecordingListener(this));
        refresher.start();
    }

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        // The failure result carries only profileId, with lastError as the reported cause.
        postError(new app.recording.request2.DeleteSeriesRecordingResult(profileId, false), lastError);
    }

    /**
     * Static so the listener can end the request with a prepared event; unsubscribing comes first,
     * then the event is posted.
     */
    public static void finishRequest(final DeleteSeriesRecordingRequest self, final app.recording.request2.DeleteSeriesRecordingResult event) {
        EventDispatcher.unregisterSubscriber(self);
        self.postEvent(event);
    }
}
