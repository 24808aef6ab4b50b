package app.recording.request;

import app.access.EventDispatcher;
import app.content.merge.TokenRequest;
import app.recording.request2.RecordAssetResult;

/**
 * Represents a request to record a program.
 */
public class RecordProgramRequest extends BaseRecordingRequest {

    public int programId;

    /**
     * Constructor for RecordProgramRequest.
     *
     * @param requestId The sessionKey.
     * @param programId The program ID to apply.
     */
    public RecordProgramRequest(final String requestId, final int programId) {
        super(requestId, "RecordProgramRequest");
        this.programId = programId;
    }

    @Override
    public void execute() {
        super.execute();
        // Registration here is balanced by an unregister on every terminal path of the record
        // flow.
        EventDispatcher.registerSubscriber(this);

        // start token
        final TokenRequest.TokenResultListener listener = new RecordProgramNetworkCallback(this);
        new TokenRequest.TokenRefresher(true, listener).start();
    }

    @Override
    public void prepareRequest() {
        // unregister before publishing the error
        EventDispatcher.unregisterSubscriber(this);
        postError(new RecordAssetResult(programId, false), lastError);
    }
}
