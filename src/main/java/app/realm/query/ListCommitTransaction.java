package app.realm.query;

import app.model3.ListEntry;

import io.realm.Realm;

import java.util.List;

/**
 * Used by saveEpgEntries. It holds ListEntry values only and passes them to insertOrUpdate unchanged.
 */
public final class ListCommitTransaction implements Realm.c
{
    public final List<ListEntry> listEntriesValues;

    public ListCommitTransaction(List<ListEntry> listEntries)
    {
        this.listEntriesValues = listEntries;
    }

    @Override
    public final void a (Realm realm)
    {
        realm.insertOrUpdate(listEntriesValues);
    }
}
