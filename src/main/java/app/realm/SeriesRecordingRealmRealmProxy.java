/*
 * Maps a SeriesRecordingEntity onto a stored table row named SeriesRecordingRealm, whose primary
 * key is recordingId. The nested column info looks up each field's column index in the schema.
 * Every getter and setter on the proxy reaches the row held in proxyState through those indexes,
 * and realm$injectObjectContext fills proxyState from the thread's object context. The static
 * methods move data between plain objects and rows: copyOrUpdate and insert write an unmanaged
 * object's fields into a row, and createDetachedCopy reads a row back into a plain object.
 * copyOrUpdate reuses the row with the same recordingId only when update is set, while insert
 * always looks for it.
 */
package app.realm;

import app.model3.SeriesRecordingEntity;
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
 * Generated proxy of SeriesRecordingEntity, stored as SeriesRecordingRealm: its persisted fields are read from and written to the
 * bound row (primary key recordingId).
 */
public class SeriesRecordingRealmRealmProxy extends SeriesRecordingEntity implements RealmObjectProxy {

    /**
     * Holds the column index of each of the five stored fields, as found in the live schema; the
     * proxy's accessors address the row only through these indexes.
     */
    public static final class SeriesRecordingRealmColumnInfo extends ColumnInfo {
        public long recordingIdIndex;
        public long seriesIdIndex;
        public long seriesNameIndex;
        public long seasonNumberIndex;
        public long epgChannelIdIndex;

        SeriesRecordingRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 5 matches the five columns registered below; each addColumnDetails call
            // finds the property in the SeriesRecordingRealm object schema and returns its index.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SeriesRecordingRealm");
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            epgChannelIdIndex = addColumnDetails("epgChannelId", "epgChannelId", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SeriesRecordingRealmColumnInfo src = (SeriesRecordingRealmColumnInfo) rawSrc;
            SeriesRecordingRealmColumnInfo dst = (SeriesRecordingRealmColumnInfo) rawDst;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.epgChannelIdIndex = src.epgChannelIdIndex;
        }
    }

    /**
     * Built once when the class loads, it describes the table layout this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them.
     */
    private SeriesRecordingRealmColumnInfo columnInfo;
    private ProxyState<SeriesRecordingEntity> proxyState;

    public SeriesRecordingRealmRealmProxy() {
        // proxyState must already be non-null here, so realm$injectObjectContext has to have run
        // first; marking construction finished ends the window in which setters return without
        // writing.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens once; a later call keeps the first realm, row and column info.
        if (this.proxyState != null) {
            return;
        }
        // Takes the realm, row, column info and flags from the thread-local context, which
        // copyOrUpdate fills with context.set right before constructing a proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SeriesRecordingRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SeriesRecordingEntity>(this);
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
    public String realmGet$recordingId() {
        // Each read first checks that the realm is still valid, so reading after the realm is
        // closed throws instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingIdIndex);
    }

    @Override
    public void realmSet$recordingId(String value) {
        // While the proxy is under construction the call is ignored; afterwards it always throws,
        // even when the new value equals the current key.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'recordingId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$seriesId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    @Override
    public void realmSet$seriesId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Writes need a valid realm and an open write transaction; outside one,
        // checkIfInTransaction throws before the row changes.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    @Override
    public String realmGet$seriesName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesNameIndex);
    }

