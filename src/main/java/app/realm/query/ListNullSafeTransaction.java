package app.realm.query;

import androidx.annotation.NonNull;

import app.realm.b0;

import java.util.List;

public final class ListNullSafeTransaction implements b0.c
{
    public final List records;

    public ListNullSafeTransaction(List records)
    {
        this.records = records;
    }

    /**
     * Only the realm parameter is annotated; the records list may still be null.
     */
    @Override
    public void a (@NonNull b0 realm)
    {
        realm.S0(records);
    }
}
