package app.recording.request;

import androidx.annotation.NonNull;

import app.recording.request2.DeleteSeriesRecordingAltResult;
import app.content.merge.TokenRequest.TokenRefresher;
import app.model2.WatchedState;

/**
 * Request responsible to handle the recording watch status update.
 */
public class UpdateRecordingWatchStatusRequest extends BaseRecordingRequest {

    /** Content to be updated */
    public String recordingId;

    /** Watch status to be set */
    public WatchedState watchStatus;

    /**
     * watchstatus must not be null; startRequest dereferences it before starting the token
     * refresh.
     */
    public UpdateRecordingWatchStatusRequest(final String sessionKey, final String programId, final @NonNull WatchedState watchstatus) {
        super(sessionKey, "UpdateRecordingWatchStatusRequest");

        recordingId = programId;
        watchStatus = watchstatus;
    }

    @Override
    public void execute() {
        super.execute();

        // Update the recording watch status
        watchStatus.name();
        new TokenRefresher(true, new RecordingWatchStatusCallback(this)).start();
    }

    /**
     * The failure event carries the recording id and a false result.
     */
    @Override
    public void prepareRequest() {
        // Notify the caller
        final DeleteSeriesRecordingAltResult reply = new DeleteSeriesRecordingAltResult(recordingId, false);
        postError(reply, lastError);
    }

}
