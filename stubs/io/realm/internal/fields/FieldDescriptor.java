// Stand-in for Realm (io.realm), written for this build: the column keys and tables of a field path.
package io.realm.internal.fields;

import io.realm.internal.Table;

public class FieldDescriptor {
    private final long[] columnKeys;
    private final long[] tablePointers;

    public FieldDescriptor(Table table, long column) {
        this.columnKeys = new long[]{column};
        this.tablePointers = new long[]{table.getNativePtr()};
    }

    public long[] e() {
        return columnKeys;
    }

    public long[] f() {
        return tablePointers;
    }
}
