/*
 * Maps the stored BackgroundPlayerData type onto the BackgroundPlayerData2 model: five nullable
 * columns, three strings and two integers. Column keys are resolved once per schema into the
 * nested column-info holder. A proxy is bound to one row through the thread-local object context,
 * which copyOrUpdate fills just before construction and clears afterwards; every accessor then
 * works on that row after checking that the Realm is still valid. The static methods turn
 * unmanaged objects into rows (copyOrUpdate returns a managed proxy, insert returns only row
 * keys), and createDetachedCopy reads a row back into a plain object, each sharing a cache keyed
 * by source object across one call tree.
 */
package app.realm;

import app.analytics.event.BackgroundPlayerData2;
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
 * Generated proxy of BackgroundPlayerData2, stored as BackgroundPlayerData: its persisted fields are read from and written to the
 * bound row.
 */
public class BackgroundPlayerDataRealmProxy extends BackgroundPlayerData2 implements RealmObjectProxy {

    /**
     * Column keys of the five stored fields, looked up by property name in the
     * BackgroundPlayerData schema. Adding a stored field means adding a key here, in the
     * constructor, in copy and in createExpectedObjectSchemaInfo, and raising the counts passed to
     * super and to the schema builder to match.
     */
    public static final class BackgroundPlayerDataColumnInfo extends ColumnInfo {
        public long bgstTypeIndex;
        public long bgstAssetNameIndex;
        public long bgstAssetIdIndex;
        public long bgstFileIdIndex;
        public long bgstChannelNameIndex;

        BackgroundPlayerDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BackgroundPlayerData");
            bgstTypeIndex = addColumnDetails("bgstType", "bgstType", objectSchemaInfo);
            bgstAssetNameIndex = addColumnDetails("bgstAssetName", "bgstAssetName", objectSchemaInfo);
            bgstAssetIdIndex = addColumnDetails("bgstAssetId", "bgstAssetId", objectSchemaInfo);
            bgstFileIdIndex = addColumnDetails("bgstFileId", "bgstFileId", objectSchemaInfo);
            bgstChannelNameIndex = addColumnDetails("bgstChannelName", "bgstChannelName", objectSchemaInfo);
        }

        /**
         * Overwrites every key in the destination with the source's, so one holder can take
         * another's keys without being replaced; a key left out here would keep its old value.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            BackgroundPlayerDataColumnInfo src = (BackgroundPlayerDataColumnInfo) rawSrc;
            BackgroundPlayerDataColumnInfo dst = (BackgroundPlayerDataColumnInfo) rawDst;
            dst.bgstTypeIndex = src.bgstTypeIndex;
            dst.bgstAssetNameIndex = src.bgstAssetNameIndex;
            dst.bgstAssetIdIndex = src.bgstAssetIdIndex;
            dst.bgstFileIdIndex = src.bgstFileIdIndex;
            dst.bgstChannelNameIndex = src.bgstChannelNameIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them, so a proxy that was never bound fails on first use.
     */
    private BackgroundPlayerDataColumnInfo columnInfo;
    private ProxyState<BackgroundPlayerData2> proxyState;

