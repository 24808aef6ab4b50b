/*
 * Maps PurchaseRecord objects onto rows of the "PurchaseAndBundleRealm" table of a Realm database.
 * A managed instance reads and writes its row through proxyState, using the column keys held in
 * the nested column-info type. Every accessor validates the Realm first, and the setters behave
 * differently while the proxy is still being constructed. Static helpers move data in and out:
 * createDetachedCopy builds unmanaged copies, the two insert methods write rows directly by
 * primary key, and copyOrUpdate turns an object into a managed proxy by creating or overwriting a
 * row. Each helper takes a caller-supplied cache so shared or cyclic links are handled once, and
 * each recurses into BundleRealmProxy and PurchaseRealmRealmProxy for the two linked objects.
 */
package app.realm;

import app.model3.PurchaseDetail;
import app.model3.PurchaseRecord;
import app.model3.PurchasedBundleEntity;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Each overridden accessor reads or writes the underlying row held in proxyState instead of
 * ordinary Java state, so a value is only as current as the Realm version the row belongs to.
 */
public class PurchaseAndBundleRealmProxy extends PurchaseRecord
        implements RealmObjectProxy, PurchaseRecordRealmProxyInterface {

    /**
     * Holds the column keys of the seven persisted properties, resolved by name from the schema;
     * every row access in this file passes one of these longs as its column argument.
     */
    public static final class PurchaseAndBundleRealmColumnInfo extends ColumnInfo {
        public long primaryKeyColIndex;
        public long typeColIndex;
        public long nameColIndex;
        public long purchaseDateColIndex;
        public long endDateColIndex;
        public long bundleRealmColIndex;
        public long purchaseRealmColIndex;

        public PurchaseAndBundleRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 must match the number of addColumnDetails calls below and the seven properties
            // declared in the static schema block.
            super(7, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PurchaseAndBundleRealm");
            // Column names differ from accessor names: primaryKey is read by realmGet$key, name by
            // realmGet$title, bundleRealm by realmGet$details and purchaseRealm by
            // realmGet$detail.
            this.primaryKeyColIndex = addColumnDetails("primaryKey", "primaryKey", objectSchemaInfo);
            this.typeColIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.nameColIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.purchaseDateColIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            this.endDateColIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.bundleRealmColIndex = addColumnDetails("bundleRealm", "bundleRealm", objectSchemaInfo);
            this.purchaseRealmColIndex = addColumnDetails("purchaseRealm", "purchaseRealm", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final PurchaseAndBundleRealmColumnInfo srcInfo = (PurchaseAndBundleRealmColumnInfo) src;
            final PurchaseAndBundleRealmColumnInfo dstInfo = (PurchaseAndBundleRealmColumnInfo) dst;
            dstInfo.primaryKeyColIndex = srcInfo.primaryKeyColIndex;
            dstInfo.typeColIndex = srcInfo.typeColIndex;
            dstInfo.nameColIndex = srcInfo.nameColIndex;
            dstInfo.purchaseDateColIndex = srcInfo.purchaseDateColIndex;
            dstInfo.endDateColIndex = srcInfo.endDateColIndex;
            dstInfo.bundleRealmColIndex = srcInfo.bundleRealmColIndex;
            dstInfo.purchaseRealmColIndex = srcInfo.purchaseRealmColIndex;
        }
    }

    /**
     * Set from the thread's object context in realm$injectObjectContext, together with proxyState.
     */
    public PurchaseAndBundleRealmColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row; it stays null until realm$injectObjectContext runs,
     * and every accessor dereferences it.
     */
    public ProxyState<PurchaseRecord> proxyState;

    public PurchaseAndBundleRealmProxy() {
        // proxyState has no initializer, so it must already be non-null when this body runs.
        // Marking construction finished moves the setters from their construction branch to the
        // checked write path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns early, so the first Realm, row and column info are kept.
        if (proxyState != null) {
            return;
        }
        // Reads the per-thread context that copyOrUpdate fills with objectContext.set just before
        // creating a proxy. The values are copied out here so the caller can clear the context
        // right afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (PurchaseAndBundleRealmColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<PurchaseRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludedFields());
    }


    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        // checkIfValid runs before each row access, so an unusable Realm fails before the row is
        // read.
        proxyState.getRealm$realm().checkIfValid();
        // May return null; insert and copyOrUpdate both look up a null key with findFirstNull.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyColIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // The call is ignored during construction because the key was already written when the row
        // was created, either by createRowWithPrimaryKey or by the OsObjectBuilder.
        if (proxyState.isUnderConstruction()) {
            // Nothing to do while the object is still being constructed.
            return;
        }
        // primary key field cannot be changed after it is set.
        proxyState.getRealm$realm().checkIfValid();
        // Any later call throws, even with the same value. Getting a different key means writing a
        // new row through insert or copyOrUpdate.
        throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeColIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            // While under construction, the value is written only if the context accepts default
            // values; otherwise the row is left unchanged.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes go through the table with the row's object key and a
            // trailing true flag. This path is separate from the Row setters used once the proxy
            // is live.
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // A null type is stored as null rather than rejected, the same way the insert methods
            // handle it.
            if (value == null) {
                row.getTable().setNull(columnInfo.typeColIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.typeColIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeColIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeColIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads the name column, which backs the title accessor.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColIndex);
    }

    @Override
    public void realmSet$title(String value) {
        // Follows the same two-phase pattern as realmSet$type, applied to the name column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameColIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameColIndex, value);
    }

    @Override
    public long realmGet$purchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        // purchaseDate is an INTEGER column read into a primitive long, so there is no null case
        // here.
        return (long) proxyState.getRow$realm().getLong(columnInfo.purchaseDateColIndex);
    }

    @Override
    public void realmSet$purchaseDate(long value) {
        // A primitive long needs no null handling, so the construction branch only checks whether
        // default values are accepted before it writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.purchaseDateColIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.purchaseDateColIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        // endDate is stored exactly like purchaseDate. The two dates are independent columns, and
        // nothing here orders or compares them.
        return (long) proxyState.getRow$realm().getLong(columnInfo.endDateColIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.endDateColIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endDateColIndex, value);
    }

    @Override
    public PurchasedBundleEntity realmGet$details() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null instead of a proxy.
        if (proxyState.getRow$realm().isNullLink(columnInfo.bundleRealmColIndex)) {
            return null;
        }
        // Wraps the linked row's key in a PurchasedBundleEntity proxy of the same Realm, with
        // default values not accepted and no excluded fields.
        return proxyState.getRealm$realm().get(PurchasedBundleEntity.class, proxyState.getRow$realm().getLink(columnInfo.bundleRealmColIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$details(PurchasedBundleEntity value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skips the link when the creating context listed bundleRealm as excluded; the check
            // uses the column name, not the accessor name.
            if (proxyState.getExcludeFields$realm().contains("bundleRealm")) {
                return;
            }
            // An unmanaged value is first copied into this Realm so the link can point at a real
            // row. The cast requires this proxy's BaseRealm to be a Realm.
            if (value != null && !(value instanceof RealmObjectProxy)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.bundleRealmColIndex);
                return;
            }
            // checkValidObject rejects a value that is not a managed object of this proxy's Realm
            // before its object key is used for the link.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.bundleRealmColIndex, row.getObjectKey(),
                    ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.bundleRealmColIndex);
            return;
        }
        // Outside construction an unmanaged value is not copied in. It must already be a managed
        // object of this Realm, which the cast to RealmObjectProxy on the next line also relies
        // on.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.bundleRealmColIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public PurchaseDetail realmGet$detail() {
        proxyState.getRealm$realm().checkIfValid();
        // Same lookup as realmGet$details, applied to the purchaseRealm link column and the
        // PurchaseDetail class.
        if (proxyState.getRow$realm().isNullLink(columnInfo.purchaseRealmColIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PurchaseDetail.class, proxyState.getRow$realm().getLink(columnInfo.purchaseRealmColIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$detail(PurchaseDetail value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time exclusion is checked by the column name purchaseRealm.
            if (proxyState.getExcludeFields$realm().contains("purchaseRealm")) {
                return;
            }
            if (value != null && !(value instanceof RealmObjectProxy)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.purchaseRealmColIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.purchaseRealmColIndex, row.getObjectKey(),
                    ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.purchaseRealmColIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.purchaseRealmColIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public String toString() {
        // A deleted row or a closed Realm prints as a fixed string instead of reading columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as PurchaseAndBundleRealm = proxy[{primaryKey:a},{type:null},...].
        // Links print only a fixed marker or null, so linked objects are not expanded and a cycle
        // of links cannot recurse.
        StringBuilder stringBuilder = new StringBuilder("PurchaseAndBundleRealm = proxy[");
        stringBuilder.append("{primaryKey:");
        // realmGet$key is read twice, once for the null test and once to append, and each read
        // validates the Realm.
        stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseDate:");
        stringBuilder.append(realmGet$purchaseDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bundleRealm:");
        stringBuilder.append(realmGet$details() != null ? "BundleRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseRealm:");
        stringBuilder.append(realmGet$detail() != null ? "PurchaseRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal, so an unmanaged PurchaseRecord
        // never equals a managed one holding the same data.
        if (o == null || PurchaseAndBundleRealmProxy.class != o.getClass()) return false;
        PurchaseAndBundleRealmProxy aPurchaseAndBundleRealm = (PurchaseAndBundleRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPurchaseAndBundleRealm.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // The path comparison is null-safe: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen view and a live view of the same row, or views at different Realm versions, are
        // treated as different objects.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPurchaseAndBundleRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equality means the same object key in the same table of the same file and version; field
        // values are never compared.
        return proxyState.getRow$realm().getObjectKey() == aPurchaseAndBundleRealm.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public int hashCode() {
        // The hash uses only path, table name and object key, all of which equals also checks, so
        // equal objects always hash alike. Leaving out frozen state and version can only add
        // collisions.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For key 0x100000002, the xor with its upper half 0x1
        // gives 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Describes the schema expected for this class; its property names must match the names looked
     * up in PurchaseAndBundleRealmColumnInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // The 7 is the number of persisted properties added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PurchaseAndBundleRealm", false, 7, 0);
        // primaryKey is the only property whose first flag is set, which makes it the primary key
        // that insert and copyOrUpdate search by.
        builder.addPersistedProperty("primaryKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, true, true);
        // The link targets are named BundleRealm and PurchaseRealm; realmGet$details and
        // realmGet$detail read these rows back as PurchasedBundleEntity and PurchaseDetail.
        builder.addPersistedLinkProperty("bundleRealm", RealmFieldType.OBJECT, "BundleRealm");
        builder.addPersistedLinkProperty("purchaseRealm", RealmFieldType.OBJECT, "PurchaseRealm");
        expectedObjectSchemaInfo = builder.build();
    }

    public static PurchaseAndBundleRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PurchaseAndBundleRealmColumnInfo(schemaInfo);
    }

    /**
     * Makes an unmanaged copy of {@code realmObject}, following links down to {@code maxDepth}.
     * Returns {@code null} once {@code currentDepth} exceeds {@code maxDepth}.
     */
    public static PurchaseRecord createDetachedCopy(PurchaseRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Links are cut beyond maxDepth. With maxDepth 1, the root is copied at depth 0, its
        // bundle and purchase at depth 1, and their own links at depth 2 come back null.
        if (currentDepth > maxDepth) {
            return null;
        }
        // The cache maps each managed source to its copy and to the shallowest depth it was
        // reached at. An object linked twice therefore yields one copy, and a link cycle stops.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PurchaseRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PurchaseRecord();
            // The copy is cached before its fields are filled, so a cycle that leads back here
            // returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless this path reaches the object at a shallower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PurchaseRecord) cachedObject.object;
            }
            unmanagedObject = (PurchaseRecord) cachedObject.object;
            // The object is reached closer to the root than before, so its copy is refilled below
            // and links cut at the deeper depth are now followed. For example, with maxDepth 2, an
            // object first seen at depth 2 had null links; seen again at depth 1, its links are
            // copied at depth 2.
            cachedObject.minDepth = currentDepth;
        }
        // unmanagedObject is a plain PurchaseRecord, so these calls go to its own setters rather
        // than to this proxy's row-backed ones, realmSet$key included.
        unmanagedObject.realmSet$key(realmObject.realmGet$key());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$purchaseDate(realmObject.realmGet$purchaseDate());
        unmanagedObject.realmSet$endDate(realmObject.realmGet$endDate());
        PurchasedBundleEntity bundleRealmObj = realmObject.realmGet$details();
        // Both linked objects are copied at nextDepth with the same cache, so an object reachable
        // through both links is copied once.
        int nextDepth = currentDepth + 1;
        unmanagedObject.realmSet$details(BundleRealmProxy.createDetachedCopy(bundleRealmObj, nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$detail(PurchaseRealmRealmProxy.createDetachedCopy(realmObject.realmGet$detail(), nextDepth, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Writes {@code object} into the Realm, reusing the row with the same primary key if there is one,
     * and returns the key of that row.
     *
     * @param realm the Realm instance.
     * @param object The object to insert.
     * @param cache map of {@link RealmModel} that have already been inserted.
     */
    public static long insert(Realm realm, PurchaseRecord object, Map<RealmModel, Long> cache) {
        // An object already managed in a Realm with this path is not rewritten; its existing key
        // is returned. Frozen objects skip this shortcut and are written as plain data.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null
                    && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PurchaseRecord.class);
        long tableNativePtr = table.getNativePtr();
        PurchaseAndBundleRealmColumnInfo columnInfo = (PurchaseAndBundleRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseRecord.class);
        String primaryKeyValue = object.realmGet$key();
        long rowIndex = Table.NO_MATCH;
        // Finds the row by primary key. A null key is searched with findFirstNull, so the first
        // row with a null key is the one reused.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, columnInfo.primaryKeyColIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, columnInfo.primaryKeyColIndex, primaryKeyValue);
        }
        // When no row matches, a new row is created with the key already set, so realmSet$key
        // never has to write it.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.primaryKeyColIndex, primaryKeyValue);
        }
        // The key is cached before links are followed, so a linked object that points back at this
        // one resolves to this row instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$type = object.realmGet$type();
        // Nulls are written explicitly so a reused row loses its old value rather than keeping it.
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColIndex, rowIndex, false);
        }
        String realmGet$name = object.realmGet$title();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColIndex, rowIndex, false);
        }
        // The trailing false on these native writes differs from the true passed by the
        // construction-time setters above.
        Table.nativeSetLong(tableNativePtr, columnInfo.purchaseDateColIndex, rowIndex, object.realmGet$purchaseDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColIndex, rowIndex, object.realmGet$endDate(), false);

        // The bundle link is written through BundleRealmProxy.insertOrUpdate, and the purchase
        // link below through PurchaseRealmRealmProxy.insert. Both calls return the row key that
        // the link stores.
        PurchasedBundleEntity bundleRealmObj = object.realmGet$details();
        if (bundleRealmObj != null) {
            // A linked object already in the cache reuses its row key, which covers an object
            // shared by several records.
            Long cacheBundleRealm = cache.get(bundleRealmObj);
            if (cacheBundleRealm == null) {
                cacheBundleRealm = BundleRealmProxy.insertOrUpdate(realm, bundleRealmObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bundleRealmColIndex, rowIndex, cacheBundleRealm, false);
        } else {
            // A null link clears any link left on a reused row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.bundleRealmColIndex, rowIndex);
        }

        PurchaseDetail purchaseRealmObj = object.realmGet$detail();
        if (purchaseRealmObj != null) {
            Long cachePurchaseRealm = cache.get(purchaseRealmObj);
            if (cachePurchaseRealm == null) {
                cachePurchaseRealm = PurchaseRealmRealmProxy.insert(realm, purchaseRealmObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.purchaseRealmColIndex, rowIndex, cachePurchaseRealm, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.purchaseRealmColIndex, rowIndex);
        }
        // Returns the same row key that was cached for object.
        return rowIndex;
    }

    /**
     * Writes every object of {@code objects} into the Realm, reusing rows with the same primary key.
     *
     * @param realm the Realm instance.
     * @param objects the objects to insert
     * @param cache map of {@link RealmModel} that have already been inserted.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, native pointer and column info are resolved once for the whole batch instead
        // of per object.
        Table table = realm.getTable(PurchaseRecord.class);
        long tableNativePtr = table.getNativePtr();
        PurchaseAndBundleRealmColumnInfo columnInfo = (PurchaseAndBundleRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseRecord.class);
        // primaryKeyValue and object are reused across iterations and reassigned before each use.
        String primaryKeyValue = null;
        PurchaseRecord object = null;
        while (objects.hasNext()) {
            object = (PurchaseRecord) objects.next();
            // Skips objects already written, whether earlier in this batch or through a link from
            // another object.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null
                        && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of the same Realm is recorded with its own key, so later
                    // links to it resolve without any write.
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // From here each object goes through the same lookup, create and write steps as the
            // single-object insert.
            primaryKeyValue = object.realmGet$key();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, columnInfo.primaryKeyColIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, columnInfo.primaryKeyColIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.primaryKeyColIndex, primaryKeyValue);
            }
            // The cache is this method's only output: it maps each input object to its row key.
            cache.put(object, rowIndex);
            String realmGet$type = object.realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColIndex, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeColIndex, rowIndex, false);
            }
            String realmGet$name = object.realmGet$title();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.purchaseDateColIndex, rowIndex, object.realmGet$purchaseDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateColIndex, rowIndex, object.realmGet$endDate(), false);

            PurchasedBundleEntity bundleRealmObj = object.realmGet$details();
            if (bundleRealmObj != null) {
                Long cacheBundleRealm = cache.get(bundleRealmObj);
                if (cacheBundleRealm == null) {
                    cacheBundleRealm = BundleRealmProxy.insertOrUpdate(realm, bundleRealmObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.bundleRealmColIndex, rowIndex, cacheBundleRealm, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.bundleRealmColIndex, rowIndex);
            }

            PurchaseDetail purchaseRealmObj = object.realmGet$detail();
            if (purchaseRealmObj != null) {
                Long cachePurchaseRealm = cache.get(purchaseRealmObj);
                if (cachePurchaseRealm == null) {
                    cachePurchaseRealm = PurchaseRealmRealmProxy.insert(realm, purchaseRealmObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.purchaseRealmColIndex, rowIndex, cachePurchaseRealm, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.purchaseRealmColIndex, rowIndex);
            }
        }
    }

    /**
     * Returns a managed PurchaseRecord for object. It is the object itself if it already belongs
     * to this Realm, a cached proxy, an existing row overwritten by primary key when update is
     * true, or a newly created row. Linked objects are handled recursively with the same cache and
     * flags.
     */
    public static PurchaseRecord copyOrUpdate(Realm realm, PurchaseAndBundleRealmColumnInfo columnInfo, PurchaseRecord object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm on another thread is rejected before anything is
                // read from it.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path and same thread: the object is already managed here and is returned
                // unchanged.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds objects already converted in this call tree, so a shared or cyclic link
        // gets back the proxy made first.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PurchaseRecord) cachedRealmObject;
        }

        PurchaseRecord realmObject = null;
        // canUpdate starts as update and drops to false when no row has the key, so update true
        // with an unknown key still creates a new row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PurchaseRecord.class);
            long pkColumnIndex = columnInfo.primaryKeyColIndex;
            long rowIndex = Table.NO_MATCH;
            String primaryKeyValue = object.realmGet$key();
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // realm$injectObjectContext reads this per-thread context while the proxy is
                    // built. The finally block clears it even if construction throws, so no later
                    // proxy picks up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PurchaseAndBundleRealmProxy();
                    // Cached before the links are processed, so a cycle back to object resolves to
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // Overwrite the existing row that has the same primary key.
            Table table = realm.getTable(PurchaseRecord.class);
            // All columns, links included, are written in one builder pass. The flags go to the
            // builder and to the nested copyOrUpdate calls.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addString(columnInfo.primaryKeyColIndex, object.realmGet$key());
            builder.addString(columnInfo.typeColIndex, object.realmGet$type());
            builder.addString(columnInfo.nameColIndex, object.realmGet$title());
            builder.addInteger(columnInfo.purchaseDateColIndex, object.realmGet$purchaseDate());
            builder.addInteger(columnInfo.endDateColIndex, object.realmGet$endDate());

            PurchasedBundleEntity bundleRealmObj = object.realmGet$details();
            if (bundleRealmObj == null) {
                builder.addNull(columnInfo.bundleRealmColIndex);
            } else {
                PurchasedBundleEntity cacheBundleRealm = (PurchasedBundleEntity) cache.get(bundleRealmObj);
                if (cacheBundleRealm != null) {
                    builder.addObject(columnInfo.bundleRealmColIndex, cacheBundleRealm);
                } else {
                    // Passing true here is the same as passing the caller's update, because this
                    // branch runs only when update was true.
                    builder.addObject(columnInfo.bundleRealmColIndex, BundleRealmProxy.copyOrUpdate(realm, (BundleRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(PurchasedBundleEntity.class), bundleRealmObj, true, cache, flags));
                }
            }

            PurchaseDetail purchaseRealmObj = object.realmGet$detail();
            if (purchaseRealmObj == null) {
                builder.addNull(columnInfo.purchaseRealmColIndex);
            } else {
                PurchaseDetail cachePurchaseRealm = (PurchaseDetail) cache.get(purchaseRealmObj);
                if (cachePurchaseRealm != null) {
                    builder.addObject(columnInfo.purchaseRealmColIndex, cachePurchaseRealm);
                } else {
                    builder.addObject(columnInfo.purchaseRealmColIndex, PurchaseRealmRealmProxy.copyOrUpdate(realm, (PurchaseRealmRealmProxy.PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseDetail.class), purchaseRealmObj, true, cache, flags));
                }
            }
            // Overwrites the row found above. realmObject already wraps that row, so the returned
            // proxy sees the new values.
            builder.updateExistingTopLevelObject();
        } else {
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (PurchaseRecord) cachedCopy;
            } else {
                // Create a new row and wrap it in a proxy.
                Table table = realm.getTable(PurchaseRecord.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addString(columnInfo.primaryKeyColIndex, object.realmGet$key());
                builder.addString(columnInfo.typeColIndex, object.realmGet$type());
                builder.addString(columnInfo.nameColIndex, object.realmGet$title());
                builder.addInteger(columnInfo.purchaseDateColIndex, object.realmGet$purchaseDate());
                builder.addInteger(columnInfo.endDateColIndex, object.realmGet$endDate());
                // Only the scalar columns, primary key included, go into the new row at creation;
                // the links are set below through the new proxy's setters.
                UncheckedRow row = builder.createNewObject();

                final BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                // The context is filled only long enough for the proxy to be constructed, then
                // cleared two lines later.
                newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(PurchaseRecord.class), false, Collections.<String>emptyList());
                PurchaseAndBundleRealmProxy newProxy = new PurchaseAndBundleRealmProxy();
                realmObject = newProxy;
                newObjectContext.clear();
                // Cached before following links, so a linked object that points back at object
                // reuses newProxy instead of creating a second row.
                cache.put(object, newProxy);

                PurchasedBundleEntity bundleRealmObj = object.realmGet$details();
                if (bundleRealmObj == null) {
                    // The proxy is past construction here, so the setters take the checked path: a
                    // value must be a managed object of this Realm, which is what the nested
                    // copyOrUpdate returns.
                    newProxy.realmSet$details(null);
                } else {
                    PurchasedBundleEntity cacheBundleRealm = (PurchasedBundleEntity) cache.get(bundleRealmObj);
                    if (cacheBundleRealm != null) {
                        newProxy.realmSet$details(cacheBundleRealm);
                    } else {
                        // update is passed through, so nested objects are overwritten only when
                        // the caller asked for an update.
                        newProxy.realmSet$details(BundleRealmProxy.copyOrUpdate(realm, (BundleRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(PurchasedBundleEntity.class), bundleRealmObj, update, cache, flags));
                    }
                }

                PurchaseDetail purchaseRealmObj = object.realmGet$detail();
                if (purchaseRealmObj == null) {
                    newProxy.realmSet$detail(null);
                } else {
                    PurchaseDetail cachePurchaseRealm = (PurchaseDetail) cache.get(purchaseRealmObj);
                    if (cachePurchaseRealm != null) {
                        newProxy.realmSet$detail(cachePurchaseRealm);
                    } else {
                        newProxy.realmSet$detail(PurchaseRealmRealmProxy.copyOrUpdate(realm, (PurchaseRealmRealmProxy.PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseDetail.class), purchaseRealmObj, update, cache, flags));
                    }
                }
            }
        }
        // Every branch above assigns realmObject, so the result is never null.
        return realmObject;
    }
}
