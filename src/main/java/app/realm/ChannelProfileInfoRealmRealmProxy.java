/*
 * Maps ChannelEntity objects onto rows of the ChannelProfileInfoRealm table, whose primary key is
 * the string channelKey. A proxy is bound to its row by realm$injectObjectContext, which reads the
 * column keys and row from the object context that copyOrUpdate fills just before constructing the
 * proxy; after that each getter and setter works directly on the row. The static methods turn
 * unmanaged objects into rows (copyOrUpdate, insert) and managed ones back into unmanaged copies
 * (createDetachedCopy). Each of them follows the channelGroup link into ChannelRecord through the
 * realm's mediator, passing one identity cache down so a source object met twice maps to the same
 * result.
 */
package app.realm;

import app.model3.ChannelEntity;
import app.model3.ChannelRecord;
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
 * Generated proxy of ChannelEntity, stored as ChannelProfileInfoRealm: its persisted fields are read from and written to the
 * bound row (primary key channelKey).
 */
public class ChannelProfileInfoRealmRealmProxy extends ChannelEntity implements RealmObjectProxy {

    /**
     * Holds the column keys of the six persisted fields, looked up by name in the stored schema;
     * every accessor and static writer below indexes the row with these rather than with fixed
     * positions.
     */
    public static final class ChannelProfileInfoRealmColumnInfo extends ColumnInfo {
        public long channelKeyIndex;
        public long channelIdIndex;
        public long visibleIndex;
        public long profileChannelNumberIndex;
        public long categoryIndex;
        public long channelGroupIndex;

        ChannelProfileInfoRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // Six is the number of columns registered below; addColumnDetails returns each
            // column's key from the object schema named ChannelProfileInfoRealm.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ChannelProfileInfoRealm");
            channelKeyIndex = addColumnDetails("channelKey", "channelKey", objectSchemaInfo);
            channelIdIndex = addColumnDetails("channelId", "channelId", objectSchemaInfo);
            visibleIndex = addColumnDetails("visible", "visible", objectSchemaInfo);
            profileChannelNumberIndex = addColumnDetails("profileChannelNumber", "profileChannelNumber", objectSchemaInfo);
            categoryIndex = addColumnDetails("category", "category", objectSchemaInfo);
            channelGroupIndex = addColumnDetails("channelGroup", "channelGroup", objectSchemaInfo);
        }

        /**
         * Copies all six keys from src into dst; a field added to the class needs a line here too,
         * or dst keeps a stale key for it.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ChannelProfileInfoRealmColumnInfo src = (ChannelProfileInfoRealmColumnInfo) rawSrc;
            ChannelProfileInfoRealmColumnInfo dst = (ChannelProfileInfoRealmColumnInfo) rawDst;
            dst.channelKeyIndex = src.channelKeyIndex;
            dst.channelIdIndex = src.channelIdIndex;
            dst.visibleIndex = src.visibleIndex;
            dst.profileChannelNumberIndex = src.profileChannelNumberIndex;
            dst.categoryIndex = src.categoryIndex;
            dst.channelGroupIndex = src.channelGroupIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs, and the accessors dereference them
     * without checks.
     */
    private ChannelProfileInfoRealmColumnInfo columnInfo;
    private ProxyState<ChannelEntity> proxyState;

    /**
     * proxyState is dereferenced here, so realm$injectObjectContext must already have read the
     * context that copyOrUpdate sets around this constructor; ending construction is what lets the
     * setters write instead of returning early.
     */
    public ChannelProfileInfoRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so an already bound proxy keeps its realm and row.
        if (this.proxyState != null) {
            return;
        }
        // Realm, row, column info, default-value flag and excluded fields all come from this
        // context and are copied into the new ProxyState.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChannelProfileInfoRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ChannelEntity>(this);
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
    public String getChannelKey() {
        // checkIfValid runs before each read, so a closed or otherwise invalid realm fails at the
        // call instead of reading its row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelKeyIndex);
    }

