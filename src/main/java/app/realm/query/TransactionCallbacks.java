package app.realm.query;

import io.realm.RealmObject;

import java.util.List;

public class TransactionCallbacks
{
    /**
     * Signals that processing of a loaded batch has ended.
     */
    public interface FinishCallback
    {
        void onFinish();
    }

    public interface ItemsCallback
    {
        /**
         * Receives a batch of RealmObject records and the callback to invoke once it is handled.
         */
        void onItemsLoaded(List<? extends RealmObject> records, FinishCallback callback);
    }
}
