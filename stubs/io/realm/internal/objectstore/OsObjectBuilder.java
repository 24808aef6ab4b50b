// Stand-in for Realm (io.realm), written for this build: gathers the cell values of one object and
// then creates its row, or overwrites the row that has the same primary key.
package io.realm.internal.objectstore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.realm.ImportFlag;
import io.realm.RealmModel;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

public class OsObjectBuilder implements AutoCloseable {
    private final Map<Long, Object> values = new LinkedHashMap<>();
    private Table table;
    public final long f;
    public final long builderPtr;

    private OsObjectBuilder() {
        f = OsSharedRealm.handle(this);
        builderPtr = f;
    }

    /**
     * The import flags are ignored in this stub, unlike Realm, where CHECK_SAME_VALUES_BEFORE_SET
     * makes the builder leave fields whose value has not changed untouched.
     */
    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this();
        this.table = table;
    }

    private static OsObjectBuilder of(long ptr) {
        return OsSharedRealm.of(ptr);
    }

    public void addString(long column, String value) { values.put(column, value); }
    public void addInteger(long column, Number value) { values.put(column, value == null ? null : value.longValue()); }
    public void addBoolean(long column, Boolean value) { values.put(column, value); }
    public void addDouble(long column, Double value) { values.put(column, value); }
    public void addNull(long column) { values.put(column, null); }

    /** Stores a link to a managed object (or null). */
    public void addObject(long column, RealmModel value) {
        values.put(column, value == null ? null : ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    public void v(long column, String value) { addString(column, value); }
    public void i(long column, Integer value) { addInteger(column, value); }
    public void k(long column, Long value) { addInteger(column, value); }
    public void b(long column, Boolean value) { addBoolean(column, value); }
    public void p(long column, RealmModel value) { addObject(column, value); }

    /** Writes the gathered values into a row: the row with the same primary key when update is set, else a new row. */
    long write(Table target, boolean update) {
        long pk = target.getPrimaryKey();
        long key = Table.NO_MATCH;
        if (pk >= 0 && values.containsKey(pk)) {
            key = target.findFirst(pk, values.get(pk));
            if (key != Table.NO_MATCH && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + values.get(pk));
            }
        }
        if (key == Table.NO_MATCH) {
            key = target.createRow();
        }
        for (Map.Entry<Long, Object> e : values.entrySet()) {
            target.set(e.getKey(), key, e.getValue());
        }
        return key;
    }

    public UncheckedRow createNewObject() {
        try {
            return table.getUncheckedRow(write(table, false));
        } finally {
            close();
        }
    }

    public UncheckedRow I() {
        return createNewObject();
    }

    public void updateExistingTopLevelObject() {
        try {
            write(table, true);
        } finally {
            close();
        }
    }

    public void L() {
        updateExistingTopLevelObject();
    }

    @Override
    public void close() {
        OsSharedRealm.release(f);
    }

    // ---- the pointer forms

    public static long nativeCreateBuilder() {
        return new OsObjectBuilder().f;
    }

    public static void nativeDestroyBuilder(long builderPtr) {
        OsSharedRealm.release(builderPtr);
    }

    public static void nativeAddNull(long builderPtr, long column) { of(builderPtr).addNull(column); }
    public static void nativeAddString(long builderPtr, long column, String value) { of(builderPtr).addString(column, value); }
    public static void nativeAddInteger(long builderPtr, long column, long value) { of(builderPtr).addInteger(column, value); }
    public static void nativeAddBoolean(long builderPtr, long column, boolean value) { of(builderPtr).addBoolean(column, value); }
    public static void nativeAddDouble(long builderPtr, long column, double value) { of(builderPtr).addDouble(column, value); }

    /**
     * Both sharedRealmPtr and ignoreSameValues are ignored in this stub, so every gathered value
     * is written even when it equals the stored one; Realm skips such values when ignoreSameValues
     * is set.
     */
    public static long nativeCreateOrUpdateTopLevelObject(long sharedRealmPtr, long tablePtr, long builderPtr,
                                                          boolean update, boolean ignoreSameValues) {
        Table target = OsSharedRealm.of(tablePtr);
        return of(builderPtr).write(target, update);
    }
}
