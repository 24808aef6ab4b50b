package app.realm.query;

import app.realm.k0;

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
         * Receives a batch of k0 records and the callback to invoke once it is handled.
         */
        void onItemsLoaded(List<? extends k0> records, FinishCallback callback);
    }
}
