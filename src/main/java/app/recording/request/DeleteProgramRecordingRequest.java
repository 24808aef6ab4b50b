/*
 * Deletes a single program recording: execute starts a TokenRefresher whose
 * DeleteAssetRecordingCallback calls the gateway and posts the outcome.
 */
package app.recording.request;

import app.recording.request2.DeleteAssetRecordingResult;
import app.content.merge.TokenRequest.TokenRefresher;

/**
 * Request responsible to handle recording deletions.
 */
public class DeleteProgramRecordingRequest extends BaseRecordingRequest {

    /** Content to be deleted */
    public String programId;

    /**
     * programId is both the deletion target and the id carried by every result for this request.
     */
    public DeleteProgramRecordingRequest(final String sessionKey, final String programId) {
        super(sessionKey, "DeleteProgramRecordingRequest");

        this.programId = programId;
    }

    @Override
    public void execute() {
        super.execute();

        // Delete the recording
        new TokenRefresher(true, new DeleteAssetRecordingCallback(this)).start();
    }

    /**
     * Posts a failed DeleteAssetRecordingResult for programId together with lastError, with no
     * error lookup.
     */
    @Override
    public void prepareRequest() {
        // Notify the caller
        final DeleteAssetRecordingResult reply = new DeleteAssetRecordingResult(programId, false);
        postError(reply, lastError);
    }

}
