/*
 * Queries the local store for recordings by status, sort order and genre, with no server access.
 * RecordingsSingleCallback converts the loaded items into a list and posts it as an
 * AssetBatchSaveResult. It passes true as the query flag, where RecordingsSeriesRequest passes
 * false. On error an empty batch is posted with lastError.
 */
package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;

import app.content.merge.BaseRequest;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.realm.query.RealmQueries;
import app.recording.request2.AssetBatchSaveResult;

import java.util.ArrayList;
import java.util.List;

public class RecordingsSingleRequest extends BaseRecordingRequest {
    public GenreDescription genre;
    public List<RecordingStatus> statuses;
    public ProgramSortOrder sortOrder;

    public RecordingsSingleRequest(String sessionKey, ContentMergePaginationContext paginationContext,
                                   List<RecordingStatus> status, ProgramSortOrder sortOrder,
                                   BaseRequest.AuthMode authMode, GenreDescription genre) {
        super(sessionKey, authMode, "GetRecordingsSingleRequest", paginationContext);
        this.statuses = status;
        this.sortOrder = sortOrder;
        this.genre = genre;
    }

    @Override
    public void execute() {
        super.execute();
        // A fresh list for each execute, shared with the callback, which fills it and posts it.
        List<Asset> assets = new ArrayList<>();
        // true is the flag that sets this query apart from RecordingsSeriesRequest's otherwise
        // identical call.
        RealmQueries.queryRecordings(this.statuses, this.sortOrder, this.genre, true, new RecordingsSingleCallback(this, assets));
    }

    @Override
    public void prepareRequest() {
        postError(new AssetBatchSaveResult(new ArrayList<>()), lastError);
    }
}
