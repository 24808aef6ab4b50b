package app.realm.query;

import io.realm.Realm;

import java.util.List;

/**
 * Keeps a raw list and passes it unchanged to realm.insertOrUpdate when run.
 */
public final class ListPersistAltTransaction implements Realm.c
{
    public final List records;

    public ListPersistAltTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        realm.insertOrUpdate(records);
    }
}
