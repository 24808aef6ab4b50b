/*
 * Database callback for RecordingsSingleRequest. It converts the loaded items into the shared list
 * through the owner, finishes the transaction callback when one is given and posts that list as an
 * AssetBatchSaveResult.
 */
package app.recording.request;

import app.realm.query.TransactionCallbacks;
import app.recording.request2.AssetBatchSaveResult;

import java.util.List;

public class RecordingsSingleCallback implements TransactionCallbacks.ItemsCallback {

    public final RecordingsSingleRequest owner;
    public final List ids;

    public RecordingsSingleCallback(RecordingsSingleRequest request, List ids) {
        this.owner = request;
        this.ids = ids;
    }

    @Override
    public void onItemsLoaded(List<? extends io.realm.RealmObject> items, TransactionCallbacks.FinishCallback callback) {
        owner.collectRecordings(items, ids);
        if (callback != null) {
            // Finishing comes before the event is posted; a null callback is allowed.
            callback.onFinish();
        }
        owner.postEvent(new AssetBatchSaveResult(ids));
    }
}
