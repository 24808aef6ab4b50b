package app.realm.query;

import io.realm.Realm;

import java.util.List;

/**
 * Keeps a raw list and passes it unchanged to realm.S0 when run.
 */
public final class ListPushTransaction implements Realm.c
{
    public final List records;

    public ListPushTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        realm.S0(records);
    }
}
