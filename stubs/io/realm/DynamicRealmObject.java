// Stand-in for Realm (io.realm), written for this build: one row of a class as a migration's transform sees it.
package io.realm;

import io.realm.internal.Row;

public class DynamicRealmObject {
    public final ProxyState<RealmModel> a_4 = new ProxyState<>(null);

    DynamicRealmObject(BaseRealm realm, Row row) {
        a_4.setRealm$realm(realm);
        a_4.setRow$realm(row);
        a_4.setConstructionFinished();
    }

    public void setInt(String fieldName, int value) {
        a_4.c.checkIfValid();
        Row row = a_4.getRow$realm();
        long column = row.getTable().getColumnIndex(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Illegal Argument: field '" + fieldName + "' does not exist.");
        }
        row.setLong(column, value);
    }
}
