/*
 * Maps a KeyValueEntity onto a stored two-column table named SettingsRealm: a string key that is
 * the primary key and a nullable string value. The column info looks up both indexes in the
 * schema. The proxy's accessors read and write the bound row through them once
 * realm$injectObjectContext has filled proxyState from the thread's object context. copyOrUpdate
 * and insert write an unmanaged entity into the row holding the same key, copyOrUpdate doing so
 * only when update is set, and otherwise into a new row. createDetachedCopy reads a row back into
 * a plain KeyValueEntity.
 */
package app.realm;

import app.model3.KeyValueEntity;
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
 * Generated proxy of KeyValueEntity, stored as SettingsRealm: its persisted fields are read from and written to the
 * bound row (primary key key).
 */
public class SettingsRealmRealmProxy extends KeyValueEntity implements RealmObjectProxy {

    /**
     * Holds the column indexes of key and value as found in the SettingsRealm object schema.
     */
    public static final class SettingsRealmColumnInfo extends ColumnInfo {
        public long keyIndex;
        public long valueIndex;

        SettingsRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 2 matches the two columns registered below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SettingsRealm");
            keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SettingsRealmColumnInfo src = (SettingsRealmColumnInfo) rawSrc;
            SettingsRealmColumnInfo dst = (SettingsRealmColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.valueIndex = src.valueIndex;
        }
    }

    /**
     * Built once at class load: key is the primary key, indexed and required, and value may be
     * null.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are null until realm$injectObjectContext runs, and every accessor uses them.
     */
    private SettingsRealmColumnInfo columnInfo;
    private ProxyState<KeyValueEntity> proxyState;

    public SettingsRealmRealmProxy() {
        // proxyState must already be set by realm$injectObjectContext; from here on, setters write
        // to the row.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second injection is ignored, so the proxy stays bound to its first row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the realm, row and column info that copyOrUpdate places in the thread-local
        // context before constructing a proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SettingsRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<KeyValueEntity>(this);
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
    public String realmGet$key() {
        // Throws if the realm is no longer valid, instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // Ignored during construction; afterwards the key cannot change, and the call always
        // throws.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$value(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Needs a valid realm and an open write transaction; a null value is allowed, since the
        // value column is nullable.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.valueIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SettingsRealm", false, 2, 0);
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SettingsRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SettingsRealmColumnInfo(schemaInfo);
    }

    /**
     * Managed here means a proxy whose realm file path equals this realm's path; anything else
     * gets copied.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static KeyValueEntity copyOrUpdate(Realm realm, SettingsRealmColumnInfo columnInfo, KeyValueEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this realm comes back unchanged.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // Returns the proxy already made for this unmanaged object in the same operation, so it is
        // written once.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (KeyValueEntity) cached;
        }
        Table table = realm.getTable(KeyValueEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Both fields are staged first, so creating and updating write the same values.
        builder.addString(columnInfo.keyIndex, object.realmGet$key());
        builder.addString(columnInfo.valueIndex, object.realmGet$value());
        // With update set, an existing row with the same key is overwritten. For example, saving
        // key "theme" when a "theme" row exists replaces its value. Without update, a new row is
        // created.
        long rowKey = update ? table.findFirst(columnInfo.keyIndex, object.realmGet$key()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The thread-local context is set only while the proxy is built and is cleared in finally.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        SettingsRealmRealmProxy managed;
        try {
            managed = new SettingsRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Cached so that repeated references to this object reuse the proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, KeyValueEntity object, Map<RealmModel, Long> cache) {
        // A managed object's existing row key is returned, and nothing is written.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(KeyValueEntity.class);
        SettingsRealmColumnInfo columnInfo = (SettingsRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueEntity.class);
        // Always matches on key: an existing row is overwritten, and only a missing key creates a
        // row.
        long rowKey = table.findFirst(columnInfo.keyIndex, object.realmGet$key());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before writing, so the batch insert skips this object if it appears again.
        cache.put(object, rowKey);
        table.set(columnInfo.keyIndex, rowKey, object.realmGet$key());
        table.set(columnInfo.valueIndex, rowKey, object.realmGet$value());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            KeyValueEntity object = (KeyValueEntity) objects.next();
            // Already-inserted objects are skipped; a non-KeyValueEntity element makes the cast
            // throw.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static KeyValueEntity createDetachedCopy(KeyValueEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null for a null source or when the depth exceeds maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // Reused only when the cached copy was made at this depth or shallower; otherwise a fresh
        // copy replaces the cache entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (KeyValueEntity) cached.object;
        }
        KeyValueEntity unmanaged = new KeyValueEntity();
        // Cached with the current depth before the key and value are assigned straight to the
        // plain object's fields.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.key = realmObject.realmGet$key();
        unmanaged.value = realmObject.realmGet$value();
        return unmanaged;
    }
}
