package app.recording.request;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.recording.request2.RecordSeriesByProgramResult;
import app.content.merge.TokenRequest.TokenRefresher;
import app.access.EventDispatcher;
import app.model2.ProgramAttribute;
import app.ui.events.ContentUpdatedEvent;

/**
 * Schedules a series recording, either by program id or by series id.
 */
public class RecordSeriesRequest extends BaseRecordingRequest {

    /**
     * The start and end times are sent only by the series id path, and only as set by the caller
     * after construction.
     */
    public Integer endTime;
    public Integer startTime;

    /** State used to determine if the request is to be handled via program id or series */
    public boolean byProgramId = false;

    /** Program id */
    public int programId;
    /** Series to be recorded */
    public SeriesRecording seriesRecording;

    public RecordSeriesRequest(final String sessionKey, final int programId, final String seriesId,
                               final String seriesName, final int epgChannelId) {
        super(sessionKey, "RecordSeriesRequest");
        this.programId = programId;
        seriesRecording = new SeriesRecording();
        seriesRecording.seriesId = seriesId;
        seriesRecording.seriesName = seriesName;
        seriesRecording.epgChannelId = epgChannelId;
    }

    /**
     * Notifies the caller of the operation outcome.
     *
     * @param request Parent client request
     * @param result  Outcome of the recording request
     * @param failed  Indicates if the operation has failed
     */
    public static void completeRecording(final RecordSeriesRequest request, final RecordSeriesByProgramResult result,
                                         final boolean failed) {

        // Either outcome ends the request by unregistering it from the event dispatcher.
        if (failed) {
            request.postError(result, request.lastError);
        } else {
            request.postEvent(result);
            EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
        }

        EventDispatcher.unregisterSubscriber(request);
    }

    @Override
    public void execute() {
        super.execute();

        // The request is registered before the token refresh so the task's later unregister has a
        // matching registration.
        EventDispatcher.registerSubscriber(this);

        final SeriesProgramCallback listener = new SeriesProgramCallback(this);
        new TokenRefresher(true, new RecordSeriesTask(this, listener)).start();
    }

    /**
     * The failure event carries only the program id, without a mapped error.
     */
    @Override
    public void prepareRequest() {
        // Notify the caller of the operation result
        final RecordSeriesByProgramResult failEvent = new RecordSeriesByProgramResult(programId);
        postError(failEvent, lastError);

        EventDispatcher.unregisterSubscriber(this);
    }
}
