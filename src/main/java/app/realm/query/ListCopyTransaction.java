package app.realm.query;

import app.model3.KeyValueEntity;

import app.realm.b0;

import java.util.List;

public final class ListCopyTransaction implements b0.c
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
    public final void a (b0 realm)
    {
        // The typed list is passed to S0 unchanged, with no filtering.
        realm.S0(records);
    }
}
