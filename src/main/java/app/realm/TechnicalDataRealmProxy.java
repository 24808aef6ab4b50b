/*
 * Maps the TechnicalData model onto a Realm table of 66 columns. A nested column-info class
 * resolves each property name to a column key, and the proxy subclass reads and writes those
 * columns on a bound row instead of keeping values in memory. Static helpers describe the expected
 * schema and turn unmanaged objects into rows: copyOrUpdate returns a bound proxy, while insert
 * returns only the row key. createDetachedCopy turns a managed object back into an unmanaged one.
 * A proxy takes its Realm, row and column keys from a per-thread object context in
 * realm$injectObjectContext, and copyOrUpdate fills that context right before constructing a proxy
 * and clears it right after.
 */
package app.realm;

import app.analytics.event.TechnicalData;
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
 * Generated proxy of TechnicalData, stored as TechnicalData: its persisted fields are read from and written to the
 * bound row.
 */
public class TechnicalDataRealmProxy extends TechnicalData implements RealmObjectProxy {

    /**
     * Holds the column key for each of the 66 persisted properties, looked up by name once per
     * schema so the accessors index the row by number rather than by string. The fields follow the
     * same order as the schema in createExpectedObjectSchemaInfo and the writes in copyOrUpdate
     * and insert.
     */
    public static final class TechnicalDataColumnInfo extends ColumnInfo {
        /**
         * Each long is the key that addColumnDetails returned for the property with the same stem,
         * for example sdkVersionIndex for "sdkVersion". The accessors, copyOrUpdate and insert all
         * read these fields, so each one must be assigned in the constructor and carried over in
         * copy.
         */
        public long sdkVersionIndex;
        public long offlineIndex;
        public long hardwareIdIndex;
        public long bitrateIndex;
        public long streamFormatIndex;
        public long drmSystemIndex;
        public long cdnNameIndex;
        public long deviceModelIndex;
        public long manufacturerIndex;
        public long osVersionIndex;
        public long browserNameIndex;
        public long browserVersionIndex;
        public long connectionTypeIndex;
        public long screenResolutionIndex;
        public long languageIndex;
        public long timezoneIndex;
        public long deviceNameIndex;
        public long appNameIndex;
        public long appVersionIndex;
        public long ipAddressIndex;
        public long userAgentIndex;
        public long cookieIdIndex;
        public long referrerIndex;
        public long pageUrlIndex;
        public long pageTitleIndex;
        public long searchTermIndex;
        public long sessionTokenIndex;
        public long carrierIndex;
        public long networkTypeIndex;
        public long signalStrengthIndex;
        public long latitudeIndex;
        public long longitudeIndex;
        public long batteryLevelIndex;
        public long screenBrightnessIndex;
        public long usedMemoryIndex;
        public long availableMemoryIndex;
        public long heapUsedIndex;
        public long volumeIndex;
        public long sdkBatteryLevelIndex;
        public long sdkScreenBrightnessIndex;
        public long sdkUsedMemoryIndex;
        public long sdkAvailableMemoryIndex;
        public long sdkHeapUsedIndex;
        public long hardwareVersionIndex;
        public long environmentIndex;
        public long diskUsedIndex;
        public long diskFreeIndex;
        public long memoryUsedIndex;
        public long calibrationIndex;
        public long subtitleSettingsIndex;
        public long audioDescriptionIndex;
        public long closedCaptionsIndex;
        public long accessPointModelIndex;
        public long ssidIndex;
        public long epgVersionIndex;
        public long privateIpIndex;
        public long ipMaskIndex;
        public long primaryDnsIndex;
        public long secondaryDnsIndex;
        public long authenticationIndex;
        public long packageStateIndex;
        public long softwareParamsIndex;
        public long parentalStateIndex;
        public long channelOrderIndex;
        public long sspLevelsIndex;
        public long sspSystemIndex;

