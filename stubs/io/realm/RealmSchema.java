// Stand-in for Realm (io.realm), written for this build: the classes (tables) of an open Realm, their
// column info, and the schema changes a migration makes.
package io.realm;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.ColumnIndices;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

public class RealmSchema {
    public final BaseRealm e;
    private final Map<Class<? extends RealmModel>, Table> tables = new HashMap<>();
    public ColumnIndices columnIndices;
    public ColumnIndices f;
    public ColumnIndices f_4;

    RealmSchema(BaseRealm realm) {
        this.e = realm;
    }

    /** Makes the column info of the configuration's classes ready (once per Realm instance). */
    public synchronized void a() {
        if (columnIndices == null) {
            columnIndices = new ColumnIndices(e.mediator(),
                    new OsSchemaInfo(e.mediator().getExpectedObjectSchemaInfoMap().values()));
            f = columnIndices;
            f_4 = columnIndices;
        }
    }

    public void checkColumnInfo() {
        a();
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        a();
        return columnIndices.getColumnInfo(clazz);
    }

    public synchronized Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = e.sharedRealm.getTable(Table.k(e.mediator().getSimpleClassName(clazz)));
            tables.put(clazz, table);
        }
        return table;
    }

    public Table h(Class<? extends RealmModel> clazz) {
        return getTable(clazz);
    }

    public Table getTable(String className) {
        return e.sharedRealm.getTable(Table.k(className));
    }

    public boolean contains(String className) {
        return e.sharedRealm.hasTable(Table.k(className));
    }

    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(this, getTable(className)) : null;
    }

    public RealmObjectSchema d(String className) {
        return get(className);
    }

    /**
     * Nothing here checks that a write transaction is open, whereas Realm refuses schema changes
     * outside one.
     */
    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        return new RealmObjectSchema(this, e.sharedRealm.createTable(Table.k(className)));
    }

    public RealmObjectSchema c(String className) {
        return create(className);
    }

    public void remove(String className) {
        Table table = getTable(className);
        table.clear();
        e.sharedRealm.removeTable(table.getName());
    }

    public void j(String className) {
        remove(className);
    }

    /**
     * If a class named newName already exists it is replaced, whereas Realm throws
     * IllegalArgumentException when the new class already exists.
     */
    public RealmObjectSchema rename(String oldName, String newName) {
        e.sharedRealm.renameTable(Table.k(oldName), Table.k(newName));
        return get(newName);
    }

    public RealmObjectSchema k(String oldName, String newName) {
        return rename(oldName, newName);
    }
}
