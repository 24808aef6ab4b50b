/*
 * Groups the recording actions of a catalog page: cancelling a series recording, deleting a
 * programme recording, listing recordings and recording a series. Each call is fire-and-forget
 * through EventDispatcher.dispatchUpdate. The app key name is the request's first argument, and
 * the request's session key is the return value.
 */
package app.menu.request;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import java.util.Arrays;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.menu.loader.PageLoaderBase;
import app.menu.loader.SectionLoader;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.recording.request.CancelSeriesRecordingRequest;
import app.recording.request.DeleteProgramRecordingRequest;
import app.recording.request.RecordSeriesRequest;
import app.recording.request.RecordingsRequest;

/**
 * Each method dispatches one recording request, named after the request it sends.
 */
public class CatalogPageLoader extends PageLoaderBase implements SectionLoader {
    public String cancelSeriesRecording(String str, String str2) {
        BaseRequest cancelSeriesRecordingRequest = new CancelSeriesRecordingRequest(AppUtils.getAppKeyName(), str, str2);
        EventDispatcher.dispatchUpdate(cancelSeriesRecordingRequest);
        return cancelSeriesRecordingRequest.sessionKey;
    }

    public String deleteProgramRecording(String str) {
        BaseRequest deleteProgramRecordingRequest = new DeleteProgramRecordingRequest(AppUtils.getAppKeyName(), str);
        EventDispatcher.dispatchUpdate(deleteProgramRecordingRequest);
        return deleteProgramRecordingRequest.sessionKey;
    }

    public String loadRecordings(ContentMergePaginationContext paginationContext, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
        // The varargs statuses become a fixed-size list in call order: (A, B) gives [A, B], and no
        // statuses gives an empty list. The auth mode is fixed to NORMAL and the last argument is
        // always null.
        BaseRequest request = new RecordingsRequest(AppUtils.getAppKeyName(), paginationContext,
                Arrays.asList(statuses), sortOrder, BaseRequest.AuthMode.NORMAL, null);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * Both ints and both strings go to the request in the order they were received.
     */
    public String recordSeries(int i, String str, String str2, int i2) {
        BaseRequest recordSeriesRequest = new RecordSeriesRequest(AppUtils.getAppKeyName(), i, str, str2, i2);
        EventDispatcher.dispatchUpdate(recordSeriesRequest);
        return recordSeriesRequest.sessionKey;
    }
}
