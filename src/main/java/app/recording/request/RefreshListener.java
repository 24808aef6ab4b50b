package app.recording.request;


/**
 * Completes the series recording deletion once the refresh has finished.
 */
public class RefreshListener implements BaseRecordingRequest.Listener {

    /** Parent request */
    public final DeleteSeriesRecordingListener parent;

    /** Result posted once the deletion completes */
    public final app.recording.request2.DeleteSeriesRecordingResult callback;

    /**
     * Create a refresher responsible for handling the completion state of the delete request.
     *
     * @param parent   Parent request
     * @param callback Result posted once the deletion completes
     */
    public RefreshListener(final DeleteSeriesRecordingListener parent, final app.recording.request2.DeleteSeriesRecordingResult callback) {
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * Success and error are handled the same way, so the delete completes whether or not the
     * refresh succeeds.
     */
    @Override
    public void onSuccess(final Object result) {
        // Notify the caller
        DeleteSeriesRecordingRequest.finishRequest(parent.request, callback);
    }

    /**
     * A refresh failure is not reported and does not block the completion.
     */
    @Override
    public void onError() {
        // Notify the caller
        DeleteSeriesRecordingRequest.finishRequest(parent.request, callback);
    }

}
