package app.catalog.store.sync;

import app.realm.b0;

import java.util.List;

/**
 * Hands the stored list to realm.S0 when the task runs on b0.
 */
public final class CopyListTask implements b0.c {
    public final List items;

    @Override
    public final void a(b0 realm) {
        // The list is passed as held; later changes to it before the run are seen.
        realm.S0(items);
    }

    public CopyListTask(List items) {
        this.items = items;
    }
}
