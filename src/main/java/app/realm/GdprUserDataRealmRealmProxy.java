/*
 * Binds a CompositeKey object to a row of the GdprUserDataRealm table. The row holds a required
 * string primary key, key, plus four optional strings: group, channel, item and scope. Accessors
 * use the realmGet$/realmSet$ form. Getters read the bound row, and setters check that the realm
 * is usable and inside a write transaction. The key setter is ignored during construction and
 * throws after it. copyOrUpdate overwrites the row that already holds the same key when update is
 * set, and insert always does. createDetachedCopy copies the five strings back into a plain
 * CompositeKey. Each of these records the objects it handles in a cache passed in by the caller.
 */
package app.realm;

import app.model3.CompositeKey;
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
 * Generated proxy of CompositeKey, stored as GdprUserDataRealm: its persisted fields are read from and written to the
 * bound row (primary key key).
 */
public class GdprUserDataRealmRealmProxy extends CompositeKey implements RealmObjectProxy {

    /**
     * Indices of the five columns, found by their names in the GdprUserDataRealm schema rather
     * than by position.
     */
    public static final class GdprUserDataRealmColumnInfo extends ColumnInfo {
        public long keyIndex;
        public long groupIndex;
        public long channelIndex;
        public long itemIndex;
        public long scopeIndex;

        GdprUserDataRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GdprUserDataRealm");
            keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            groupIndex = addColumnDetails("group", "group", objectSchemaInfo);
            channelIndex = addColumnDetails("channel", "channel", objectSchemaInfo);
            itemIndex = addColumnDetails("item", "item", objectSchemaInfo);
            scopeIndex = addColumnDetails("scope", "scope", objectSchemaInfo);
        }

        /**
         * Copies all five indices in the constructor's order; a new column must be added in both
         * places.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            GdprUserDataRealmColumnInfo src = (GdprUserDataRealmColumnInfo) rawSrc;
            GdprUserDataRealmColumnInfo dst = (GdprUserDataRealmColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.groupIndex = src.groupIndex;
            dst.channelIndex = src.channelIndex;
            dst.itemIndex = src.itemIndex;
            dst.scopeIndex = src.scopeIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private GdprUserDataRealmColumnInfo columnInfo;
    private ProxyState<CompositeKey> proxyState;

    /**
     * Ends construction, after which the key setter throws and the other setters write through to
     * the row.
     */
    public GdprUserDataRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Repeat calls return at once, so the first context read stays as the binding.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GdprUserDataRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<CompositeKey>(this);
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
        proxyState.getRealm$realm().checkIfValid();
        // The value is non-null for rows made through this class, since the key column is
        // required.
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // During construction the value is dropped without error; the stored key is the one the
        // builder wrote.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        // group, like the other non-key columns, is optional and can read as null.
        return proxyState.getRow$realm().getString(columnInfo.groupIndex);
    }

    @Override
    public void realmSet$group(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Both checks run before the write, so a call outside a write transaction throws and
        // leaves the row unchanged.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.groupIndex, value);
    }

    @Override
    public String realmGet$channel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelIndex);
    }

    @Override
    public void realmSet$channel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelIndex, value);
    }

    @Override
    public String realmGet$item() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.itemIndex);
    }

    @Override
    public void realmSet$item(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.itemIndex, value);
    }

    @Override
    public String realmGet$scope() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.scopeIndex);
    }

    @Override
    public void realmSet$scope(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.scopeIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GdprUserDataRealm", false, 5, 0);
        // The key column is primary, indexed and required; the other four are plain nullable
        // strings.
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("group", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("item", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("scope", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GdprUserDataRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GdprUserDataRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        // Same realm means same file path; objects from another file are treated as unmanaged and
        // copied.
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static CompositeKey copyOrUpdate(Realm realm, GdprUserDataRealmColumnInfo columnInfo, CompositeKey object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // Each source maps to one managed copy per call, so repeats return the proxy made first.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (CompositeKey) cached;
        }
        Table table = realm.getTable(CompositeKey.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIndex, object.realmGet$key());
        builder.addString(columnInfo.groupIndex, object.realmGet$group());
        builder.addString(columnInfo.channelIndex, object.realmGet$channel());
        builder.addString(columnInfo.itemIndex, object.realmGet$item());
        builder.addString(columnInfo.scopeIndex, object.realmGet$scope());
        // With update true, a row whose key equals the object's key is reused. Example: if key "a"
        // is already stored, update true overwrites its group, channel, item and scope, while
        // update false creates a new object without searching.
        long rowKey = update ? table.findFirst(columnInfo.keyIndex, object.realmGet$key()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            // When no row matches, or no lookup was made, a new object is built from the five
            // gathered values.
            row = builder.createNewObject();
        }
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The empty list means no field is excluded when the proxy is bound.
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        GdprUserDataRealmRealmProxy managed;
        try {
            managed = new GdprUserDataRealmRealmProxy();
        } finally {
            // The context is cleared whether or not the constructor succeeds, so no later proxy
            // picks up this row.
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, CompositeKey object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(CompositeKey.class);
        GdprUserDataRealmColumnInfo columnInfo = (GdprUserDataRealmColumnInfo) realm.getSchema().getColumnInfo(CompositeKey.class);
        // insert looks up the key every time, so inserting an object whose key already exists
        // rewrites that row instead of adding one.
        long rowKey = table.findFirst(columnInfo.keyIndex, object.realmGet$key());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The cache entry is made before writing, so the batch insert can skip this object later.
        cache.put(object, rowKey);
        // The key is written back even on a reused row, and the four other columns take whatever
        // the object holds.
        table.set(columnInfo.keyIndex, rowKey, object.realmGet$key());
        table.set(columnInfo.groupIndex, rowKey, object.realmGet$group());
        table.set(columnInfo.channelIndex, rowKey, object.realmGet$channel());
        table.set(columnInfo.itemIndex, rowKey, object.realmGet$item());
        table.set(columnInfo.scopeIndex, rowKey, object.realmGet$scope());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            CompositeKey object = (CompositeKey) objects.next();
            // Cached objects are skipped, so each object is written once per batch however often
            // it appears.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static CompositeKey createDetachedCopy(CompositeKey realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // No copy is made past maxDepth or for a null object; for example, maxDepth 2 at depth 3
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A copy cached at the same depth or a shallower one is returned as is.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (CompositeKey) cached.object;
        }
        CompositeKey unmanaged = new CompositeKey();
        // The copy is cached with its depth before its fields are filled, so later calls compare
        // against that depth.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.key = realmObject.realmGet$key();
        unmanaged.group = realmObject.realmGet$group();
        unmanaged.channel = realmObject.realmGet$channel();
        unmanaged.item = realmObject.realmGet$item();
        unmanaged.scope = realmObject.realmGet$scope();
        return unmanaged;
    }
}
