// Stand-in for Realm (io.realm), written for this build: the column indexes of one class, which each
// generated proxy fills from the schema by property name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public abstract class ColumnInfo {
    private final Map<String, Long> indexes = new HashMap<>();
    private final boolean mutable;

    protected ColumnInfo(int columnCount) {
        this(columnCount, true);
    }

    protected ColumnInfo(int columnCount, boolean mutable) {
        this.mutable = mutable;
    }

    /** Looks up the column index of a property in the class schema and records it under the Java field name. */
    protected final long addColumnDetails(String javaName, String realmName, OsObjectSchemaInfo schemaInfo) {
        long index = schemaInfo.columnIndex(realmName);
        indexes.put(javaName, index);
        return index;
    }

    protected final long a(String javaName, String realmName, OsObjectSchemaInfo schemaInfo) {
        return addColumnDetails(javaName, realmName, schemaInfo);
    }

    public long getColumnIndex(String javaName) {
        Long index = indexes.get(javaName);
        return index == null ? Table.NO_MATCH : index;
    }

    public boolean isMutable() {
        return mutable;
    }

    protected void copy(ColumnInfo src, ColumnInfo dst) {
        b(src, dst);
    }

    protected void b(ColumnInfo src, ColumnInfo dst) {
        dst.indexes.putAll(src.indexes);
    }
}
