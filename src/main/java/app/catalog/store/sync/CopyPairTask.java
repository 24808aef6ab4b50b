/*
 * A Realm.c callback that writes two batches, both given at construction, with insertOrUpdate in
 * one call of a: the collection first, then the list.
 */
package app.catalog.store.sync;

import io.realm.Realm;

import java.util.Collection;
import java.util.List;

public final class CopyPairTask implements Realm.c {
    public final Collection collection;
    public final List list;

    @Override
    public final void a(Realm realm) {
        realm.insertOrUpdate(this.collection);
        realm.insertOrUpdate(this.list);
    }

    public CopyPairTask(final Collection collection, final List list) {
        this.collection = collection;
        this.list = list;
    }
}
