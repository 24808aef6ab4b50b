package app.catalog.store.sync;

import app.model3.MenuSection;
import io.realm.Realm;

/**
 * Hands one MenuSection entity to realm.insertOrUpdate when the task runs on b0.
 */
public final class InsertObjectTask implements Realm.c {
    public final MenuSection entity;

    @Override
    public final void a(Realm realm) {
        realm.insertOrUpdate(entity);
    }

    public InsertObjectTask(MenuSection entity) {
        this.entity = entity;
    }
}
