/*
 * Maps ScheduledItem objects onto rows of the ProgramCacheRealm table, whose string column key is
 * the primary key. The nested column-info class looks up each field's column key by name in the
 * live schema. A proxy instance binds to one row through the thread's object context, then reads
 * and writes each field directly on that row. The static helpers turn an unmanaged object into a
 * managed one (copyOrUpdate), write it into a row without making a proxy (insert), or copy a
 * managed one back out (createDetachedCopy). Setters need an open write transaction, and key
 * cannot change once the proxy is built.
 */
package app.realm;

import app.model3.ScheduledItem;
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
 * Generated proxy of ScheduledItem, stored as ProgramCacheRealm: its persisted fields are read from and written to the
 * bound row (primary key key).
 */
public class ProgramCacheRealmRealmProxy extends ScheduledItem implements RealmObjectProxy {

    /**
     * Holds the column key of each persisted field, found by name in the ProgramCacheRealm schema,
     * so the accessors never depend on fixed column positions.
     */
    public static final class ProgramCacheRealmColumnInfo extends ColumnInfo {
        public long keyIndex;
        public long channelIdIndex;
        public long startTimeIndex;
        public long positionIndex;
        public long labelIndex;
        public long enabledIndex;

        ProgramCacheRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The lookup goes by the table name ProgramCacheRealm, which has to match the name
            // given in createExpectedObjectSchemaInfo.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ProgramCacheRealm");
            // Each call takes the Java field name and the stored column name, here identical, and
            // returns that column's key.
            keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            channelIdIndex = addColumnDetails("channelId", "channelId", objectSchemaInfo);
            startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            labelIndex = addColumnDetails("label", "label", objectSchemaInfo);
            enabledIndex = addColumnDetails("enabled", "enabled", objectSchemaInfo);
        }

        /**
         * Overwrites each of the six column keys in the destination with the source's values; both
         * arguments must be ProgramCacheRealmColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ProgramCacheRealmColumnInfo src = (ProgramCacheRealmColumnInfo) rawSrc;
            ProgramCacheRealmColumnInfo dst = (ProgramCacheRealmColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.channelIdIndex = src.channelIdIndex;
            dst.startTimeIndex = src.startTimeIndex;
            dst.positionIndex = src.positionIndex;
            dst.labelIndex = src.labelIndex;
            dst.enabledIndex = src.enabledIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs; having no initializers, they are not
     * reset by this class's own field initialization.
     */
    private ProgramCacheRealmColumnInfo columnInfo;
    private ProxyState<ScheduledItem> proxyState;

