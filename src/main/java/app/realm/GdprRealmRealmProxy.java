/*
 * Binds a GdprRealm object to a row of the GdprRealm table, which has six columns keyed by the
 * string consentKey. Getters read straight from the bound row. Each setter except the key's checks
 * that the realm is usable and inside a write transaction, while the key's setter refuses any
 * change once construction ends. copyOrUpdate and insert turn unmanaged objects into rows, and
 * both can reuse the row that holds the same consentKey. createDetachedCopy copies a row's values
 * back into a plain GdprRealm. The managed proxy is bound through the thread-local context that
 * copyOrUpdate sets before constructing it.
 */
package app.realm;

import app.model3.GdprRealm;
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
 * Generated proxy of GdprRealm, stored as GdprRealm: its persisted fields are read from and written to the
 * bound row (primary key consentKey).
 */
public class GdprRealmRealmProxy extends GdprRealm implements RealmObjectProxy {

    /**
     * Column indices for the six fields, looked up by name in the GdprRealm schema; super(6)
     * matches the six columns added below.
     */
    public static final class GdprRealmColumnInfo extends ColumnInfo {
        public long consentKeyIndex;
        public long appIdIndex;
        public long languagesJsonIndex;
        public long typeIndex;
        public long versionIndex;
        public long fallbackIndex;

        GdprRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GdprRealm");
            consentKeyIndex = addColumnDetails("consentKey", "consentKey", objectSchemaInfo);
            appIdIndex = addColumnDetails("appId", "appId", objectSchemaInfo);
            languagesJsonIndex = addColumnDetails("languagesJson", "languagesJson", objectSchemaInfo);
            typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
            fallbackIndex = addColumnDetails("fallback", "fallback", objectSchemaInfo);
        }

