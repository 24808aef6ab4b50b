/*
 * Maps the stored BatchTimeFrequencyControl type onto DispatchRecord: a required string primary
 * key, dispatcherId, and a required long timestamp. A proxy is bound to its row through the
 * thread-local object context set up in copyOrUpdate. Once bound, timestamp can be rewritten
 * inside a transaction but the key cannot change. Because of the key, copyOrUpdate (when asked to
 * update) and insert both look up an existing row with the same dispatcherId and write over it
 * instead of adding one. createDetachedCopy reads the pair back into a plain DispatchRecord.
 */
package app.realm;

import app.config.DispatchRecord;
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
 * Generated proxy of DispatchRecord, stored as BatchTimeFrequencyControl: its persisted fields are read from and written to the
 * bound row (primary key dispatcherId).
 */
public class BatchTimeFrequencyControlRealmProxy extends DispatchRecord implements RealmObjectProxy {

    /**
     * Column keys of the two stored properties, looked up by name in the BatchTimeFrequencyControl
     * schema; the count passed to super matches the two addColumnDetails calls.
     */
    public static final class BatchTimeFrequencyControlColumnInfo extends ColumnInfo {
        public long dispatcherIdIndex;
        public long timestampIndex;

        BatchTimeFrequencyControlColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BatchTimeFrequencyControl");
            dispatcherIdIndex = addColumnDetails("dispatcherId", "dispatcherId", objectSchemaInfo);
            timestampIndex = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
        }

        /**
         * Copies both keys so a holder can take another's keys without being replaced.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            BatchTimeFrequencyControlColumnInfo src = (BatchTimeFrequencyControlColumnInfo) rawSrc;
            BatchTimeFrequencyControlColumnInfo dst = (BatchTimeFrequencyControlColumnInfo) rawDst;
            dst.dispatcherIdIndex = src.dispatcherIdIndex;
            dst.timestampIndex = src.timestampIndex;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private BatchTimeFrequencyControlColumnInfo columnInfo;
    private ProxyState<DispatchRecord> proxyState;

    /**
     * Relies on realm$injectObjectContext having already bound proxyState; after the flag is
     * cleared, setTimestamp writes and setDispatcherId throws.
     */
    public BatchTimeFrequencyControlRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes repeat calls no-ops, so the proxy keeps its first binding.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BatchTimeFrequencyControlColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DispatchRecord>(this);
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
    public String getDispatcherId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dispatcherIdIndex);
    }

    /**
     * During construction the call is ignored so that the object can be built; on a bound proxy
     * every call throws, whatever the value, even the current key.
     */
    @Override
    public void setDispatcherId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'dispatcherId' cannot be changed after object was created.");
    }

    /**
     * The column is required, so it is read as a plain long with no null check.
     */
    @Override
    public long getTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.timestampIndex);
    }

    /**
     * Needs a valid Realm and an open write transaction once construction is over; during
     * construction the write is dropped.
     */
    @Override
    public void setTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.timestampIndex, value);
    }

    /**
     * Two properties and no computed ones. dispatcherId is flagged primary key, indexed and
     * required, and timestamp only required, so neither column accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BatchTimeFrequencyControl", false, 2, 0);
        builder.addPersistedProperty("dispatcherId", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("timestamp", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BatchTimeFrequencyControlColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BatchTimeFrequencyControlColumnInfo(schemaInfo);
    }

    /**
     * An unbound proxy, or one whose Realm has a different file path, counts as unmanaged and is
     * copied in.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static DispatchRecord copyOrUpdate(Realm realm, BatchTimeFrequencyControlColumnInfo columnInfo, DispatchRecord object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is returned as is, and a source already handled in this call tree
        // returns its earlier proxy.
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (DispatchRecord) cached;
        }
        Table table = realm.getTable(DispatchRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.dispatcherIdIndex, object.getDispatcherId());
        builder.addInteger(columnInfo.timestampIndex, object.getTimestamp());
        // The key is looked up only when update is set. For example, with update true and a row
        // already holding dispatcherId "a", that row's key comes back, the builder's two values
        // overwrite it, and the proxy binds to it; with update false, or no such row, a new row is
        // created.
        long rowKey = update ? table.findFirst(columnInfo.dispatcherIdIndex, object.getDispatcherId()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The context is set so the constructor binds to the chosen row, and the finally clears it
        // even if construction throws.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        BatchTimeFrequencyControlRealmProxy managed;
        try {
            managed = new BatchTimeFrequencyControlRealmProxy();
        } finally {
            context.clear();
        }
        // Cached under the source so later references to it in the same call reuse this proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, DispatchRecord object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(DispatchRecord.class);
        BatchTimeFrequencyControlColumnInfo columnInfo = (BatchTimeFrequencyControlColumnInfo) realm.getSchema().getColumnInfo(DispatchRecord.class);
        // insert always looks the key up first, so inserting a record whose dispatcherId already
        // exists rewrites that row's timestamp instead of adding a row; the key column is
        // rewritten with the same value.
        long rowKey = table.findFirst(columnInfo.dispatcherIdIndex, object.getDispatcherId());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The row key is cached before the columns are written; the bulk insert below skips
        // anything already in the cache.
        cache.put(object, rowKey);
        table.set(columnInfo.dispatcherIdIndex, rowKey, object.getDispatcherId());
        table.set(columnInfo.timestampIndex, rowKey, object.getTimestamp());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            DispatchRecord object = (DispatchRecord) objects.next();
            // Already-cached objects are skipped, and since insert updates by key anyway,
            // repeating a dispatcherId still leaves one row.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static DispatchRecord createDetachedCopy(DispatchRecord realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or on null, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // Reused only if the cached copy was made at this depth or a shallower one.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (DispatchRecord) cached.object;
        }
        DispatchRecord unmanaged = new DispatchRecord();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // The unmanaged DispatchRecord uses its own setters rather than the proxy's, so the key
        // can be set here even though the proxy refuses key changes.
        unmanaged.setDispatcherId(realmObject.getDispatcherId());
        unmanaged.setTimestamp(realmObject.getTimestamp());
        return unmanaged;
    }
}
