/*
 * Binds an IntegerRealm object to a row of the FolderBgVideoPlayedRealm table, whose single
 * nullable integer column is read through the bound row. copyOrUpdate and insert turn unmanaged
 * objects into rows, and createDetachedCopy turns a row back into a plain object. All three pass
 * over objects that the same realm already manages, and each records the objects it handles in a
 * cache supplied by the caller. A managed proxy gets its realm, row and column info from
 * realm$injectObjectContext, which reads the thread-local context that copyOrUpdate fills just
 * before it constructs the proxy and clears right after.
 */
package app.realm;

import app.model3.IntegerRealm;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generated proxy of IntegerRealm, stored as FolderBgVideoPlayedRealm: its persisted fields are read from and written to the
 * bound row.
 */
public class FolderBgVideoPlayedRealmRealmProxy extends IntegerRealm implements RealmObjectProxy {

    /**
     * Holds the column index of integerValue, found by name in the schema, so reads do not depend
     * on column order.
     */
    public static final class FolderBgVideoPlayedRealmColumnInfo extends ColumnInfo {
        public long integerValueIndex;

        FolderBgVideoPlayedRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FolderBgVideoPlayedRealm");
            integerValueIndex = addColumnDetails("integerValue", "integerValue", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            FolderBgVideoPlayedRealmColumnInfo src = (FolderBgVideoPlayedRealmColumnInfo) rawSrc;
            FolderBgVideoPlayedRealmColumnInfo dst = (FolderBgVideoPlayedRealmColumnInfo) rawDst;
            dst.integerValueIndex = src.integerValueIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private FolderBgVideoPlayedRealmColumnInfo columnInfo;
    private ProxyState<IntegerRealm> proxyState;

    /**
     * Requires proxyState to be bound already through realm$injectObjectContext.
     */
    public FolderBgVideoPlayedRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy that is already bound keeps its first realm and row, and later calls leave it
        // untouched.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FolderBgVideoPlayedRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<IntegerRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public Integer getIntegerValue() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell gives null. Otherwise the stored long is cast to int, which keeps only its
        // low 32 bits, so 4294967297 reads as 1.
        return proxyState.getRow$realm().isNull(columnInfo.integerValueIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.integerValueIndex));
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FolderBgVideoPlayedRealm", false, 1, 0);
        // The flags after the type mark the column as not primary key, not indexed and not
        // required, so it accepts null.
        builder.addPersistedProperty("integerValue", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static FolderBgVideoPlayedRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FolderBgVideoPlayedRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        // Only objects managed by a realm at the same file path count; a proxy from another realm
        // file is copied like an unmanaged object.
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static IntegerRealm copyOrUpdate(Realm realm, FolderBgVideoPlayedRealmColumnInfo columnInfo, IntegerRealm object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object to its managed copy, so an object met twice in one
        // call yields one row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (IntegerRealm) cached;
        }
        Table table = realm.getTable(IntegerRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.integerValueIndex, object.getIntegerValue());
        // With no primary key there is no existing row to look up, so each copied object creates a
        // new row whatever update says.
        UncheckedRow row = builder.createNewObject();
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        FolderBgVideoPlayedRealmRealmProxy managed;
        try {
            managed = new FolderBgVideoPlayedRealmRealmProxy();
        } finally {
            // Clearing in finally keeps this thread's context from binding a later proxy to this
            // row, even if construction throws.
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, IntegerRealm object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(IntegerRealm.class);
        FolderBgVideoPlayedRealmColumnInfo columnInfo = (FolderBgVideoPlayedRealmColumnInfo) realm.getSchema().getColumnInfo(IntegerRealm.class);
        long rowKey = table.createRow();
        // The row key is cached before the column is written, so the batch insert can skip this
        // object if it appears again.
        cache.put(object, rowKey);
        table.set(columnInfo.integerValueIndex, rowKey, object.getIntegerValue());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            IntegerRealm object = (IntegerRealm) objects.next();
            // Objects already in the cache were written earlier in this batch and are skipped.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static IntegerRealm createDetachedCopy(IntegerRealm realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 1 returns null, while a call at depth 0 still
        // copies.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A copy cached at depth d serves any call at depth d or deeper; a shallower call builds a
        // fresh copy.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (IntegerRealm) cached.object;
        }
        IntegerRealm unmanaged = new IntegerRealm();
        // The copy is registered before its fields are filled, so the cache already holds it if
        // the same source is reached again.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.integerValue = realmObject.getIntegerValue();
        return unmanaged;
    }
}
