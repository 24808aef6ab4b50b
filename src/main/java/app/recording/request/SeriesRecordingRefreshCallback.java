package app.recording.request;

/**
 * Handles the callback from the series recordings refresh after the series cancellation.
 */
public class SeriesRecordingRefreshCallback implements BaseRecordingRequest.Listener {

    public final CancelSeriesRecordingRequest request;

    public SeriesRecordingRefreshCallback(final CancelSeriesRecordingRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(final Object object) {
        // Success and failure of the refresh both publish the cancellation, so a failed refresh
        // never blocks the result.
        CancelSeriesRecordingRequest.publishCancel(request);
    }

    @Override
    public void onError() {
        CancelSeriesRecordingRequest.publishCancel(request);
    }
}
