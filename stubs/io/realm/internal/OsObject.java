// Stand-in for Realm (io.realm), written for this build: creates the rows of top-level objects.
package io.realm.internal;

public class OsObject {
    public static long createRow(Table table) {
        return table.createRow();
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumn, Object primaryKey) {
        if (table.findFirst(primaryKeyColumn, primaryKey) != Table.NO_MATCH) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
        }
        long key = table.createRow();
        table.set(primaryKeyColumn, key, primaryKey);
        return key;
    }
}
