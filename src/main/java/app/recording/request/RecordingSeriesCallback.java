/*
 * Database callback for RecordingsSeriesRequest. It converts the loaded items into the shared list
 * through the owner, finishes the transaction callback when one is given and then posts that list
 * as an AssetBatchResult.
 */
package app.recording.request;

import app.realm.query.TransactionCallbacks;
import app.recording.request2.AssetBatchResult;

import java.util.List;

public class RecordingSeriesCallback implements TransactionCallbacks.ItemsCallback {

    public final RecordingsSeriesRequest owner;
    public final List ids;

    public RecordingSeriesCallback(RecordingsSeriesRequest request, List ids) {
        this.owner = request;
        this.ids = ids;
    }

    @Override
    public void onItemsLoaded(List<? extends io.realm.RealmObject> items, TransactionCallbacks.FinishCallback callback) {
        owner.collectRecordings(items, this.ids);
        if (callback != null) {
            // Finishing comes before the event is posted; a null callback is allowed.
            callback.onFinish();
        }
        owner.postEvent(new AssetBatchResult(this.ids));
    }
}
