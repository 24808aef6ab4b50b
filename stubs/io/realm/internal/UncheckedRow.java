// Stand-in for Realm (io.realm), written for this build: a row bound to its table and object key.
package io.realm.internal;

public class UncheckedRow implements Row {
    final NativeContext context;
    final Table table;
    final long key;

    public UncheckedRow(NativeContext context, Table table, long key) {
        this.context = context;
        this.table = table;
        this.key = key;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getObjectKey() {
        return key;
    }

    @Override
    public boolean isValid() {
        return table.hasRow(key);
    }

    @Override
    public Object getValue(long column) {
        return table.get(column, key);
    }

    @Override
    public void setValue(long column, Object value) {
        table.set(column, key, value);
    }
}
