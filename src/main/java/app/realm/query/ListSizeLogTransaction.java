package app.realm.query;

import app.realm.b0;

import java.util.List;

public final class ListSizeLogTransaction implements b0.c
{
    public final List records;

    public ListSizeLogTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (b0 realm)
    {
        realm.S0(records);
        // The size is read after S0, and its value is discarded.
        records.size();
    }
}
