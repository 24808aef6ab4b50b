/*
 * Maps a NotificationEntity onto rows of the "NotificationRealm" table, which has eight columns,
 * and moves data between plain entities and that table. The static block declares the expected
 * schema, and NotificationRealmColumnInfo resolves each column name to an index. Every instance
 * getter and setter reads or writes the bound row through proxyState at those indices.
 * copyOrUpdate, copy, update, insert and insertList write entities into a Realm, while
 * createUnmanagedCopy reads a managed one back into a plain NotificationEntity. A proxy is bound
 * in R7 from the fields of a shared object context, which copyOrUpdate and copy fill just before
 * constructing a proxy and clear afterwards.
 */
package app.realm;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model3.NotificationEntity;

public class NotificationRealmProxy extends NotificationEntity implements RealmObjectProxy, NotificationEntityRealmProxyInterface {
    /**
     * Built once when the class loads and shared by every instance; it lists the eight columns in
     * the same order that NotificationRealmColumnInfo resolves them.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    /**
     * Assigned in R7 from the object context; every accessor takes its column index from here.
     */
    public  NotificationRealmColumnInfo columnInfo;
    /**
     * Holds the realm (c) and the row (b) that the accessors use, plus the flags the setters
     * branch on; R7 creates it only while it is still null.
     */
    public  ProxyState<NotificationEntity> proxyState;

    static {
        // Declares the eight persisted fields of "NotificationRealm". The 8 must match the realmSet$key(...)
        // calls below and the 8 passed to NotificationRealmColumnInfo.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("NotificationRealm", false, 8, 0);
        builder.b("primaryKey", RealmFieldType.STRING, true, false, true);
        builder.b("uniqueId", RealmFieldType.INTEGER, false, false, true);
        // The column is named domainId, but the realmGet$version and realmSet$version accessors
        // are the ones that read and write it; no column is named version.
        builder.b("domainId", RealmFieldType.INTEGER, false, false, true);
        builder.b("identifier", RealmFieldType.STRING, false, false, false);
        builder.b("seriesId", RealmFieldType.STRING, false, false, false);
        builder.b("sendDate", RealmFieldType.INTEGER, false, false, true);
        builder.b("type", RealmFieldType.STRING, false, false, false);
        builder.b("notificationType", RealmFieldType.STRING, false, false, false);
        expectedObjectSchemaInfo = builder.c();
    }

    public NotificationRealmProxy()
    {
        proxyState.b();
    }