    @Override
    public void realmSet$seriesName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesNameIndex, value);
    }

    @Override
    public Integer realmGet$seasonNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // seasonNumber is a nullable column: a null cell comes back as null, otherwise the stored
        // long is narrowed to int, so a stored 3 gives Integer 3.
        return proxyState.getRow$realm().isNull(columnInfo.seasonNumberIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex));
    }

    @Override
    public void realmSet$seasonNumber(Integer value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

    @Override
    public int realmGet$epgChannelId() {
        proxyState.getRealm$realm().checkIfValid();
        // epgChannelId is declared required, so it is read without a null check and narrowed from
        // long to int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgChannelIdIndex);
    }

    @Override
    public void realmSet$epgChannelId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgChannelIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SeriesRecordingRealm", false, 5, 0);
        // The flags after the type are primary key, indexed and required. recordingId is all
        // three; seriesId, seriesName and seasonNumber may be null; epgChannelId is required but
        // not indexed.
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("epgChannelId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SeriesRecordingRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SeriesRecordingRealmColumnInfo(schemaInfo);
    }

    /**
     * Counts as managed here only when the object is a proxy bound to a realm whose file path
     * equals this realm's path; a plain model object, or a proxy of another realm file, is copied
     * instead.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static SeriesRecordingEntity copyOrUpdate(Realm realm, SeriesRecordingRealmColumnInfo columnInfo, SeriesRecordingEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this realm is returned as is, and none of its fields are
        // written.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each unmanaged object seen in this operation to its proxy, so an object
        // reached twice yields the same proxy and is written once.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (SeriesRecordingEntity) cached;
        }
        Table table = realm.getTable(SeriesRecordingEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // All five fields are staged in the builder before the choice between create and update,
        // so both branches write the same values.
        builder.addString(columnInfo.recordingIdIndex, object.realmGet$recordingId());
        builder.addString(columnInfo.seriesIdIndex, object.realmGet$seriesId());
        builder.addString(columnInfo.seriesNameIndex, object.realmGet$seriesName());
        builder.addInteger(columnInfo.seasonNumberIndex, object.realmGet$seasonNumber());
        builder.addInteger(columnInfo.epgChannelIdIndex, object.realmGet$epgChannelId());
        // Only with update does it search for an existing row by recordingId. For example, with
        // update set and a row already holding recordingId "r1", the builder overwrites that row
        // with the staged values. Without update, rowKey stays NO_MATCH.
        long rowKey = update ? table.findFirst(columnInfo.recordingIdIndex, object.realmGet$recordingId()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The context holds the realm and row only while the proxy is constructed and is cleared
        // in finally, so a throwing constructor leaves nothing behind in the thread-local context.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        SeriesRecordingRealmRealmProxy managed;
        try {
            managed = new SeriesRecordingRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded here so that later references to the same unmanaged object in this operation
        // reuse this proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, SeriesRecordingEntity object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            // A managed object already has a row: its key is returned, and nothing is written or
            // cached.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(SeriesRecordingEntity.class);
        SeriesRecordingRealmColumnInfo columnInfo = (SeriesRecordingRealmColumnInfo) realm.getSchema().getColumnInfo(SeriesRecordingEntity.class);
        // Looks the row up by recordingId without any update flag: an existing row is overwritten
        // field by field, otherwise an empty row is created first.
        long rowKey = table.findFirst(columnInfo.recordingIdIndex, object.realmGet$recordingId());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before the fields are written; the batch insert uses this map to skip objects it
        // has already handled.
        cache.put(object, rowKey);
        table.set(columnInfo.recordingIdIndex, rowKey, object.realmGet$recordingId());
        table.set(columnInfo.seriesIdIndex, rowKey, object.realmGet$seriesId());
        table.set(columnInfo.seriesNameIndex, rowKey, object.realmGet$seriesName());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.realmGet$seasonNumber());
        table.set(columnInfo.epgChannelIdIndex, rowKey, object.realmGet$epgChannelId());
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            SeriesRecordingEntity object = (SeriesRecordingEntity) objects.next();
            // Objects already in the cache, such as one repeated earlier in the iterator, are
            // skipped; the cast throws ClassCastException for any element that is not a
            // SeriesRecordingEntity.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static SeriesRecordingEntity createDetachedCopy(SeriesRecordingEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, or a depth beyond maxDepth, gives null; with maxDepth 0, only the
        // top-level call at depth 0 produces a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at this depth or shallower. A copy cached at
        // depth 1 and requested at depth 2 passes 2 >= 1 and is returned; one cached at depth 2
        // and requested at depth 1 is rebuilt.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (SeriesRecordingEntity) cached.object;
        }
        SeriesRecordingEntity unmanaged = new SeriesRecordingEntity();
        // The copy is cached with the current depth as its minimum before its fields are filled.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value goes through the source's getter, so a managed source is read from its row,
        // and is assigned straight to the field of the plain object.
        unmanaged.recordingId = realmObject.realmGet$recordingId();
        unmanaged.seriesId = realmObject.realmGet$seriesId();
        unmanaged.seriesName = realmObject.realmGet$seriesName();
        unmanaged.seasonNumber = realmObject.realmGet$seasonNumber();
        unmanaged.epgChannelId = realmObject.realmGet$epgChannelId();
        return unmanaged;
    }
}
