package app.realm.query;

import app.realm.b0;

import java.util.List;

/**
 * Keeps a raw list and passes it unchanged to realm.S0 when run.
 */
public final class ListFlushTransaction implements b0.c
{
    public final List records;

    public ListFlushTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (b0 realm)
    {
        realm.S0(records);
    }
}
