/*
 * Maps NotificationAlarmEntity objects onto rows of the "AlarmRealm" table, which has seven
 * columns: a string primary key, three more strings, two integers and a boolean.
 * AlarmRealmColumnInfo resolves one column key per field from the schema. Each instance accessor
 * reads or writes through the row held in proxyState using those keys. The static helpers insert,
 * insertList, copyOrUpdate, copy and update move unmanaged entities into the table, matching rows
 * by primary key. Where a proxy is built, the code first fills the thread's BaseRealm.m
 * ObjectContext; realm$injectObjectContext reads it, and the context is cleared afterwards.
 */
package app.realm;

import io.realm.exceptions.RealmException;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import app.model3.NotificationAlarmEntity;
import io.realm.internal.ColumnInfo;
import io.realm.internal.NativeContext;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import app.util.MessageBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlarmRealmProxy extends NotificationAlarmEntity
        implements RealmObjectProxy, NotificationAlarmEntityRealmProxyInterface {
    
    /**
     * Holds one long column key per persisted field of the AlarmRealm table. The keys are resolved
     * once by name at construction and then passed to every row read, row write and native set
     * call in the outer class.
     */
    public static final class AlarmRealmColumnInfo extends ColumnInfo {
        public long primaryKeyIndex;
        public long identifierIndex;
        public long notificationTypeIndex;
        public long domainIdIndex;
        public long expiredReasonIndex;
        public long expirationTSIndex;
        public long sentIndex;

        public AlarmRealmColumnInfo(OsSchemaInfo osSchemaInfo) {
            // The 7 is the number of column keys filled in below; it must change if a field is
            // added or removed.
            super(7, true);
            // The schema is looked up by the table name "AlarmRealm", not by the Java class name.
            // createExpectedObjectSchemaInfo declares the same name, so the two must change
            // together.
            OsObjectSchemaInfo alarmRealmSchemaInfo = osSchemaInfo.a("AlarmRealm");

            // Both name arguments are the same string for every column. The returned long is the
            // key the accessors and insert helpers use for that column.
            primaryKeyIndex = a("primaryKey", "primaryKey", alarmRealmSchemaInfo);
            identifierIndex = a("identifier", "identifier", alarmRealmSchemaInfo);
            notificationTypeIndex = a("notificationType", "notificationType", alarmRealmSchemaInfo);
            domainIdIndex = a("domainId", "domainId", alarmRealmSchemaInfo);
            expiredReasonIndex = a("expiredReason", "expiredReason", alarmRealmSchemaInfo);
            expirationTSIndex = a("expirationTS", "expirationTS", alarmRealmSchemaInfo);
            sentIndex = a("sent", "sent", alarmRealmSchemaInfo);

        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final AlarmRealmColumnInfo sourceInfo = (AlarmRealmColumnInfo) src;
            final AlarmRealmColumnInfo dstInfo = (AlarmRealmColumnInfo) dst;

            dstInfo.primaryKeyIndex = sourceInfo.primaryKeyIndex;
            dstInfo.identifierIndex = sourceInfo.identifierIndex;
            dstInfo.notificationTypeIndex = sourceInfo.notificationTypeIndex;
            dstInfo.domainIdIndex = sourceInfo.domainIdIndex;
            dstInfo.expiredReasonIndex = sourceInfo.expiredReasonIndex;
            dstInfo.expirationTSIndex = sourceInfo.expirationTSIndex;
            dstInfo.sentIndex = sourceInfo.sentIndex;
        }
    }
    /**
     * Set only in realm$injectObjectContext, from the context's column info; every accessor
     * depends on it being non-null.
     */
    public AlarmRealmColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs. That method returns early once this is set,
     * so a second call keeps the first state.
     */
    public ProxyState<NotificationAlarmEntity> proxyState;
    /**
     * Built once when the class loads and describes the same seven columns that
     * AlarmRealmColumnInfo looks up.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    
    public AlarmRealmProxy() {
        proxyState.b();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.m.get();
        this.columnInfo = (AlarmRealmColumnInfo) objectContext.c;

        this.proxyState = new ProxyState<NotificationAlarmEntity>(this);
        proxyState.c = objectContext.a;
        proxyState.b = objectContext.b;
        proxyState.d = objectContext.d;
        proxyState.e = objectContext.e;

    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // When RealmObject.isValid is false, no getter runs, so a deleted row or a closed realm
        // produces this text instead of an exception from checkIfValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = MessageBuilder.newBuilder("AlarmRealm = proxy[", "{primaryKey:");
        // The primary key and the int, long and boolean fields go through StringBuilder.append
        // directly. A null primary key still prints as null there, because append writes that text
        // for a null String.
        stringBuilder.append(realmGet$primaryKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{identifier:");
        // Null strings print as the text null. Each appendField call appends the closing brace, the
        // separator and the next field label.
        MessageBuilder.appendField(stringBuilder, realmGet$identifier() != null ? realmGet$identifier() : "null", "}", ",", "{notificationType:");
        MessageBuilder.appendField(stringBuilder, realmGet$type() != null ? realmGet$type() : "null", "}", ",", "{domainId:");
        stringBuilder.append(realmGet$index());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiredReason:");
        MessageBuilder.appendField(stringBuilder, realmGet$reason() != null ? realmGet$reason() : "null", "}", ",", "{expirationTS:");
        stringBuilder.append(realmGet$expireTS());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sent:");
        stringBuilder.append(realmGet$sent());
        return MessageBuilder.appendAndBuild(stringBuilder, "}", "]");
    }

    @Override
    public int hashCode() {
        // Hashes the same realm path, table name and object key that equals compares, using the
        // 17/31 scheme, so equal proxies always hash equally. The long key is folded into an int
        // as (key ^ key>>>32). For example, key 5 gives 5, and key 4294967296 (2^32) gives
        // 4294967297 before the cast and 1 after it.
        String realmName = proxyState.c.f_4.c_3;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other){ return true; }

        if (other == null || AlarmRealmProxy.class != other.getClass()){ return false; }
        AlarmRealmProxy aKtor = (AlarmRealmProxy) other;

        BaseRealm thisRealm = proxyState.c;
        BaseRealm otherRealm = aKtor.proxyState.c;
        String path1 = thisRealm.f_4.c_3;
        String path2 = otherRealm.f_4.c_3;

        // This is a null-safe comparison: two null paths count as equal, and one null path against
        // a non-null path counts as different. The table name check below works the same way.
        if (path1 != null ? !path1.equals(path2) : path2 != null){ return false; }
        if (thisRealm.isFrozen() != otherRealm.isFrozen()){ return false; }
        if (!thisRealm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())){ return false; }

        String tableName1 = proxyState.b.getTable().j();
        String tableName2 = aKtor.proxyState.b.getTable().j();

        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null){ return false; }
        if (proxyState.b.getObjectKey() != aKtor.proxyState.b.getObjectKey()){ return false; }

        return true;
    }


    @Override
    public void realmSet$primaryKey(String primaryKey) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            // primary key can't be changed after it is specified.
            proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
    }
    @Override
    public String realmGet$primaryKey() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.primaryKeyIndex);
    }
    @Override
    public void realmSet$identifier(String identifier) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            if (identifier == null) {
                proxyState.b.C(columnInfo.identifierIndex);
                return;
            }
            this.proxyState.b.i(columnInfo.identifierIndex, identifier);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        if (identifier == null) {
            row.getTable().u(columnInfo.identifierIndex, row.getObjectKey(), true);
            return;
        }
        row.getTable().v(columnInfo.identifierIndex, row.getObjectKey(), identifier, true);
    }
    @Override
    public String realmGet$identifier() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.identifierIndex);
    }
    @Override
    public void realmSet$type(String notificationType) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            if (notificationType == null) {
                proxyState.b.C(columnInfo.notificationTypeIndex);
                return;
            }
            this.proxyState.b.i(columnInfo.notificationTypeIndex, notificationType);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        if (notificationType == null) {
            row.getTable().u(columnInfo.notificationTypeIndex, row.getObjectKey(), true);
            return;
        }
        row.getTable().v(columnInfo.notificationTypeIndex, row.getObjectKey(), notificationType, true);
    }
    @Override
    public String realmGet$type() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.notificationTypeIndex);
    }
    @Override
    public void realmSet$index(int domainid) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            this.proxyState.b.u(columnInfo.domainIdIndex, domainid);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        row.getTable().t(columnInfo.domainIdIndex, row.getObjectKey(), domainid, true);
    }
    @Override
    public int realmGet$index() {
        proxyState.c.checkIfValid();
        // A stored value of 4294967301 (2^32 + 5) would read back as 5 after this cast.
        return (int) proxyState.b.r(columnInfo.domainIdIndex);
    }
    @Override
    public void realmSet$reason(String expiredReason) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            if (expiredReason == null) {
                proxyState.b.C(columnInfo.expiredReasonIndex);
                return;
            }
            this.proxyState.b.i(columnInfo.expiredReasonIndex, expiredReason);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        if (expiredReason == null) {
            row.getTable().u(columnInfo.expiredReasonIndex, row.getObjectKey(), true);
            return;
        }
        row.getTable().v(columnInfo.expiredReasonIndex, row.getObjectKey(), expiredReason, true);
    }
    @Override
    public String realmGet$reason() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.expiredReasonIndex);
    }
    @Override
    public void realmSet$expireTS(long expirationTS) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            this.proxyState.b.u(columnInfo.expirationTSIndex, expirationTS);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        row.getTable().t(columnInfo.expirationTSIndex, row.getObjectKey(), expirationTS, true);
    }
    @Override
    public long realmGet$expireTS() {
        proxyState.c.checkIfValid();
        return proxyState.b.r(columnInfo.expirationTSIndex);
    }
    @Override
    public void realmSet$sent(boolean sent) {
        ProxyState<NotificationAlarmEntity> proxyState = this.proxyState;
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            this.proxyState.b.m(columnInfo.sentIndex, sent);
            return;
        }
        if (!proxyState.d) {
            return;
        }
        Row row = proxyState.b;
        row.getTable().r(columnInfo.sentIndex, row.getObjectKey(), sent, true);
    }
    @Override
    public boolean realmGet$sent() {
        proxyState.c.checkIfValid();
        return proxyState.b.p(columnInfo.sentIndex);
    }
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Each call builds a new instance by resolving all seven column keys against the given schema.
     */
    public static AlarmRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AlarmRealmColumnInfo(schemaInfo);
    }

    public static NotificationAlarmEntity createDetachedCopy(NotificationAlarmEntity realmObject, int currentDepth, int maxDepth,
                                                             Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth) {
            RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
            NotificationAlarmEntity unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new NotificationAlarmEntity();
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // an equal or shallower copy already exists
                if (currentDepth >= cachedObject.a) {
                    return (NotificationAlarmEntity) cachedObject.b;
                }
                unmanagedObject = (NotificationAlarmEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
            // All seven fields are plain values with no references to other objects, so maxDepth
            // only limits this object itself and no recursion happens.
            unmanagedObject.realmSet$primaryKey(realmObject.realmGet$primaryKey());
            unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
            unmanagedObject.realmSet$type(realmObject.realmGet$type());
            unmanagedObject.realmSet$index(realmObject.realmGet$index());
            unmanagedObject.realmSet$reason(realmObject.realmGet$reason());
            unmanagedObject.realmSet$expireTS(realmObject.realmGet$expireTS());
            unmanagedObject.realmSet$sent(realmObject.realmGet$sent());
            return unmanagedObject;
        }
        return null;
    }

    public static long insert(Realm realm, NotificationAlarmEntity notificationAlarmEntity, Map<RealmModel, Long> cache) {
        // A live, unfrozen managed object whose realm has the same path as the target realm is not
        // written. Its existing object key is returned directly, and unlike insertList it is not
        // put into the cache. Frozen objects, and objects from a realm with a different path, fall
        // through and are written as new data.
        if (notificationAlarmEntity instanceof RealmObjectProxy
                && !RealmObject.isFrozen(notificationAlarmEntity)
                && ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().c != null
                && ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)) {

            return ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().b.getObjectKey();
        }
        // The table and column info are looked up on every call; insertList hoists these lookups
        // out of its loop.
        Table table = realm.n.h(NotificationAlarmEntity.class);
        long tableNativePtr = table.d;
        RealmSchema realmConfig = realm.n;
        realmConfig.a();
        AlarmRealmColumnInfo columnInfo = (AlarmRealmColumnInfo) realmConfig.f_4.a(NotificationAlarmEntity.class);

        long primaryKeyIndex = columnInfo.primaryKeyIndex;
        String primaryKeyValue = notificationAlarmEntity.realmGet$primaryKey();
        // An existing row with the same primary key is reused, and -1 means none was found. A null
        // key skips the search and goes straight to createRowWithPrimaryKey. For example,
        // inserting an entity whose key is "a1" twice overwrites the same row rather than adding a
        // second one.
        long rowIndex = primaryKeyValue != null ? Table.nativeFindFirstString(tableNativePtr, primaryKeyIndex, primaryKeyValue) : -1L;
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyIndex, primaryKeyValue);
        }
        // The cache entry is recorded before any column is written, so callers get the row key
        // even for an entity seen here for the first time.
        cache.put(notificationAlarmEntity, rowIndex);


        String identifier = notificationAlarmEntity.realmGet$identifier();
        if (identifier != null) {
            // Every non-key column is written, with nulls written explicitly. When an existing row
            // is reused, no value from its earlier state survives in these columns.
            Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
        }

        String notificationType = notificationAlarmEntity.realmGet$type();
        if (notificationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, notificationType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.domainIdIndex, rowIndex, notificationAlarmEntity.realmGet$index(), false);

        String expiredReason = notificationAlarmEntity.realmGet$reason();
        if (expiredReason != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expiredReasonIndex, rowIndex, expiredReason, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expiredReasonIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.expirationTSIndex, rowIndex, notificationAlarmEntity.realmGet$expireTS(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sentIndex, rowIndex, notificationAlarmEntity.realmGet$sent(), false);

        return rowIndex;
    }

    public static void insertList(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> cache) {
        // Runs the same logic as insert for each element, but fetches the table and column info
        // only once. Entities already in the cache are skipped, so an entity repeated in the
        // iterator is written only once. Each element is cast to NotificationAlarmEntity, so any
        // other model type throws ClassCastException.
        Table table = realm.n.h(NotificationAlarmEntity.class);
        long tableNativePtr = table.d;
        RealmSchema realmConfig = realm.n;
        realmConfig.a();
        AlarmRealmColumnInfo columnInfo = (AlarmRealmColumnInfo) realmConfig.f_4.a(NotificationAlarmEntity.class);

        long primaryKeyIndex = columnInfo.primaryKeyIndex;

        while (iterator.hasNext()) {
            NotificationAlarmEntity notificationAlarmEntity = (NotificationAlarmEntity) iterator.next();
            if (cache.containsKey(notificationAlarmEntity)) {
                continue;
            }

            if ( notificationAlarmEntity instanceof RealmObjectProxy
                 && !RealmObject.isFrozen(notificationAlarmEntity)
                 && ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().c != null
                 && ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)
                ) {

                // Unlike insert, the managed-object shortcut also records the existing object key
                // in the cache.
                cache.put(notificationAlarmEntity, ((RealmObjectProxy) notificationAlarmEntity).realmGet$proxyState().b.getObjectKey());
                continue;
            }
            String primaryKeyValue = notificationAlarmEntity.realmGet$primaryKey();
            long rowIndex = primaryKeyValue != null ? Table.nativeFindFirstString(tableNativePtr, primaryKeyIndex, primaryKeyValue) : -1L;
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyIndex, primaryKeyValue);
            }
            cache.put(notificationAlarmEntity, rowIndex);


            String identifier = notificationAlarmEntity.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
            }

            String notificationType = notificationAlarmEntity.realmGet$type();
            if (notificationType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, notificationType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.notificationTypeIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.domainIdIndex, rowIndex, notificationAlarmEntity.realmGet$index(), false);

            String expiredReason = notificationAlarmEntity.realmGet$reason();
            if (expiredReason != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.expiredReasonIndex, rowIndex, expiredReason, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.expiredReasonIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.expirationTSIndex, rowIndex, notificationAlarmEntity.realmGet$expireTS(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.sentIndex, rowIndex, notificationAlarmEntity.realmGet$sent(), false);
        }
    }

    @SuppressWarnings("cast")
    public static NotificationAlarmEntity copyOrUpdate(Realm realm, AlarmRealmColumnInfo columnInfo,
                                                       NotificationAlarmEntity object, boolean update,
                                                       Map<RealmModel, RealmObjectProxy> cache,
                                                       Set<ImportFlag> flags) {
        // For an unfrozen managed object whose realm is set, it throws IllegalArgumentException
        // when otherRealm.e differs from realm.e. When the paths match, the same object is
        // returned unchanged. Frozen objects skip both checks and are copied or updated like
        // unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().c;
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }

        final BaseRealm.ObjectContext objectContext = BaseRealm.m.get();
        // A cache hit returns the proxy already produced for this source object, so a single
        // import maps each source object to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NotificationAlarmEntity) cachedRealmObject;
        }

        NotificationAlarmEntity realmObject = null;
        boolean canUpdate = update;
        // With update requested, it looks for the row by primary key. On a miss (-1) it falls back
        // to copy; on a hit it wraps the found row in a proxy and caches that proxy before writing
        // any fields.
        if (canUpdate) {
            Table table = realm.n.h(NotificationAlarmEntity.class);
            long pkColumnIndex = columnInfo.primaryKeyIndex;
            long rowIndex = table.d(pkColumnIndex, object.realmGet$primaryKey());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    UncheckedRow row = table.l(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    // the proxy constructor picks its row and column info up from the object context
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    realmObject = new AlarmRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Runs even if building the proxy throws, so the thread's shared context is
                    // always left empty for the next proxy made on this thread.
                    objectContext.clear();
                }
            }
        }

        // For example, with update true and an existing row keyed "a1", update overwrites that row
        // and returns the proxy over it. With update false, or with no row keyed "a1", copy builds
        // the object through the native builder instead.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) :
                copy(realm, columnInfo, object, update, cache, flags);
    }

    private static NotificationAlarmEntity copy(Realm realm, AlarmRealmColumnInfo columnInfo,
                                                NotificationAlarmEntity newObject, boolean update,
                                                Map<RealmModel, RealmObjectProxy> cache,
                                                Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NotificationAlarmEntity) cachedRealmObject;
        }

        Table table = realm.n.h(NotificationAlarmEntity.class);
        OsSharedRealm sharedRealm = table.f_4;
        long sharedRealmPtr = sharedRealm.getNativePtr();
        table.nativeGetColumnNames(table.d);
        long tablePtr = table.d;
        long builderPtr = OsObjectBuilder.nativeCreateBuilder();
        NativeContext context = sharedRealm.context;
        flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);

        // Add all non-"object reference" fields
        String primaryKey = newObject.realmGet$primaryKey();
        // Each column is added by its key, with an explicit null where the source value is null;
        // update adds the same set of values.
        if (primaryKey == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.primaryKeyIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.primaryKeyIndex, primaryKey);
        }
        String identifier = newObject.realmGet$identifier();
        if (identifier == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.identifierIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.identifierIndex, identifier);
        }
        String notificationType = newObject.realmGet$type();
        if (notificationType == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.notificationTypeIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.notificationTypeIndex, notificationType);
        }
        Integer domainId = newObject.realmGet$index();
        if (domainId == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.domainIdIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.domainIdIndex, domainId.intValue());
        }
        String expiredReason = newObject.realmGet$reason();
        if (expiredReason == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.expiredReasonIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.expiredReasonIndex, expiredReason);
        }
        Long expirationTS = newObject.realmGet$expireTS();
        if (expirationTS == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.expirationTSIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.expirationTSIndex, expirationTS);
        }
        Boolean sent = newObject.realmGet$sent();
        if (sent == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.sentIndex);
        } else {
            OsObjectBuilder.nativeAddBoolean(builderPtr, columnInfo.sentIndex, sent);
        }

        UncheckedRow row;
        try {
            long rowPtr = OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmPtr,
                    tablePtr, builderPtr, false, false);
            row = new UncheckedRow(context, table, rowPtr);
        } finally {
            OsObjectBuilder.nativeDestroyBuilder(builderPtr);
        }

        BaseRealm.ObjectContext objectContext = BaseRealm.m.get();
        RealmSchema realmConfig = realm.n;
        realmConfig.a();
        // The proxy's column info comes from the realm schema here, not from the columnInfo
        // parameter used for the builder keys above.
        ColumnInfo rowColumnInfo = realmConfig.f_4.a(NotificationAlarmEntity.class);
        List<String> excludeFields = Collections.emptyList();
        objectContext.a = realm;
        objectContext.b = row;
        objectContext.c = rowColumnInfo;
        objectContext.d = false;
        objectContext.e = excludeFields;
        AlarmRealmProxy realmObjectCopy = new AlarmRealmProxy();
        objectContext.clear();
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    private static NotificationAlarmEntity update(Realm realm, AlarmRealmColumnInfo columnInfo,
                                                  NotificationAlarmEntity realmObject,
                                                  NotificationAlarmEntity newObject,
                                                  Map<RealmModel, RealmObjectProxy> cache,
                                                  Set<ImportFlag> flags) {
        Table table = realm.n.h(NotificationAlarmEntity.class);
        long sharedRealmPtr = table.f_4.getNativePtr();
        table.nativeGetColumnNames(table.d);
        long tablePtr = table.d;
        long builderPtr = OsObjectBuilder.nativeCreateBuilder();
        // Passed as the last native argument; it is set only when the caller's flags contain
        // CHECK_SAME_VALUES_BEFORE_SET.
        boolean ignoreSameValues = flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);

        String primaryKey = newObject.realmGet$primaryKey();
        if (primaryKey == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.primaryKeyIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.primaryKeyIndex, primaryKey);
        }
        String identifier = newObject.realmGet$identifier();
        if (identifier == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.identifierIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.identifierIndex, identifier);
        }
        String notificationType = newObject.realmGet$type();
        if (notificationType == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.notificationTypeIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.notificationTypeIndex, notificationType);
        }
        Integer domainId = newObject.realmGet$index();
        if (domainId == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.domainIdIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.domainIdIndex, domainId.intValue());
        }
        String expiredReason = newObject.realmGet$reason();
        if (expiredReason == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.expiredReasonIndex);
        } else {
            OsObjectBuilder.nativeAddString(builderPtr, columnInfo.expiredReasonIndex, expiredReason);
        }
        Long expirationTS = newObject.realmGet$expireTS();
        if (expirationTS == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.expirationTSIndex);
        } else {
            OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.expirationTSIndex, expirationTS);
        }
        Boolean sent = newObject.realmGet$sent();
        if (sent == null) {
            OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.sentIndex);
        } else {
            OsObjectBuilder.nativeAddBoolean(builderPtr, columnInfo.sentIndex, sent);
        }

        try {
            OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmPtr, tablePtr, builderPtr, true, ignoreSameValues);
        } finally {
            OsObjectBuilder.nativeDestroyBuilder(builderPtr);
        }
        return realmObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the AlarmRealm table with 7 properties; the names and the order match the keys
        // that AlarmRealmColumnInfo looks up. domainId and expirationTS are both INTEGER columns,
        // even though the Java side holds an int and a long respectively.
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("AlarmRealm", false, 7, 0);
        builder.b("primaryKey", RealmFieldType.STRING,  true,  false,  true);
        builder.b("identifier", RealmFieldType.STRING,  false,  true,  false);
        builder.b("notificationType", RealmFieldType.STRING,  false,  false,  false);
        builder.b("domainId", RealmFieldType.INTEGER,  false,  true,  true);
        builder.b("expiredReason", RealmFieldType.STRING,  false,  false,  false);
        builder.b("expirationTS", RealmFieldType.INTEGER,  false,  true,  true);
        builder.b("sent", RealmFieldType.BOOLEAN,  false,  false,  true);
        return builder.c();
    }

}
