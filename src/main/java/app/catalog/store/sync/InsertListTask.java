package app.catalog.store.sync;

import io.realm.Realm;

import java.util.List;

/**
 * Hands the stored list to realm.S0 when the task runs on b0.
 */
public final class InsertListTask implements Realm.c {
    public final List items;

    @Override
    public final void a(Realm realm) {
        realm.S0(items);
    }

    public InsertListTask(List items) {
        this.items = items;
    }
}
