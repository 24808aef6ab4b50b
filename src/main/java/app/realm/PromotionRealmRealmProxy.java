/*
 * Maps a PromotionInfo onto a row of the PromotionRealm table. Getters read columns of the bound
 * row, setters write them inside a write transaction, and the static methods copy, insert or
 * detach whole objects. copyOrUpdate fills the shared object context with a realm, row and column
 * info, then constructs the proxy, whose state realm$injectObjectContext takes from that context,
 * and then clears it. Column keys are held in PromotionRealmColumnInfo and are resolved by
 * property name. The program link is handed to the mediator, and one identity cache is shared
 * across a single operation.
 */
package app.realm;

import app.model3.PromotionInfo;
import app.model3.BasicProgramEntity;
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
 * Generated proxy of PromotionInfo, stored as PromotionRealm: its persisted fields are read from and written to the
 * bound row.
 */
public class PromotionRealmRealmProxy extends PromotionInfo implements RealmObjectProxy {

    /**
     * Holds the column key of each persisted PromotionRealm property, resolved from the live
     * schema, so that accessors address row cells by key rather than by name.
     */
    public static final class PromotionRealmColumnInfo extends ColumnInfo {
        /**
         * The constructor sets all thirteen keys, and copy is the only other method that
         * overwrites them.
         */
        public long titleIndex;
        public long nameIndex;
        public long startTimeIndex;
        public long endTimeIndex;
        public long displayDaysIndex;
        public long unhandledTagsIndex;
        public long startDateIndex;
        public long endDateIndex;
        public long epgIdIndex;
        public long colorIndex;
        public long priorityIndex;
        public long idIndex;
        /**
         * Key of the link column, which holds either the object key of a PromotionProgramRealm row
         * or a null link.
         */
        public long programIndex;

        PromotionRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The 13 passed to super matches the number of addColumnDetails calls below.
            super(13);
            // Columns are looked up under the stored name PromotionRealm, not under the Java class
            // name PromotionInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PromotionRealm");
            // addColumnDetails takes the Java field name and the stored column name, which are the
            // same here, and returns the key of that column.
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            endTimeIndex = addColumnDetails("endTime", "endTime", objectSchemaInfo);
            displayDaysIndex = addColumnDetails("displayDays", "displayDays", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            colorIndex = addColumnDetails("color", "color", objectSchemaInfo);
            priorityIndex = addColumnDetails("priority", "priority", objectSchemaInfo);
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            programIndex = addColumnDetails("program", "program", objectSchemaInfo);
        }

        /**
         * Copies every column key from src into dst, so an existing holder of dst then addresses
         * the columns of src. A field added to this class must also be copied here, or dst keeps
         * its old key.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            PromotionRealmColumnInfo src = (PromotionRealmColumnInfo) rawSrc;
            PromotionRealmColumnInfo dst = (PromotionRealmColumnInfo) rawDst;
            dst.titleIndex = src.titleIndex;
            dst.nameIndex = src.nameIndex;
            dst.startTimeIndex = src.startTimeIndex;
            dst.endTimeIndex = src.endTimeIndex;
            dst.displayDaysIndex = src.displayDaysIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.colorIndex = src.colorIndex;
            dst.priorityIndex = src.priorityIndex;
            dst.idIndex = src.idIndex;
            dst.programIndex = src.programIndex;
        }
    }

    /**
     * Built once when the class is initialised, and getExpectedObjectSchemaInfo hands out this
     * single instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor dereferences
     * them, so a proxy used before injection fails with a NullPointerException.
     */
    private PromotionRealmColumnInfo columnInfo;
    private ProxyState<PromotionInfo> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run when it
     * executes. The field has no initializer, so a value set during superclass construction is
     * kept. Once construction is marked finished, setters stop ignoring writes.
     */
    public PromotionRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns at once when proxyState is already set, so repeated calls keep the first realm
        // and row.
        if (this.proxyState != null) {
            return;
        }
        // The values come from the context that copyOrUpdate fills with context.set just before
        // constructing the proxy and clears right after.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry a PromotionRealmColumnInfo; a context prepared
        // for another class fails here with a ClassCastException.
        this.columnInfo = (PromotionRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PromotionInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded-field list also come from the context;
        // copyOrUpdate supplies false and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$title() {
        // The Realm is checked before every read, so an unusable Realm (for example a closed one)
        // throws here instead of a row being read.
        proxyState.getRealm$realm().checkIfValid();
        // The title column is nullable according to the schema below, so a stored null comes back
        // as null.
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        // While the proxy is still under construction the write is dropped, so field assignments
        // made while the object is being built never reach the row.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Outside a write transaction this throws before any cell is changed.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.nameIndex, value);
    }

