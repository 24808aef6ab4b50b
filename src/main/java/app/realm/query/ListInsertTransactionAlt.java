package app.realm.query;

import io.realm.Realm;

import java.util.List;

/**
 * Same shape as ListInsertTransaction: keeps a list and passes it to realm.insertOrUpdate when run.
 */
public final class ListInsertTransactionAlt implements Realm.c
{
    public final List records;

    public ListInsertTransactionAlt(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        realm.insertOrUpdate(records);
    }
}
