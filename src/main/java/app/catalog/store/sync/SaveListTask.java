package app.catalog.store.sync;

import app.realm.b0;

import java.util.List;

/**
 * Hands the stored list to realm.S0 when the task runs on b0.
 */
public final class SaveListTask implements b0.c {
    public final List items;

    @Override
    public final void a(b0 realm) {
        realm.S0(items);
    }

    public SaveListTask(List items) {
        this.items = items;
    }
}
