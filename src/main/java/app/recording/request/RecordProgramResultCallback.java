/*
 * Ends the record-program flow once the follow-up recordings fetch reports back, publishing the
 * RecordAssetResult built by RecordProgramNetworkCallback. Success posts the result and a sticky
 * ContentUpdatedEvent for recordings; failure posts it as an error with the request's lastError.
 * Both paths unregister the request's subscriber.
 */
package app.recording.request;

import app.access.EventDispatcher;
import app.model2.ProgramAttribute;
import app.ui.events.ContentUpdatedEvent;
import app.recording.request2.RecordAssetResult;

/**
 * Handles the result of the recordings fetch that follows a program recording request.
 */
public class RecordProgramResultCallback implements BaseRecordingRequest.Listener {

    public final RecordProgramNetworkCallback parent;
    public final RecordAssetResult result;

    public RecordProgramResultCallback(final RecordProgramNetworkCallback parent, final RecordAssetResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onSuccess(final Object requestResult) {
        // publish the result
        parent.request.postEvent(result);
        // Posted sticky, so subscribers that register later still receive the recordings-changed
        // event.
        EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
        EventDispatcher.unregisterSubscriber(parent.request);
    }

    @Override
    public void onError() {
        parent.request.postError(result, parent.request.lastError);
        EventDispatcher.unregisterSubscriber(parent.request);
    }
}
