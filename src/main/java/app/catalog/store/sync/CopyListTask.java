package app.catalog.store.sync;

import io.realm.Realm;

import java.util.List;

/**
 * Hands the stored list to realm.insertOrUpdate when the task runs on b0.
 */
public final class CopyListTask implements Realm.c {
    public final List items;

    @Override
    public final void a(Realm realm) {
        // The list is passed as held; later changes to it before the run are seen.
        realm.insertOrUpdate(items);
    }

    public CopyListTask(List items) {
        this.items = items;
    }
}