    @Override
    public String realmGet$startTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.startTimeIndex);
    }

    @Override
    public void realmSet$startTime(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startTimeIndex, value);
    }

    @Override
    public String realmGet$endTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.endTimeIndex);
    }

    @Override
    public void realmSet$endTime(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endTimeIndex, value);
    }

    @Override
    public String realmGet$displayDays() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displayDaysIndex);
    }

    @Override
    public void realmSet$displayDays(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.displayDaysIndex, value);
    }

    @Override
    public String realmGet$unhandledTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unhandledTagsIndex);
    }

    @Override
    public void realmSet$unhandledTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.unhandledTagsIndex, value);
    }

    @Override
    public long realmGet$startDate() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored 64-bit integer is returned without conversion; the column is required, so
        // there is no null case.
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The long is written unchanged, and the required integer column accepts any long value.
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public String realmGet$epgId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgIdIndex);
    }

    @Override
    public void realmSet$epgId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public String realmGet$color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.colorIndex);
    }

    @Override
    public void realmSet$color(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.colorIndex, value);
    }

    @Override
    public int realmGet$priority() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored 64-bit value is narrowed to int, keeping only its low 32 bits: a stored
        // 4294967297 reads back as 1, while any value written from an int reads back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityIndex);
    }

    @Override
    public void realmSet$priority(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The int is widened to long for the row, so negative priorities round-trip as well.
        proxyState.getRow$realm().setValue(columnInfo.priorityIndex, value);
    }

    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // In this table id is an ordinary column, not a primary key, so unlike a keyed type it can
        // still be changed after creation.
        proxyState.getRow$realm().setValue(columnInfo.idIndex, value);
    }

    @Override
    public BasicProgramEntity realmGet$program() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        // A null link returns null without any lookup. Otherwise the key stored in the link is
        // resolved to a managed BasicProgramEntity.
        if (row.isNullLink(columnInfo.programIndex)) {
            return null;
        }
        // The false and the empty list are the default-value flag and the excluded fields, the
        // same values copyOrUpdate passes.
        return proxyState.getRealm$realm().get(BasicProgramEntity.class, row.getLink(columnInfo.programIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$program(BasicProgramEntity value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The Realm checks come only after the construction test, so construction-time writes need
        // neither a usable Realm nor a transaction.
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (value == null) {
            // Assigning null only clears the link; the program row it pointed to stays in its
            // table.
            proxyState.getRow$realm().nullifyLink(columnInfo.programIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            // An object managed by a Realm at a different path also counts as not managed here and
            // is copied. The cast requires the Realm to be a Realm instance, and
            // copyToRealmOrUpdate returns the managed copy whose key is linked below.
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        // Only the object key of the target row is stored. By this point value is a proxy in both
        // branches, which the cast to RealmObjectProxy depends on.
        proxyState.getRow$realm().setLink(columnInfo.programIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder receives the stored class name, 13 persisted properties and 0 computed ones;
        // the 13 must match the addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PromotionRealm", false, 13, 0);
        // The three flags are primary key, indexed and required, all false here: a nullable,
        // unindexed string column.
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("endTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("displayDays", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        // The last flag makes this integer column required, so it cannot hold null, matching the
        // primitive long field.
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("epgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("priority", RealmFieldType.INTEGER, false, false, true);
        // No property in this schema is marked as primary key, which is why copyOrUpdate and
        // insert always create new rows for this type.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        // The link targets the PromotionProgramRealm table, whose rows the getter reads back as
        // BasicProgramEntity.
        builder.addPersistedLinkProperty("program", RealmFieldType.OBJECT, "PromotionProgramRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a fresh column info from the given schema.
     */
    public static PromotionRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PromotionRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        // Returns true only for a proxy bound to a Realm whose file path equals this Realm's path.
        // An unmanaged PromotionInfo, a proxy without a Realm, or one from another file all give
        // false. The null check precedes getPath, so a proxy without a Realm doesn't throw.
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static PromotionInfo copyOrUpdate(Realm realm, PromotionRealmColumnInfo columnInfo, PromotionInfo object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this Realm is returned as is and nothing is copied.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object already copied in this operation to its proxy. An
        // unmanaged object reached twice, for example from two parents, therefore yields a single
        // row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (PromotionInfo) cached;
        }
        Table table = realm.getTable(PromotionInfo.class);
        // The builder collects every value first and writes them to the row in one step at
        // createNewObject; the import flags go with it.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.titleIndex, object.realmGet$title());
        builder.addString(columnInfo.nameIndex, object.realmGet$name());
        builder.addString(columnInfo.startTimeIndex, object.realmGet$startTime());
        builder.addString(columnInfo.endTimeIndex, object.realmGet$endTime());
        builder.addString(columnInfo.displayDaysIndex, object.realmGet$displayDays());
        builder.addString(columnInfo.unhandledTagsIndex, object.realmGet$unhandledTags());
        // Primitive values are copied as read; for an unmanaged source these are its plain field
        // values.
        builder.addInteger(columnInfo.startDateIndex, object.realmGet$startDate());
        builder.addInteger(columnInfo.endDateIndex, object.realmGet$endDate());
        builder.addString(columnInfo.epgIdIndex, object.realmGet$epgId());
        builder.addString(columnInfo.colorIndex, object.realmGet$color());
        builder.addInteger(columnInfo.priorityIndex, object.realmGet$priority());
        builder.addInteger(columnInfo.idIndex, object.realmGet$id());
        BasicProgramEntity programObject = object.realmGet$program();
        // The linked program is copied first, recursively through the mediator with the same
        // update, cache and flags, so the builder links a managed object; null leaves the link
        // empty. update only reaches this nested copy.
        builder.addObject(columnInfo.programIndex, programObject == null ? null : realm.mediator().copyOrUpdate(realm, programObject, update, cache, flags));
        // A new row is created every time, even with update true, because there is no key to match
        // an existing row.
        UncheckedRow row = builder.createNewObject();
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The context must be set before the constructor runs, since injection reads the realm,
        // row and column info from it.
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        PromotionRealmRealmProxy managed;
        try {
            managed = new PromotionRealmRealmProxy();
        } finally {
            // Clearing in finally means that even a failed construction leaves no stale row in the
            // context for the next proxy constructed.
            context.clear();
        }
        // Caching the proxy makes later references to the same source object within this operation
        // return it.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, PromotionInfo object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            // A managed object is not rewritten, and its existing row key is returned whatever the
            // cache holds.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PromotionInfo.class);
        // Here the column keys are taken from the Realm's schema, whereas copyOrUpdate receives
        // them as a parameter.
        PromotionRealmColumnInfo columnInfo = (PromotionRealmColumnInfo) realm.getSchema().getColumnInfo(PromotionInfo.class);
        long rowKey = table.createRow();
        // The new row's key is cached before any field or link is written. A link leading back to
        // this object during the nested insert then finds the key instead of inserting the object
        // again.
        cache.put(object, rowKey);
        table.set(columnInfo.titleIndex, rowKey, object.realmGet$title());
        table.set(columnInfo.nameIndex, rowKey, object.realmGet$name());
        table.set(columnInfo.startTimeIndex, rowKey, object.realmGet$startTime());
        table.set(columnInfo.endTimeIndex, rowKey, object.realmGet$endTime());
        table.set(columnInfo.displayDaysIndex, rowKey, object.realmGet$displayDays());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.realmGet$unhandledTags());
        table.set(columnInfo.startDateIndex, rowKey, object.realmGet$startDate());
        table.set(columnInfo.endDateIndex, rowKey, object.realmGet$endDate());
        table.set(columnInfo.epgIdIndex, rowKey, object.realmGet$epgId());
        table.set(columnInfo.colorIndex, rowKey, object.realmGet$color());
        table.set(columnInfo.priorityIndex, rowKey, object.realmGet$priority());
        table.set(columnInfo.idIndex, rowKey, object.realmGet$id());
        BasicProgramEntity programObject = object.realmGet$program();
        if (programObject == null) {
            // A null program stores an empty link in the row.
            table.set(columnInfo.programIndex, rowKey, null);
        } else {
            // A program already inserted in this operation is linked by its cached key without
            // being written again.
            Long programKey = cache.get(programObject);
            if (programKey == null) {
                realm.mediator().insert(realm, programObject, cache);
                // After the nested insert, a program managed by this Realm gives its key from its
                // own row, and an unmanaged one from the cache entry the insert made.
                programKey = isManagedBy(realm, programObject)
                        ? ((RealmObjectProxy) programObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(programObject);
            }
            table.set(columnInfo.programIndex, rowKey, programKey);
        }
        // Returns the key of the row just written, which for this type is always a newly created
        // row.
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            PromotionInfo object = (PromotionInfo) objects.next();
            // Objects already in the cache are skipped. With objects a, b, a, the object a is
            // inserted once, and objects written earlier as someone's link are passed over too.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static PromotionInfo createDetachedCopy(PromotionInfo realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or currentDepth above maxDepth, gives null: with maxDepth 1, an object
        // reached at depth 2 is not copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at this depth or shallower, that is with
        // minDepth at most currentDepth. A copy made deeper had less depth left for its links, so
        // a fresh one is built.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (PromotionInfo) cached.object;
        }
        // The fields are assigned directly on a new PromotionInfo that has no Realm behind it.
        PromotionInfo unmanaged = new PromotionInfo();
        // The copy is registered before its link is read, so a cycle leading back to this object
        // returns this copy instead of recursing.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.title = realmObject.realmGet$title();
        unmanaged.name = realmObject.realmGet$name();
        unmanaged.startTime = realmObject.realmGet$startTime();
        unmanaged.endTime = realmObject.realmGet$endTime();
        unmanaged.displayDays = realmObject.realmGet$displayDays();
        unmanaged.unhandledTags = realmObject.realmGet$unhandledTags();
        unmanaged.startDate = realmObject.realmGet$startDate();
        unmanaged.endDate = realmObject.realmGet$endDate();
        unmanaged.epgId = realmObject.realmGet$epgId();
        unmanaged.color = realmObject.realmGet$color();
        unmanaged.priority = realmObject.realmGet$priority();
        unmanaged.id = realmObject.realmGet$id();
        BasicProgramEntity programObject = realmObject.realmGet$program();
        // A program that is not a proxy is kept as the same reference. A managed one is detached
        // through its own Realm's mediator with maxDepth - currentDepth - 1 levels left: at
        // currentDepth 0 and maxDepth 2 that is 1.
        unmanaged.program = programObject == null || !(programObject instanceof RealmObjectProxy) ? programObject
                : ((RealmObjectProxy) programObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(programObject, maxDepth - currentDepth - 1, cache);
        return unmanaged;
    }
}