    @Override
    public void setChannelKey(String value) {
        // While the proxy is under construction any write is dropped, so a value assigned during
        // creation does not overwrite the row already filled from the builder.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'channelKey' cannot be changed after object was created.");
    }

    @Override
    public int getChannelId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long that is narrowed to int, so only its low 32 bits come back; a
        // stored 4294967301 (2^32 + 5) reads as 5.
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelIdIndex);
    }

    @Override
    public void setChannelId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // A write needs an open write transaction; checkIfInTransaction throws otherwise, before
        // the row is touched.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelIdIndex, value);
    }

    @Override
    public boolean isVisible() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.visibleIndex);
    }

    @Override
    public void setVisible(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.visibleIndex, value);
    }

    @Override
    public int getProfileChannelNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.profileChannelNumberIndex);
    }

    @Override
    public void setProfileChannelNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The int widens to long without loss when it goes into the integer column.
        proxyState.getRow$realm().setValue(columnInfo.profileChannelNumberIndex, value);
    }

    @Override
    public String getCategory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.categoryIndex);
    }

    @Override
    public void setCategory(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // category is the one nullable scalar column in the schema, so value may be null here.
        proxyState.getRow$realm().setValue(columnInfo.categoryIndex, value);
    }

    @Override
    public ChannelRecord getChannelGroup() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        // A link column with no target gives null instead of a ChannelRecord.
        if (row.isNullLink(columnInfo.channelGroupIndex)) {
            return null;
        }
        // Resolves the stored object key to a managed ChannelRecord in the same realm; false and
        // the empty list are the default-value flag and the excluded fields passed on for it.
        return proxyState.getRealm$realm().get(ChannelRecord.class, row.getLink(columnInfo.channelGroupIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setChannelGroup(ChannelRecord value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        // null clears the link and returns without copying anything.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.channelGroupIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            // value is replaced by the managed result, so the row key read on the next line
            // belongs to this realm.
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        // Only the target's object key is stored; value is a proxy by this point, either because
        // it was managed here or because the branch above swapped in the managed copy.
        proxyState.getRow$realm().setLink(columnInfo.channelGroupIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Six persisted properties and no computed ones, in the same order as the column info.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ChannelProfileInfoRealm", false, 6, 0);
        // The three flags are primary key, indexed and required: channelKey is all three, the ints
        // and the boolean are only required, and category is none of them, so it alone may hold
        // null.
        builder.addPersistedProperty("channelKey", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("channelId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("visible", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("profileChannelNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("category", RealmFieldType.STRING, false, false, false);
        // channelGroup is stored as an object link to the ChannelRealm class.
        builder.addPersistedLinkProperty("channelGroup", RealmFieldType.OBJECT, "ChannelRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ChannelProfileInfoRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChannelProfileInfoRealmColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy bound to a realm whose file path equals this one's; an unmanaged
     * object, a proxy with no realm, or one from another file gives false, and callers then copy
     * the data.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ChannelEntity copyOrUpdate(Realm realm, ChannelProfileInfoRealmColumnInfo columnInfo, ChannelEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Already managed here: returned as is and nothing is written.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps source objects to proxies made during this call tree, so an object
        // reached twice, e.g. through two links, yields one row and one proxy.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ChannelEntity) cached;
        }
        Table table = realm.getTable(ChannelEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.channelKeyIndex, object.getChannelKey());
        builder.addInteger(columnInfo.channelIdIndex, object.getChannelId());
        builder.addBoolean(columnInfo.visibleIndex, object.isVisible());
        builder.addInteger(columnInfo.profileChannelNumberIndex, object.getProfileChannelNumber());
        builder.addString(columnInfo.categoryIndex, object.getCategory());
        ChannelRecord channelGroupObject = object.getChannelGroup();
        // The linked ChannelRecord is copied first through the mediator with the same cache and
        // flags, and the builder stores the managed result.
        builder.addObject(columnInfo.channelGroupIndex, channelGroupObject == null ? null : realm.mediator().copyOrUpdate(realm, channelGroupObject, update, cache, flags));
        // Without update, rowKey stays NO_MATCH and a new row is always created; with update the
        // primary key is looked up, so channelKey "a" already present makes the builder overwrite
        // that row instead.
        long rowKey = update ? table.findFirst(columnInfo.channelKeyIndex, object.getChannelKey()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The proxy constructor takes its row and column info from this context, so it is set
        // right before construction and cleared in finally even if construction throws.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        ChannelProfileInfoRealmRealmProxy managed;
        try {
            managed = new ChannelProfileInfoRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded after creation so later references to the same source object return this proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, ChannelEntity object, Map<RealmModel, Long> cache) {
        // A managed object needs no write; its own row key is returned.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ChannelEntity.class);
        ChannelProfileInfoRealmColumnInfo columnInfo = (ChannelProfileInfoRealmColumnInfo) realm.getSchema().getColumnInfo(ChannelEntity.class);
        // Upsert by primary key: a row with the same channelKey is reused and overwritten,
        // otherwise a new row is created; inserting two unmanaged objects both keyed "a" leaves
        // one row holding the second one's values.
        long rowKey = table.findFirst(columnInfo.channelKeyIndex, object.getChannelKey());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before the link is followed, so a lookup of this object during the recursive
        // insert below finds its row key instead of inserting it again.
        cache.put(object, rowKey);
        table.set(columnInfo.channelKeyIndex, rowKey, object.getChannelKey());
        table.set(columnInfo.channelIdIndex, rowKey, object.getChannelId());
        table.set(columnInfo.visibleIndex, rowKey, object.isVisible());
        table.set(columnInfo.profileChannelNumberIndex, rowKey, object.getProfileChannelNumber());
        table.set(columnInfo.categoryIndex, rowKey, object.getCategory());
        ChannelRecord channelGroupObject = object.getChannelGroup();
        if (channelGroupObject == null) {
            // A null link is written as null, which also clears any link a reused row had.
            table.set(columnInfo.channelGroupIndex, rowKey, null);
        } else {
            // A ChannelRecord already inserted within this call is linked by its cached key.
            Long channelGroupKey = cache.get(channelGroupObject);
            if (channelGroupKey == null) {
                realm.mediator().insert(realm, channelGroupObject, cache);
                // After the insert, the key comes from the object itself when it is managed here,
                // otherwise from the entry the mediator's insert left in the cache.
                channelGroupKey = isManagedBy(realm, channelGroupObject)
                        ? ((RealmObjectProxy) channelGroupObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(channelGroupObject);
            }
            table.set(columnInfo.channelGroupIndex, rowKey, channelGroupKey);
        }
        return rowKey;
    }

    /**
     * Each object not yet in the cache is inserted; one repeated in the iterator, or already
     * cached by an earlier call sharing the map, is skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ChannelEntity object = (ChannelEntity) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ChannelEntity createDetachedCopy(ChannelEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, and for a null object, the result is null, which cuts off deeper links.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at the same or a shallower depth
        // (cached.minDepth <= currentDepth); one made deeper may have cut links sooner, so a new
        // copy is made and replaces the cache entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ChannelEntity) cached.object;
        }
        ChannelEntity unmanaged = new ChannelEntity();
        // Cached before the fields are copied, so a link that reaches this object again gets this
        // same copy.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.channelKey = realmObject.getChannelKey();
        unmanaged.channelId = realmObject.getChannelId();
        unmanaged.visible = realmObject.isVisible();
        unmanaged.profileChannelNumber = realmObject.getProfileChannelNumber();
        unmanaged.category = realmObject.getCategory();
        ChannelRecord channelGroupObject = realmObject.getChannelGroup();
        // A managed ChannelRecord is detached through its realm's mediator with maxDepth -
        // currentDepth - 1, e.g. 0 when maxDepth is 1 at depth 0; a null or unmanaged value is
        // kept as the same reference.
        unmanaged.channelGroup = channelGroupObject == null || !(channelGroupObject instanceof RealmObjectProxy) ? channelGroupObject
                : ((RealmObjectProxy) channelGroupObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(channelGroupObject, maxDepth - currentDepth - 1, cache);
        return unmanaged;
    }
}
