/*
 * Maps ApiCall objects onto rows of the NetworkData table, which has no primary key and holds an
 * optional name and two required integers. NetworkDataColumnInfo resolves the column keys per
 * schema. A proxy overrides ApiCall's getters and setters so that a managed ApiCall reads and
 * writes its bound row. It gets that binding from the thread-local ObjectContext set by
 * copyOrUpdate. Because rows cannot be matched by key, copyOrUpdate and insert add a new row for
 * each unmanaged object they are given, and createDetachedCopy copies a row back into a plain
 * ApiCall.
 */
package app.realm;

import app.analytics.event.ApiCall;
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
 * Generated proxy of ApiCall, stored as NetworkData: its persisted fields are read from and written to the
 * bound row.
 */
public class NetworkDataRealmProxy extends ApiCall implements RealmObjectProxy {

    /**
     * Column keys for apiName, statusCode and duration in the open file, filled once by the
     * constructor and shared by every proxy of this table.
     */
    public static final class NetworkDataColumnInfo extends ColumnInfo {
        public long apiNameIndex;
        public long statusCodeIndex;
        public long durationIndex;

        NetworkDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            // Looks up the NetworkData table's schema, then registers each field under a stored
            // column of the same name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("NetworkData");
            apiNameIndex = addColumnDetails("apiName", "apiName", objectSchemaInfo);
            statusCodeIndex = addColumnDetails("statusCode", "statusCode", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
        }

        /**
         * Copies each column key into another NetworkDataColumnInfo; any other type fails the
         * cast.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            NetworkDataColumnInfo src = (NetworkDataColumnInfo) rawSrc;
            NetworkDataColumnInfo dst = (NetworkDataColumnInfo) rawDst;
            dst.apiNameIndex = src.apiNameIndex;
            dst.statusCodeIndex = src.statusCodeIndex;
            dst.durationIndex = src.durationIndex;
        }
    }

    /**
     * Built once at class load; getExpectedObjectSchemaInfo returns this same instance.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs.
     */
    private NetworkDataColumnInfo columnInfo;
    private ProxyState<ApiCall> proxyState;

    /**
     * proxyState has to be injected from the thread's ObjectContext before this line runs;
     * afterwards the setters write to the row instead of returning early.
     */
    public NetworkDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs its body only while proxyState is null, tying the proxy to the realm and row in the
     * current thread-local context.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (NetworkDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ApiCall>(this);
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
    public String getApiName() {
        // Throws before reading if the realm is closed or was opened on another thread.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.apiNameIndex);
    }

    @Override
    public void setApiName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.apiNameIndex, value);
    }

    @Override
    public int getStatusCode() {
        proxyState.getRealm$realm().checkIfValid();
        // Stored as a long; the cast keeps the low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusCodeIndex);
    }

    @Override
    public void setStatusCode(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.statusCodeIndex, value);
    }

    @Override
    public long getDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    /**
     * Returns silently during construction, then requires a valid realm and an open write
     * transaction before writing the row.
     */
    @Override
    public void setDuration(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("NetworkData", false, 3, 0);
        // The flags are primary key, indexed and required: apiName is an optional, unindexed
        // string, and the table has no primary key.
        builder.addPersistedProperty("apiName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("statusCode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static NetworkDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new NetworkDataColumnInfo(schemaInfo);
    }

    /**
     * Same-file check: an unmanaged ApiCall, or a proxy from another Realm file, returns false and
     * is copied.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ApiCall copyOrUpdate(Realm realm, NetworkDataColumnInfo columnInfo, ApiCall object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // An input already copied in this pass returns its existing proxy, so it is not written
        // twice.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ApiCall) cached;
        }
        Table table = realm.getTable(ApiCall.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are staged in the builder; since there is no primary key, update is never
        // consulted.
        builder.addString(columnInfo.apiNameIndex, object.getApiName());
        builder.addInteger(columnInfo.statusCodeIndex, object.getStatusCode());
        builder.addInteger(columnInfo.durationIndex, object.getDuration());
        // Every input reaching this point gets a new row; for example, calling twice with update
        // true on two distinct but equal unmanaged objects yields two rows.
        UncheckedRow row = builder.createNewObject();
        // Gives the proxy constructor its realm, row and column info through the thread-local
        // context.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        NetworkDataRealmProxy managed;
        try {
            managed = new NetworkDataRealmProxy();
        } finally {
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, ApiCall object, Map<RealmModel, Long> cache) {
        // A proxy of this realm is not copied; the key of its current row is returned.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ApiCall.class);
        NetworkDataColumnInfo columnInfo = (NetworkDataColumnInfo) realm.getSchema().getColumnInfo(ApiCall.class);
        // With no key to match, every unmanaged object gets a new row.
        long rowKey = table.createRow();
        // Recorded first, so the cache maps the input to its row key before the fields are
        // written.
        cache.put(object, rowKey);
        table.set(columnInfo.apiNameIndex, rowKey, object.getApiName());
        table.set(columnInfo.statusCodeIndex, rowKey, object.getStatusCode());
        table.set(columnInfo.durationIndex, rowKey, object.getDuration());
        return rowKey;
    }

    /**
     * Only objects not yet in the cache are inserted, so a repeated reference in the iterator adds
     * one row, not two.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ApiCall object = (ApiCall) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ApiCall createDetachedCopy(ApiCall realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null for a null object or beyond maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A copy cached at a depth no greater than currentDepth is returned as it is; otherwise a
        // new copy replaces the cache entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ApiCall) cached.object;
        }
        ApiCall unmanaged = new ApiCall();
        // Cached with currentDepth as the depth later lookups compare against.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // The target is a plain ApiCall, so these calls run ApiCall's own setters rather than this
        // proxy's row writes, while the getters read from realmObject.
        unmanaged.setApiName(realmObject.getApiName());
        unmanaged.setStatusCode(realmObject.getStatusCode());
        unmanaged.setDuration(realmObject.getDuration());
        return unmanaged;
    }
}
