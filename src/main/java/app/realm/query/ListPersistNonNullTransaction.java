/*
 * Keeps the list it was built with and hands it unchanged to insertOrUpdate on the realm passed to
 * a.
 */
package app.realm.query;

import androidx.annotation.NonNull;

import io.realm.Realm;

import java.util.List;

public final class ListPersistNonNullTransaction implements Realm.c
{
    public final List records;

    public ListPersistNonNullTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public void a (@NonNull Realm realm)
    {
        realm.insertOrUpdate(records);
    }
}
