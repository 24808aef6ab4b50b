package app.realm.query;

import io.realm.Realm;

import java.util.List;

public final class ListSafeTransaction implements Realm.c
{
    public final List records;

    public ListSafeTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (Realm realm)
    {
        // Exceptions from S0 are swallowed here, so the transaction body always returns normally.
        try
        {
            realm.S0(records);
        }
        catch(Exception ignored) { }
    }
}