        /**
         * Resolves every column against the "TechnicalData" entry of the given schema, so that
         * schema must already describe the class before this runs.
         */
        TechnicalDataColumnInfo(OsSchemaInfo schemaInfo) {
            // Sizes the parent's column map for the 66 columns registered below; the count has to
            // track the number of addColumnDetails calls.
            super(66);
            // All lookups share this one table description, so the class name here must match the
            // one given to the builder in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TechnicalData");
            // addColumnDetails records the property under its Java name and its stored name,
            // identical here, and returns the column key kept in the field.
            sdkVersionIndex = addColumnDetails("sdkVersion", "sdkVersion", objectSchemaInfo);
            offlineIndex = addColumnDetails("offline", "offline", objectSchemaInfo);
            hardwareIdIndex = addColumnDetails("hardwareId", "hardwareId", objectSchemaInfo);
            bitrateIndex = addColumnDetails("bitrate", "bitrate", objectSchemaInfo);
            streamFormatIndex = addColumnDetails("streamFormat", "streamFormat", objectSchemaInfo);
            drmSystemIndex = addColumnDetails("drmSystem", "drmSystem", objectSchemaInfo);
            cdnNameIndex = addColumnDetails("cdnName", "cdnName", objectSchemaInfo);
            deviceModelIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            manufacturerIndex = addColumnDetails("manufacturer", "manufacturer", objectSchemaInfo);
            osVersionIndex = addColumnDetails("osVersion", "osVersion", objectSchemaInfo);
            browserNameIndex = addColumnDetails("browserName", "browserName", objectSchemaInfo);
            browserVersionIndex = addColumnDetails("browserVersion", "browserVersion", objectSchemaInfo);
            connectionTypeIndex = addColumnDetails("connectionType", "connectionType", objectSchemaInfo);
            screenResolutionIndex = addColumnDetails("screenResolution", "screenResolution", objectSchemaInfo);
            languageIndex = addColumnDetails("language", "language", objectSchemaInfo);
            timezoneIndex = addColumnDetails("timezone", "timezone", objectSchemaInfo);
            deviceNameIndex = addColumnDetails("deviceName", "deviceName", objectSchemaInfo);
            appNameIndex = addColumnDetails("appName", "appName", objectSchemaInfo);
            appVersionIndex = addColumnDetails("appVersion", "appVersion", objectSchemaInfo);
            ipAddressIndex = addColumnDetails("ipAddress", "ipAddress", objectSchemaInfo);
            userAgentIndex = addColumnDetails("userAgent", "userAgent", objectSchemaInfo);
            cookieIdIndex = addColumnDetails("cookieId", "cookieId", objectSchemaInfo);
            referrerIndex = addColumnDetails("referrer", "referrer", objectSchemaInfo);
            pageUrlIndex = addColumnDetails("pageUrl", "pageUrl", objectSchemaInfo);
            pageTitleIndex = addColumnDetails("pageTitle", "pageTitle", objectSchemaInfo);
            searchTermIndex = addColumnDetails("searchTerm", "searchTerm", objectSchemaInfo);
            sessionTokenIndex = addColumnDetails("sessionToken", "sessionToken", objectSchemaInfo);
            carrierIndex = addColumnDetails("carrier", "carrier", objectSchemaInfo);
            networkTypeIndex = addColumnDetails("networkType", "networkType", objectSchemaInfo);
            signalStrengthIndex = addColumnDetails("signalStrength", "signalStrength", objectSchemaInfo);
            latitudeIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            longitudeIndex = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            batteryLevelIndex = addColumnDetails("batteryLevel", "batteryLevel", objectSchemaInfo);
            screenBrightnessIndex = addColumnDetails("screenBrightness", "screenBrightness", objectSchemaInfo);
            usedMemoryIndex = addColumnDetails("usedMemory", "usedMemory", objectSchemaInfo);
            availableMemoryIndex = addColumnDetails("availableMemory", "availableMemory", objectSchemaInfo);
            heapUsedIndex = addColumnDetails("heapUsed", "heapUsed", objectSchemaInfo);
            volumeIndex = addColumnDetails("volume", "volume", objectSchemaInfo);
            sdkBatteryLevelIndex = addColumnDetails("sdkBatteryLevel", "sdkBatteryLevel", objectSchemaInfo);
            sdkScreenBrightnessIndex = addColumnDetails("sdkScreenBrightness", "sdkScreenBrightness", objectSchemaInfo);
            sdkUsedMemoryIndex = addColumnDetails("sdkUsedMemory", "sdkUsedMemory", objectSchemaInfo);
            sdkAvailableMemoryIndex = addColumnDetails("sdkAvailableMemory", "sdkAvailableMemory", objectSchemaInfo);
            sdkHeapUsedIndex = addColumnDetails("sdkHeapUsed", "sdkHeapUsed", objectSchemaInfo);
            hardwareVersionIndex = addColumnDetails("hardwareVersion", "hardwareVersion", objectSchemaInfo);
            environmentIndex = addColumnDetails("environment", "environment", objectSchemaInfo);
            diskUsedIndex = addColumnDetails("diskUsed", "diskUsed", objectSchemaInfo);
            diskFreeIndex = addColumnDetails("diskFree", "diskFree", objectSchemaInfo);
            memoryUsedIndex = addColumnDetails("memoryUsed", "memoryUsed", objectSchemaInfo);
            calibrationIndex = addColumnDetails("calibration", "calibration", objectSchemaInfo);
            subtitleSettingsIndex = addColumnDetails("subtitleSettings", "subtitleSettings", objectSchemaInfo);
            audioDescriptionIndex = addColumnDetails("audioDescription", "audioDescription", objectSchemaInfo);
            closedCaptionsIndex = addColumnDetails("closedCaptions", "closedCaptions", objectSchemaInfo);
            accessPointModelIndex = addColumnDetails("accessPointModel", "accessPointModel", objectSchemaInfo);
            ssidIndex = addColumnDetails("ssid", "ssid", objectSchemaInfo);
            epgVersionIndex = addColumnDetails("epgVersion", "epgVersion", objectSchemaInfo);
            privateIpIndex = addColumnDetails("privateIp", "privateIp", objectSchemaInfo);
            ipMaskIndex = addColumnDetails("ipMask", "ipMask", objectSchemaInfo);
            primaryDnsIndex = addColumnDetails("primaryDns", "primaryDns", objectSchemaInfo);
            secondaryDnsIndex = addColumnDetails("secondaryDns", "secondaryDns", objectSchemaInfo);
            authenticationIndex = addColumnDetails("authentication", "authentication", objectSchemaInfo);
            packageStateIndex = addColumnDetails("packageState", "packageState", objectSchemaInfo);
            softwareParamsIndex = addColumnDetails("softwareParams", "softwareParams", objectSchemaInfo);
            parentalStateIndex = addColumnDetails("parentalState", "parentalState", objectSchemaInfo);
            channelOrderIndex = addColumnDetails("channelOrder", "channelOrder", objectSchemaInfo);
            sspLevelsIndex = addColumnDetails("sspLevels", "sspLevels", objectSchemaInfo);
            sspSystemIndex = addColumnDetails("sspSystem", "sspSystem", objectSchemaInfo);
        }

        /**
         * Moves every column key from src to dst, field by field, so an existing instance can take
         * on keys resolved against another schema without being rebuilt. Both arguments must be
         * TechnicalDataColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            TechnicalDataColumnInfo src = (TechnicalDataColumnInfo) rawSrc;
            TechnicalDataColumnInfo dst = (TechnicalDataColumnInfo) rawDst;
            // The assignments mirror the field list one to one; a field added above but left out
            // here would keep its old key in dst.
            dst.sdkVersionIndex = src.sdkVersionIndex;
            dst.offlineIndex = src.offlineIndex;
            dst.hardwareIdIndex = src.hardwareIdIndex;
            dst.bitrateIndex = src.bitrateIndex;
            dst.streamFormatIndex = src.streamFormatIndex;
            dst.drmSystemIndex = src.drmSystemIndex;
            dst.cdnNameIndex = src.cdnNameIndex;
            dst.deviceModelIndex = src.deviceModelIndex;
            dst.manufacturerIndex = src.manufacturerIndex;
            dst.osVersionIndex = src.osVersionIndex;
            dst.browserNameIndex = src.browserNameIndex;
            dst.browserVersionIndex = src.browserVersionIndex;
            dst.connectionTypeIndex = src.connectionTypeIndex;
            dst.screenResolutionIndex = src.screenResolutionIndex;
            dst.languageIndex = src.languageIndex;
            dst.timezoneIndex = src.timezoneIndex;
            dst.deviceNameIndex = src.deviceNameIndex;
            dst.appNameIndex = src.appNameIndex;
            dst.appVersionIndex = src.appVersionIndex;
            dst.ipAddressIndex = src.ipAddressIndex;
            dst.userAgentIndex = src.userAgentIndex;
            dst.cookieIdIndex = src.cookieIdIndex;
            dst.referrerIndex = src.referrerIndex;
            dst.pageUrlIndex = src.pageUrlIndex;
            dst.pageTitleIndex = src.pageTitleIndex;
            dst.searchTermIndex = src.searchTermIndex;
            dst.sessionTokenIndex = src.sessionTokenIndex;
            dst.carrierIndex = src.carrierIndex;
            dst.networkTypeIndex = src.networkTypeIndex;
            dst.signalStrengthIndex = src.signalStrengthIndex;
            dst.latitudeIndex = src.latitudeIndex;
            dst.longitudeIndex = src.longitudeIndex;
            dst.batteryLevelIndex = src.batteryLevelIndex;
            dst.screenBrightnessIndex = src.screenBrightnessIndex;
            dst.usedMemoryIndex = src.usedMemoryIndex;
            dst.availableMemoryIndex = src.availableMemoryIndex;
            dst.heapUsedIndex = src.heapUsedIndex;
            dst.volumeIndex = src.volumeIndex;
            dst.sdkBatteryLevelIndex = src.sdkBatteryLevelIndex;
            dst.sdkScreenBrightnessIndex = src.sdkScreenBrightnessIndex;
            dst.sdkUsedMemoryIndex = src.sdkUsedMemoryIndex;
            dst.sdkAvailableMemoryIndex = src.sdkAvailableMemoryIndex;
            dst.sdkHeapUsedIndex = src.sdkHeapUsedIndex;
            dst.hardwareVersionIndex = src.hardwareVersionIndex;
            dst.environmentIndex = src.environmentIndex;
            dst.diskUsedIndex = src.diskUsedIndex;
            dst.diskFreeIndex = src.diskFreeIndex;
            dst.memoryUsedIndex = src.memoryUsedIndex;
            dst.calibrationIndex = src.calibrationIndex;
            dst.subtitleSettingsIndex = src.subtitleSettingsIndex;
            dst.audioDescriptionIndex = src.audioDescriptionIndex;
            dst.closedCaptionsIndex = src.closedCaptionsIndex;
            dst.accessPointModelIndex = src.accessPointModelIndex;
            dst.ssidIndex = src.ssidIndex;
            dst.epgVersionIndex = src.epgVersionIndex;
            dst.privateIpIndex = src.privateIpIndex;
            dst.ipMaskIndex = src.ipMaskIndex;
            dst.primaryDnsIndex = src.primaryDnsIndex;
            dst.secondaryDnsIndex = src.secondaryDnsIndex;
            dst.authenticationIndex = src.authenticationIndex;
            dst.packageStateIndex = src.packageStateIndex;
            dst.softwareParamsIndex = src.softwareParamsIndex;
            dst.parentalStateIndex = src.parentalStateIndex;
            dst.channelOrderIndex = src.channelOrderIndex;
            dst.sspLevelsIndex = src.sspLevelsIndex;
            dst.sspSystemIndex = src.sspSystemIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo;
     * it describes the table shape this proxy expects to find.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys of the bound table, taken from the object context; every getter and setter
     * indexes the row with them.
     */
    private TechnicalDataColumnInfo columnInfo;
    /**
     * Realm, row and construction flag for this proxy; it stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it without a null check.
     */
    private ProxyState<TechnicalData> proxyState;

