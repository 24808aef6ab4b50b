package app.recording.request;

import app.access.EventDispatcher;

/**
 * Handles the completion of the series recording cancellation: unregisters the request and publishes the
 * cancellation result.
 */
public class CancelSeriesCallback implements BaseRecordingRequest.Listener {

    public final CancelSeriesRecordingRequest request;

    public CancelSeriesCallback(final CancelSeriesRecordingRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(final Object requestResult) {
        // Each path unregisters first and then posts the cancellation result stored on the
        // request.
        EventDispatcher.unregisterSubscriber(request);
        request.postEvent(request.cancelRequest);
    }

    @Override
    public void onError() {
        EventDispatcher.unregisterSubscriber(request);
        request.postEvent(request.cancelRequest);
    }
}
