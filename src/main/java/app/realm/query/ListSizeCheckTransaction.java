package app.realm.query;

import io.realm.Realm;

import java.util.List;

public final class ListSizeCheckTransaction implements Realm.c
{
    public final List records;

    public ListSizeCheckTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        realm.insertOrUpdate(records);
        // The size is read after insertOrUpdate, and its value is discarded.
        records.size();
    }
}
