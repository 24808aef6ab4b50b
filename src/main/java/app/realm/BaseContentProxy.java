/*
 * Maps AdSettings objects onto rows of the native BaseContentRealm table, which has four columns:
 * adType, adOptInAppIds, personalizedAdOptInAppIds and adsSkipMode. The static methods handle bulk
 * work. insert and insertList write unmanaged objects straight into new rows and record each row
 * key in a caller's cache. copyOrUpdate builds a row through a native object builder and returns a
 * managed proxy for it. createDetachedCopy copies a managed object's values back into a plain
 * AdSettings. A proxy instance reads and writes its own row through proxyState and columnInfo,
 * which realm$injectObjectContext fills from the thread's object context, and
 * BaseContentColumnInfo holds the column keys every path indexes by.
 */
package app.realm;

import h.b.AdSettingsRealmProxyInterface;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.internal.ColumnInfo;
import io.realm.internal.NativeContext;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import app.model3.AdSettings;
import app.util.MessageBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseContentProxy extends AdSettings implements RealmObjectProxy, AdSettingsRealmProxyInterface {

    /**
     * Built once when the class loads, from createExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the object context in
     * realm$injectObjectContext; every getter and setter indexes the row through it.
     */
    public BaseContentColumnInfo columnInfo;
    /**
     * Holds the realm, row, acceptDefaultValue flag and excluded fields for this managed object;
     * it stays null until realm$injectObjectContext runs.
     */
    public ProxyState<AdSettings> proxyState;

    public BaseContentProxy() {
        // Ends the construction phase, after which the realmSet$ methods take their
        // validity-checked path. proxyState must already be set by the time this runs, or this
        // line throws NullPointerException.
        proxyState.setConstructionFinished();
    }

    // Builds the native schema of the BaseContentRealm table: three nullable strings and one required integer.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Four persisted properties, one per column, and an empty computed-property array.
        long[] persistedProperties = new long[4];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("adType", Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("adOptInAppIds", Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("personalizedAdOptInAppIds", Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("adsSkipMode", Property.a(RealmFieldType.INTEGER, true), false, false);
        // The table name here must match the name BaseContentColumnInfo looks up, so a rename has
        // to change both places.
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("BaseContentRealm", false, null);
        OsObjectSchemaInfo.nativeAddProperties(info.d, persistedProperties, computedProperties);
        return info;
    }

    /**
     * Writes one unmanaged object as a new row and returns its object key. A non-frozen object
     * already managed by a Realm with the same canonical path gets no new row: its existing key is
     * returned and the cache is left untouched.
     */
    public static long insert(Realm realm, AdSettings object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().realm != null
                && ((RealmObjectProxy) object).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().row.getObjectKey();
        }
        Table table = realm.schema.getTable(AdSettings.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.schema;
        // checkColumnInfo runs before columnIndices is read, so the column keys used below belong
        // to the current schema.
        schema.checkColumnInfo();
        BaseContentColumnInfo columnInfo = (BaseContentColumnInfo) schema.columnIndices.getColumnInfo(AdSettings.class);
        long rowIndex = OsObject.createRow(table);
        // The object is mapped to its new row key before any field is written.
        cache.put(object, rowIndex);

        // Each string column gets either an explicit null or the string, so a reused row key never
        // keeps an older value.
        String realmGet$adType = object.realmGet$adType();
        if (realmGet$adType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
        }
        else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
        }
        String realmGet$adOptInAppIds = object.realmGet$adOptInAppIds();
        if (realmGet$adOptInAppIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adOptInAppIdsIndex, rowIndex, realmGet$adOptInAppIds, false);
        }
        else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adOptInAppIdsIndex, rowIndex, false);
        }
        String realmGet$personalizedAdOptInAppIds = object.realmGet$personalizedAdOptInAppIds();
        if (realmGet$personalizedAdOptInAppIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personalizedAdOptInAppIdsIndex, rowIndex, realmGet$personalizedAdOptInAppIds, false);
        }
        else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personalizedAdOptInAppIdsIndex, rowIndex, false);
        }
        // adsSkipMode is written unconditionally as a long; the int widens without loss.
        Table.nativeSetLong(tableNativePtr, columnInfo.adsSkipModeIndex, rowIndex, object.realmGet$adsSkipMode(), false);

        return rowIndex;
    }

    /**
     * Does what insert does for each element, but resolves the table and column info only once for
     * the whole iterator. Elements already in the cache are skipped, so an object that appears
     * twice produces only one row. Same-path managed objects have their existing key cached
     * instead of being copied.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.schema.getTable(AdSettings.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.schema;
        schema.checkColumnInfo();
        BaseContentColumnInfo columnInfo = (BaseContentColumnInfo) schema.columnIndices.getColumnInfo(AdSettings.class);
        while (objects.hasNext()) {
            // An element that is not an AdSettings throws ClassCastException here.
            AdSettings object = (AdSettings) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().realm != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().row.getObjectKey());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$adType = object.realmGet$adType();
                if (realmGet$adType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
                }
                String realmGet$adOptInAppIds = object.realmGet$adOptInAppIds();
                if (realmGet$adOptInAppIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adOptInAppIdsIndex, rowIndex, realmGet$adOptInAppIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adOptInAppIdsIndex, rowIndex, false);
                }
                String realmGet$personalizedAdOptInAppIds = object.realmGet$personalizedAdOptInAppIds();
                if (realmGet$personalizedAdOptInAppIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personalizedAdOptInAppIdsIndex, rowIndex, realmGet$personalizedAdOptInAppIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personalizedAdOptInAppIdsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.adsSkipModeIndex, rowIndex, object.realmGet$adsSkipMode(), false);
            }
        }
    }

    /**
     * The schema info must contain the BaseContentRealm table that the constructor looks up.
     */
    public static BaseContentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BaseContentColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed AdSettings for object. A non-frozen proxy from a Realm on another thread
     * throws IllegalArgumentException. One from a Realm with the same canonical path is returned
     * unchanged. Otherwise a cache hit returns the proxy already made for that source object, and
     * a miss creates a new row and proxy.
     */
    public static AdSettings copyOrUpdate(Realm realm, BaseContentColumnInfo columnInfo, AdSettings object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().realm;
            if (otherRealm != null) {
                // The thread check comes before the path check, so even an object from the same
                // file throws if its Realm lives on another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AdSettings) cachedRealmObject;
        }

        RealmObjectProxy copiedRealmObject = cache.get(object);
        AdSettings realmObject;
        if (copiedRealmObject != null) {
            realmObject = (AdSettings) copiedRealmObject;
        } else {
            // Write all fields through a native object builder, then wrap the new row in a proxy.
            Table table = realm.schema.getTable(AdSettings.class);
            OsSharedRealm sharedRealm = table.f_4;
            long sharedRealmNativePtr = sharedRealm.getNativePtr();
            table.nativeGetColumnNames(table.d);
            long tableNativePtr = table.d;
            // The builder is a native handle. The finally block below destroys it even when row
            // creation throws.
            long builderPtr = OsObjectBuilder.nativeCreateBuilder();
            NativeContext context = sharedRealm.context;
            flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);

            // Each value is added under its column key, and a null value is added as an explicit
            // null.
            long adTypeIndex = columnInfo.adTypeIndex;
            String adType = object.realmGet$adType();
            if (adType == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, adTypeIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, adTypeIndex, adType);
            }
            long adOptInAppIdsIndex = columnInfo.adOptInAppIdsIndex;
            String adOptInAppIds = object.realmGet$adOptInAppIds();
            if (adOptInAppIds == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, adOptInAppIdsIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, adOptInAppIdsIndex, adOptInAppIds);
            }
            long personalizedAdOptInAppIdsIndex = columnInfo.personalizedAdOptInAppIdsIndex;
            String personalizedAdOptInAppIds = object.realmGet$personalizedAdOptInAppIds();
            if (personalizedAdOptInAppIds == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, personalizedAdOptInAppIdsIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, personalizedAdOptInAppIdsIndex, personalizedAdOptInAppIds);
            }
            long adsSkipModeIndex = columnInfo.adsSkipModeIndex;
            Integer adsSkipMode = object.realmGet$adsSkipMode();
            if (adsSkipMode == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, adsSkipModeIndex);
            } else {
                OsObjectBuilder.nativeAddInteger(builderPtr, adsSkipModeIndex, adsSkipMode.intValue());
            }

            UncheckedRow row;
            try {
                // Turns the collected values into a row and wraps the returned object key in an
                // UncheckedRow for the proxy.
                long objectKey = OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmNativePtr, tableNativePtr, builderPtr, false, false);
                row = new UncheckedRow(context, table, objectKey);
            } finally {
                OsObjectBuilder.nativeDestroyBuilder(builderPtr);
            }

            // The thread's object context is filled before the proxy is built so that
            // realm$injectObjectContext can read it. It is cleared right after so the next proxy
            // built on this thread cannot pick up this row. With acceptDefaultValue false, any
            // realmSet$ call made while the proxy is under construction returns without writing,
            // so the values the builder stored stay intact.
            BaseRealm.RealmObjectContext rowContext = BaseRealm.objectContext.get();
            RealmSchema schema = realm.schema;
            schema.checkColumnInfo();
            ColumnInfo rowColumnInfo = schema.columnIndices.getColumnInfo(AdSettings.class);
            List<String> excludedFields = Collections.emptyList();
            rowContext.realm = realm;
            rowContext.row = row;
            rowContext.columnInfo = rowColumnInfo;
            rowContext.acceptDefaultValue = false;
            rowContext.excludedFields = excludedFields;
            BaseContentProxy proxy = new BaseContentProxy();
            rowContext.clear();
            // Caching the proxy under the source object makes later lookups of the same source in
            // this copy return this proxy.
            cache.put(object, proxy);
            realmObject = proxy;
        }
        return realmObject;
    }

    /**
     * Copies a managed object's four values into a plain AdSettings. It returns null when
     * realmObject is null or currentDepth exceeds maxDepth. The cache records each copy with the
     * shallowest depth it was reached at. Example: a first visit at depth 2 stores minDepth 2; a
     * visit at depth 3 returns that copy unchanged; a visit at depth 1 refills the same instance
     * and lowers minDepth to 1.
     */
    public static AdSettings createDetachedCopy(AdSettings realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            AdSettings unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new AdSettings();
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.minDepth) {
                    return (AdSettings) cachedObject.object;
                }
                unmanagedObject = (AdSettings) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            // Values are read through the source's getters, so a managed source runs its validity
            // check on each read.
            unmanagedObject.realmSet$adType(realmObject.realmGet$adType());
            unmanagedObject.realmSet$adOptInAppIds(realmObject.realmGet$adOptInAppIds());
            unmanagedObject.realmSet$personalizedAdOptInAppIds(realmObject.realmGet$personalizedAdOptInAppIds());
            unmanagedObject.realmSet$adsSkipMode(realmObject.realmGet$adsSkipMode());
            return unmanagedObject;
        }
        return null;
    }

    @Override
    public String realmGet$adType() {
        // checkIfValid runs first, so a read on a closed Realm or from the wrong thread fails
        // before the row is touched.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.adTypeIndex);
    }

    @Override
    public String realmGet$adOptInAppIds() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.adOptInAppIdsIndex);
    }

    @Override
    public String realmGet$personalizedAdOptInAppIds() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.personalizedAdOptInAppIdsIndex);
    }

    @Override
    public int realmGet$adsSkipMode() {
        proxyState.realm.checkIfValid();
        // The cast keeps only the low 32 bits of the stored long.
        return (int) proxyState.row.getLong(columnInfo.adsSkipModeIndex);
    }

    /**
     * Works in two modes. While the proxy is under construction, it writes only when
     * acceptDefaultValue is true, goes through the table with the trailing flag true, and skips
     * the validity check. After construction, it checks validity and then writes either null or
     * the string on the row.
     */
    @Override
    public void realmSet$adType(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.adTypeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.adTypeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.adTypeIndex);
        } else {
            proxyState.row.setString(columnInfo.adTypeIndex, value);
        }
    }

    /**
     * Same two-mode pattern as realmSet$adType, on the adOptInAppIds column.
     */
    @Override
    public void realmSet$adOptInAppIds(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.adOptInAppIdsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.adOptInAppIdsIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.adOptInAppIdsIndex);
        } else {
            proxyState.row.setString(columnInfo.adOptInAppIdsIndex, value);
        }
    }

    /**
     * Same two-mode pattern as realmSet$adType, on the personalizedAdOptInAppIds column.
     */
    @Override
    public void realmSet$personalizedAdOptInAppIds(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.personalizedAdOptInAppIdsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.personalizedAdOptInAppIdsIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.personalizedAdOptInAppIdsIndex);
        } else {
            proxyState.row.setString(columnInfo.personalizedAdOptInAppIdsIndex, value);
        }
    }

    /**
     * The value is a primitive, so unlike the string setters there is no null branch in either
     * mode.
     */
    @Override
    public void realmSet$adsSkipMode(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            row.getTable().setLong(columnInfo.adsSkipModeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.adsSkipModeIndex, value);
    }

    /**
     * Two proxies are equal only when they share the canonical path, frozen state, version ID,
     * table name and object key. So the same row read through a frozen instance and through a live
     * instance compares unequal, and a plain AdSettings never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BaseContentProxy.class != o.getClass()) return false;
        BaseContentProxy aBaseContentRealm = (BaseContentProxy) o;

        BaseRealm realm = proxyState.realm;
        BaseRealm otherRealm = aBaseContentRealm.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two live instances at different transaction versions compare unequal even for the same
        // row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aBaseContentRealm.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return proxyState.row.getObjectKey() == aBaseContentRealm.proxyState.row.getObjectKey();
    }

    /**
     * Hashes only the path, table name and object key, so proxies that are equal always hash
     * equal. Proxies that differ only in version or frozen state share a hash, which is allowed.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its halves. For example, key 0x100000002
        // xored with 1 gives 0x100000003, which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Runs its body once; later calls return early because proxyState is already set. It copies
     * the column info, realm, row, acceptDefaultValue flag and excluded fields from the thread's
     * object context, which copyOrUpdate fills before constructing the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (BaseContentColumnInfo) objectContext.columnInfo;
        proxyState = new ProxyState<AdSettings>(this);
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        proxyState.excludeFields = objectContext.excludedFields;
    }

    @Override
    public String toString() {
        // Checked before any getter runs, so a deleted object or one in a closed Realm yields this
        // text instead of throwing.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = MessageBuilder.begin("BaseContentRealm = proxy[", "{adType:");
        // Null string columns are shown as the word null.
        MessageBuilder.appendAll(stringBuilder, realmGet$adType() != null ? realmGet$adType() : "null", "}", ",", "{adOptInAppIds:");
        MessageBuilder.appendAll(stringBuilder, realmGet$adOptInAppIds() != null ? realmGet$adOptInAppIds() : "null", "}", ",", "{personalizedAdOptInAppIds:");
        MessageBuilder.appendAll(stringBuilder, realmGet$personalizedAdOptInAppIds() != null ? realmGet$personalizedAdOptInAppIds() : "null", "}", ",", "{adsSkipMode:");
        // adsSkipMode is a primitive int, so it needs no null case.
        return stringBuilder.append(realmGet$adsSkipMode()).append("}").append("]").toString();
    }

    /**
     * Column keys for the BaseContentRealm table, one field per column, read by every proxy
     * accessor.
     */
    public static final class BaseContentColumnInfo extends ColumnInfo {

        public long adTypeIndex;
        public long adOptInAppIdsIndex;
        public long personalizedAdOptInAppIdsIndex;
        public long adsSkipModeIndex;

        public BaseContentColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 matches the number of columns registered below.
            super(4, true);
            // Looks up the schema under the name set in createExpectedObjectSchemaInfo, and each
            // addColumnDetails call returns the key stored in the matching field.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("BaseContentRealm");
            this.adTypeIndex = addColumnDetails("adType", "adType", objectSchemaInfo);
            this.adOptInAppIdsIndex = addColumnDetails("adOptInAppIds", "adOptInAppIds", objectSchemaInfo);
            this.personalizedAdOptInAppIdsIndex = addColumnDetails("personalizedAdOptInAppIds", "personalizedAdOptInAppIds", objectSchemaInfo);
            this.adsSkipModeIndex = addColumnDetails("adsSkipMode", "adsSkipMode", objectSchemaInfo);
        }

        /**
         * Overwrites all four keys of dst with those of src; both arguments must be
         * BaseContentColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BaseContentColumnInfo src = (BaseContentColumnInfo) rawSrc;
            final BaseContentColumnInfo dst = (BaseContentColumnInfo) rawDst;
            dst.adTypeIndex = src.adTypeIndex;
            dst.adOptInAppIdsIndex = src.adOptInAppIdsIndex;
            dst.personalizedAdOptInAppIdsIndex = src.personalizedAdOptInAppIdsIndex;
            dst.adsSkipModeIndex = src.adsSkipModeIndex;
        }
    }

}