    /**
     * Dereferences proxyState, so realm$injectObjectContext must have bound it before this body
     * runs; clearing the under-construction flag is what lets the setters below write instead of
     * returning early.
     */
    public BackgroundPlayerDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the realm, row, column keys and flags held in the thread-local object
     * context, which copyOrUpdate sets just before construction. The null check turns repeat calls
     * into no-ops, so a proxy keeps its first binding.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BackgroundPlayerDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BackgroundPlayerData2>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Every getter first checks that the owning Realm is still valid, then reads the column
     * through the key resolved for this schema.
     */
    @Override
    public String getBgstType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bgstTypeIndex);
    }

    /**
     * While the proxy is under construction the write is dropped; after that it needs a valid
     * Realm and an open write transaction, or the checks throw.
     */
    @Override
    public void setBgstType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bgstTypeIndex, value);
    }

    @Override
    public String getBgstAssetName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bgstAssetNameIndex);
    }

    @Override
    public void setBgstAssetName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bgstAssetNameIndex, value);
    }

    /**
     * The column is nullable, so isNull is checked first and yields a Java null; otherwise the
     * stored long is narrowed to int by the cast.
     */
    @Override
    public Integer getBgstAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.bgstAssetIdIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.bgstAssetIdIndex));
    }

    @Override
    public void setBgstAssetId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bgstAssetIdIndex, value);
    }

    @Override
    public Integer getBgstFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.bgstFileIdIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.bgstFileIdIndex));
    }

    @Override
    public void setBgstFileId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bgstFileIdIndex, value);
    }

    @Override
    public String getBgstChannelName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bgstChannelNameIndex);
    }

    @Override
    public void setBgstChannelName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bgstChannelNameIndex, value);
    }

    /**
     * Declares the stored shape: five properties and no computed ones. The three booleans on each
     * property are primary key, indexed and required, all false here, so the type has no primary
     * key and every column accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BackgroundPlayerData", false, 5, 0);
        builder.addPersistedProperty("bgstType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bgstAssetName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bgstAssetId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("bgstFileId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("bgstChannelName", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BackgroundPlayerDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BackgroundPlayerDataColumnInfo(schemaInfo);
    }

    /**
     * True only when the object is a proxy bound to a Realm whose file path equals this one's; an
     * unbound proxy, or one from another Realm file, counts as unmanaged and gets copied.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static BackgroundPlayerData2 copyOrUpdate(Realm realm, BackgroundPlayerDataColumnInfo columnInfo, BackgroundPlayerData2 object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already living in this Realm is returned unchanged, and a source already
        // copied in this call tree returns its earlier proxy, so one object reached twice becomes
        // one row.
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (BackgroundPlayerData2) cached;
        }
        // With no primary key on this type there is no existing row to look up; the builder
        // collects all five values and creates a fresh row.
        Table table = realm.getTable(BackgroundPlayerData2.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.bgstTypeIndex, object.getBgstType());
        builder.addString(columnInfo.bgstAssetNameIndex, object.getBgstAssetName());
        builder.addInteger(columnInfo.bgstAssetIdIndex, object.getBgstAssetId());
        builder.addInteger(columnInfo.bgstFileIdIndex, object.getBgstFileId());
        builder.addString(columnInfo.bgstChannelNameIndex, object.getBgstChannelName());
        UncheckedRow row = builder.createNewObject();
        // The context is filled just before construction so that realm$injectObjectContext binds
        // the new proxy to this row; the finally clears it even if construction throws, so no
        // later construction picks up a stale row.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        BackgroundPlayerDataRealmProxy managed;
        try {
            managed = new BackgroundPlayerDataRealmProxy();
        } finally {
            context.clear();
        }
        // Cached under the source object so further references to it in the same call reuse this
        // proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, BackgroundPlayerData2 object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(BackgroundPlayerData2.class);
        BackgroundPlayerDataColumnInfo columnInfo = (BackgroundPlayerDataColumnInfo) realm.getSchema().getColumnInfo(BackgroundPlayerData2.class);
        // The row key is cached before the fields are written; the bulk insert below skips any
        // object already in the cache.
        long rowKey = table.createRow();
        cache.put(object, rowKey);
        table.set(columnInfo.bgstTypeIndex, rowKey, object.getBgstType());
        table.set(columnInfo.bgstAssetNameIndex, rowKey, object.getBgstAssetName());
        table.set(columnInfo.bgstAssetIdIndex, rowKey, object.getBgstAssetId());
        table.set(columnInfo.bgstFileIdIndex, rowKey, object.getBgstFileId());
        table.set(columnInfo.bgstChannelNameIndex, rowKey, object.getBgstChannelName());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            BackgroundPlayerData2 object = (BackgroundPlayerData2) objects.next();
            // Objects already in the cache, from an earlier element or a repeat in the iterator,
            // are skipped, so each distinct object gets at most one row per cache.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static BackgroundPlayerData2 createDetachedCopy(BackgroundPlayerData2 realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or on null, the result is null; this is how the caller's depth limit cuts
        // the copy off.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at the same or a shallower depth, because
        // such a copy reaches at least as far. For example, cached at depth 1 and asked for at
        // depth 2 it is reused; cached at depth 3 and asked for at depth 1, a fresh copy is built.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (BackgroundPlayerData2) cached.object;
        }
        BackgroundPlayerData2 unmanaged = new BackgroundPlayerData2();
        // The copy is cached before its fields are filled, recording the depth it was made at for
        // the check above.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.setBgstType(realmObject.getBgstType());
        unmanaged.setBgstAssetName(realmObject.getBgstAssetName());
        unmanaged.setBgstAssetId(realmObject.getBgstAssetId());
        unmanaged.setBgstFileId(realmObject.getBgstFileId());
        unmanaged.setBgstChannelName(realmObject.getBgstChannelName());
        return unmanaged;
    }
}
