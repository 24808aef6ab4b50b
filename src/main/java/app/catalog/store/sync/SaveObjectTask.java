package app.catalog.store.sync;

import app.model3.MenuSection;
import app.realm.b0;

/**
 * Hands one MenuSection entity to realm.R0 when the task runs on b0.
 */
public final class SaveObjectTask implements b0.c {
    public final MenuSection entity;

    @Override
    public final void a(b0 realm) {
        realm.R0(entity);
    }

    public SaveObjectTask(MenuSection entity) {
        this.entity = entity;
    }
}
