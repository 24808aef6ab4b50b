package app.realm.query;

import app.realm.b0;

import java.util.List;

/**
 * Same shape as ListInsertTransaction: keeps a list and passes it to realm.S0 when run.
 */
public final class ListInsertTransactionAlt implements b0.c
{
    public final List records;

    public ListInsertTransactionAlt(List records)
    {
        this.records = records;
    }

    @Override
    public final void a (b0 realm)
    {
        realm.S0(records);
    }
}
