// Stand-in for Realm (io.realm), written for this build: one table of rows held in memory. Rows are
// keyed by a stable object key; each row is an array of cells indexed by column.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.RealmFieldType;

public class Table {
    public static final long NO_MATCH = -1;
    private static final String CLASS_PREFIX = "class_";

    public final long d;
    public final long nativeTableRefPtr;
    public final OsSharedRealm f_4;
    private String name;
    final List<String> columnNames = new ArrayList<>();
    final List<RealmFieldType> columnTypes = new ArrayList<>();
    final List<String> linkTargets = new ArrayList<>();
    final List<Boolean> indexed = new ArrayList<>();
    long primaryKeyColumn = -1;
    private Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextKey;

    /**
     * Realm builds a Table around a native table pointer; here d and nativeTableRefPtr both hold
     * the one value OsSharedRealm.handle returned for this Java object.
     */
    Table(OsSharedRealm sharedRealm, String name) {
        this.f_4 = sharedRealm;
        this.name = name;
        this.d = OsSharedRealm.handle(this);
        this.nativeTableRefPtr = d;
    }

    /** The table name stored for a model class name. */
    public static String k(String className) {
        return CLASS_PREFIX + className;
    }

    void rename(String newName) {
        String oldClass = getClassName();
        name = newName;
        for (Table t : f_4.tables.values()) {
            for (int c = 0; c < t.linkTargets.size(); c++) {
                if (oldClass.equals(t.linkTargets.get(c))) {
                    t.linkTargets.set(c, getClassName());
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String j() {
        return name;
    }

    public String getClassName() {
        return name.startsWith(CLASS_PREFIX) ? name.substring(CLASS_PREFIX.length()) : name;
    }

    public long getNativePtr() {
        return d;
    }

    public long addColumn(RealmFieldType type, String columnName, String linkTarget, boolean isIndexed) {
        long existing = getColumnIndex(columnName);
        if (existing != NO_MATCH) {
            return existing;
        }
        columnNames.add(columnName);
        columnTypes.add(type);
        linkTargets.add(linkTarget);
        indexed.add(isIndexed);
        return columnNames.size() - 1;
    }

    public void removeColumn(long column) {
        int c = (int) column;
        columnNames.remove(c);
        columnTypes.remove(c);
        linkTargets.remove(c);
        indexed.remove(c);
        for (Object[] row : rows.values()) {
            if (row.length > c) {
                System.arraycopy(row, c + 1, row, c, row.length - c - 1);
                row[row.length - 1] = null;
            }
        }
        if (primaryKeyColumn == column) {
            primaryKeyColumn = -1;
        } else if (primaryKeyColumn > column) {
            primaryKeyColumn--;
        }
    }

    public void renameColumn(long column, String newName) {
        columnNames.set((int) column, newName);
    }

    public long getColumnIndex(String columnName) {
        int i = columnNames.indexOf(columnName);
        return i < 0 ? NO_MATCH : i;
    }

    public long g(String columnName) {
        return getColumnIndex(columnName);
    }

    public String getColumnName(long column) {
        return columnNames.get((int) column);
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public RealmFieldType getColumnType(long column) {
        return columnTypes.get((int) column);
    }

    public Table getLinkTarget(long column) {
        return f_4.getTable(k(linkTargets.get((int) column)));
    }

    public boolean n(long column) {
        return column >= 0 && column < indexed.size() && indexed.get((int) column);
    }

    public void setIndexed(long column, boolean value) {
        indexed.set((int) column, value);
    }

    public void setPrimaryKey(long column) {
        primaryKeyColumn = column;
    }

    public long getPrimaryKey() {
        return primaryKeyColumn;
    }

    /**
     * Unlike Realm's JNI method of this name, this reads the column names of whichever table the
     * handle maps to, not necessarily this one.
     */
    public String[] nativeGetColumnNames(long tablePtr) {
        return Table.<Table>self(tablePtr).columnNames.toArray(new String[0]);
    }

    // ---- rows

    public long size() {
        return rows.size();
    }

    public List<Long> keys() {
        return new ArrayList<>(rows.keySet());
    }

    public boolean hasRow(long key) {
        return rows.containsKey(key);
    }

    public long createRow() {
        long key = nextKey++;
        rows.put(key, new Object[columnNames.size()]);
        return key;
    }

    public void removeRow(long key) {
        rows.remove(key);
        // links to the removed row are cleared in every table, lists drop it
        for (Table t : f_4.tables.values()) {
            for (int c = 0; c < t.columnTypes.size(); c++) {
                String target = t.linkTargets.get(c);
                if (target == null || !k(target).equals(name)) {
                    continue;
                }
                for (Object[] row : t.rows.values()) {
                    if (row.length <= c) {
                        continue;
                    }
                    if (row[c] instanceof Long && (Long) row[c] == key) {
                        row[c] = null;
                    } else if (row[c] instanceof List) {
                        ((List<?>) row[c]).removeIf(v -> v instanceof Long && (Long) v == key);
                    }
                }
            }
        }
    }

    public void clear() {
        for (Long key : keys()) {
            removeRow(key);
        }
    }

    Map<Long, Object[]> copyRows() {
        Map<Long, Object[]> copy = new LinkedHashMap<>();
        for (Map.Entry<Long, Object[]> e : rows.entrySet()) {
            Object[] cells = e.getValue().clone();
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] instanceof List) {
                    cells[i] = new ArrayList<Object>((List<?>) cells[i]);
                }
            }
            copy.put(e.getKey(), cells);
        }
        return copy;
    }

    void restoreRows(Map<Long, Object[]> saved) {
        rows = saved;
    }

    public Object get(long column, long key) {
        Object[] row = rows.get(key);
        if (row == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return column < row.length ? row[(int) column] : null;
    }

    /**
     * Unlike Realm's typed setters, this takes any Object: numbers are widened to long or double
     * by column type, and nothing else checks the value against the column type.
     */
    public void set(long column, long key, Object value) {
        Object[] row = rows.get(key);
        if (row == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        if (column >= row.length) {
            row = java.util.Arrays.copyOf(row, columnNames.size());
            rows.put(key, row);
        }
        RealmFieldType type = columnTypes.get((int) column);
        if (value instanceof Number && type == RealmFieldType.INTEGER) {
            value = ((Number) value).longValue();
        } else if (value instanceof Number && (type == RealmFieldType.DOUBLE || type == RealmFieldType.FLOAT)) {
            value = ((Number) value).doubleValue();
        }
        if (value == null && (int) column == primaryKeyColumn && findFirst(column, null) != NO_MATCH
                && findFirst(column, null) != key) {
            throw new IllegalArgumentException("Primary key value already exists: null");
        }
        row[(int) column] = value;
    }

    /** The list stored in a list column, made on first use. */
    @SuppressWarnings("unchecked")
    public List<Object> getList(long column, long key) {
        Object v = get(column, key);
        if (v == null) {
            v = new ArrayList<Object>();
            set(column, key, v);
        }
        return (List<Object>) v;
    }

    public long findFirst(long column, Object value) {
        Object wanted = value instanceof Number ? (Object) ((Number) value).longValue() : value;
        for (Map.Entry<Long, Object[]> e : rows.entrySet()) {
            Object[] row = e.getValue();
            Object cell = column < row.length ? row[(int) column] : null;
            if (Objects.equals(cell, wanted)) {
                return e.getKey();
            }
        }
        return NO_MATCH;
    }

    public long findFirstString(long column, String value) {
        return findFirst(column, value);
    }

    public long findFirstLong(long column, long value) {
        return findFirst(column, value);
    }

    public long findFirstNull(long column) {
        return findFirst(column, null);
    }

    public long d(long column, String value) {
        return findFirst(column, value);
    }

    public long b(long column, long value) {
        return findFirst(column, value);
    }

    public long c(long column) {
        return findFirst(column, null);
    }

    public UncheckedRow getUncheckedRow(long key) {
        return new UncheckedRow(f_4.context, this, key);
    }

    public UncheckedRow l(long key) {
        return getUncheckedRow(key);
    }

    // ---- cell setters by key (the trailing flag marks a default value in the original; it changes nothing here)

    public void u(long column, long key, boolean isDefault) {
        set(column, key, null);
    }

    public void v(long column, long key, String value, boolean isDefault) {
        set(column, key, value);
    }

    public void t(long column, long key, long value, boolean isDefault) {
        set(column, key, value);
    }

    public void r(long column, long key, boolean value, boolean isDefault) {
        set(column, key, value);
    }

    public void s(long column, long key, long target, boolean isDefault) {
        set(column, key, target);
    }

    public void setNull(long column, long key, boolean isDefault) { set(column, key, null); }
    public void setString(long column, long key, String value, boolean isDefault) { set(column, key, value); }
    public void setLong(long column, long key, long value, boolean isDefault) { set(column, key, value); }
    public void setBoolean(long column, long key, boolean value, boolean isDefault) { set(column, key, value); }
    public void setLink(long column, long key, long target, boolean isDefault) { set(column, key, target); }

    // ---- the pointer forms

    static <T> T self(long ptr) {
        return OsSharedRealm.of(ptr);
    }

    /**
     * Realm declares these as JNI native methods on a C++ table pointer; here the pointer is a
     * handle that OsSharedRealm.of maps back to a Java Table, and the work is a call to set or
     * findFirst.
     */
    public static void nativeSetNull(long tablePtr, long column, long key, boolean isDefault) {
        Table.<Table>self(tablePtr).set(column, key, null);
    }

    public static void nativeSetString(long tablePtr, long column, long key, String value, boolean isDefault) {
        Table.<Table>self(tablePtr).set(column, key, value);
    }

    public static void nativeSetLong(long tablePtr, long column, long key, long value, boolean isDefault) {
        Table.<Table>self(tablePtr).set(column, key, value);
    }

    public static void nativeSetBoolean(long tablePtr, long column, long key, boolean value, boolean isDefault) {
        Table.<Table>self(tablePtr).set(column, key, value);
    }

    public static void nativeSetLink(long tablePtr, long column, long key, long target, boolean isDefault) {
        Table.<Table>self(tablePtr).set(column, key, target);
    }

    public static void nativeNullifyLink(long tablePtr, long column, long key) {
        Table.<Table>self(tablePtr).set(column, key, null);
    }

    public static long nativeFindFirstString(long tablePtr, long column, String value) {
        return Table.<Table>self(tablePtr).findFirst(column, value);
    }

    public static long nativeFindFirstInt(long tablePtr, long column, long value) {
        return Table.<Table>self(tablePtr).findFirst(column, value);
    }

    public static long nativeFindFirstNull(long tablePtr, long column) {
        return Table.<Table>self(tablePtr).findFirst(column, null);
    }
}
