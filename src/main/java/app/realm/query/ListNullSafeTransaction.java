/*
 * Holds a raw list and, when a is called with a realm, passes it unchanged to
 * realm.insertOrUpdate.
 */
package app.realm.query;

import androidx.annotation.NonNull;

import io.realm.Realm;

import java.util.List;

public final class ListNullSafeTransaction implements Realm.c
{
    public final List records;

    public ListNullSafeTransaction(List records)
    {
        this.records = records;
    }

    @Override
    public void a (@NonNull Realm realm)
    {
        realm.insertOrUpdate(records);
    }
}
