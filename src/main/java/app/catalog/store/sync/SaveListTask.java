package app.catalog.store.sync;

import io.realm.Realm;

import java.util.List;

/**
 * Hands the stored list to realm.insertOrUpdate when the task runs on b0.
 */
public final class SaveListTask implements Realm.c {
    public final List items;

    @Override
    public final void a(Realm realm) {
        realm.insertOrUpdate(items);
    }

    public SaveListTask(List items) {
        this.items = items;
    }
}