        /**
         * Copies each index field. A column added to the class needs a line here as well, or the
         * copy keeps the destination's old index for it.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            GdprRealmColumnInfo src = (GdprRealmColumnInfo) rawSrc;
            GdprRealmColumnInfo dst = (GdprRealmColumnInfo) rawDst;
            dst.consentKeyIndex = src.consentKeyIndex;
            dst.appIdIndex = src.appIdIndex;
            dst.languagesJsonIndex = src.languagesJsonIndex;
            dst.typeIndex = src.typeIndex;
            dst.versionIndex = src.versionIndex;
            dst.fallbackIndex = src.fallbackIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private GdprRealmColumnInfo columnInfo;
    private ProxyState<GdprRealm> proxyState;

    /**
     * Construction ends here. Until then every setter returns without writing, so setter calls
     * made before this point do not touch the row.
     */
    public GdprRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Binding happens once; a second call cannot rebind the proxy to another row.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GdprRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<GdprRealm>(this);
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
    public String getConsentKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.consentKeyIndex);
    }

    @Override
    public void setConsentKey(String value) {
        // While the proxy is under construction the call is ignored instead of throwing, so
        // building it with a key in place does not fail. Afterwards the key stays as stored in the
        // row.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'consentKey' cannot be changed after object was created.");
    }

    @Override
    public String getAppId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appIdIndex);
    }

    @Override
    public void setAppId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // A write needs a usable realm and an active write transaction; either check throws before
        // the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.appIdIndex, value);
    }

    @Override
    public String getLanguagesJson() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.languagesJsonIndex);
    }

    @Override
    public void setLanguagesJson(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.languagesJsonIndex, value);
    }

    @Override
    public int getType() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is read as a long and cast to int, matching the int field that setType
        // writes.
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeIndex);
    }

    @Override
    public void setType(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeIndex, value);
    }

    @Override
    public int getVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionIndex);
    }

    @Override
    public void setVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.versionIndex, value);
    }

    @Override
    public boolean isFallback() {
        proxyState.getRealm$realm().checkIfValid();
        // fallback is a required boolean column, so the row does not yield null here.
        return proxyState.getRow$realm().getBoolean(columnInfo.fallbackIndex);
    }

    @Override
    public void setFallback(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fallbackIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GdprRealm", false, 6, 0);
        // consentKey is primary key, indexed and required. appId and languagesJson are optional
        // strings. type, version and fallback are required, matching their primitive fields.
        builder.addPersistedProperty("consentKey", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("appId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("languagesJson", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("fallback", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GdprRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GdprRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        // An object from another realm file fails the path check and is copied into this realm
        // instead of being returned.
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static GdprRealm copyOrUpdate(Realm realm, GdprRealmColumnInfo columnInfo, GdprRealm object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // A source already copied during this call returns the same managed proxy rather than
        // creating a second row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (GdprRealm) cached;
        }
        Table table = realm.getTable(GdprRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // All six values are gathered before deciding whether they go into a new row or over an
        // existing one.
        builder.addString(columnInfo.consentKeyIndex, object.getConsentKey());
        builder.addString(columnInfo.appIdIndex, object.getAppId());
        builder.addString(columnInfo.languagesJsonIndex, object.getLanguagesJson());
        builder.addInteger(columnInfo.typeIndex, object.getType());
        builder.addInteger(columnInfo.versionIndex, object.getVersion());
        builder.addBoolean(columnInfo.fallbackIndex, object.isFallback());
        // The key is looked up only when update is true. Example: with update true and a row
        // already holding key "k", that row is overwritten with the builder's values. With update
        // false the lookup is skipped and a new object is requested.
        long rowKey = update ? table.findFirst(columnInfo.consentKeyIndex, object.getConsentKey()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            // Overwrites the found row's columns in place, keeping its row key.
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The row, the column info and an empty excluded-field list reach the constructor through
        // this thread's context.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        GdprRealmRealmProxy managed;
        try {
            managed = new GdprRealmRealmProxy();
        } finally {
            // The context is cleared in finally, so a failed construction leaves no stale context
            // for the next proxy built on this thread.
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, GdprRealm object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(GdprRealm.class);
        GdprRealmColumnInfo columnInfo = (GdprRealmColumnInfo) realm.getSchema().getColumnInfo(GdprRealm.class);
        // Unlike copyOrUpdate, insert always looks for a row with a matching consentKey, so
        // inserting an existing key rewrites that row.
        long rowKey = table.findFirst(columnInfo.consentKeyIndex, object.getConsentKey());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The row key is cached before the columns are written; the batch insert below uses this
        // entry to skip repeats.
        cache.put(object, rowKey);
        // Every column, the key included, is written, so a reused row takes all the values of the
        // given object.
        table.set(columnInfo.consentKeyIndex, rowKey, object.getConsentKey());
        table.set(columnInfo.appIdIndex, rowKey, object.getAppId());
        table.set(columnInfo.languagesJsonIndex, rowKey, object.getLanguagesJson());
        table.set(columnInfo.typeIndex, rowKey, object.getType());
        table.set(columnInfo.versionIndex, rowKey, object.getVersion());
        table.set(columnInfo.fallbackIndex, rowKey, object.isFallback());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            GdprRealm object = (GdprRealm) objects.next();
            // Only objects not yet in the cache are written, so a duplicate in the iterator costs
            // one write.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static GdprRealm createDetachedCopy(GdprRealm realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only when it was made at this depth or a shallower one. Example:
        // a copy cached at depth 1 is reused by a call at depth 3, while a call at depth 0 builds
        // anew.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (GdprRealm) cached.object;
        }
        GdprRealm unmanaged = new GdprRealm();
        // The copy is cached before its fields are set, so the cache knows it at once.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Writes the plain fields directly, so the copy stays unmanaged and detached from the row.
        unmanaged.consentKey = realmObject.getConsentKey();
        unmanaged.appId = realmObject.getAppId();
        unmanaged.languagesJson = realmObject.getLanguagesJson();
        unmanaged.type = realmObject.getType();
        unmanaged.version = realmObject.getVersion();
        unmanaged.fallback = realmObject.isFallback();
        return unmanaged;
    }
}
