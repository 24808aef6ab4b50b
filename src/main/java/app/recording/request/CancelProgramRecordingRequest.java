package app.recording.request;

import app.content.merge.TokenRequest;
import app.recording.request2.CancelAssetRecordingResult;

/**
 * Represents a request to cancel the recording of a program.
 */
public class CancelProgramRecordingRequest extends BaseRecordingRequest {

    public String programId;

    /**
     * Constructor for CancelProgramRecordingRequest.
     *
     * @param requestId The sessionKey.
     * @param programId The program ID to apply.
     */
    public CancelProgramRecordingRequest(final String requestId, final String programId) {
        super(requestId, "CancelProgramRecordingRequest");
        this.programId = programId;
    }

    @Override
    public void execute() {
        super.execute();

        final TokenRequest.TokenResultListener listener = new CancelAssetRecordingCallback(this);
        new TokenRequest.TokenRefresher(true, listener).start();
    }

    @Override
    public void prepareRequest() {
        // post error right away
        postError(new CancelAssetRecordingResult(programId, false), lastError);
    }
}
