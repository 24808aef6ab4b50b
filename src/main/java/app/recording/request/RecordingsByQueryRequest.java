/*
 * Runs each QueryFilter against the local recordings store in turn and pools the raw items of all
 * of them. After the last query it converts the pool into assets and posts a
 * RecordingAssetsResult. Each query's load callback starts the next query. The FinishCallbacks of
 * earlier queries are held until the final one loads, then all are invoked before the result is
 * sent. Subclasses replace collectRecordings, sendResult and sendEmpty to change what is collected
 * and posted.
 */
package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.realm.query.TransactionCallbacks;
import app.recording.request2.RecordingAssetsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used to perform queries on the local database by using {@link QueryFilter}s.
 */
public class RecordingsByQueryRequest extends BaseRecordingRequest {

    public List<QueryFilter> queries;
    public List<RecordingStatus> statusFilters;
    public ProgramSortOrder sortOrder;
    public final List<Asset> recordings = new ArrayList<>();
    /**
     * Raw items pooled across all queries; an item matched by two queries appears twice.
     */
    public List<io.realm.RealmObject> pendingRecordings = new ArrayList<>();
    /**
     * Deferred onFinish calls from earlier queries, run only after collectRecordings has read the
     * pooled items.
     */
    private final List<TransactionCallbacks.FinishCallback> pendingFinishCallbacks = new ArrayList<>();

    public RecordingsByQueryRequest(String sessionKey, ContentMergePaginationContext paginationContext, List<QueryFilter> queries, ProgramSortOrder sortOrder, List<RecordingStatus> statuses) {
        super(sessionKey, "GetRecordingsByQueryRequest", paginationContext);
        this.queries = queries;
        this.statusFilters = statuses;
        this.sortOrder = sortOrder;
    }

    @Override
    public void execute() {
        super.execute();
        Thread.currentThread().getId();
        runQuery(0);
    }

    public final void runQuery(int index) {
        // A null or empty query list sends the current, still empty, result at once.
        if (queries == null || queries.isEmpty()) {
            sendResult();
            return;
        }

        // Queries are run one after another, the next one starts when the previous has loaded
        store.queryRecordingsPage(queries.get(index), statusFilters, sortOrder, null, new TransactionCallbacks.ItemsCallback() {
            @Override
            public void onItemsLoaded(List<? extends io.realm.RealmObject> items, TransactionCallbacks.FinishCallback callback) {
                pendingRecordings.addAll(items);

                // With 3 queries, indexes 0 and 1 defer their callbacks and recurse; index 2
                // collects, finishes all callbacks and sends.
                if (index + 1 == queries.size()) {
                    collectRecordings(pendingRecordings, recordings);
                    recordings.size();
                    Thread.currentThread().getId();
                    context.getPageNumber();
                    final int numberOfResultsToCompute = context.pageSize;
                    // Finalize and send the result
                    for (TransactionCallbacks.FinishCallback pending : pendingFinishCallbacks) {
                        // Deferred callbacks run in query order, then the current one.
                        pending.onFinish();
                    }
                    pendingFinishCallbacks.clear();
                    if (callback != null) {
                        callback.onFinish();
                    }
                    sendResult();
                } else {
                    if (callback != null) {
                        pendingFinishCallbacks.add(callback);
                    }
                    runQuery(index + 1);
                }
            }
        });
    }

    @Override
    public void prepareRequest() {
        // Routed through sendEmpty so that subclass overrides decide the error payload.
        sendEmpty();
    }

    public void sendEmpty() {
        postError(new RecordingAssetsResult(queries, new ArrayList()), lastError);
    }

    public void sendResult() {
        postEvent(new RecordingAssetsResult(queries, recordings));
    }
}
