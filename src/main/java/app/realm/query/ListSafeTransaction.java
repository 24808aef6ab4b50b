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
        // Exceptions from insertOrUpdate are rethrown here, so the transaction is cancelled instead of committed.
        try
        {
            realm.insertOrUpdate(records);
        }
        catch(Exception e)
        {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
