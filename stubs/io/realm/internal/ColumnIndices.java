// Stand-in for Realm (io.realm), written for this build: the column info of every class of a Realm.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

import io.realm.RealmModel;

public final class ColumnIndices {
    private final Map<Class<? extends RealmModel>, ColumnInfo> byClass = new HashMap<>();
    private final RealmProxyMediator mediator;
    private final OsSchemaInfo schemaInfo;

    public ColumnIndices(RealmProxyMediator mediator, OsSchemaInfo schemaInfo) {
        this.mediator = mediator;
        this.schemaInfo = schemaInfo;
    }

    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> model = RealmProxyMediator.Util.getOriginalModelClass(clazz);
        ColumnInfo info = byClass.get(model);
        if (info == null) {
            info = mediator.createColumnInfo(model, schemaInfo);
            byClass.put(model, info);
        }
        return info;
    }

    public ColumnInfo a(Class<? extends RealmModel> clazz) {
        return getColumnInfo(clazz);
    }
}
