/*
 * Runs the inherited local-database queries but keeps only the recording IDs of the matching items
 * instead of building assets. The parent's query chain calls collectRecordings, which fills
 * recordingIds. It then calls sendResult, which posts those IDs in a RecordingIdsResult, or
 * sendEmpty on error, which posts an empty one.
 */
package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.sync.convert.RecordingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecordingsByQueryRequest} implementation to store only the IDs of
 * the recordings that match the query conditions.
 */
public class RecordingIdsRequest extends RecordingsByQueryRequest {

    /**
     * Filled by collectRecordings and never cleared here, so IDs from repeated calls accumulate
     * and duplicates are kept.
     */
    public final List<Long> recordingIds = new ArrayList<>();

    public RecordingIdsRequest(String sessionKey, ContentMergePaginationContext paginationContext, List<QueryFilter> queries, ProgramSortOrder sortOrder, List<RecordingStatus> statuses) {
        super(sessionKey, paginationContext, queries, sortOrder, statuses);
    }

    @Override
    public void collectRecordings(List<?> items, List<Asset> output) {
        // The output list is ignored on purpose; IDs go only to recordingIds.
        if (items == null) {
            return;
        }
        for (Object item : items) {
            // Items that are not RecordingProvider instances are skipped without notice.
            if (item instanceof RecordingProvider) {
                recordingIds.add(((RecordingProvider) item).getRecordingId());
            }
        }
    }

    @Override
    public void sendEmpty() {
        // Posts an error with an empty list rather than whatever recordingIds holds so far.
        postError(new app.recording.request2.RecordingIdsResult(queries, new ArrayList<>()), lastError);
    }

    @Override
    public void sendResult() {
        postEvent(new app.recording.request2.RecordingIdsResult(queries, recordingIds));
    }
}
