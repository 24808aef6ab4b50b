package app.realm.query;

import io.realm.Realm;

import java.util.List;

/**
 * <h1>ListInsertTransaction</h1>
 *
 * <p>This is the class used as transaction. When the transaction runs, the whole list is saved in Realm.</p>
 *
 */
public final class ListInsertTransaction implements Realm.c
{
    /**
     * The list to be saved in Realm when the transaction runs
     */
    public final List records;

    /**
     * Default class constructor
     * @param records The list of records that will be saved by the transaction
     */
    public ListInsertTransaction(List records)
    {
        // The list is kept by reference, so whatever the caller adds to it before the transaction
        // runs is what gets passed on.
        this.records = records;
    }

    /**
     * Saves the list in the realm running this transaction.
     *
     * @param realm The realm that is currently running this transaction
     */
    @Override
    public final void a (Realm realm)
    {
        // The list is handed over as is; null and empty lists are not checked here.
        realm.insertOrUpdate(records);
    }
}
