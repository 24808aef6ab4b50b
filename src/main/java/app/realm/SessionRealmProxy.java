/*
 * Maps a Session2 onto a stored table row named Session, a table that has no primary key. The
 * column info looks up the five field indexes in the schema. The proxy's getters and setters read
 * and write the bound row through those indexes once realm$injectObjectContext has filled
 * proxyState from the thread's object context. copyOrUpdate and insert write an unmanaged Session2
 * into a fresh row every time, because there is no key to match against. createDetachedCopy reads
 * a row back into a plain Session2 through its setters.
 */
package app.realm;

import app.analytics.event.Session2;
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
 * Generated proxy of Session2, stored as Session: its persisted fields are read from and written to the
 * bound row.
 */
public class SessionRealmProxy extends Session2 implements RealmObjectProxy {

    /**
     * Holds the column index of each of the five stored fields, as found in the Session object
     * schema.
     */
    public static final class SessionColumnInfo extends ColumnInfo {
        public long deviceIdIndex;
        public long userIdIndex;
        public long householdIdIndex;
        public long opCoIdIndex;
        public long sessionIdIndex;

        SessionColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 5 matches the five columns registered below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Session");
            deviceIdIndex = addColumnDetails("deviceId", "deviceId", objectSchemaInfo);
            userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            householdIdIndex = addColumnDetails("householdId", "householdId", objectSchemaInfo);
            opCoIdIndex = addColumnDetails("opCoId", "opCoId", objectSchemaInfo);
            sessionIdIndex = addColumnDetails("sessionId", "sessionId", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SessionColumnInfo src = (SessionColumnInfo) rawSrc;
            SessionColumnInfo dst = (SessionColumnInfo) rawDst;
            dst.deviceIdIndex = src.deviceIdIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.householdIdIndex = src.householdIdIndex;
            dst.opCoIdIndex = src.opCoIdIndex;
            dst.sessionIdIndex = src.sessionIdIndex;
        }
    }

    /**
     * Built once at class load, it describes five persisted columns, none of them a primary key or
     * indexed.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are null until realm$injectObjectContext runs, and every accessor below
     * dereferences them.
     */
    private SessionColumnInfo columnInfo;
    private ProxyState<Session2> proxyState;

    public SessionRealmProxy() {
        // Requires realm$injectObjectContext to have set proxyState already; after this call,
        // setters write to the row instead of returning early.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first injection takes effect; later calls keep the realm, row and column info
        // already bound.
        if (this.proxyState != null) {
            return;
        }
        // The thread-local context supplies the realm, row and column info that copyOrUpdate
        // stores just before constructing the proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SessionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Session2>(this);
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
    public String getDeviceId() {
        // A closed or invalid realm makes checkIfValid throw before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceIdIndex);
    }

    @Override
    public void setDeviceId(String value) {
        // Calls made during construction are dropped without writing anything.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Needs a valid realm and an open write transaction; without the transaction the call
        // throws and the row is left unchanged.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deviceIdIndex, value);
    }

    @Override
    public int getUserId() {
        proxyState.getRealm$realm().checkIfValid();
        // userId is a required integer column, so it is read as a long and narrowed to int with no
        // null check.
        return (int) proxyState.getRow$realm().getLong(columnInfo.userIdIndex);
    }

    @Override
    public void setUserId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.userIdIndex, value);
    }

    @Override
    public int getHouseholdId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.householdIdIndex);
    }

    @Override
    public void setHouseholdId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.householdIdIndex, value);
    }

    @Override
    public int getOpCoId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.opCoIdIndex);
    }

    @Override
    public void setOpCoId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.opCoIdIndex, value);
    }

    @Override
    public String getSessionId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sessionIdIndex);
    }

    @Override
    public void setSessionId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sessionIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Session", false, 5, 0);
        builder.addPersistedProperty("deviceId", RealmFieldType.STRING, false, false, false);
        // The flags after the type are primary key, indexed and required: the three integer ids
        // are required, while the two strings may be null.
        builder.addPersistedProperty("userId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("householdId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("opCoId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("sessionId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SessionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SessionColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy whose realm has the same file path as the given realm; plain objects
     * and proxies of other realm files are false.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static Session2 copyOrUpdate(Realm realm, SessionColumnInfo columnInfo, Session2 object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this realm is returned unchanged.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // Within one operation, an unmanaged object maps to one proxy, so reaching it again
        // returns that proxy instead of writing a second row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (Session2) cached;
        }
        Table table = realm.getTable(Session2.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.deviceIdIndex, object.getDeviceId());
        builder.addInteger(columnInfo.userIdIndex, object.getUserId());
        builder.addInteger(columnInfo.householdIdIndex, object.getHouseholdId());
        builder.addInteger(columnInfo.opCoIdIndex, object.getOpCoId());
        builder.addString(columnInfo.sessionIdIndex, object.getSessionId());
        // With no primary key, a new row is always created from the staged values; the update
        // argument is not consulted here.
        UncheckedRow row = builder.createNewObject();
        // The context is set only for the proxy's construction and cleared in finally, even if the
        // constructor throws.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        SessionRealmProxy managed;
        try {
            managed = new SessionRealmProxy();
        } finally {
            context.clear();
        }
        // Cached so that later references to this unmanaged object reuse the proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, Session2 object, Map<RealmModel, Long> cache) {
        // A managed object already has a row, so its key is returned without writing.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Session2.class);
        SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session2.class);
        // Every call creates a new row, so inserting two separate objects with the same field
        // values stores two rows.
        long rowKey = table.createRow();
        // Cached before the fields are written; the batch insert skips anything already in this
        // map.
        cache.put(object, rowKey);
        table.set(columnInfo.deviceIdIndex, rowKey, object.getDeviceId());
        table.set(columnInfo.userIdIndex, rowKey, object.getUserId());
        table.set(columnInfo.householdIdIndex, rowKey, object.getHouseholdId());
        table.set(columnInfo.opCoIdIndex, rowKey, object.getOpCoId());
        table.set(columnInfo.sessionIdIndex, rowKey, object.getSessionId());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            Session2 object = (Session2) objects.next();
            // Skips objects already inserted in this batch; the cast throws for elements that are
            // not Session2.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static Session2 createDetachedCopy(Session2 realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null for a null source or for a depth beyond maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // Reuses a cached copy only when it was made at this depth or shallower: cached at 0 and
        // asked at 1 reuses it, while cached at 1 and asked at 0 builds a new one.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (Session2) cached.object;
        }
        Session2 unmanaged = new Session2();
        // Caches the new copy with the current depth before filling it.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Values are read through the source's getters, which for a managed source read its row,
        // and stored through the setters of the new plain Session2.
        unmanaged.setDeviceId(realmObject.getDeviceId());
        unmanaged.setUserId(realmObject.getUserId());
        unmanaged.setHouseholdId(realmObject.getHouseholdId());
        unmanaged.setOpCoId(realmObject.getOpCoId());
        unmanaged.setSessionId(realmObject.getSessionId());
        return unmanaged;
    }
}
