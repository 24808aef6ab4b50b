/*
 * Maps TextRecord objects onto a Realm table named "DownloadQueueRealm" whose only column is the
 * string primary key "downloadId", which getText reads and setText refuses to change. The static
 * insertOrUpdate methods find or create a row by that key and record each object's row key in the
 * caller's cache. copyOrUpdate returns a managed proxy: it fills the context object from
 * BaseRealm.m and then constructs the proxy, which copies that context in
 * realm$injectObjectContext. createDetachedCopy builds an unmanaged copy. equals and hashCode
 * identify a proxy by realm path, table name and object key.
 */
package h.b;

import io.realm.exceptions.RealmException;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import app.model3.TextRecord;
import app.util.MessageBuilder;
import io.realm.internal.ColumnInfo;
import io.realm.internal.NativeContext;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadQueueRealmRealmProxy extends TextRecord
        implements RealmObjectProxy, app.realm.TextRealmInterface {

    /**
     * Column keys for this table; set from the injected context in realm$injectObjectContext and
     * read by getText.
     */
    public DownloadQueueRealmColumnInfo columnInfo;
    /**
     * Per-object state; it stays null until realm$injectObjectContext runs, and every accessor
     * below dereferences it.
     */
    public ProxyState<TextRecord> proxyState;
    /**
     * Expected table layout, built once in the static block below.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    // Schema of the DownloadQueueRealm table: a single string primary key "downloadId".
    static {
        // One persisted and no computed properties; the arrays hold the native handles returned
        // for each property.
        long[] persistedProperties = new long[1];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("downloadId",
                Property.a(RealmFieldType.STRING, true), true, false);
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("DownloadQueueRealm", false, null);
        OsObjectSchemaInfo.nativeAddProperties(info.d, persistedProperties, computedProperties);
        expectedObjectSchemaInfo = info;
    }

    @SuppressWarnings("all")
    public static final class DownloadQueueRealmColumnInfo extends ColumnInfo {
        /**
         * Native column key of "downloadId", looked up by name when the column info is built.
         */
        public long downloadIdColKey;

        public DownloadQueueRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(1, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("DownloadQueueRealm");
            // Resolves the key of the "downloadId" column within the "DownloadQueueRealm" object
            // schema of the given schema info.
            this.downloadIdColKey = addColumnDetails("downloadId", "downloadId", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DownloadQueueRealmColumnInfo src = (DownloadQueueRealmColumnInfo) rawSrc;
            final DownloadQueueRealmColumnInfo dst = (DownloadQueueRealmColumnInfo) rawDst;
            // Only one key exists, so copying it brings dst fully in line with src.
            dst.downloadIdColKey = src.downloadIdColKey;
        }
    }

    public DownloadQueueRealmRealmProxy() {
        proxyState.b();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Returns early so a second call cannot overwrite state that was already injected.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that copyOrUpdate fills just before it constructs the proxy, so the
        // realm, row, column info and exclude list arrive without constructor parameters.
        final BaseRealm.RealmObjectContext context = BaseRealm.m.get();
        this.columnInfo = (DownloadQueueRealmColumnInfo) context.c;
        this.proxyState = new ProxyState<>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }


    @Override
    public String getText() {
        // Checks the owning realm's validity before reading the row, so a closed realm fails here
        // rather than in the native read.
        proxyState.c.checkIfValid();
        // Reads the string held in the downloadId column of this proxy's row; a null primary key
        // comes back as null.
        return proxyState.b.I(columnInfo.downloadIdColKey);
    }

    @Override
    public void setText(String value) {
        if (proxyState.a) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key cannot be changed after object was created.
        proxyState.c.checkIfValid();
        throw new RealmException("Primary key field 'downloadId' cannot be changed after object was created.");
    }

    public static DownloadQueueRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DownloadQueueRealmColumnInfo(schemaInfo);
    }

    /**
     * Returns the row key for one object, adding a row only when no row has its key; for example,
     * a key "x" that is already stored returns the existing row's key and adds nothing.
     */
    public static long insertOrUpdate(Realm realm, TextRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An unfrozen proxy whose realm path string matches this realm's is already stored, so
            // its own object key is returned without any table lookup.
            if (proxy.realmGet$proxyState().c != null &&
                    proxy.realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return proxy.realmGet$proxyState().b.getObjectKey();
            }
        }
        Table table = realm.n.h(TextRecord.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        DownloadQueueRealmColumnInfo columnInfo = (DownloadQueueRealmColumnInfo) schema.f_4.a(TextRecord.class);
        long pkColumnIndex = columnInfo.downloadIdColKey;
        String primaryKeyValue = object.getText();
        long rowIndex = Table.NO_MATCH;
        // A null key skips the string search and goes straight to creating a row with a null
        // primary key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Records the mapping so later calls sharing this cache can look the object up.
        cache.put(object, rowIndex);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: the table and key column are resolved once, then each object
     * takes the same find-or-create path.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(TextRecord.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        DownloadQueueRealmColumnInfo columnInfo = (DownloadQueueRealmColumnInfo) schema.f_4.a(TextRecord.class);
        long pkColumnIndex = columnInfo.downloadIdColKey;
        TextRecord object = null;
        while (objects.hasNext()) {
            object = (TextRecord) objects.next();
            // An object repeated in the iterator, or already handled by an earlier call sharing
            // the cache, is processed once only.
            if(cache.containsKey(object)) {
                continue;
            }
            // Frozen proxies are not short-circuited here; they go through the key lookup like
            // unmanaged objects.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().c != null &&
                        proxy.realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)) {
                    cache.put(object, proxy.realmGet$proxyState().b.getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = object.getText();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
        }
    }

    /**
     * Returns a managed proxy for the object: the object itself if this realm already manages it,
     * a cached proxy if one exists, otherwise a proxy over an existing or new row.
     */
    public static TextRecord copyOrUpdate(Realm realm, DownloadQueueRealmColumnInfo columnInfo, TextRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        ImportFlag checkBeforeSetFlag = ImportFlag.CHECK_SAME_VALUES_BEFORE_SET;
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().c;
                // Proxies whose realm differs in its e field are rejected before the path
                // comparison, per the message, because they belong to another thread.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm file.
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext context = BaseRealm.m.get();
        // A proxy already made for this object during the same copy is returned, so repeated
        // references yield one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TextRecord) cachedRealmObject;
        }

        TextRecord realmObject = null;
        // When update is requested, the key is looked up first; a miss switches to the create
        // branch below.
        if (update) {
            Table table = realm.n.h(TextRecord.class);
            long rowIndex = table.d(columnInfo.downloadIdColKey, object.getText());
            if (rowIndex == Table.NO_MATCH) {
                update = false;
            } else {
                try {
                    UncheckedRow o = table.l(rowIndex);
                    final List<String> excludeFields = Collections.<String> emptyList();
                    // These fields must be set before new DownloadQueueRealmRealmProxy(), because realm$injectObjectContext
                    // reads them during construction. context.clear() sits in finally so it runs even
                    // if construction throws.
                    context.a = realm;
                    context.b = o;
                    context.c = columnInfo;
                    context.d = false;
                    context.e = excludeFields;
                    realmObject = new DownloadQueueRealmRealmProxy();
                    // Caching the proxy here means the create branch's cache lookup would find it
                    // if update were cleared later.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    context.clear();
                }
            }
        }
        // The builder carries only the primary key, so the update writes that single value; the
        // true argument asks for create-or-update, and ignoreSameValues follows
        // CHECK_SAME_VALUES_BEFORE_SET.
        if (update) {
            // An object with this primary key exists: overwrite its fields.
            Table table = realm.n.h(TextRecord.class);
            long sharedRealmPtr = table.f_4.getNativePtr();
            table.nativeGetColumnNames(table.d);
            long tableNativePtr = table.d;
            long builderPtr = OsObjectBuilder.nativeCreateBuilder();
            boolean ignoreSameValues = flags.contains(checkBeforeSetFlag);
            long pkColumnIndex = columnInfo.downloadIdColKey;
            String value = object.getText();
            if (value == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, pkColumnIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, pkColumnIndex, value);
            }
            try {
                OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmPtr, tableNativePtr, builderPtr, true,
                        ignoreSameValues);
            } finally {
                // The native builder is destroyed in finally so it is released even if the write
                // throws.
                OsObjectBuilder.nativeDestroyBuilder(builderPtr);
            }
        } else {
            RealmObjectProxy cachedObject = cache.get(object);
            if (cachedObject != null) {
                realmObject = (TextRecord) cachedObject;
            } else {
                // Create a new row and wrap it in a proxy.
                Table table = realm.n.h(TextRecord.class);
                OsSharedRealm sharedRealm = table.f_4;
                long sharedRealmPtr = sharedRealm.getNativePtr();
                table.nativeGetColumnNames(table.d);
                long tableNativePtr = table.d;
                long builderPtr = OsObjectBuilder.nativeCreateBuilder();
                NativeContext nativeContext = sharedRealm.context;
                flags.contains(checkBeforeSetFlag);
                long pkColumnIndex = columnInfo.downloadIdColKey;
                String value = object.getText();
                if (value == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, pkColumnIndex);
                } else {
                    OsObjectBuilder.nativeAddString(builderPtr, pkColumnIndex, value);
                }
                UncheckedRow row;
                try {
                    // The false arguments ask for a plain create without the same-value check; the
                    // returned key then wraps the new row.
                    long rowIndex = OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmPtr,
                            tableNativePtr, builderPtr, false, false);
                    row = new UncheckedRow(nativeContext, table, rowIndex);
                } finally {
                    OsObjectBuilder.nativeDestroyBuilder(builderPtr);
                }
                BaseRealm.RealmObjectContext objectContext = BaseRealm.m.get();
                RealmSchema schema = realm.n;
                schema.a();
                ColumnInfo proxyColumnInfo = schema.f_4.a(TextRecord.class);
                List<String> excludeFields = Collections.<String>emptyList();
                // Fills the context that the proxy constructor reads in realm$injectObjectContext;
                // the column info comes from the schema here rather than from the columnInfo
                // parameter.
                objectContext.a = realm;
                objectContext.b = row;
                objectContext.c = proxyColumnInfo;
                objectContext.d = false;
                objectContext.e = excludeFields;
                realmObject = new DownloadQueueRealmRealmProxy();
                objectContext.clear();
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged TextRecord holding the downloadId value, returning null once
     * currentDepth exceeds maxDepth, for example depth 2 with a maximum of 1.
     */
    public static TextRecord createDetachedCopy(TextRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth) {
            return null;
        }
        // Check if object is already cached and return cached value if available.
        @SuppressWarnings("unchecked")
        RealmObjectProxy.CacheData<TextRecord> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        TextRecord unmanagedObject;
        if (cachedObject == null) {
            // If the cached object is null, add a new empty object to the cache before copying the fields.
            unmanagedObject = new TextRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return cachedObject.b;
            }
            unmanagedObject = cachedObject.b;
            // Reset the cached object minimum depth because it has a lower depth now
            cachedObject.a = currentDepth;
        }
        // Setting the key works here because TextRecord is unmanaged; only the proxy's setText
        // rejects changes.
        unmanagedObject.setText(realmObject.getText());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object is never read, since getText would fail its validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For a key "abc" this yields "DownloadQueueRealm = proxy[{downloadId:abc}]".
        return "DownloadQueueRealm = proxy[" +
                "{downloadId:" +
                getText()+
                "}" +
                "]";
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and object key, the same values equals compares, so
        // equal proxies hash alike.
        String realmName = proxyState.c.f_4.c_3;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its halves; a key of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an unmanaged TextRecord is never equal to a proxy.
        if (o == null || DownloadQueueRealmRealmProxy.class != o.getClass()) return false;

        DownloadQueueRealmRealmProxy aDownloadQueueRealm = (DownloadQueueRealmRealmProxy)o;

        BaseRealm realm = proxyState.c;
        BaseRealm otherRealm = aDownloadQueueRealm.proxyState.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        // Paths are compared null-safely: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies over the same row but from realms at different versions, or one frozen and one
        // live, are not equal.
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) return false;

        String tableName = proxyState.b.getTable().j();
        String otherTableName = aDownloadQueueRealm.proxyState.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path, version and table matching, the object key alone decides whether the two
        // proxies refer to the same row.
        if (proxyState.b.getObjectKey() != aDownloadQueueRealm.proxyState.b.getObjectKey()) return false;

        return true;
    }
}
