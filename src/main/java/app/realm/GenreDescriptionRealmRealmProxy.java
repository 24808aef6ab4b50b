/*
 * Maps ScheduleKey objects onto rows of the GenreDescriptionRealm table, which are identified by
 * the string column key. Column keys are resolved once per schema into
 * GenreDescriptionRealmColumnInfo. A proxy is built while a thread-local ObjectContext holds a
 * realm, a row and that column info, and it then reads and writes its three fields straight
 * through the bound row. copyOrUpdate and insert turn unmanaged ScheduleKey objects into rows,
 * looking up an existing row by key where they may reuse one. createDetachedCopy goes the other
 * way, copying a row's values into a plain ScheduleKey.
 */
package app.realm;

import app.model3.ScheduleKey;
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
 * Generated proxy of ScheduleKey, stored as GenreDescriptionRealm: its persisted fields are read from and written to the
 * bound row (primary key key).
 */
public class GenreDescriptionRealmRealmProxy extends ScheduleKey implements RealmObjectProxy {

    /**
     * Holds the column key of each persisted field as found in the open file's schema, so the
     * accessors never look columns up by name.
     */
    public static final class GenreDescriptionRealmColumnInfo extends ColumnInfo {
        public long keyIndex;
        public long startTimeIndex;
        public long typeIdIndex;

        GenreDescriptionRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // Reserves room for the three columns registered below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GenreDescriptionRealm");
            // addColumnDetails records the Java field name against the stored column name
            // (identical here) and returns the column key that every getter and setter passes to
            // the row.
            keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            typeIdIndex = addColumnDetails("typeId", "typeId", objectSchemaInfo);
        }

        /**
         * Copies every column key from one info object into another; both casts throw
         * ClassCastException if either argument belongs to another table.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            GenreDescriptionRealmColumnInfo src = (GenreDescriptionRealmColumnInfo) rawSrc;
            GenreDescriptionRealmColumnInfo dst = (GenreDescriptionRealmColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.startTimeIndex = src.startTimeIndex;
            dst.typeIdIndex = src.typeIdIndex;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo as the table
     * layout this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext fills them, and every accessor
     * dereferences them.
     */
    private GenreDescriptionRealmColumnInfo columnInfo;
    private ProxyState<ScheduleKey> proxyState;

    /**
     * The constructor dereferences proxyState, so realm$injectObjectContext must already have
     * filled it from the thread's ObjectContext; copyOrUpdate sets that context just before
     * constructing. Marking construction finished ends the window in which the setters return
     * silently.
     */
    public GenreDescriptionRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and options held in the thread-local
     * ObjectContext. Because of the null check, later calls do nothing, so a proxy stays tied to
     * the first row it was given.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GenreDescriptionRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ScheduleKey>(this);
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
        // checkIfValid throws if the realm is closed or is used from the wrong thread, before the
        // row is read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    /**
     * During construction the call is ignored; after that, every call throws, because key is the
     * column that copyOrUpdate and insert search to find this row.
     */
    @Override
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public long realmGet$startTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startTimeIndex);
    }

    /**
     * Returns silently while under construction. Otherwise the write needs a valid realm and an
     * open write transaction, or checkIfInTransaction throws.
     */
    @Override
    public void realmSet$startTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startTimeIndex, value);
    }

    @Override
    public long realmGet$typeId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.typeIdIndex);
    }

    /**
     * Follows the same order as realmSet$startTime: the construction check, then validity, then
     * the transaction check, then the write.
     */
    @Override
    public void realmSet$typeId(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeIdIndex, value);
    }

    /**
     * Describes three persisted and no computed properties. The three flags after each type are
     * primary key, indexed and required, so key is a required, indexed primary key and both longs
     * are required integers.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GenreDescriptionRealm", false, 3, 0);
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("startTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("typeId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GenreDescriptionRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GenreDescriptionRealmColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy bound to a realm whose file path equals this realm's. An unmanaged
     * object, or one managed by another Realm file, gives false and is copied instead.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ScheduleKey copyOrUpdate(Realm realm, GenreDescriptionRealmColumnInfo columnInfo, ScheduleKey object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // cache maps each unmanaged input to its proxy for the length of one copy pass, so an
        // object met twice yields one row and one proxy.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ScheduleKey) cached;
        }
        Table table = realm.getTable(ScheduleKey.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // All field values are staged in the builder first; nothing reaches the table until the
        // row is created or updated below.
        builder.addString(columnInfo.keyIndex, object.realmGet$key());
        builder.addInteger(columnInfo.startTimeIndex, object.realmGet$startTime());
        builder.addInteger(columnInfo.typeIdIndex, object.realmGet$typeId());
        // Only with update is the table searched for the same key. For example, with update true
        // and a stored row keyed "a", an input keyed "a" overwrites that row; with update false,
        // NO_MATCH sends it to createNewObject.
        long rowKey = update ? table.findFirst(columnInfo.keyIndex, object.realmGet$key()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The proxy constructor reads its realm, row and column info from this thread-local
        // context; default values are not accepted and no fields are excluded.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        GenreDescriptionRealmRealmProxy managed;
        try {
            managed = new GenreDescriptionRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded after creation, so later references to the same input in this pass get this
        // proxy back.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, ScheduleKey object, Map<RealmModel, Long> cache) {
        // An object already managed by this realm is not written again; its own row key is
        // returned.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ScheduleKey.class);
        GenreDescriptionRealmColumnInfo columnInfo = (GenreDescriptionRealmColumnInfo) realm.getSchema().getColumnInfo(ScheduleKey.class);
        // Searching by key makes this an upsert: a stored row with the same key is overwritten
        // field by field, and otherwise a new empty row is created.
        long rowKey = table.findFirst(columnInfo.keyIndex, object.realmGet$key());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The cache is filled before the fields are written and maps the input to its row key for
        // the caller.
        cache.put(object, rowKey);
        // key is written even on a found row, where it already holds the same value.
        table.set(columnInfo.keyIndex, rowKey, object.realmGet$key());
        table.set(columnInfo.startTimeIndex, rowKey, object.realmGet$startTime());
        table.set(columnInfo.typeIdIndex, rowKey, object.realmGet$typeId());
        return rowKey;
    }

    /**
     * Batch form: inputs already in the cache, such as an object repeated in the iterator, are
     * skipped, so each distinct object is written once per call.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ScheduleKey object = (ScheduleKey) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ScheduleKey createDetachedCopy(ScheduleKey realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or a depth beyond maxDepth, yields null; with maxDepth 0 only the object
        // at depth 0 is copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A copy cached at the same or a shallower depth is reused. One made at depth 0 serves a
        // request at depth 2, but one made at depth 3 does not serve depth 1; that request makes a
        // fresh copy, which replaces the cache entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ScheduleKey) cached.object;
        }
        ScheduleKey unmanaged = new ScheduleKey();
        // Cached before its fields are filled, with currentDepth as the depth that later lookups
        // compare against.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Fields are assigned directly rather than through setters; each realmGet call still
        // checks that the source realm is valid.
        unmanaged.key = realmObject.realmGet$key();
        unmanaged.startTime = realmObject.realmGet$startTime();
        unmanaged.typeId = realmObject.realmGet$typeId();
        return unmanaged;
    }
}
