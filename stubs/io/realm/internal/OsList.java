// Stand-in for Realm (io.realm), written for this build: a list cell of a row (of values or of object keys).
package io.realm.internal;

import java.util.List;

public class OsList {
    private final Table table;
    private final long key;
    private final long column;
    public final long d;

    public OsList(UncheckedRow row, long column) {
        this((Row) row, column);
    }

    public OsList(Row row, long column) {
        this.table = row.getTable();
        this.key = row.getObjectKey();
        this.column = column;
        this.d = OsSharedRealm.handle(this);
    }

    /** The list cell of the row, looked up on each use (a rolled back transaction puts back other lists). */
    private List<Object> values() {
        return table.getList(column, key);
    }

    private static List<Object> of(long ptr) {
        return OsSharedRealm.<OsList>of(ptr).values();
    }

    public long size() { return values().size(); }
    public Object a(long index) { return values().get((int) index); }
    public Object getValue(long index) { return a(index); }
    public void addRow(long key) { values().add(key); }
    public void insertRow(long index, long key) { values().add((int) index, key); }
    public void setRow(long index, long key) { values().set((int) index, key); }
    public long getUncheckedRowKey(long index) { return (Long) values().get((int) index); }
    public void remove(long index) { values().remove((int) index); }
    public void removeAll() { values().clear(); }

    public static long nativeSize(long ptr) { return of(ptr).size(); }
    public static void nativeSetNull(long ptr, long index) { of(ptr).set((int) index, null); }
    public static void nativeInsertNull(long ptr, long index) { of(ptr).add((int) index, null); }
    public static void nativeAddString(long ptr, String value) { of(ptr).add(value); }
    public static void nativeInsertString(long ptr, long index, String value) { of(ptr).add((int) index, value); }
    public static void nativeSetString(long ptr, long index, String value) { of(ptr).set((int) index, value); }
}
