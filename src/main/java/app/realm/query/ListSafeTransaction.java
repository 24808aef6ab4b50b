package app.realm.query;

import app.realm.b0;

import java.util.List;

public final class ListSafeTransaction implements b0.c
{
    public final List records;

    public ListSafeTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (b0 realm)
    {
        // Exceptions from S0 are swallowed here, so the transaction body always returns normally.
        try
        {
            realm.S0(records);
        }
        catch(Exception ignored) { }
    }
}
