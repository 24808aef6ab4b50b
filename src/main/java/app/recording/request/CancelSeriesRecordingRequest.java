package app.recording.request;

import android.text.TextUtils;

import app.recording.request2.DeleteAssetRecordingResult;
import app.content.merge.TokenRequest.TokenRefresher;
import app.access.EventDispatcher;
import app.model2.RecordingStatus;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Cancels the scheduled and ongoing recordings of a series.
 */
public class CancelSeriesRecordingRequest extends BaseRecordingRequest {

    /** Event posted once the cancellation completes */
    public app.recording.request2.CancelSeriesRecordingResult cancelRequest;
    /** Program identifier */
    public String programId;
    /** Target series identifier */
    public String seriesId;

    public CancelSeriesRecordingRequest(final String sessionKey, final String programId, final String seriesId) {
        super(sessionKey, "CancelSeriesRecordingRequest");
        this.programId = programId;
        this.seriesId = seriesId;
    }

    /**
     * Attempts to retrieve the ongoing and scheduled recordings of the series.
     */
    public static void refreshSeriesRecordings(final CancelSeriesRecordingRequest request) {
        // Only ongoing and scheduled recordings are fetched, so finished recordings of the series
        // are not cancelled.
        final List<RecordingStatus> statuses = Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Scheduled);
        request.fetchSeriesRecordings(request.seriesId, new CancelSeriesCallback(request), statuses);
    }

    /**
     * Completes the cancellation once no delete request is pending.
     */
    public final synchronized void completeCancellation() {
        // Nothing happens while any delete is still pending; the last delete to finish triggers
        // the completion.
        if (pendingIds.isEmpty()) {
            // When a series id exists, the series state is refreshed first and the result is
            // posted from that callback instead of here.
            if (!TextUtils.isEmpty(seriesId)) {
                // Refresh the series recording state
                fetchSeriesRecording(seriesId, new SeriesRecordingRefreshCallback(this));
            } else {
                EventDispatcher.unregisterSubscriber(this);
                postEvent(cancelRequest);
            }
        }
    }

    /**
     * Ends the request: stops listening, then posts the cancellation result.
     */
    public static void publishCancel(final CancelSeriesRecordingRequest request) {
        EventDispatcher.unregisterSubscriber(request);
        request.postEvent(request.cancelRequest);
    }

    @Override
    public void execute() {
        super.execute();

        // Listen for the delete results
        EventDispatcher.registerSubscriber(this);
        // The subscription is registered before the token refresh starts, so no delete result can
        // arrive unseen.
        new TokenRefresher(true, new CancelSeriesRecordingCallback(this)).start();
    }

    @Override
    public void prepareRequest() {
        // On failure the request stops listening and reports the program id as not cancelled.
        EventDispatcher.unregisterSubscriber(this);

        // Notify the caller
        final app.recording.request2.CancelSeriesRecordingResult reply = new app.recording.request2.CancelSeriesRecordingResult(programId, false);
        postError(reply, lastError);
    }

    /**
     * Event subscriber that will be invoked once the delete request is considered completed.
     *
     * @param response Delete request response
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final DeleteAssetRecordingResult response) {
        // Events for ids this request never queued are ignored, and a duplicate event for the same
        // id completes nothing twice.
        if (pendingIds.remove(response.message)) {
            // A request is no longer pending
            completeCancellation();
        }
    }

}
