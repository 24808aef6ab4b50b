package app.catalog.store.sync;

import app.model3.CompositeKey;
import app.realm.b0;

/**
 * Hands one CompositeKey entity to realm.R0 when the task runs on b0.
 */
public final class CopyObjectTask implements b0.c {
    public final CompositeKey entity;

    @Override
    public final void a(b0 realm) {
        realm.R0(entity);
    }

    public CopyObjectTask(CompositeKey entity) {
        this.entity = entity;
    }
}
