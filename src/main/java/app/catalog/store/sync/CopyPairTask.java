package app.catalog.store.sync;

import app.realm.b0;

import java.util.Collection;
import java.util.List;

public final class CopyPairTask implements b0.c {
    public final Collection collection;
    public final List list;

    @Override
    public final void a(b0 realm) {
        // The collection is passed before the list, so it is handled first by the same b0 call.
        realm.S0(this.collection);
        realm.S0(this.list);
    }

    public CopyPairTask(final Collection collection, final List list) {
        this.collection = collection;
        this.list = list;
    }
}
