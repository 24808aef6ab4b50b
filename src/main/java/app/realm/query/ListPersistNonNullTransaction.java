package app.realm.query;

import androidx.annotation.NonNull;

import app.realm.b0;

import java.util.List;

public final class ListPersistNonNullTransaction implements b0.c
{
    public final List records;

    public ListPersistNonNullTransaction(List records)
    {
        this.records = records;
    }

    /**
     * The realm parameter is annotated non-null; the records list carries no such annotation.
     */
    @Override
    public void a (@NonNull b0 realm)
    {
        realm.S0(records);
    }
}