    /**
     * Ends the construction phase, after which setters write through to the row; before it,
     * setters return without touching anything. proxyState is dereferenced directly, so it must
     * already have been injected when this body runs.
     */
    public TechnicalDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the Realm, row, column keys, default-value flag and excluded fields held
     * by the current thread's object context. copyOrUpdate stores exactly these values in that
     * context just before it constructs a proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // The binding happens once: a second call finds proxyState set and keeps the existing
        // Realm and row.
        if (this.proxyState != null) {
            return;
        }
        // objectContext is per thread, so the values read here are whatever the same thread stored
        // last, which is the context.set call in copyOrUpdate.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this class's column info, as copyOrUpdate
        // does by passing its TechnicalDataColumnInfo.
        this.columnInfo = (TechnicalDataColumnInfo) context.getColumnInfo();
        // A fresh state object per proxy, so two proxies bound to the same row still keep separate
        // construction flags.
        this.proxyState = new ProxyState<TechnicalData>(this);
        // Realm and row are stored separately so each accessor can validate the Realm before it
        // touches the row.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded-field list are copied as given; copyOrUpdate
        // passes false and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes the binding to code that sees the object only as a RealmObjectProxy; isManagedBy and
     * insert read the Realm and the row key through it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads sdkVersion from the bound row at its resolved column key. checkIfValid runs first, so
     * a closed Realm fails before the row is read. The schema marks this column nullable, so a
     * stored null comes back as null.
     */
    @Override
    public String getSdkVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkVersionIndex);
    }

    /**
     * Stores value in the sdkVersion column. While the proxy is under construction it returns at
     * once, leaving the row as copyOrUpdate built it. After that it needs a live Realm and an open
     * write transaction, checked in that order.
     */
    @Override
    public void setSdkVersion(String value) {
        // isUnderConstruction stays true until the constructor calls setConstructionFinished, so a
        // setter call made earlier is silently dropped.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // A write attempted outside a write transaction fails here, before the row is changed.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkVersionIndex, value);
    }

    /**
     * Reads offline as a primitive boolean. The schema declares this the one required column, so
     * the cell can never hold null, unlike every string column.
     */
    @Override
    public boolean getOffline() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.offlineIndex);
    }

    /**
     * Writes the flag into the required boolean column. The construction, validity and transaction
     * rules are the same as for the string setters.
     */
    @Override
    public void setOffline(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.offlineIndex, value);
    }

    /**
     * Returns the hardwareId cell of the bound row, or null when that nullable cell is empty.
     */
    @Override
    public String getHardwareId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hardwareIdIndex);
    }

    /**
     * Writes hardwareId once construction is finished; it needs an open write transaction.
     */
    @Override
    public void setHardwareId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.hardwareIdIndex, value);
    }

    /**
     * bitrate is stored as a string column, so this returns the text as written, not a number, and
     * may be null.
     */
    @Override
    public String getBitrate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bitrateIndex);
    }

    /**
     * Stores bitrate as text; no numeric parsing or range check happens on the way in.
     */
    @Override
    public void setBitrate(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bitrateIndex, value);
    }

    /**
     * Reads the nullable streamFormat column after the validity check.
     */
    @Override
    public String getStreamFormat() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.streamFormatIndex);
    }

    /**
     * Ignored while under construction; afterwards it writes streamFormat inside the current
     * transaction.
     */
    @Override
    public void setStreamFormat(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.streamFormatIndex, value);
    }

    /**
     * Returns drmSystem from the row at drmSystemIndex, null when unset.
     */
    @Override
    public String getDrmSystem() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.drmSystemIndex);
    }

    /**
     * Sets drmSystem on the bound row; a closed Realm or a missing transaction makes it throw.
     */
    @Override
    public void setDrmSystem(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.drmSystemIndex, value);
    }

    /**
     * Reads cdnName, a nullable string column.
     */
    @Override
    public String getCdnName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cdnNameIndex);
    }

    /**
     * Writes cdnName through the row once construction is finished.
     */
    @Override
    public void setCdnName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.cdnNameIndex, value);
    }

    /**
     * Returns deviceModel from the bound row; the getter never caches, so each call reads the
     * current cell.
     */
    @Override
    public String getDeviceModel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceModelIndex);
    }

    /**
     * Writes deviceModel; a later getDeviceModel on any proxy of this row sees the new value,
     * because nothing is held in fields.
     */
    @Override
    public void setDeviceModel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deviceModelIndex, value);
    }

    /**
     * Reads manufacturer, null when the cell is empty.
     */
    @Override
    public String getManufacturer() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.manufacturerIndex);
    }

    /**
     * Stores manufacturer, subject to the construction, validity and transaction checks.
     */
    @Override
    public void setManufacturer(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.manufacturerIndex, value);
    }

    /**
     * Returns osVersion as stored text.
     */
    @Override
    public String getOsVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.osVersionIndex);
    }

    /**
     * Writes osVersion into its column within a write transaction.
     */
    @Override
    public void setOsVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.osVersionIndex, value);
    }

    /**
     * Reads browserName from browserNameIndex after checking the Realm.
     */
    @Override
    public String getBrowserName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.browserNameIndex);
    }

    /**
     * Sets browserName; during construction the call has no effect.
     */
    @Override
    public void setBrowserName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.browserNameIndex, value);
    }

    /**
     * Returns browserVersion, a nullable string.
     */
    @Override
    public String getBrowserVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.browserVersionIndex);
    }

    /**
     * Writes browserVersion to the bound row.
     */
    @Override
    public void setBrowserVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.browserVersionIndex, value);
    }

    /**
     * Reads connectionType, stored as free text rather than a fixed set of values.
     */
    @Override
    public String getConnectionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.connectionTypeIndex);
    }

    /**
     * Stores connectionType as given; nothing restricts which strings are accepted.
     */
    @Override
    public void setConnectionType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.connectionTypeIndex, value);
    }

    /**
     * Returns screenResolution as a single string; width and height are not kept in separate
     * columns.
     */
    @Override
    public String getScreenResolution() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.screenResolutionIndex);
    }

    /**
     * Writes screenResolution as one string.
     */
    @Override
    public void setScreenResolution(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.screenResolutionIndex, value);
    }

    /**
     * Reads language, null when unset.
     */
    @Override
    public String getLanguage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.languageIndex);
    }

    /**
     * Writes language within the active write transaction.
     */
    @Override
    public void setLanguage(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.languageIndex, value);
    }

    /**
     * Returns timezone as stored text.
     */
    @Override
    public String getTimezone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.timezoneIndex);
    }

    /**
     * Sets timezone once the proxy is fully constructed.
     */
    @Override
    public void setTimezone(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.timezoneIndex, value);
    }

    /**
     * Reads deviceName from its column.
     */
    @Override
    public String getDeviceName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceNameIndex);
    }

    /**
     * Writes deviceName to the bound row.
     */
    @Override
    public void setDeviceName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deviceNameIndex, value);
    }

    /**
     * Returns appName, a nullable string column.
     */
    @Override
    public String getAppName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appNameIndex);
    }

    /**
     * Stores appName, guarded by the validity and transaction checks.
     */
    @Override
    public void setAppName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.appNameIndex, value);
    }

    /**
     * Reads appVersion from appVersionIndex.
     */
    @Override
    public String getAppVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appVersionIndex);
    }

    /**
     * Writes appVersion; the call has no effect during construction.
     */
    @Override
    public void setAppVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.appVersionIndex, value);
    }

    /**
     * Returns ipAddress as stored text; it is not parsed into an address type.
     */
    @Override
    public String getIpAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ipAddressIndex);
    }

    /**
     * Stores ipAddress as a plain string.
     */
    @Override
    public void setIpAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ipAddressIndex, value);
    }

    /**
     * Reads userAgent, null when empty.
     */
    @Override
    public String getUserAgent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.userAgentIndex);
    }

    /**
     * Writes userAgent into its column.
     */
    @Override
    public void setUserAgent(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.userAgentIndex, value);
    }

    /**
     * Returns cookieId from the bound row.
     */
    @Override
    public String getCookieId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cookieIdIndex);
    }

    /**
     * Sets cookieId inside a write transaction.
     */
    @Override
    public void setCookieId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.cookieIdIndex, value);
    }

    /**
     * Reads referrer, a nullable string column.
     */
    @Override
    public String getReferrer() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.referrerIndex);
    }

    /**
     * Writes referrer after the three guards.
     */
    @Override
    public void setReferrer(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.referrerIndex, value);
    }

    /**
     * Returns pageUrl as stored text.
     */
    @Override
    public String getPageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pageUrlIndex);
    }

    /**
     * Writes pageUrl as given, with no format check.
     */
    @Override
    public void setPageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.pageUrlIndex, value);
    }

    /**
     * Reads pageTitle from pageTitleIndex.
     */
    @Override
    public String getPageTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pageTitleIndex);
    }

    /**
     * Stores pageTitle on the bound row.
     */
    @Override
    public void setPageTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.pageTitleIndex, value);
    }

    /**
     * Returns searchTerm, null when unset.
     */
    @Override
    public String getSearchTerm() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.searchTermIndex);
    }

    /**
     * Writes searchTerm within a write transaction.
     */
    @Override
    public void setSearchTerm(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.searchTermIndex, value);
    }

    /**
     * Reads sessionToken from the row as stored.
     */
    @Override
    public String getSessionToken() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sessionTokenIndex);
    }

    /**
     * Stores sessionToken as a plain string column value.
     */
    @Override
    public void setSessionToken(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sessionTokenIndex, value);
    }

    /**
     * Returns carrier, a nullable string column.
     */
    @Override
    public String getCarrier() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.carrierIndex);
    }

    /**
     * Writes carrier once construction has finished.
     */
    @Override
    public void setCarrier(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.carrierIndex, value);
    }

    /**
     * Reads networkType from its column.
     */
    @Override
    public String getNetworkType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.networkTypeIndex);
    }

    /**
     * Sets networkType on the bound row.
     */
    @Override
    public void setNetworkType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.networkTypeIndex, value);
    }

    /**
     * signalStrength is a string column, so the reading comes back as text, or null.
     */
    @Override
    public String getSignalStrength() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.signalStrengthIndex);
    }

    /**
     * Stores signalStrength as text with no numeric check.
     */
    @Override
    public void setSignalStrength(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.signalStrengthIndex, value);
    }

    /**
     * latitude is kept as a string, so callers get the stored text, not a double, and must parse
     * it themselves.
     */
    @Override
    public String getLatitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.latitudeIndex);
    }

    /**
     * Writes latitude as text; an out-of-range or malformed value is stored unchanged.
     */
    @Override
    public void setLatitude(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.latitudeIndex, value);
    }

    /**
     * Returns longitude as stored text, like latitude.
     */
    @Override
    public String getLongitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longitudeIndex);
    }

    /**
     * Writes longitude as text into its own column.
     */
    @Override
    public void setLongitude(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.longitudeIndex, value);
    }

    /**
     * Reads batteryLevel, a string column and not a number.
     */
    @Override
    public String getBatteryLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.batteryLevelIndex);
    }

    /**
     * Stores batteryLevel as text.
     */
    @Override
    public void setBatteryLevel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.batteryLevelIndex, value);
    }

    /**
     * Returns screenBrightness as stored text.
     */
    @Override
    public String getScreenBrightness() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.screenBrightnessIndex);
    }

    /**
     * Writes screenBrightness to the bound row.
     */
    @Override
    public void setScreenBrightness(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.screenBrightnessIndex, value);
    }

    /**
     * Reads usedMemory as a string; any unit is whatever the stored text says.
     */
    @Override
    public String getUsedMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.usedMemoryIndex);
    }

    /**
     * Stores usedMemory as text.
     */
    @Override
    public void setUsedMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.usedMemoryIndex, value);
    }

    /**
     * Returns availableMemory from its string column.
     */
    @Override
    public String getAvailableMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.availableMemoryIndex);
    }

    /**
     * Writes availableMemory within a write transaction.
     */
    @Override
    public void setAvailableMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.availableMemoryIndex, value);
    }

    /**
     * Reads heapUsed, null when unset.
     */
    @Override
    public String getHeapUsed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.heapUsedIndex);
    }

    /**
     * Sets heapUsed on the row after the guards.
     */
    @Override
    public void setHeapUsed(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.heapUsedIndex, value);
    }

    /**
     * Returns volume as text.
     */
    @Override
    public String getVolume() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.volumeIndex);
    }

    /**
     * Writes volume into its column.
     */
    @Override
    public void setVolume(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.volumeIndex, value);
    }

    /**
     * Reads sdkBatteryLevel, a column separate from batteryLevel with its own key.
     */
    @Override
    public String getSdkBatteryLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkBatteryLevelIndex);
    }

    /**
     * Writes sdkBatteryLevel; batteryLevel is left untouched.
     */
    @Override
    public void setSdkBatteryLevel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkBatteryLevelIndex, value);
    }

    /**
     * Returns sdkScreenBrightness, kept apart from screenBrightness.
     */
    @Override
    public String getSdkScreenBrightness() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkScreenBrightnessIndex);
    }

    /**
     * Stores sdkScreenBrightness in its own column.
     */
    @Override
    public void setSdkScreenBrightness(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkScreenBrightnessIndex, value);
    }

    /**
     * Reads sdkUsedMemory, distinct from usedMemory.
     */
    @Override
    public String getSdkUsedMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkUsedMemoryIndex);
    }

    /**
     * Writes sdkUsedMemory only; usedMemory keeps its value.
     */
    @Override
    public void setSdkUsedMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkUsedMemoryIndex, value);
    }

    /**
     * Returns sdkAvailableMemory from its own column.
     */
    @Override
    public String getSdkAvailableMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkAvailableMemoryIndex);
    }

    /**
     * Writes sdkAvailableMemory after the construction, validity and transaction checks.
     */
    @Override
    public void setSdkAvailableMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkAvailableMemoryIndex, value);
    }

    /**
     * Reads sdkHeapUsed, separate from heapUsed.
     */
    @Override
    public String getSdkHeapUsed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sdkHeapUsedIndex);
    }

    /**
     * Stores sdkHeapUsed on the bound row.
     */
    @Override
    public void setSdkHeapUsed(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sdkHeapUsedIndex, value);
    }

    /**
     * Returns hardwareVersion as stored text.
     */
    @Override
    public String getHardwareVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hardwareVersionIndex);
    }

    /**
     * Writes hardwareVersion within a write transaction.
     */
    @Override
    public void setHardwareVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.hardwareVersionIndex, value);
    }

    /**
     * Reads environment from its string column.
     */
    @Override
    public String getEnvironment() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.environmentIndex);
    }

    /**
     * Sets environment once construction has finished.
     */
    @Override
    public void setEnvironment(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.environmentIndex, value);
    }

    /**
     * Returns diskUsed as text, null when empty.
     */
    @Override
    public String getDiskUsed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.diskUsedIndex);
    }

    /**
     * Writes diskUsed to the row.
     */
    @Override
    public void setDiskUsed(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.diskUsedIndex, value);
    }

    /**
     * Reads diskFree from diskFreeIndex.
     */
    @Override
    public String getDiskFree() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.diskFreeIndex);
    }

    /**
     * Stores diskFree as text.
     */
    @Override
    public void setDiskFree(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.diskFreeIndex, value);
    }

    /**
     * Returns memoryUsed, a column separate from both usedMemory and sdkUsedMemory.
     */
    @Override
    public String getMemoryUsed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.memoryUsedIndex);
    }

    /**
     * Writes memoryUsed without touching the other memory columns.
     */
    @Override
    public void setMemoryUsed(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.memoryUsedIndex, value);
    }

    /**
     * Reads calibration, a nullable string.
     */
    @Override
    public String getCalibration() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.calibrationIndex);
    }

    /**
     * Writes calibration inside the current transaction.
     */
    @Override
    public void setCalibration(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.calibrationIndex, value);
    }

    /**
     * Returns subtitleSettings as one string value.
     */
    @Override
    public String getSubtitleSettings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subtitleSettingsIndex);
    }

    /**
     * Stores subtitleSettings as a single string.
     */
    @Override
    public void setSubtitleSettings(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subtitleSettingsIndex, value);
    }

    /**
     * Reads audioDescription from its column.
     */
    @Override
    public String getAudioDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.audioDescriptionIndex);
    }

    /**
     * Writes audioDescription to the bound row.
     */
    @Override
    public void setAudioDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.audioDescriptionIndex, value);
    }

    /**
     * Returns closedCaptions, null when unset.
     */
    @Override
    public String getClosedCaptions() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.closedCaptionsIndex);
    }

    /**
     * Sets closedCaptions after the three guards.
     */
    @Override
    public void setClosedCaptions(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.closedCaptionsIndex, value);
    }

    /**
     * Reads accessPointModel from accessPointModelIndex.
     */
    @Override
    public String getAccessPointModel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accessPointModelIndex);
    }

    /**
     * Writes accessPointModel within a write transaction.
     */
    @Override
    public void setAccessPointModel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.accessPointModelIndex, value);
    }

    /**
     * Returns ssid as stored text.
     */
    @Override
    public String getSsid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ssidIndex);
    }

    /**
     * Stores ssid on the bound row.
     */
    @Override
    public void setSsid(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ssidIndex, value);
    }

    /**
     * Reads epgVersion, a nullable string column.
     */
    @Override
    public String getEpgVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgVersionIndex);
    }

    /**
     * Writes epgVersion once construction has finished.
     */
    @Override
    public void setEpgVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgVersionIndex, value);
    }

    /**
     * Returns privateIp as text, kept apart from ipAddress.
     */
    @Override
    public String getPrivateIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.privateIpIndex);
    }

    /**
     * Writes privateIp; ipAddress keeps its own value.
     */
    @Override
    public void setPrivateIp(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.privateIpIndex, value);
    }

    /**
     * Reads ipMask as a plain string.
     */
    @Override
    public String getIpMask() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ipMaskIndex);
    }

    /**
     * Stores ipMask into its column.
     */
    @Override
    public void setIpMask(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ipMaskIndex, value);
    }

    /**
     * Returns primaryDns from its column.
     */
    @Override
    public String getPrimaryDns() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.primaryDnsIndex);
    }

    /**
     * Writes primaryDns within a write transaction.
     */
    @Override
    public void setPrimaryDns(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.primaryDnsIndex, value);
    }

    /**
     * Reads secondaryDns, independent of primaryDns.
     */
    @Override
    public String getSecondaryDns() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.secondaryDnsIndex);
    }

    /**
     * Stores secondaryDns on the bound row.
     */
    @Override
    public void setSecondaryDns(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.secondaryDnsIndex, value);
    }

    /**
     * Returns authentication as stored text.
     */
    @Override
    public String getAuthentication() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.authenticationIndex);
    }

    /**
     * Writes authentication after the guards.
     */
    @Override
    public void setAuthentication(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.authenticationIndex, value);
    }

    /**
     * Reads packageState, null when unset.
     */
    @Override
    public String getPackageState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.packageStateIndex);
    }

    /**
     * Sets packageState on the row.
     */
    @Override
    public void setPackageState(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.packageStateIndex, value);
    }

    /**
     * Returns softwareParams as one string value.
     */
    @Override
    public String getSoftwareParams() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.softwareParamsIndex);
    }

    /**
     * Stores softwareParams as a single string.
     */
    @Override
    public void setSoftwareParams(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.softwareParamsIndex, value);
    }

    /**
     * Reads parentalState from its column.
     */
    @Override
    public String getParentalState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.parentalStateIndex);
    }

    /**
     * Writes parentalState inside the current transaction.
     */
    @Override
    public void setParentalState(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.parentalStateIndex, value);
    }

    /**
     * Returns channelOrder as one string, not a list.
     */
    @Override
    public String getChannelOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelOrderIndex);
    }

    /**
     * Stores channelOrder as a single string value.
     */
    @Override
    public void setChannelOrder(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelOrderIndex, value);
    }

    /**
     * Reads sspLevels as stored text.
     */
    @Override
    public String getSspLevels() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sspLevelsIndex);
    }

    /**
     * Writes sspLevels to the bound row.
     */
    @Override
    public void setSspLevels(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sspLevelsIndex, value);
    }

    /**
     * Returns sspSystem, the last of the 66 columns.
     */
    @Override
    public String getSspSystem() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sspSystemIndex);
    }

    /**
     * Writes sspSystem, with the same guards as every other setter.
     */
    @Override
    public void setSspSystem(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sspSystemIndex, value);
    }

    /**
     * Describes the table this proxy expects: one class named "TechnicalData" with 66 persisted
     * properties, in the same order as the column-info fields. Each addPersistedProperty call
     * gives the name and type, then the primary-key, indexed and required flags.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 66 is the persisted-property count and matches the calls below; none of them adds a
        // computed property, hence the 0.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TechnicalData", false, 66, 0);
        // No property is a primary key or indexed. Every string passes false as the last flag, so
        // every string column accepts null.
        builder.addPersistedProperty("sdkVersion", RealmFieldType.STRING, false, false, false);
        // offline is the only property marked required, which matches its primitive boolean
        // accessors.
        builder.addPersistedProperty("offline", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("hardwareId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bitrate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("streamFormat", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drmSystem", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cdnName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("manufacturer", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("osVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("browserName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("browserVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("connectionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("screenResolution", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("language", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("timezone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ipAddress", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userAgent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cookieId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("referrer", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pageUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pageTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("searchTerm", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sessionToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("carrier", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("networkType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("signalStrength", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("latitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("longitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("batteryLevel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("screenBrightness", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("usedMemory", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("availableMemory", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("heapUsed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("volume", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sdkBatteryLevel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sdkScreenBrightness", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sdkUsedMemory", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sdkAvailableMemory", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sdkHeapUsed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hardwareVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("environment", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("diskUsed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("diskFree", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("memoryUsed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("calibration", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subtitleSettings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("audioDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("closedCaptions", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accessPointModel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ssid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("privateIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ipMask", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("primaryDns", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("secondaryDns", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("authentication", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("packageState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("softwareParams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("parentalState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelOrder", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sspLevels", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sspSystem", RealmFieldType.STRING, false, false, false);
        // build turns the builder into the description handed out by getExpectedObjectSchemaInfo.
        return builder.build();
    }

    /**
     * Returns the one instance built when the class loaded, not a new description per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new TechnicalDataColumnInfo and resolves all 66 column keys against
     * schemaInfo.
     */
    public static TechnicalDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TechnicalDataColumnInfo(schemaInfo);
    }

    /**
     * True only when object is a proxy bound to a Realm whose file path equals the path of realm,
     * so two Realm instances on the same file count as the same. An unmanaged object, or a proxy
     * with no Realm, gives false; the null check keeps getPath from being called on null.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static TechnicalData copyOrUpdate(Realm realm, TechnicalDataColumnInfo columnInfo, TechnicalData object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already bound to a Realm on this file is returned unchanged, and no row is
        // created.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object to the proxy made for it during this pass, so an
        // object reached twice becomes one row, not two.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (TechnicalData) cached;
        }
        // All 66 values are staged in an OsObjectBuilder and written together by createNewObject;
        // the import flags are passed to the builder unchanged.
        Table table = realm.getTable(TechnicalData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.sdkVersionIndex, object.getSdkVersion());
        // offline goes through addBoolean because it is the one non-string column; each other
        // property uses addString with its possibly null value.
        builder.addBoolean(columnInfo.offlineIndex, object.getOffline());
        builder.addString(columnInfo.hardwareIdIndex, object.getHardwareId());
        builder.addString(columnInfo.bitrateIndex, object.getBitrate());
        builder.addString(columnInfo.streamFormatIndex, object.getStreamFormat());
        builder.addString(columnInfo.drmSystemIndex, object.getDrmSystem());
        builder.addString(columnInfo.cdnNameIndex, object.getCdnName());
        builder.addString(columnInfo.deviceModelIndex, object.getDeviceModel());
        builder.addString(columnInfo.manufacturerIndex, object.getManufacturer());
        builder.addString(columnInfo.osVersionIndex, object.getOsVersion());
        builder.addString(columnInfo.browserNameIndex, object.getBrowserName());
        builder.addString(columnInfo.browserVersionIndex, object.getBrowserVersion());
        builder.addString(columnInfo.connectionTypeIndex, object.getConnectionType());
        builder.addString(columnInfo.screenResolutionIndex, object.getScreenResolution());
        builder.addString(columnInfo.languageIndex, object.getLanguage());
        builder.addString(columnInfo.timezoneIndex, object.getTimezone());
        builder.addString(columnInfo.deviceNameIndex, object.getDeviceName());
        builder.addString(columnInfo.appNameIndex, object.getAppName());
        builder.addString(columnInfo.appVersionIndex, object.getAppVersion());
        builder.addString(columnInfo.ipAddressIndex, object.getIpAddress());
        builder.addString(columnInfo.userAgentIndex, object.getUserAgent());
        builder.addString(columnInfo.cookieIdIndex, object.getCookieId());
        builder.addString(columnInfo.referrerIndex, object.getReferrer());
        builder.addString(columnInfo.pageUrlIndex, object.getPageUrl());
        builder.addString(columnInfo.pageTitleIndex, object.getPageTitle());
        builder.addString(columnInfo.searchTermIndex, object.getSearchTerm());
        builder.addString(columnInfo.sessionTokenIndex, object.getSessionToken());
        builder.addString(columnInfo.carrierIndex, object.getCarrier());
        builder.addString(columnInfo.networkTypeIndex, object.getNetworkType());
        builder.addString(columnInfo.signalStrengthIndex, object.getSignalStrength());
        builder.addString(columnInfo.latitudeIndex, object.getLatitude());
        builder.addString(columnInfo.longitudeIndex, object.getLongitude());
        builder.addString(columnInfo.batteryLevelIndex, object.getBatteryLevel());
        builder.addString(columnInfo.screenBrightnessIndex, object.getScreenBrightness());
        builder.addString(columnInfo.usedMemoryIndex, object.getUsedMemory());
        builder.addString(columnInfo.availableMemoryIndex, object.getAvailableMemory());
        builder.addString(columnInfo.heapUsedIndex, object.getHeapUsed());
        builder.addString(columnInfo.volumeIndex, object.getVolume());
        builder.addString(columnInfo.sdkBatteryLevelIndex, object.getSdkBatteryLevel());
        builder.addString(columnInfo.sdkScreenBrightnessIndex, object.getSdkScreenBrightness());
        builder.addString(columnInfo.sdkUsedMemoryIndex, object.getSdkUsedMemory());
        builder.addString(columnInfo.sdkAvailableMemoryIndex, object.getSdkAvailableMemory());
        builder.addString(columnInfo.sdkHeapUsedIndex, object.getSdkHeapUsed());
        builder.addString(columnInfo.hardwareVersionIndex, object.getHardwareVersion());
        builder.addString(columnInfo.environmentIndex, object.getEnvironment());
        builder.addString(columnInfo.diskUsedIndex, object.getDiskUsed());
        builder.addString(columnInfo.diskFreeIndex, object.getDiskFree());
        builder.addString(columnInfo.memoryUsedIndex, object.getMemoryUsed());
        builder.addString(columnInfo.calibrationIndex, object.getCalibration());
        builder.addString(columnInfo.subtitleSettingsIndex, object.getSubtitleSettings());
        builder.addString(columnInfo.audioDescriptionIndex, object.getAudioDescription());
        builder.addString(columnInfo.closedCaptionsIndex, object.getClosedCaptions());
        builder.addString(columnInfo.accessPointModelIndex, object.getAccessPointModel());
        builder.addString(columnInfo.ssidIndex, object.getSsid());
        builder.addString(columnInfo.epgVersionIndex, object.getEpgVersion());
        builder.addString(columnInfo.privateIpIndex, object.getPrivateIp());
        builder.addString(columnInfo.ipMaskIndex, object.getIpMask());
        builder.addString(columnInfo.primaryDnsIndex, object.getPrimaryDns());
        builder.addString(columnInfo.secondaryDnsIndex, object.getSecondaryDns());
        builder.addString(columnInfo.authenticationIndex, object.getAuthentication());
        builder.addString(columnInfo.packageStateIndex, object.getPackageState());
        builder.addString(columnInfo.softwareParamsIndex, object.getSoftwareParams());
        builder.addString(columnInfo.parentalStateIndex, object.getParentalState());
        builder.addString(columnInfo.channelOrderIndex, object.getChannelOrder());
        builder.addString(columnInfo.sspLevelsIndex, object.getSspLevels());
        builder.addString(columnInfo.sspSystemIndex, object.getSspSystem());
        // The row exists only from this point on, after every value has been added.
        UncheckedRow row = builder.createNewObject();
        // The proxy constructor takes no arguments, so the Realm, row and column keys reach it
        // through the thread's object context, with acceptDefaultValue false and no excluded
        // fields.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        TechnicalDataRealmProxy managed;
        // clear runs in finally, so a constructor that throws does not leave this row in the
        // thread's context for the next proxy built on this thread.
        try {
            managed = new TechnicalDataRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded after construction, so later lookups of the same source object in this pass
        // return this proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, TechnicalData object, Map<RealmModel, Long> cache) {
        // A proxy already bound to a Realm on this file is not copied; its existing row key is
        // returned and nothing is written.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(TechnicalData.class);
        // Column keys come from the Realm's own schema here, rather than from a parameter as in
        // copyOrUpdate.
        TechnicalDataColumnInfo columnInfo = (TechnicalDataColumnInfo) realm.getSchema().getColumnInfo(TechnicalData.class);
        // createRow adds an empty row and returns its key, which every set call below targets.
        long rowKey = table.createRow();
        // The key is cached before any field is written, so the iterator overload treats this
        // object as done from here on.
        cache.put(object, rowKey);
        table.set(columnInfo.sdkVersionIndex, rowKey, object.getSdkVersion());
        // offline is passed as a primitive boolean; each other call passes a string that may be
        // null.
        table.set(columnInfo.offlineIndex, rowKey, object.getOffline());
        table.set(columnInfo.hardwareIdIndex, rowKey, object.getHardwareId());
        table.set(columnInfo.bitrateIndex, rowKey, object.getBitrate());
        table.set(columnInfo.streamFormatIndex, rowKey, object.getStreamFormat());
        table.set(columnInfo.drmSystemIndex, rowKey, object.getDrmSystem());
        table.set(columnInfo.cdnNameIndex, rowKey, object.getCdnName());
        table.set(columnInfo.deviceModelIndex, rowKey, object.getDeviceModel());
        table.set(columnInfo.manufacturerIndex, rowKey, object.getManufacturer());
        table.set(columnInfo.osVersionIndex, rowKey, object.getOsVersion());
        table.set(columnInfo.browserNameIndex, rowKey, object.getBrowserName());
        table.set(columnInfo.browserVersionIndex, rowKey, object.getBrowserVersion());
        table.set(columnInfo.connectionTypeIndex, rowKey, object.getConnectionType());
        table.set(columnInfo.screenResolutionIndex, rowKey, object.getScreenResolution());
        table.set(columnInfo.languageIndex, rowKey, object.getLanguage());
        table.set(columnInfo.timezoneIndex, rowKey, object.getTimezone());
        table.set(columnInfo.deviceNameIndex, rowKey, object.getDeviceName());
        table.set(columnInfo.appNameIndex, rowKey, object.getAppName());
        table.set(columnInfo.appVersionIndex, rowKey, object.getAppVersion());
        table.set(columnInfo.ipAddressIndex, rowKey, object.getIpAddress());
        table.set(columnInfo.userAgentIndex, rowKey, object.getUserAgent());
        table.set(columnInfo.cookieIdIndex, rowKey, object.getCookieId());
        table.set(columnInfo.referrerIndex, rowKey, object.getReferrer());
        table.set(columnInfo.pageUrlIndex, rowKey, object.getPageUrl());
        table.set(columnInfo.pageTitleIndex, rowKey, object.getPageTitle());
        table.set(columnInfo.searchTermIndex, rowKey, object.getSearchTerm());
        table.set(columnInfo.sessionTokenIndex, rowKey, object.getSessionToken());
        table.set(columnInfo.carrierIndex, rowKey, object.getCarrier());
        table.set(columnInfo.networkTypeIndex, rowKey, object.getNetworkType());
        table.set(columnInfo.signalStrengthIndex, rowKey, object.getSignalStrength());
        table.set(columnInfo.latitudeIndex, rowKey, object.getLatitude());
        table.set(columnInfo.longitudeIndex, rowKey, object.getLongitude());
        table.set(columnInfo.batteryLevelIndex, rowKey, object.getBatteryLevel());
        table.set(columnInfo.screenBrightnessIndex, rowKey, object.getScreenBrightness());
        table.set(columnInfo.usedMemoryIndex, rowKey, object.getUsedMemory());
        table.set(columnInfo.availableMemoryIndex, rowKey, object.getAvailableMemory());
        table.set(columnInfo.heapUsedIndex, rowKey, object.getHeapUsed());
        table.set(columnInfo.volumeIndex, rowKey, object.getVolume());
        table.set(columnInfo.sdkBatteryLevelIndex, rowKey, object.getSdkBatteryLevel());
        table.set(columnInfo.sdkScreenBrightnessIndex, rowKey, object.getSdkScreenBrightness());
        table.set(columnInfo.sdkUsedMemoryIndex, rowKey, object.getSdkUsedMemory());
        table.set(columnInfo.sdkAvailableMemoryIndex, rowKey, object.getSdkAvailableMemory());
        table.set(columnInfo.sdkHeapUsedIndex, rowKey, object.getSdkHeapUsed());
        table.set(columnInfo.hardwareVersionIndex, rowKey, object.getHardwareVersion());
        table.set(columnInfo.environmentIndex, rowKey, object.getEnvironment());
        table.set(columnInfo.diskUsedIndex, rowKey, object.getDiskUsed());
        table.set(columnInfo.diskFreeIndex, rowKey, object.getDiskFree());
        table.set(columnInfo.memoryUsedIndex, rowKey, object.getMemoryUsed());
        table.set(columnInfo.calibrationIndex, rowKey, object.getCalibration());
        table.set(columnInfo.subtitleSettingsIndex, rowKey, object.getSubtitleSettings());
        table.set(columnInfo.audioDescriptionIndex, rowKey, object.getAudioDescription());
        table.set(columnInfo.closedCaptionsIndex, rowKey, object.getClosedCaptions());
        table.set(columnInfo.accessPointModelIndex, rowKey, object.getAccessPointModel());
        table.set(columnInfo.ssidIndex, rowKey, object.getSsid());
        table.set(columnInfo.epgVersionIndex, rowKey, object.getEpgVersion());
        table.set(columnInfo.privateIpIndex, rowKey, object.getPrivateIp());
        table.set(columnInfo.ipMaskIndex, rowKey, object.getIpMask());
        table.set(columnInfo.primaryDnsIndex, rowKey, object.getPrimaryDns());
        table.set(columnInfo.secondaryDnsIndex, rowKey, object.getSecondaryDns());
        table.set(columnInfo.authenticationIndex, rowKey, object.getAuthentication());
        table.set(columnInfo.packageStateIndex, rowKey, object.getPackageState());
        table.set(columnInfo.softwareParamsIndex, rowKey, object.getSoftwareParams());
        table.set(columnInfo.parentalStateIndex, rowKey, object.getParentalState());
        table.set(columnInfo.channelOrderIndex, rowKey, object.getChannelOrder());
        table.set(columnInfo.sspLevelsIndex, rowKey, object.getSspLevels());
        table.set(columnInfo.sspSystemIndex, rowKey, object.getSspSystem());
        // Only the row key comes back and no proxy is built, which is what sets insert apart from
        // copyOrUpdate.
        return rowKey;
    }

    /**
     * Inserts each object from the iterator in turn; the cast means any other model type throws
     * ClassCastException. An object already in the cache is skipped, so a source that appears
     * twice, say at positions 1 and 3, yields one row. The keys reach the caller only through the
     * cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            TechnicalData object = (TechnicalData) objects.next();
            // Only this overload checks the cache; the single-object insert creates a new row for
            // any object not managed by this Realm.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static TechnicalData createDetachedCopy(TechnicalData realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth past maxDepth, or a null source, gives null; for example, currentDepth 2 with
        // maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cached copy is reused only if it was made at the same or a shallower depth. Cached at
        // depth 1, a request at depth 2 reuses it; cached at depth 2, a request at depth 1 builds
        // a new copy and replaces the entry.
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (TechnicalData) cached.object;
        }
        // A plain TechnicalData rather than this proxy, so the copy is not bound to the row.
        TechnicalData unmanaged = new TechnicalData();
        // Registered before any field is copied, keyed by the source object and tagged with the
        // current depth.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value is read through the source's getters, so a managed source's Realm must still
        // be open, because every proxy getter checks validity first.
        unmanaged.setSdkVersion(realmObject.getSdkVersion());
        // offline is copied as a primitive, so it is never null in the copy, while the string
        // fields carry nulls across as they are.
        unmanaged.setOffline(realmObject.getOffline());
        unmanaged.setHardwareId(realmObject.getHardwareId());
        unmanaged.setBitrate(realmObject.getBitrate());
        unmanaged.setStreamFormat(realmObject.getStreamFormat());
        unmanaged.setDrmSystem(realmObject.getDrmSystem());
        unmanaged.setCdnName(realmObject.getCdnName());
        unmanaged.setDeviceModel(realmObject.getDeviceModel());
        unmanaged.setManufacturer(realmObject.getManufacturer());
        unmanaged.setOsVersion(realmObject.getOsVersion());
        unmanaged.setBrowserName(realmObject.getBrowserName());
        unmanaged.setBrowserVersion(realmObject.getBrowserVersion());
        unmanaged.setConnectionType(realmObject.getConnectionType());
        unmanaged.setScreenResolution(realmObject.getScreenResolution());
        unmanaged.setLanguage(realmObject.getLanguage());
        unmanaged.setTimezone(realmObject.getTimezone());
        unmanaged.setDeviceName(realmObject.getDeviceName());
        unmanaged.setAppName(realmObject.getAppName());
        unmanaged.setAppVersion(realmObject.getAppVersion());
        unmanaged.setIpAddress(realmObject.getIpAddress());
        unmanaged.setUserAgent(realmObject.getUserAgent());
        unmanaged.setCookieId(realmObject.getCookieId());
        unmanaged.setReferrer(realmObject.getReferrer());
        unmanaged.setPageUrl(realmObject.getPageUrl());
        unmanaged.setPageTitle(realmObject.getPageTitle());
        unmanaged.setSearchTerm(realmObject.getSearchTerm());
        unmanaged.setSessionToken(realmObject.getSessionToken());
        unmanaged.setCarrier(realmObject.getCarrier());
        unmanaged.setNetworkType(realmObject.getNetworkType());
        unmanaged.setSignalStrength(realmObject.getSignalStrength());
        unmanaged.setLatitude(realmObject.getLatitude());
        unmanaged.setLongitude(realmObject.getLongitude());
        unmanaged.setBatteryLevel(realmObject.getBatteryLevel());
        unmanaged.setScreenBrightness(realmObject.getScreenBrightness());
        unmanaged.setUsedMemory(realmObject.getUsedMemory());
        unmanaged.setAvailableMemory(realmObject.getAvailableMemory());
        unmanaged.setHeapUsed(realmObject.getHeapUsed());
        unmanaged.setVolume(realmObject.getVolume());
        unmanaged.setSdkBatteryLevel(realmObject.getSdkBatteryLevel());
        unmanaged.setSdkScreenBrightness(realmObject.getSdkScreenBrightness());
        unmanaged.setSdkUsedMemory(realmObject.getSdkUsedMemory());
        unmanaged.setSdkAvailableMemory(realmObject.getSdkAvailableMemory());
        unmanaged.setSdkHeapUsed(realmObject.getSdkHeapUsed());
        unmanaged.setHardwareVersion(realmObject.getHardwareVersion());
        unmanaged.setEnvironment(realmObject.getEnvironment());
        unmanaged.setDiskUsed(realmObject.getDiskUsed());
        unmanaged.setDiskFree(realmObject.getDiskFree());
        unmanaged.setMemoryUsed(realmObject.getMemoryUsed());
        unmanaged.setCalibration(realmObject.getCalibration());
        unmanaged.setSubtitleSettings(realmObject.getSubtitleSettings());
        unmanaged.setAudioDescription(realmObject.getAudioDescription());
        unmanaged.setClosedCaptions(realmObject.getClosedCaptions());
        unmanaged.setAccessPointModel(realmObject.getAccessPointModel());
        unmanaged.setSsid(realmObject.getSsid());
        unmanaged.setEpgVersion(realmObject.getEpgVersion());
        unmanaged.setPrivateIp(realmObject.getPrivateIp());
        unmanaged.setIpMask(realmObject.getIpMask());
        unmanaged.setPrimaryDns(realmObject.getPrimaryDns());
        unmanaged.setSecondaryDns(realmObject.getSecondaryDns());
        unmanaged.setAuthentication(realmObject.getAuthentication());
        unmanaged.setPackageState(realmObject.getPackageState());
        unmanaged.setSoftwareParams(realmObject.getSoftwareParams());
        unmanaged.setParentalState(realmObject.getParentalState());
        unmanaged.setChannelOrder(realmObject.getChannelOrder());
        unmanaged.setSspLevels(realmObject.getSspLevels());
        unmanaged.setSspSystem(realmObject.getSspSystem());
        return unmanaged;
    }
}