    /**
     * proxyState must already be non-null here, filled by realm$injectObjectContext from the
     * thread's object context, which copyOrUpdate sets just before calling this constructor;
     * marking construction finished switches the setters from silently ignoring writes to writing
     * the row.
     */
    public ProgramCacheRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Binds at most once per proxy: a second call keeps the existing realm and row.
        if (this.proxyState != null) {
            return;
        }
        // The context is a per-thread slot, so the realm, row and column info read here are
        // whatever the current thread last set, as copyOrUpdate does right before creating the
        // proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ProgramCacheRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ScheduledItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate passes false and an empty list for these two settings.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$key() {
        // The realm is checked before the row is touched, and the value comes from the row, not
        // from the inherited field.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // During construction the call has no effect, so assignments made while the object is
        // being built are dropped; afterwards every call throws, even one passing the key already
        // stored.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$channelId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the cast keeps its low 32 bits, so a stored 4294967297 reads
        // back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelIdIndex);
    }

    @Override
    public void realmSet$channelId(int value) {
        // Dropped during construction; afterwards the realm must be valid and inside a write
        // transaction, checked in that order, before the row changes.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelIdIndex, value);
    }

    @Override
    public long realmGet$startTime() {
        proxyState.getRealm$realm().checkIfValid();
        // startTime is the one numeric field read as a full long, with no narrowing.
        return proxyState.getRow$realm().getLong(columnInfo.startTimeIndex);
    }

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
    public int realmGet$position() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to int like channelId.
        return (int) proxyState.getRow$realm().getLong(columnInfo.positionIndex);
    }

    @Override
    public void realmSet$position(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.positionIndex, value);
    }

    @Override
    public String realmGet$label() {
        proxyState.getRealm$realm().checkIfValid();
        // label is the only optional column in this table, so this can return null.
        return proxyState.getRow$realm().getString(columnInfo.labelIndex);
    }

    @Override
    public void realmSet$label(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // null is accepted because the schema leaves label optional.
        proxyState.getRow$realm().setValue(columnInfo.labelIndex, value);
    }

    @Override
    public boolean realmGet$enabled() {
        proxyState.getRealm$realm().checkIfValid();
        // enabled is a required boolean column, so the row always holds true or false.
        return proxyState.getRow$realm().getBoolean(columnInfo.enabledIndex);
    }

    @Override
    public void realmSet$enabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.enabledIndex, value);
    }

    /**
     * In each property call the three flags after the type mark primary key, indexed and required:
     * key is the required, indexed primary key, label is optional, and the remaining four columns
     * are required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts 6 and 0 make room for the six persisted properties added below and no
        // computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ProgramCacheRealm", false, 6, 0);
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("channelId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("startTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("position", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("label", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("enabled", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Built against the live schema; the column keys it holds are what copyOrUpdate and the
     * accessors of proxies bound to that schema use.
     */
    public static ProgramCacheRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ProgramCacheRealmColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy whose realm is set and open on the same file path as realm; an
     * unmanaged ScheduledItem, or one held by a realm at another path, gives false.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ScheduledItem copyOrUpdate(Realm realm, ProgramCacheRealmColumnInfo columnInfo, ScheduledItem object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Already held by this realm: nothing is copied and the same instance comes back.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object already copied in this operation to its proxy, so an
        // object reached twice yields one row and one proxy.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ScheduledItem) cached;
        }
        Table table = realm.getTable(ScheduledItem.class);
        // Values are staged in the builder and only written to the table by
        // updateExistingTopLevelObject or createNewObject below.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIndex, object.realmGet$key());
        builder.addInteger(columnInfo.channelIdIndex, object.realmGet$channelId());
        builder.addInteger(columnInfo.startTimeIndex, object.realmGet$startTime());
        builder.addInteger(columnInfo.positionIndex, object.realmGet$position());
        builder.addString(columnInfo.labelIndex, object.realmGet$label());
        builder.addBoolean(columnInfo.enabledIndex, object.realmGet$enabled());
        // The key lookup runs only when update is true; with update false a new object is always
        // created, so the key must not already be in the table. Example: update true and an
        // existing row with the same key finds that row, and all six staged values overwrite it.
        long rowKey = update ? table.findFirst(columnInfo.keyIndex, object.realmGet$key()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The proxy constructor takes realm, row and column info from this thread-local context;
        // clearing it in finally keeps a failed construction from leaving this row bound for the
        // next proxy made on the thread.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        ProgramCacheRealmRealmProxy managed;
        try {
            managed = new ProgramCacheRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded so later references to the same source object in this operation reuse this
        // proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, ScheduledItem object, Map<RealmModel, Long> cache) {
        // An object this realm already holds has its row, so that row's key is returned without
        // rewriting any field.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ScheduledItem.class);
        // Column keys come from the realm's own schema here, not from a caller-supplied column
        // info.
        ProgramCacheRealmColumnInfo columnInfo = (ProgramCacheRealmColumnInfo) realm.getSchema().getColumnInfo(ScheduledItem.class);
        // Works as an upsert whatever the caller intends: a row with the same key is reused and
        // overwritten, otherwise a new empty row is made and then filled.
        long rowKey = table.findFirst(columnInfo.keyIndex, object.realmGet$key());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before the fields are written, mapping the object to its row key for the bulk
        // overload's duplicate check.
        cache.put(object, rowKey);
        // Sets the key on a freshly created row; on a found row it writes back the same value.
        table.set(columnInfo.keyIndex, rowKey, object.realmGet$key());
        table.set(columnInfo.channelIdIndex, rowKey, object.realmGet$channelId());
        table.set(columnInfo.startTimeIndex, rowKey, object.realmGet$startTime());
        table.set(columnInfo.positionIndex, rowKey, object.realmGet$position());
        table.set(columnInfo.labelIndex, rowKey, object.realmGet$label());
        table.set(columnInfo.enabledIndex, rowKey, object.realmGet$enabled());
        return rowKey;
    }

    /**
     * Inserts each object not yet in cache, so an object appearing twice is written once; every
     * element must be a ScheduledItem or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ScheduledItem object = (ScheduledItem) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ScheduledItem createDetachedCopy(ScheduledItem realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 2, calls at depth 0, 1 and 2 make a copy and depth 3 returns null; a null
        // source also gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at the same or a shallower depth: one cached
        // at depth 1 serves a depth-2 request, but a depth-0 request makes a fresh copy whose
        // entry replaces it.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ScheduledItem) cached.object;
        }
        ScheduledItem unmanaged = new ScheduledItem();
        // Registered at currentDepth before any field is read.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Values are read through the proxy getters, which check the realm, and assigned directly
        // to the plain object's fields.
        unmanaged.key = realmObject.realmGet$key();
        unmanaged.channelId = realmObject.realmGet$channelId();
        unmanaged.startTime = realmObject.realmGet$startTime();
        unmanaged.position = realmObject.realmGet$position();
        unmanaged.label = realmObject.realmGet$label();
        unmanaged.enabled = realmObject.realmGet$enabled();
        return unmanaged;
    }
}
