package app.realm.query;

import app.model3.KeyValueEntity;

import io.realm.Realm;

import java.util.List;

public final class ListCopyTransaction implements Realm.c
{
    public final List<KeyValueEntity> records;

    /**
     * Holds only KeyValueEntity records; the list is stored by reference, not copied.
     */
    public ListCopyTransaction(List<KeyValueEntity> records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        // The typed list is passed to insertOrUpdate unchanged, with no filtering.
        realm.insertOrUpdate(records);
    }
}
