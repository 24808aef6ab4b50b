package app.catalog.store.sync;

import app.model3.CompositeKey;
import io.realm.Realm;

/**
 * Hands one CompositeKey entity to realm.insertOrUpdate when the task runs on b0.
 */
public final class CopyObjectTask implements Realm.c {
    public final CompositeKey entity;

    @Override
    public final void a(Realm realm) {
        realm.insertOrUpdate(entity);
    }

    public CopyObjectTask(CompositeKey entity) {
        this.entity = entity;
    }
}