    // Binds this proxy to the realm, row and column info of the current thread's object context.
    @Override
    public void R7() {
        // Returning early keeps the first binding, so a second call never rebinds the proxy to a
        // different row, even if the context has changed since.
        if (this.proxyState != null) { return; }
        // Fields a to e of the context are copied into the new ProxyState, so they must be filled
        // before R7 runs; copy and copyOrUpdate set them before constructing a proxy and clear
        // them afterwards.
        final BaseRealm.ObjectContext objectContext = (BaseRealm.ObjectContext) BaseRealm.m.get();
        this.columnInfo = (NotificationRealmColumnInfo) objectContext.c;
        this.proxyState = new ProxyState<>(this);
        this.proxyState.c = objectContext.a;
        this.proxyState.b = objectContext.b;
        this.proxyState.d = objectContext.d;
        this.proxyState.e = objectContext.e;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        // Every getter first checks the owning realm and then reads the bound row at the column
        // index held in columnInfo.
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.primaryKeyIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$key(String value) {
        // A managed object never takes a new key. In the branch on proxyState.a the value is
        // dropped without error. Otherwise the realm is checked and a RealmException is thrown,
        // even when the value equals the stored key.
        if (proxyState.a) {
// default value of the primary key is always ignored.
            return;
        } else {
// Primary keys cannot be changed after they have been set
            proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$uniqueId() {
        proxyState.c.checkIfValid();
        return (int)proxyState.b.r(columnInfo.uniqueIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$uniqueId(int value) {
        // The remaining setters share this shape. When proxyState.a is set, the write is skipped
        // unless proxyState.d is true, and then it goes through the row's table by object key.
        // Otherwise the realm is checked and the value is written to the row in place.
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            row.getTable().t(columnInfo.uniqueIdIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.uniqueIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$version() {
        proxyState.c.checkIfValid();
        // Reads the domainId column; realmSet$version writes the same index, and toString prints
        // it under the domainId label.
        return (int)proxyState.b.r(columnInfo.domainIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$version(int value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            row.getTable().t(columnInfo.domainIdIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.domainIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$identifier() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.identifierIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$identifier(String value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            // A null string takes a separate table call from a non-null one, so v is only ever
            // passed a real string; the direct path below splits the same way with C and i.
            if(value == null)
            {
                row.getTable().u(columnInfo.identifierIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().v(columnInfo.identifierIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.identifierIndex);
            return;
        }
        proxyState.b.i(columnInfo.identifierIndex, (java.lang.String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$seriesId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.seriesIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$seriesId(String value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            if(value == null)
            {
                row.getTable().u(columnInfo.seriesIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().v(columnInfo.seriesIdIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.seriesIdIndex);
            return;
        }
        proxyState.b.i(columnInfo.seriesIdIndex, (java.lang.String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$sendDate() {
        proxyState.c.checkIfValid();
        // sendDate is kept in an INTEGER column and returned as a long, the same type that the
        // setter and the insert paths write.
        return (long)proxyState.b.r(columnInfo.sendDateIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$sendDate(long value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            row.getTable().t(columnInfo.sendDateIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.sendDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.typeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$type(String value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            if(value == null)
            {
                row.getTable().u(columnInfo.typeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().v(columnInfo.typeIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.typeIndex);
            return;
        }
        proxyState.b.i(columnInfo.typeIndex, (java.lang.String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$notificationType() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.notificationTypeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$notificationType(String value) {
        if (proxyState.a) {
            if (!proxyState.d) { return; }
            Row row = proxyState.b;
            if(value == null)
            {
                row.getTable().u(columnInfo.notificationTypeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().v(columnInfo.notificationTypeIndex, row.getObjectKey(), value, true);
            return; }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.notificationTypeIndex);
            return;
        }
        proxyState.b.i(columnInfo.notificationTypeIndex, (java.lang.String) value);
    }

    public static NotificationRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Only wraps the constructor, which resolves each column of "NotificationRealm" in the
        // given schema.
        return new NotificationRealmColumnInfo(schemaInfo);
    }

    /**
     * Maps each persisted column name to the index used by the row and table calls; the fields are
     * named after the columns, not after the accessors.
     */
    public static final class NotificationRealmColumnInfo extends ColumnInfo {
        public long primaryKeyIndex;
        public long uniqueIdIndex;
        public long domainIdIndex;
        public long identifierIndex;
        public long seriesIdIndex;
        public long sendDateIndex;
        public long typeIndex;
        public long notificationTypeIndex;

        public NotificationRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(8, true);
            // The name must match the one given to the builder in the static block, since both
            // describe the same table.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("NotificationRealm");
            this.primaryKeyIndex = a("primaryKey","primaryKey", objectSchemaInfo);
            this.uniqueIdIndex = a("uniqueId","uniqueId", objectSchemaInfo);
            this.domainIdIndex = a("domainId","domainId", objectSchemaInfo);
            this.identifierIndex = a("identifier","identifier", objectSchemaInfo);
            this.seriesIdIndex = a("seriesId","seriesId", objectSchemaInfo);
            this.sendDateIndex = a("sendDate","sendDate", objectSchemaInfo);
            this.typeIndex = a("type","type", objectSchemaInfo);
            this.notificationTypeIndex = a("notificationType","notificationType", objectSchemaInfo);
        }

        // Copies all column indices from src to dst.
        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is another ColumnInfo
            // subclass; a column added to this class must also be copied here, or dst keeps its
            // previous index for it.
            final NotificationRealmColumnInfo src_ = (NotificationRealmColumnInfo) src;
            final NotificationRealmColumnInfo dst_ = (NotificationRealmColumnInfo) dst;
            dst_.primaryKeyIndex = src_.primaryKeyIndex;
            dst_.uniqueIdIndex = src_.uniqueIdIndex;
            dst_.domainIdIndex = src_.domainIdIndex;
            dst_.identifierIndex = src_.identifierIndex;
            dst_.seriesIdIndex = src_.seriesIdIndex;
            dst_.sendDateIndex = src_.sendDateIndex;
            dst_.typeIndex = src_.typeIndex;
            dst_.notificationTypeIndex = src_.notificationTypeIndex;
        }
    }

    @SuppressWarnings("all")
    @Override
    public ProxyState<?> jb()
    {
        // The static methods read another proxy's realm and row through this, as jb().c and
        // jb().b.
        return proxyState;
    }
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || NotificationRealmProxy.class != o.getClass()) return false;

        NotificationRealmProxy aNotificationRealmProxy = (NotificationRealmProxy)o;

        // Two proxies are equal only when they share the realm path, frozen state, realm version,
        // table name and object key. For example, the same row read from a live realm and from a
        // frozen realm compares unequal.
        final BaseRealm realm = proxyState.c;
        final BaseRealm otherRealm = aNotificationRealmProxy.proxyState.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) { return false; }
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) { return false;  }

        String tableName = proxyState.b.getTable().j();
        String otherTableName = aNotificationRealmProxy.proxyState.b.getTable().j();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.b.getObjectKey() != aNotificationRealmProxy.proxyState.b.getObjectKey()) return false;

        return true;
    }
    @Override
    public int hashCode()
    {
        // Hashes only the realm path, table name and object key, a subset of what equals compares,
        // so equal proxies always get equal hashes.
        final BaseRealm realm = proxyState.c;
        String realmName = realm.f_4.c_3;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        // For example, with both names null and object key 5, the result is 31 * (31 * (31 * 17))
        // + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits of the key are folded into the low ones: key 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));

        return result;
    }
    @Override
    public String toString()
    {
        // Checking validity first means none of the getters runs on an invalid object, and a fixed
        // text is returned instead.
        if (!RealmObject.isValid(this)) return "Invalid object";
        // Produces text such as NotificationRealm = proxy[{primaryKey:k},{uniqueId:1},...], with
        // null strings shown as null.
        StringBuilder stringBuilder = new StringBuilder("NotificationRealm = proxy[");
        stringBuilder.append("{"); stringBuilder.append("primaryKey");
        stringBuilder.append(":"); stringBuilder.append(realmGet$key());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("uniqueId");
        stringBuilder.append(":"); stringBuilder.append(realmGet$uniqueId());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("domainId");
        stringBuilder.append(":"); stringBuilder.append(realmGet$version());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("identifier");
        stringBuilder.append(":"); stringBuilder.append(realmGet$identifier() != null ? realmGet$identifier() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("seriesId");
        stringBuilder.append(":"); stringBuilder.append(realmGet$seriesId() != null ? realmGet$seriesId() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("sendDate");
        stringBuilder.append(":"); stringBuilder.append(realmGet$sendDate());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("type");
        stringBuilder.append(":"); stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{"); stringBuilder.append("notificationType");
        stringBuilder.append(":"); stringBuilder.append(realmGet$notificationType() != null ? realmGet$notificationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
    public static NotificationEntity copyOrUpdate(Realm realm, NotificationRealmColumnInfo columnInfo, NotificationEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy already in a realm with the same path is returned unchanged, and one whose
        // realm fails the e comparison throws. Frozen objects and plain entities skip this block
        // and are copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.jb().c != null) {
                final BaseRealm otherRealm = proxy.jb().c;
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }

        final BaseRealm.ObjectContext objectContext = (BaseRealm.ObjectContext) BaseRealm.m.get();
        // The cache maps each source object to its proxy, so an object met twice in one operation
        // is copied or updated only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if(cachedRealmObject != null) return (NotificationEntity) cachedRealmObject;
        NotificationEntity realmObject = null;
        // On update the row is looked up by key. When no row has that key, the index is -1 and
        // update turns false, so the object is inserted by copy instead. For example, a key "n1"
        // not yet stored ends in copy, while a stored "n1" gets a proxy on its row and goes to
        // update.
        if (update) {
// Search for the primary key value
            final Table table = realm.n.h(NotificationEntity.class);
            final long pkColumnIndex = columnInfo.primaryKeyIndex;
            final long rowIndex = table.d(pkColumnIndex, object.realmGet$key());
            if (rowIndex == -1L) {
                update = false;
            } else {
                // The finally block clears the shared context even if the constructor throws, so a
                // later proxy never binds to this row.
                try {
                    final UncheckedRow row = table.l(rowIndex);
                    final List<String> excludeFields = Collections.emptyList();
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    realmObject = new app.realm.NotificationRealmProxy();
                    // Caching before update writes the fields means a repeat of the same source
                    // object returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return update ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, cache, flags);
    }

    /**
     * Builds a new row holding all eight values at once through OsObjectBuilder, then binds a
     * fresh proxy to it; a source object already in the cache returns its existing proxy without
     * adding a row.
     */
    private static NotificationEntity copy(Realm realm, NotificationRealmColumnInfo columnInfo, NotificationEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NotificationEntity) cachedRealmObject;
        }

        final Table table = realm.n.h(NotificationEntity.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

// Add all non-"object reference" fields
        builder.v(columnInfo.primaryKeyIndex, newObject.realmGet$key());
        builder.i(columnInfo.uniqueIdIndex, newObject.realmGet$uniqueId());
        builder.i(columnInfo.domainIdIndex, newObject.realmGet$version());
        builder.v(columnInfo.identifierIndex, newObject.realmGet$identifier());
        builder.v(columnInfo.seriesIdIndex, newObject.realmGet$seriesId());
        builder.k(columnInfo.sendDateIndex, newObject.realmGet$sendDate());
        builder.v(columnInfo.typeIndex, newObject.realmGet$type());
        builder.v(columnInfo.notificationTypeIndex, newObject.realmGet$notificationType());

        final UncheckedRow row = builder.I();
        final BaseRealm.ObjectContext objectContext = (BaseRealm.ObjectContext) BaseRealm.m.get();
        final RealmSchema realmConfig = realm.n;
        realmConfig.a();
        // The new proxy is bound with the column info looked up from the realm's schema, not with
        // the columnInfo argument used for the builder above.
        final ColumnInfo columnInfo2 = realmConfig.f_4.a(NotificationEntity.class);
        final List<String> excludeFields = Collections.emptyList();
        objectContext.a = realm;
        objectContext.b = row;
        objectContext.c = columnInfo2;
        objectContext.d = false;
        objectContext.e = excludeFields;
        NotificationEntity realmObject = new app.realm.NotificationRealmProxy();
        objectContext.clear();
        // Caching the result means a later copy of the same newObject with this cache returns this
        // proxy instead of adding a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        return realmObject;
    }

    // Writes all fields of newObject into the existing row through the native object builder.
    private static NotificationEntity update(Realm realm,
                                            NotificationRealmColumnInfo columnInfo, NotificationEntity realmObject, NotificationEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.n.h(NotificationEntity.class);
        final long sharedRealmPtr = table.f_4.getNativePtr();
        table.nativeGetColumnNames(table.d);
        final long tableNativePtr = table.d;
        final long builderPtr = OsObjectBuilder.nativeCreateBuilder();
        // ignoreSameValues is true only when flags contains CHECK_SAME_VALUES_BEFORE_SET, and it
        // is passed on to the native write.
        final boolean ignoreSameValues = flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);

        // Each column, the key included, is added to the native builder, and a null string is
        // added as null.
        String primaryKeyValue = newObject.realmGet$key();
        if (primaryKeyValue == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.primaryKeyIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.primaryKeyIndex, primaryKeyValue);
        }
        Integer uniqueId = newObject.realmGet$uniqueId();
        if (uniqueId == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.uniqueIdIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.uniqueIdIndex, uniqueId.intValue());
        }
        Integer version = newObject.realmGet$version();
        if (version == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.domainIdIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.domainIdIndex, version.intValue());
        }
        String identifier = newObject.realmGet$identifier();
        if (identifier == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.identifierIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.identifierIndex, identifier);
        }
        String seriesId = newObject.realmGet$seriesId();
        if (seriesId == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.seriesIdIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.seriesIdIndex, seriesId);
        }
        Long sendDate = newObject.realmGet$sendDate();
        if (sendDate == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.sendDateIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.sendDateIndex, sendDate);
        }
        String type = newObject.realmGet$type();
        if (type == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.typeIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.typeIndex, type);
        }
        String notificationType = newObject.realmGet$notificationType();
        if (notificationType == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.notificationTypeIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.notificationTypeIndex, notificationType);
        }

        // The builder is destroyed in finally, so its native allocation is released whether the
        // write succeeds or throws.
        try {
            OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmPtr, tableNativePtr, builderPtr, true, ignoreSameValues);
        } finally {
            OsObjectBuilder.nativeDestroyBuilder(builderPtr);
        }
        // Returns the proxy created in copyOrUpdate for the found row, not a new object; that row
        // now carries newObject's values.
        return realmObject;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth. Otherwise it fills a plain
     * NotificationEntity, and the cache entry records the smallest depth at which the managed
     * object was met.
     */
    public static NotificationEntity createUnmanagedCopy(NotificationEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            NotificationEntity unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new NotificationEntity();
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.a) {
                    // For example, an object first copied at depth 2 and met again at depth 3 is
                    // returned as it is, while meeting it at depth 1 refills the same instance and
                    // records depth 1.
                    return (NotificationEntity) cachedObject.b;
                }
                unmanagedObject = (NotificationEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
            // All eight values are plain columns, so no nested copy is made and depth only affects
            // the cache bookkeeping above.
            unmanagedObject.realmSet$key(realmObject.realmGet$key());
            unmanagedObject.realmSet$uniqueId(realmObject.realmGet$uniqueId());
            unmanagedObject.realmSet$version(realmObject.realmGet$version());
            unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
            unmanagedObject.realmSet$seriesId(realmObject.realmGet$seriesId());
            unmanagedObject.realmSet$sendDate(realmObject.realmGet$sendDate());
            unmanagedObject.realmSet$type(realmObject.realmGet$type());
            unmanagedObject.realmSet$notificationType(realmObject.realmGet$notificationType());
            return unmanagedObject;
        }
        return null;
    }

    /**
     * Writes one entity without creating a proxy and returns its row index; a live proxy of a
     * realm with the same path returns its existing object key, and nothing is written.
     */
    public static long insert(Realm realm, NotificationEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return proxy.jb().b.getObjectKey();
            }
        }
        Table table = realm.n.h(NotificationEntity.class);
        long tableNativePtr = table.d;
        RealmSchema realmConfig = realm.n;
        realmConfig.a();
        NotificationRealmColumnInfo columnInfo = (NotificationRealmColumnInfo) realmConfig.f_4.a(NotificationEntity.class);
        long pkColumnIndex = columnInfo.primaryKeyIndex;
        String primaryKeyValue = object.realmGet$key();
        long rowIndex = -1L;
        // A null key skips the lookup, so createRowWithPrimaryKey is called with null. For
        // example, a key "n1" already stored at row 7 reuses row 7 and overwrites its other
        // columns, while an unknown key creates a new row.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The row index is cached, keyed by the source object, before the fields are set.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.uniqueIdIndex, rowIndex, object.realmGet$uniqueId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.domainIdIndex, rowIndex, object.realmGet$version(), false);
        // Null strings are written with nativeSetNull and the others with nativeSetString, while
        // the int and long columns always use nativeSetLong.
        String realmGet$identifier = object.realmGet$identifier();
        if (realmGet$identifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, realmGet$identifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
        }
        String realmGet$seriesId = object.realmGet$seriesId();
        if (realmGet$seriesId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seriesIdIndex, rowIndex, realmGet$seriesId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seriesIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sendDateIndex, rowIndex, object.realmGet$sendDate(), false);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        String realmGet$notificationType = object.realmGet$notificationType();
        if (realmGet$notificationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, realmGet$notificationType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Writes each object the same way as insert. The table, column info and key index are resolved
     * once before the loop, and objects already in the cache are skipped, so a duplicate in the
     * iterator is written once.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(NotificationEntity.class);
        long tableNativePtr = table.d;
        RealmSchema realmConfig = realm.n;
        realmConfig.a();
        NotificationRealmColumnInfo columnInfo = (NotificationRealmColumnInfo) realmConfig.f_4.a(NotificationEntity.class);
        long pkColumnIndex = columnInfo.primaryKeyIndex;
        NotificationEntity object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields another model type.
            object = (NotificationEntity) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                        // A live proxy of a realm with the same path is only recorded with its
                        // existing object key; its row is not rewritten.
                        cache.put(object, proxy.jb().b.getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$key();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.uniqueIdIndex, rowIndex, object.realmGet$uniqueId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.domainIdIndex, rowIndex, object.realmGet$version(), false);
                String realmGet$identifier = object.realmGet$identifier();
                if (realmGet$identifier != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, realmGet$identifier, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
                }
                String realmGet$seriesId = object.realmGet$seriesId();
                if (realmGet$seriesId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seriesIdIndex, rowIndex, realmGet$seriesId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seriesIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sendDateIndex, rowIndex, object.realmGet$sendDate(), false);
                String realmGet$type = object.realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
                }
                String realmGet$notificationType = object.realmGet$notificationType();
                if (realmGet$notificationType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, realmGet$notificationType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, false);
                }
            }
        }
    }
}
