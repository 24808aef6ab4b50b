/*
 * Maps the IntRange model onto a database table named "EpgPositionChannel", with four columns:
 * min, max, position and epgId. A managed instance is bound to one row through ProxyState. Its
 * getters and setters read and write that row, using the column keys held in
 * EpgPositionChannelColumnInfo. The static helpers move data across the managed/unmanaged
 * boundary: copyOrUpdate and insert turn plain objects into rows, and createDetachedCopy turns a
 * row back into a plain IntRange. Each helper uses an identity cache, so an object met twice in
 * one operation maps to a single result.
 */
package app.realm;

import app.analytics.event.IntRange;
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
 * Generated proxy of IntRange, stored as EpgPositionChannel: its persisted fields are read from and written to the
 * bound row.
 */
public class EpgPositionChannelRealmProxy extends IntRange implements RealmObjectProxy {

    /**
     * Holds the column key of each field, resolved by name from the "EpgPositionChannel" schema,
     * so that the accessors address columns by key rather than by name.
     */
    public static final class EpgPositionChannelColumnInfo extends ColumnInfo {
        public long minIndex;
        public long maxIndex;
        public long positionIndex;
        public long epgIdIndex;

        EpgPositionChannelColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 4 matches the four columns registered below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EpgPositionChannel");
            minIndex = addColumnDetails("min", "min", objectSchemaInfo);
            maxIndex = addColumnDetails("max", "max", objectSchemaInfo);
            positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            EpgPositionChannelColumnInfo src = (EpgPositionChannelColumnInfo) rawSrc;
            EpgPositionChannelColumnInfo dst = (EpgPositionChannelColumnInfo) rawDst;
            dst.minIndex = src.minIndex;
            dst.maxIndex = src.maxIndex;
            dst.positionIndex = src.positionIndex;
            dst.epgIdIndex = src.epgIdIndex;
        }
    }

    /**
     * Built once when the class loads, and handed out through getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private EpgPositionChannelColumnInfo columnInfo;
    private ProxyState<IntRange> proxyState;

    public EpgPositionChannelRealmProxy() {
        // Ends the construction phase, so the setters below stop returning early and start writing
        // to the row.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EpgPositionChannelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<IntRange>(this);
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
    public Integer getMin() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell yields null rather than zero, and a stored long is narrowed to int by the
        // cast.
        return proxyState.getRow$realm().isNull(columnInfo.minIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.minIndex));
    }

    @Override
    public void setMin(Integer value) {
        // Writes are ignored while the object is still being constructed, so field initialisers in
        // the model cannot overwrite the row's values.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Changing the row requires an open write transaction on a valid realm; both checks run
        // before any write.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.minIndex, value);
    }

    @Override
    public Integer getMax() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.maxIndex) ? null : Integer.valueOf((int) proxyState.getRow$realm().getLong(columnInfo.maxIndex));
    }

    @Override
    public void setMax(Integer value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.maxIndex, value);
    }

    @Override
    public String getPosition() {
        proxyState.getRealm$realm().checkIfValid();
        // The string is returned straight from the row, so a null cell gives null.
        return proxyState.getRow$realm().getString(columnInfo.positionIndex);
    }

    @Override
    public void setPosition(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.positionIndex, value);
    }

    @Override
    public String getEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgIdIndex);
    }

    @Override
    public void setEpgId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the expected table shape: the class name, four persisted properties and no
        // computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EpgPositionChannel", false, 4, 0);
        // The three false flags leave each property without a primary key, without an index and
        // optional, which is consistent with the getters' null handling.
        builder.addPersistedProperty("min", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("max", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("position", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static EpgPositionChannelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EpgPositionChannelColumnInfo(schemaInfo);
    }

    /**
     * An object counts as managed here only if it is a proxy whose realm is non-null and shares
     * this realm's file path; an unmanaged IntRange or a proxy from another file fails the test.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static IntRange copyOrUpdate(Realm realm, EpgPositionChannelColumnInfo columnInfo, IntRange object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already owned by this realm is returned as it is, with no copy made.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache is keyed by the source object, so the same plain object appearing again
        // returns the proxy created the first time.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (IntRange) cached;
        }
        Table table = realm.getTable(IntRange.class);
        // Collects all four field values first, then creates the row in one step.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.minIndex, object.getMin());
        builder.addInteger(columnInfo.maxIndex, object.getMax());
        builder.addString(columnInfo.positionIndex, object.getPosition());
        builder.addString(columnInfo.epgIdIndex, object.getEpgId());
        UncheckedRow row = builder.createNewObject();
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The proxy constructor picks up its realm, row and column info from this thread-local
        // context, so the context has to be filled before the constructor runs.
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        EpgPositionChannelRealmProxy managed;
        try {
            managed = new EpgPositionChannelRealmProxy();
        } finally {
            // Clearing in finally ensures that a failed construction does not leave a stale row in
            // the thread's context.
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, IntRange object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            // A managed object already has a row, so its existing key is returned and no new row
            // is created.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(IntRange.class);
        EpgPositionChannelColumnInfo columnInfo = (EpgPositionChannelColumnInfo) realm.getSchema().getColumnInfo(IntRange.class);
        long rowKey = table.createRow();
        // The key is cached before the field writes, so the iterator overload will skip this
        // object if it appears again.
        cache.put(object, rowKey);
        table.set(columnInfo.minIndex, rowKey, object.getMin());
        table.set(columnInfo.maxIndex, rowKey, object.getMax());
        table.set(columnInfo.positionIndex, rowKey, object.getPosition());
        table.set(columnInfo.epgIdIndex, rowKey, object.getEpgId());
        return rowKey;
    }

    /**
     * Inserts each object once; any object already present in the cache, from this loop or from an
     * earlier call, is skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            IntRange object = (IntRange) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static IntRange createDetachedCopy(IntRange realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The depth limit stops the copy. For example, with maxDepth 0, depth 0 is copied and
        // depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only when it was made at a depth no deeper than the current one.
        // A copy cached at depth 2 is not reused for a request at depth 1, because it might have
        // been cut off sooner.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (IntRange) cached.object;
        }
        IntRange unmanaged = new IntRange();
        // The copy is registered before its fields are filled, so a cyclic reference back to
        // realmObject would resolve to this same copy.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.setMin(realmObject.getMin());
        unmanaged.setMax(realmObject.getMax());
        unmanaged.setPosition(realmObject.getPosition());
        unmanaged.setEpgId(realmObject.getEpgId());
        return unmanaged;
    }
}
