/*
 * Maps TargetDevice objects onto rows of the Device table, which has three nullable string columns
 * and no primary key. A proxy is bound to its row by realm$injectObjectContext, reading the object
 * context that copyOrUpdate sets around construction, and its getters and setters then go straight
 * to the row. With no primary key, copyOrUpdate and insert add a new row for each object not
 * managed by this realm, whatever the update flag says; the identity caches only stop the same
 * instance from being written twice.
 */
package app.realm;

import app.analytics.event.TargetDevice;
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
 * Generated proxy of TargetDevice, stored as Device: its persisted fields are read from and written to the
 * bound row.
 */
public class DeviceRealmProxy extends TargetDevice implements RealmObjectProxy {

    /**
     * Column keys of the three string fields, looked up by name in the Device schema.
     */
    public static final class DeviceColumnInfo extends ColumnInfo {
        public long targetDeviceNameIndex;
        public long targetDeviceSerialIndex;
        public long targetDeviceIpIndex;

        DeviceColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity three, one for each column registered below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Device");
            targetDeviceNameIndex = addColumnDetails("targetDeviceName", "targetDeviceName", objectSchemaInfo);
            targetDeviceSerialIndex = addColumnDetails("targetDeviceSerial", "targetDeviceSerial", objectSchemaInfo);
            targetDeviceIpIndex = addColumnDetails("targetDeviceIp", "targetDeviceIp", objectSchemaInfo);
        }

        /**
         * Copies the three keys from src into dst; a new column needs a line here as well.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            DeviceColumnInfo src = (DeviceColumnInfo) rawSrc;
            DeviceColumnInfo dst = (DeviceColumnInfo) rawDst;
            dst.targetDeviceNameIndex = src.targetDeviceNameIndex;
            dst.targetDeviceSerialIndex = src.targetDeviceSerialIndex;
            dst.targetDeviceIpIndex = src.targetDeviceIpIndex;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs; every accessor uses them without checks.
     */
    private DeviceColumnInfo columnInfo;
    private ProxyState<TargetDevice> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext here; from this point the
     * setters write to the row instead of returning early.
     */
    public DeviceRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call leaves an already bound proxy unchanged.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DeviceColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TargetDevice>(this);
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
    public String getTargetDeviceName() {
        // Fails on an invalid realm before the row is read; the result may be null, as the column
        // is nullable.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.targetDeviceNameIndex);
    }

    @Override
    public void setTargetDeviceName(String value) {
        // Writes made while the proxy is still under construction are dropped.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // checkIfInTransaction throws outside a write transaction, before the row changes.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.targetDeviceNameIndex, value);
    }

    @Override
    public String getTargetDeviceSerial() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.targetDeviceSerialIndex);
    }

    @Override
    public void setTargetDeviceSerial(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.targetDeviceSerialIndex, value);
    }

    @Override
    public String getTargetDeviceIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.targetDeviceIpIndex);
    }

    @Override
    public void setTargetDeviceIp(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.targetDeviceIpIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Three persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Device", false, 3, 0);
        // The flags false, false, false mean not primary key, not indexed and not required, so
        // each string column accepts null.
        builder.addPersistedProperty("targetDeviceName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("targetDeviceSerial", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("targetDeviceIp", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static DeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DeviceColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy whose realm has the same file path as realm; any other object is
     * treated as unmanaged and copied.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static TargetDevice copyOrUpdate(Realm realm, DeviceColumnInfo columnInfo, TargetDevice object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache matches by source instance: the same TargetDevice met twice in one call yields
        // one proxy, but two equal instances give two rows.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (TargetDevice) cached;
        }
        Table table = realm.getTable(TargetDevice.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.targetDeviceNameIndex, object.getTargetDeviceName());
        builder.addString(columnInfo.targetDeviceSerialIndex, object.getTargetDeviceSerial());
        builder.addString(columnInfo.targetDeviceIpIndex, object.getTargetDeviceIp());
        // update is not consulted: with no primary key to match on, a new object is always
        // created.
        UncheckedRow row = builder.createNewObject();
        // The constructor reads its row and column info from this context, which is cleared in
        // finally even if construction fails.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        DeviceRealmProxy managed;
        try {
            managed = new DeviceRealmProxy();
        } finally {
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, TargetDevice object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(TargetDevice.class);
        DeviceColumnInfo columnInfo = (DeviceColumnInfo) realm.getSchema().getColumnInfo(TargetDevice.class);
        // Always a fresh row, since there is no key to find an existing one by.
        long rowKey = table.createRow();
        // Cached by instance before the fields are written.
        cache.put(object, rowKey);
        table.set(columnInfo.targetDeviceNameIndex, rowKey, object.getTargetDeviceName());
        table.set(columnInfo.targetDeviceSerialIndex, rowKey, object.getTargetDeviceSerial());
        table.set(columnInfo.targetDeviceIpIndex, rowKey, object.getTargetDeviceIp());
        return rowKey;
    }

    /**
     * Objects already in the cache are skipped, so an instance repeated in the iterator is
     * inserted once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            TargetDevice object = (TargetDevice) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static TargetDevice createDetachedCopy(TargetDevice realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null past maxDepth or for a null object; TargetDevice has no links, so depth only
        // decides this cut-off and the cache test.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A copy cached at the same or a shallower depth is reused; otherwise a new one is made
        // and replaces the entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (TargetDevice) cached.object;
        }
        TargetDevice unmanaged = new TargetDevice();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value is read through the source's getters and stored through the setters of the
        // new unmanaged instance.
        unmanaged.setTargetDeviceName(realmObject.getTargetDeviceName());
        unmanaged.setTargetDeviceSerial(realmObject.getTargetDeviceSerial());
        unmanaged.setTargetDeviceIp(realmObject.getTargetDeviceIp());
        return unmanaged;
    }
}
