/*
 * Maps the Event model onto a Realm table named Event and back again. EventColumnInfo looks up all
 * 25 column keys in the live schema. Every accessor on a proxy instance then reads or writes its
 * bound row through proxyState using those keys, so getters return stored data rather than Java
 * fields. The static copyOrUpdate and insertOrUpdate methods push an unmanaged Event into the
 * Realm, together with its linked Session2, TechnicalData, ActionData, EventContext, ApiCall and
 * BackgroundPlayerData2 objects, and share an identity cache so that a linked object reached twice
 * is written once. createDetachedCopy works the other way, turning managed rows into plain Event
 * instances down to a depth limit.
 */
package app.realm;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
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
 * Subclass of Event whose overridden accessors redirect to a database row instead of Java fields.
 * An instance only works once proxyState and columnInfo have been filled by
 * realm$injectObjectContext. Every accessor calls checkIfValid on the owning Realm before it
 * touches the row.
 */
public class EventRealmProxy extends app.analytics.event.Event
        implements RealmObjectProxy, EventRealmProxyInterface {

    /**
     * Holds one column key per persisted Event property. The keys are not constants: they are
     * looked up by name in the OsSchemaInfo passed in. Field names do not always match the
     * accessor names; for example getScope uses configurationSupportedIndex and getEventContext
     * uses errorDataIndex.
     */
    public static final class EventColumnInfo extends ColumnInfo {
        /**
         * Column key behind getScope and setScope.
         */
        public long configurationSupportedIndex;
        /**
         * Column key behind getCategory and setCategory.
         */
        public long collectionTypeIndex;
        public long eventTimeIndex;
        public long utcOffsetIndex;
        public long eventTypeIndex;
        public long eventGroupTypeIndex;
        public long pageNameIndex;
        public long navigationPathIndex;
        public long errorCodeIndex;
        public long actionNameIndex;
        public long actionNavigationIndex;
        public long actionTypeIndex;
        public long applicationIdIndex;
        public long thirdPartyAppIndex;
        public long downloadIndex;
        public long launchButtonIndex;
        public long sessionIndex;
        public long technicalDataIndex;
        public long actionDataIndex;
        /**
         * Column key of the errorData link, which getEventContext and setEventContext read and
         * write.
         */
        public long errorDataIndex;
        /**
         * Column key of the networkData link, exposed as an ApiCall through getNetworkData.
         */
        public long networkDataIndex;
        /**
         * Column key behind getCriticalEvent and setCriticalEvent.
         */
        public long isCriticalEventIndex;
        public long ottScannedIndex;
        public long channelLineUpIndex;
        /**
         * Column key of the last link column; 25 key fields in all, matching the count passed to
         * super.
         */
        public long backgroundPlayerDataIndex;

        public EventColumnInfo(OsSchemaInfo schemaInfo) {
            // Sizes the parent's column map for 25 entries, which is exactly the number of
            // addColumnDetails calls that follow. A new property needs a new field, a new call
            // here, a new line in copy and a new schema entry in the static block.
            super(25);
            // Fetches the stored schema for class Event. Each addColumnDetails call below looks up
            // one property in it by internal name, records the mapping and returns that property's
            // column key. Java names and internal names are the same for every column here.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Event");
            // If the stored schema lacks a property with this name, the lookup fails here, before
            // any proxy can use the key.
            this.configurationSupportedIndex = addColumnDetails("configurationSupported", "configurationSupported", objectSchemaInfo);
            this.collectionTypeIndex = addColumnDetails("collectionType", "collectionType", objectSchemaInfo);
            this.eventTimeIndex = addColumnDetails("eventTime", "eventTime", objectSchemaInfo);
            this.utcOffsetIndex = addColumnDetails("utcOffset", "utcOffset", objectSchemaInfo);
            this.eventTypeIndex = addColumnDetails("eventType", "eventType", objectSchemaInfo);
            this.eventGroupTypeIndex = addColumnDetails("eventGroupType", "eventGroupType", objectSchemaInfo);
            this.pageNameIndex = addColumnDetails("pageName", "pageName", objectSchemaInfo);
            this.navigationPathIndex = addColumnDetails("navigationPath", "navigationPath", objectSchemaInfo);
            this.errorCodeIndex = addColumnDetails("errorCode", "errorCode", objectSchemaInfo);
            this.actionNameIndex = addColumnDetails("actionName", "actionName", objectSchemaInfo);
            this.actionNavigationIndex = addColumnDetails("actionNavigation", "actionNavigation", objectSchemaInfo);
            this.actionTypeIndex = addColumnDetails("actionType", "actionType", objectSchemaInfo);
            this.applicationIdIndex = addColumnDetails("applicationId", "applicationId", objectSchemaInfo);
            this.thirdPartyAppIndex = addColumnDetails("thirdPartyApp", "thirdPartyApp", objectSchemaInfo);
            this.downloadIndex = addColumnDetails("download", "download", objectSchemaInfo);
            this.launchButtonIndex = addColumnDetails("launchButton", "launchButton", objectSchemaInfo);
            // From here to backgroundPlayerData the calls also cover link columns, which get keys
            // the same way as scalar ones.
            this.sessionIndex = addColumnDetails("session", "session", objectSchemaInfo);
            this.technicalDataIndex = addColumnDetails("technicalData", "technicalData", objectSchemaInfo);
            this.actionDataIndex = addColumnDetails("actionData", "actionData", objectSchemaInfo);
            this.errorDataIndex = addColumnDetails("errorData", "errorData", objectSchemaInfo);
            this.networkDataIndex = addColumnDetails("networkData", "networkData", objectSchemaInfo);
            this.isCriticalEventIndex = addColumnDetails("isCriticalEvent", "isCriticalEvent", objectSchemaInfo);
            this.ottScannedIndex = addColumnDetails("ottScanned", "ottScanned", objectSchemaInfo);
            this.channelLineUpIndex = addColumnDetails("channelLineUp", "channelLineUp", objectSchemaInfo);
            this.backgroundPlayerDataIndex = addColumnDetails("backgroundPlayerData", "backgroundPlayerData", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final EventColumnInfo srcInfo = (EventColumnInfo) src;
            final EventColumnInfo dstInfo = (EventColumnInfo) dst;
            dstInfo.configurationSupportedIndex = srcInfo.configurationSupportedIndex;
            dstInfo.collectionTypeIndex = srcInfo.collectionTypeIndex;
            dstInfo.eventTimeIndex = srcInfo.eventTimeIndex;
            dstInfo.utcOffsetIndex = srcInfo.utcOffsetIndex;
            dstInfo.eventTypeIndex = srcInfo.eventTypeIndex;
            dstInfo.eventGroupTypeIndex = srcInfo.eventGroupTypeIndex;
            dstInfo.pageNameIndex = srcInfo.pageNameIndex;
            dstInfo.navigationPathIndex = srcInfo.navigationPathIndex;
            dstInfo.errorCodeIndex = srcInfo.errorCodeIndex;
            dstInfo.actionNameIndex = srcInfo.actionNameIndex;
            dstInfo.actionNavigationIndex = srcInfo.actionNavigationIndex;
            dstInfo.actionTypeIndex = srcInfo.actionTypeIndex;
            dstInfo.applicationIdIndex = srcInfo.applicationIdIndex;
            dstInfo.thirdPartyAppIndex = srcInfo.thirdPartyAppIndex;
            dstInfo.downloadIndex = srcInfo.downloadIndex;
            dstInfo.launchButtonIndex = srcInfo.launchButtonIndex;
            dstInfo.sessionIndex = srcInfo.sessionIndex;
            dstInfo.technicalDataIndex = srcInfo.technicalDataIndex;
            dstInfo.actionDataIndex = srcInfo.actionDataIndex;
            dstInfo.errorDataIndex = srcInfo.errorDataIndex;
            dstInfo.networkDataIndex = srcInfo.networkDataIndex;
            dstInfo.isCriticalEventIndex = srcInfo.isCriticalEventIndex;
            dstInfo.ottScannedIndex = srcInfo.ottScannedIndex;
            dstInfo.channelLineUpIndex = srcInfo.channelLineUpIndex;
            dstInfo.backgroundPlayerDataIndex = srcInfo.backgroundPlayerDataIndex;
        }
    }

    /**
     * Describes how this code expects class Event to be stored, covering all 25 persisted
     * properties with their types, flags and link targets. It is built once by the static block
     * below.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Declares class Event with room for 25 persisted properties and 0 computed ones. Each
        // addPersistedProperty call after this passes the name, the type, then the primary-key,
        // indexed and required flags in that order.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Event", false, 25, 0);
        // Integer column that is indexed and required, with no primary key. collectionType and
        // eventType use the same flags, so these three are the only indexed columns.
        builder.addPersistedProperty("configurationSupported", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("collectionType", RealmFieldType.INTEGER, false, true, true);
        // Required integer without an index. eventGroupType follows the same pattern, so none of
        // the int or long columns can hold null.
        builder.addPersistedProperty("eventTime", RealmFieldType.INTEGER, false, false, true);
        // Strings are declared not required, so they may hold null. This is why every String
        // setter below has a separate setNull branch.
        builder.addPersistedProperty("utcOffset", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("eventType", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("eventGroupType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("pageName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("navigationPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("errorCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionNavigation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("applicationId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("thirdPartyApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("download", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("launchButton", RealmFieldType.STRING, false, false, false);
        // A link property names its target class in the schema rather than a Java type. This one
        // points at Session rows, which getSession returns as Session2.
        builder.addPersistedLinkProperty("session", RealmFieldType.OBJECT, "Session");
        builder.addPersistedLinkProperty("technicalData", RealmFieldType.OBJECT, "TechnicalData");
        builder.addPersistedLinkProperty("actionData", RealmFieldType.OBJECT, "ActionData");
        // The errorData link targets class ErrorDataRealm and is reached from Java through
        // getEventContext and setEventContext.
        builder.addPersistedLinkProperty("errorData", RealmFieldType.OBJECT, "ErrorDataRealm");
        // The networkData link targets class NetworkData, surfaced in Java as ApiCall.
        builder.addPersistedLinkProperty("networkData", RealmFieldType.OBJECT, "NetworkData");
        // The only boolean column. It is required, so it never stores null.
        builder.addPersistedProperty("isCriticalEvent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ottScanned", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelLineUp", RealmFieldType.STRING, false, false, false);
        // The last of the six link properties; none of them takes flags, since a link can always
        // be null.
        builder.addPersistedLinkProperty("backgroundPlayerData", RealmFieldType.OBJECT, "BackgroundPlayerData");
        // The built schema is kept in a static final field and is not rebuilt per Realm.
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Column keys for the Realm this proxy belongs to. realm$injectObjectContext sets them from
     * the object context, and every accessor uses them to pick the column to touch.
     */
    public EventColumnInfo columnInfo;
    /**
     * Binds this proxy to a Realm and a row. It stays null until realm$injectObjectContext runs,
     * and no accessor checks it for null before use.
     */
    public ProxyState<app.analytics.event.Event> proxyState;

    /**
     * Ends the construction phase. After this, setters write through the row's normal path instead
     * of the default-value path. proxyState must already be non-null when this line runs, which
     * requires realm$injectObjectContext to have been called before it.
     */
    public EventRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so a second call cannot rebind the proxy to
        // another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with Event column info, which is what
        // copyOrUpdate passes via getColumnInfo(Event.class).
        this.columnInfo = (EventColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<app.analytics.event.Event>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setters called while under construction store their value or drop it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Link setters check this set by column name and skip any listed link during construction.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int getScope() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.configurationSupportedIndex);
    }

    /**
     * Writes to configurationSupported. While under construction the write counts as a default
     * value: it is skipped entirely when the context does not accept defaults, and otherwise
     * written through the table with the final true flag marking it as a default. After
     * construction the value goes straight to the row.
     */
    public void setScope(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // Dropping the value leaves the column as the row already holds it.
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The table-level setter addresses the row by its object key, and the trailing true
            // marks the write as a default.
            row.getTable().setLong(columnInfo.configurationSupportedIndex, row.getObjectKey(), value, true);
            return;
        }
        // The validity check comes before the write, so a closed or invalid Realm throws before
        // anything reaches the row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.configurationSupportedIndex, value);
    }

    @SuppressWarnings("cast")
    public int getCategory() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.collectionTypeIndex);
    }

    /**
     * Writes collectionType, with the same construction-time default handling as setScope.
     */
    public void setCategory(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.collectionTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.collectionTypeIndex, value);
    }

    /**
     * Returns the stored long unchanged, with none of the narrowing the int getters apply.
     */
    public long getEventTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.eventTimeIndex);
    }

    /**
     * A Java int passed here widens without loss; the column holds the full 64-bit value.
     */
    public void setEventTime(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.eventTimeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.eventTimeIndex, value);
    }

    /**
     * Nullable column, so this may return null.
     */
    public String getUtcOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utcOffsetIndex);
    }

    /**
     * A null value clears the column with setNull on both the construction path and the normal
     * path; setString is only ever called with a non-null value.
     */
    public void setUtcOffset(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null has to be routed away from setString during construction as well, since the
            // column allows it but the string setter is not used for it.
            if (value == null) {
                row.getTable().setNull(columnInfo.utcOffsetIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.utcOffsetIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // On the normal path a null likewise becomes setNull rather than being passed to
        // setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utcOffsetIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.utcOffsetIndex, value);
    }

    @SuppressWarnings("cast")
    public int getEventType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.eventTypeIndex);
    }

    /**
     * Writes to an indexed column; the index is maintained by the database, not by this method.
     */
    public void setEventType(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.eventTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.eventTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public int getEventGroupType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.eventGroupTypeIndex);
    }

    /**
     * Same default-value rules as the other int setters, applied to eventGroupType.
     */
    public void setEventGroupType(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.eventGroupTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.eventGroupTypeIndex, value);
    }

    /**
     * Returns null when the pageName column holds null.
     */
    public String getPageName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pageNameIndex);
    }

    /**
     * Null and non-null values take separate branches, both during construction and afterwards.
     */
    public void setPageName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pageNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.pageNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pageNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pageNameIndex, value);
    }

    /**
     * Plain nullable string read from navigationPath.
     */
    public String getNavigationPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.navigationPathIndex);
    }

    /**
     * Writes navigationPath; while under construction and refusing defaults, the value is silently
     * ignored.
     */
    public void setNavigationPath(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.navigationPathIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.navigationPathIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.navigationPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.navigationPathIndex, value);
    }

    /**
     * Reads errorCode, a nullable string stored in a column of its own, apart from the errorData
     * link.
     */
    public String getErrorCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.errorCodeIndex);
    }

    /**
     * Writes errorCode as text; it has no effect on the errorData link reached through
     * setEventContext.
     */
    public void setErrorCode(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errorCodeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.errorCodeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.errorCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.errorCodeIndex, value);
    }

    /**
     * Nullable string read from actionName.
     */
    public String getActionName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionNameIndex);
    }

    /**
     * Writes actionName following the same null branch as the other String setters.
     */
    public void setActionName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.actionNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.actionNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionNameIndex, value);
    }

    /**
     * Nullable string read from actionNavigation.
     */
    public String getActionNavigation() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionNavigationIndex);
    }

    /**
     * Writes actionNavigation; a closed Realm makes the validity check throw before the write.
     */
    public void setActionNavigation(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.actionNavigationIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.actionNavigationIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionNavigationIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionNavigationIndex, value);
    }

    /**
     * Reads actionType, stored as a string rather than an int unlike eventType.
     */
    public String getActionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionTypeIndex);
    }

    /**
     * Writes actionType as text; no conversion to a number takes place.
     */
    public void setActionType(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.actionTypeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.actionTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionTypeIndex, value);
    }

    /**
     * Nullable string read from applicationId.
     */
    public String getApplicationId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.applicationIdIndex);
    }

    /**
     * Writes applicationId with the default-value handling shared by all scalar setters.
     */
    public void setApplicationId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.applicationIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.applicationIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.applicationIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.applicationIdIndex, value);
    }

    /**
     * Nullable string read from thirdPartyApp.
     */
    public String getThirdPartyApp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPartyAppIndex);
    }

    /**
     * Writes thirdPartyApp; null clears the column rather than storing an empty string.
     */
    public void setThirdPartyApp(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPartyAppIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.thirdPartyAppIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thirdPartyAppIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.thirdPartyAppIndex, value);
    }

    /**
     * Reads download as a string, so any count or flag it holds is still text here.
     */
    public String getDownload() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.downloadIndex);
    }

    /**
     * Writes download through the same null-aware branches as the other String setters.
     */
    public void setDownload(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.downloadIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.downloadIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.downloadIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.downloadIndex, value);
    }

    /**
     * Nullable string read from launchButton.
     */
    public String getLaunchButton() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.launchButtonIndex);
    }

    /**
     * Writes launchButton; under construction with defaults refused, nothing is written.
     */
    public void setLaunchButton(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.launchButtonIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.launchButtonIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.launchButtonIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.launchButtonIndex, value);
    }

    /**
     * A null link returns null. Otherwise the linked object key is resolved through the same Realm
     * into a managed Session2, so the result is a live object rather than a copy.
     */
    public app.analytics.event.Session2 getSession() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.sessionIndex)) {
            return null;
        }
        // The final arguments ask for a plain lookup with no excluded fields.
        return proxyState.getRealm$realm().get(app.analytics.event.Session2.class, proxyState.getRow$realm().getLink(columnInfo.sessionIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction an unmanaged value is first copied into the Realm so the link can point
     * at a real row. Outside construction no copy is made, and checkValidObject has to accept the
     * value as it is before its key is read.
     */
    public void setSession(app.analytics.event.Session2 value) {
        // Cast to Realm because copyToRealm below is called on this type.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A link named in the excluded fields is left as the row already has it during
            // construction.
            if (proxyState.getExcludeFields$realm().contains("session")) {
                return;
            }
            // copyToRealm returns the managed copy, and value is replaced by it so that the key
            // read below belongs to that copy.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            // A null link, whether passed in or not, is cleared explicitly rather than left as it
            // was.
            if (value == null) {
                row.nullifyLink(columnInfo.sessionIndex);
                return;
            }
            // The value must pass checkValidObject before its row key is read.
            proxyState.checkValidObject(value);
            // The link stores the target's object key, taken from the target's own proxyState and
            // row.
            row.getTable().setLink(columnInfo.sessionIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction, null nullifies the link; there is no copy step on this path.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.sessionIndex);
            return;
        }
        // Outside construction value is not copied first, so it has to pass this check as given.
        proxyState.checkValidObject(value);
        // setLink on the row writes the key immediately, without the default flag used during
        // construction.
        proxyState.getRow$realm().setLink(columnInfo.sessionIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns the linked TechnicalData as a managed object, or null when the link is empty.
     */
    public app.analytics.event.TechnicalData getTechnicalData() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.technicalDataIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(app.analytics.event.TechnicalData.class, proxyState.getRow$realm().getLink(columnInfo.technicalDataIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link-setting rules as setSession, applied to the technicalData column and its
     * excluded-field name.
     */
    public void setTechnicalData(app.analytics.event.TechnicalData value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The excluded-field name checked is technicalData, the column name.
            if (proxyState.getExcludeFields$realm().contains("technicalData")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.technicalDataIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.technicalDataIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.technicalDataIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.technicalDataIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns the linked ActionData as a managed object, or null when the link is empty.
     */
    public app.analytics.event.ActionData getActionData() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.actionDataIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(app.analytics.event.ActionData.class, proxyState.getRow$realm().getLink(columnInfo.actionDataIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link-setting rules as setSession, applied to actionData.
     */
    public void setActionData(app.analytics.event.ActionData value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("actionData")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.actionDataIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.actionDataIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.actionDataIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.actionDataIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads the errorData link column. This getter and setEventContext are the only accessors for
     * the link the schema declares to class ErrorDataRealm.
     */
    public app.analytics.event.EventContext getEventContext() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.errorDataIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(app.analytics.event.EventContext.class, proxyState.getRow$realm().getLink(columnInfo.errorDataIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the errorData link with the same construction and validity rules as setSession.
     */
    public void setEventContext(app.analytics.event.EventContext value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The excluded-field name checked is errorData, the column name, not eventContext.
            if (proxyState.getExcludeFields$realm().contains("errorData")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.errorDataIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.errorDataIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.errorDataIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.errorDataIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads the networkData link and returns it as an ApiCall, or null when empty.
     */
    public app.analytics.event.ApiCall getNetworkData() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.networkDataIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(app.analytics.event.ApiCall.class, proxyState.getRow$realm().getLink(columnInfo.networkDataIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the networkData link; unmanaged values are only copied in while under construction.
     */
    public void setNetworkData(app.analytics.event.ApiCall value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("networkData")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.networkDataIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.networkDataIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.networkDataIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.networkDataIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads isCriticalEvent. The column is required, so there is no null case.
     */
    public boolean getCriticalEvent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCriticalEventIndex);
    }

    /**
     * Boolean counterpart of the int setters, with the same default-value handling during
     * construction.
     */
    public void setCriticalEvent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCriticalEventIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isCriticalEventIndex, value);
    }

    /**
     * Nullable string read from ottScanned.
     */
    public String getOttScanned() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ottScannedIndex);
    }

    /**
     * Writes ottScanned; null clears the column.
     */
    public void setOttScanned(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ottScannedIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ottScannedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ottScannedIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ottScannedIndex, value);
    }

    /**
     * Nullable string read from channelLineUp.
     */
    public String getChannelLineUp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelLineUpIndex);
    }

    /**
     * Writes channelLineUp with the usual null and default-value branches.
     */
    public void setChannelLineUp(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.channelLineUpIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.channelLineUpIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelLineUpIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.channelLineUpIndex, value);
    }

    /**
     * Returns the linked BackgroundPlayerData2 as a managed object, or null when the link is
     * empty.
     */
    public app.analytics.event.BackgroundPlayerData2 getBackgroundPlayerData() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.backgroundPlayerDataIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(app.analytics.event.BackgroundPlayerData2.class, proxyState.getRow$realm().getLink(columnInfo.backgroundPlayerDataIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the backgroundPlayerData link, the last of the six link setters, with the same rules
     * as setSession.
     */
    public void setBackgroundPlayerData(app.analytics.event.BackgroundPlayerData2 value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("backgroundPlayerData")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.backgroundPlayerDataIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.backgroundPlayerDataIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.backgroundPlayerDataIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.backgroundPlayerDataIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Builds a new key set for the given schema; each call creates a separate EventColumnInfo.
     */
    public static EventColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EventColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed Event for newObject. A live managed object already in a Realm at the same
     * path comes back as is, and one from another thread throws. Otherwise the scalar columns go
     * into an OsObjectBuilder, a new row is created, a proxy is bound to it, and each link is
     * filled by reusing a cached copy or recursing into the target proxy's copyOrUpdate. The
     * update flag is only passed down to those recursive calls.
     */
    public static app.analytics.event.Event copyOrUpdate(Realm realm, EventColumnInfo columnInfo, app.analytics.event.Event newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block and are always copied into a new row, even when they come
        // from the same file.
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) newObject;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from the same path
                // but another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path on the same thread means newObject already lives in this Realm, so no
                // copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to the copies made during this call tree. A hit returns that
        // copy, so shared or cyclic links all end up pointing at one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (app.analytics.event.Event) cachedRealmObject;
        }
        RealmObjectProxy cachedCopy = cache.get(newObject);
        if (cachedCopy != null) {
            return (app.analytics.event.Event) cachedCopy;
        }

        app.analytics.event.Event realmObjectSource = (app.analytics.event.Event) newObject;
        // The table for Event is looked up in the target Realm, not taken from newObject.
        Table table = realm.getTable(app.analytics.event.Event.class);
        // flags goes to the builder, which applies the import flags when it writes the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only scalar columns go into the builder; link columns are set after the proxy exists.
        builder.addInteger(columnInfo.configurationSupportedIndex, realmObjectSource.getScope());
        builder.addInteger(columnInfo.collectionTypeIndex, realmObjectSource.getCategory());
        builder.addInteger(columnInfo.eventTimeIndex, realmObjectSource.getEventTime());
        // Null strings are handed to the builder as they are, since these columns allow null.
        builder.addString(columnInfo.utcOffsetIndex, realmObjectSource.getUtcOffset());
        builder.addInteger(columnInfo.eventTypeIndex, realmObjectSource.getEventType());
        builder.addInteger(columnInfo.eventGroupTypeIndex, realmObjectSource.getEventGroupType());
        builder.addString(columnInfo.pageNameIndex, realmObjectSource.getPageName());
        builder.addString(columnInfo.navigationPathIndex, realmObjectSource.getNavigationPath());
        builder.addString(columnInfo.errorCodeIndex, realmObjectSource.getErrorCode());
        builder.addString(columnInfo.actionNameIndex, realmObjectSource.getActionName());
        builder.addString(columnInfo.actionNavigationIndex, realmObjectSource.getActionNavigation());
        builder.addString(columnInfo.actionTypeIndex, realmObjectSource.getActionType());
        builder.addString(columnInfo.applicationIdIndex, realmObjectSource.getApplicationId());
        builder.addString(columnInfo.thirdPartyAppIndex, realmObjectSource.getThirdPartyApp());
        builder.addString(columnInfo.downloadIndex, realmObjectSource.getDownload());
        builder.addString(columnInfo.launchButtonIndex, realmObjectSource.getLaunchButton());
        // The boolean is buffered with the scalars even though its column key lies between the
        // link columns.
        builder.addBoolean(columnInfo.isCriticalEventIndex, realmObjectSource.getCriticalEvent());
        builder.addString(columnInfo.ottScannedIndex, realmObjectSource.getOttScanned());
        builder.addString(columnInfo.channelLineUpIndex, realmObjectSource.getChannelLineUp());
        // createNewObject writes all buffered values into a new row in one step and returns that
        // row.
        UncheckedRow row = builder.createNewObject();

        final BaseRealm.RealmObjectContext proxyContext = BaseRealm.objectContext.get();
        // The context must hold the realm, row and column info before the constructor runs.
        // acceptDefaultValue is false and no fields are excluded.
        proxyContext.set(realm, row, realm.getSchema().getColumnInfo(app.analytics.event.Event.class), false, Collections.<String>emptyList());
        // The constructor finishes construction, so every setter called on this proxy afterwards
        // takes the normal row path.
        EventRealmProxy realmObjectCopy = new EventRealmProxy();
        // Cleared straight away so that a later proxy built on this thread does not pick up this
        // row.
        proxyContext.clear();
        // Registering the copy before recursing into links lets a link that leads back to
        // newObject find this copy instead of copying it again.
        cache.put(newObject, realmObjectCopy);

        app.analytics.event.Session2 sessionObj = realmObjectSource.getSession();
        if (sessionObj == null) {
            // The proxy is fully built at this point, so the setter takes its normal path and
            // nullifies the link.
            realmObjectCopy.setSession(null);
        } else {
            // A linked object already copied in this call tree reuses that copy.
            app.analytics.event.Session2 cachesession = (app.analytics.event.Session2) cache.get(sessionObj);
            if (cachesession != null) {
                realmObjectCopy.setSession(cachesession);
            } else {
                // The recursive call gets the same cache and flags, so its own nested links join
                // the same de-duplication.
                realmObjectCopy.setSession(SessionRealmProxy.copyOrUpdate(realm, (SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.Session2.class), sessionObj, update, cache, flags));
            }
        }

        // Same three-way choice (null, cached, recurse) for each remaining link, in column order.
        app.analytics.event.TechnicalData technicalDataObj = realmObjectSource.getTechnicalData();
        if (technicalDataObj == null) {
            realmObjectCopy.setTechnicalData(null);
        } else {
            app.analytics.event.TechnicalData cachetechnicalData = (app.analytics.event.TechnicalData) cache.get(technicalDataObj);
            if (cachetechnicalData != null) {
                realmObjectCopy.setTechnicalData(cachetechnicalData);
            } else {
                realmObjectCopy.setTechnicalData(TechnicalDataRealmProxy.copyOrUpdate(realm, (TechnicalDataRealmProxy.TechnicalDataColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.TechnicalData.class), technicalDataObj, update, cache, flags));
            }
        }

        app.analytics.event.ActionData actionDataObj = realmObjectSource.getActionData();
        if (actionDataObj == null) {
            realmObjectCopy.setActionData(null);
        } else {
            app.analytics.event.ActionData cacheactionData = (app.analytics.event.ActionData) cache.get(actionDataObj);
            if (cacheactionData != null) {
                realmObjectCopy.setActionData(cacheactionData);
            } else {
                realmObjectCopy.setActionData(ActionDataRealmProxy.copyOrUpdate(realm, (ActionDataRealmProxy.ActionDataColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.ActionData.class), actionDataObj, update, cache, flags));
            }
        }

        // getEventContext reads the errorData link of the source, and the copy goes back through
        // setEventContext.
        app.analytics.event.EventContext errorDataObj = realmObjectSource.getEventContext();
        if (errorDataObj == null) {
            realmObjectCopy.setEventContext(null);
        } else {
            app.analytics.event.EventContext cacheerrorData = (app.analytics.event.EventContext) cache.get(errorDataObj);
            if (cacheerrorData != null) {
                realmObjectCopy.setEventContext(cacheerrorData);
            } else {
                // The target's column info is fetched by the EventContext class and cast to the
                // type that copyOrUpdate expects.
                realmObjectCopy.setEventContext(h.b.ErrorDataRealmRealmProxy.copyOrUpdate(realm, (h.b.ErrorDataRealmRealmProxy.ErrorDataColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.EventContext.class), errorDataObj, update, cache, flags));
            }
        }

        app.analytics.event.ApiCall networkDataObj = realmObjectSource.getNetworkData();
        if (networkDataObj == null) {
            realmObjectCopy.setNetworkData(null);
        } else {
            app.analytics.event.ApiCall cachenetworkData = (app.analytics.event.ApiCall) cache.get(networkDataObj);
            if (cachenetworkData != null) {
                realmObjectCopy.setNetworkData(cachenetworkData);
            } else {
                realmObjectCopy.setNetworkData(NetworkDataRealmProxy.copyOrUpdate(realm, (NetworkDataRealmProxy.NetworkDataColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.ApiCall.class), networkDataObj, update, cache, flags));
            }
        }

        // The last link; once it is set every column of the new row is filled.
        app.analytics.event.BackgroundPlayerData2 backgroundPlayerDataObj = realmObjectSource.getBackgroundPlayerData();
        if (backgroundPlayerDataObj == null) {
            realmObjectCopy.setBackgroundPlayerData(null);
        } else {
            app.analytics.event.BackgroundPlayerData2 cachebackgroundPlayerData = (app.analytics.event.BackgroundPlayerData2) cache.get(backgroundPlayerDataObj);
            if (cachebackgroundPlayerData != null) {
                realmObjectCopy.setBackgroundPlayerData(cachebackgroundPlayerData);
            } else {
                realmObjectCopy.setBackgroundPlayerData(BackgroundPlayerDataRealmProxy.copyOrUpdate(realm, (BackgroundPlayerDataRealmProxy.BackgroundPlayerDataColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.BackgroundPlayerData2.class), backgroundPlayerDataObj, update, cache, flags));
            }
        }

        // Returns the new proxy, which is also the value stored in cache for newObject.
        return realmObjectCopy;
    }

    /**
     * Writes object into a new row through native setters and returns that row's object key. No
     * existing row is ever looked up: unless object is a live managed object at this Realm's path,
     * a new row is created. Linked objects are written through each target proxy's insert method,
     * or reused from cache when they were written earlier in the same call tree.
     */
    public static long insertOrUpdate(Realm realm, app.analytics.event.Event object, Map<RealmModel,Long> cache) {
        // A live managed object at this path returns its own key without writing anything; the
        // thread is not compared here.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(app.analytics.event.Event.class);
        // Raw table pointer for the static native setters, which bypass the proxy accessors
        // entirely.
        long tableNativePtr = table.getNativePtr();
        // Column keys come from this Realm's schema, not from any proxy instance.
        EventColumnInfo columnInfo = (EventColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.Event.class);
        // createRow returns the new row key, which is also the value returned at the end.
        long rowIndex = OsObject.createRow(table);
        // Cached before any links are written, so a linked object that points back at this Event
        // reuses rowIndex.
        cache.put(object, Long.valueOf(rowIndex));
        // The final false on each native setter writes the value as an ordinary one rather than a
        // default.
        Table.nativeSetLong(tableNativePtr, columnInfo.configurationSupportedIndex, rowIndex, ((app.analytics.event.Event) object).getScope(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.collectionTypeIndex, rowIndex, ((app.analytics.event.Event) object).getCategory(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.eventTimeIndex, rowIndex, ((app.analytics.event.Event) object).getEventTime(), false);
        // String columns need an explicit branch: null becomes nativeSetNull, anything else
        // nativeSetString.
        String realmGet$utcOffset = ((app.analytics.event.Event) object).getUtcOffset();
        if (realmGet$utcOffset != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utcOffsetIndex, rowIndex, realmGet$utcOffset, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utcOffsetIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.eventTypeIndex, rowIndex, ((app.analytics.event.Event) object).getEventType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.eventGroupTypeIndex, rowIndex, ((app.analytics.event.Event) object).getEventGroupType(), false);
        String realmGet$pageName = ((app.analytics.event.Event) object).getPageName();
        if (realmGet$pageName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pageNameIndex, rowIndex, realmGet$pageName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pageNameIndex, rowIndex, false);
        }
        String realmGet$navigationPath = ((app.analytics.event.Event) object).getNavigationPath();
        if (realmGet$navigationPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.navigationPathIndex, rowIndex, realmGet$navigationPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.navigationPathIndex, rowIndex, false);
        }
        String realmGet$errorCode = ((app.analytics.event.Event) object).getErrorCode();
        if (realmGet$errorCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, false);
        }
        String realmGet$actionName = ((app.analytics.event.Event) object).getActionName();
        if (realmGet$actionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionNameIndex, rowIndex, realmGet$actionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionNameIndex, rowIndex, false);
        }
        String realmGet$actionNavigation = ((app.analytics.event.Event) object).getActionNavigation();
        if (realmGet$actionNavigation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionNavigationIndex, rowIndex, realmGet$actionNavigation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionNavigationIndex, rowIndex, false);
        }
        String realmGet$actionType = ((app.analytics.event.Event) object).getActionType();
        if (realmGet$actionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, false);
        }
        String realmGet$applicationId = ((app.analytics.event.Event) object).getApplicationId();
        if (realmGet$applicationId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.applicationIdIndex, rowIndex, realmGet$applicationId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.applicationIdIndex, rowIndex, false);
        }
        String realmGet$thirdPartyApp = ((app.analytics.event.Event) object).getThirdPartyApp();
        if (realmGet$thirdPartyApp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdPartyAppIndex, rowIndex, realmGet$thirdPartyApp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thirdPartyAppIndex, rowIndex, false);
        }
        String realmGet$download = ((app.analytics.event.Event) object).getDownload();
        if (realmGet$download != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadIndex, rowIndex, realmGet$download, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadIndex, rowIndex, false);
        }
        String realmGet$launchButton = ((app.analytics.event.Event) object).getLaunchButton();
        if (realmGet$launchButton != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.launchButtonIndex, rowIndex, realmGet$launchButton, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.launchButtonIndex, rowIndex, false);
        }

        // Each link resolves to a row key: the cached key if the target was already written in
        // this call tree, otherwise the key returned by the target proxy's insert.
        app.analytics.event.Session2 sessionObj = ((app.analytics.event.Event) object).getSession();
        if (sessionObj != null) {
            Long cacheession = cache.get(sessionObj);
            if (cacheession == null) {
                cacheession = SessionRealmProxy.insert(realm, sessionObj, cache);
            }
            // The Long unboxes here, so the key must be non-null by this point, which the
            // lookup-or-insert above arranges.
            Table.nativeSetLink(tableNativePtr, columnInfo.sessionIndex, rowIndex, cacheession, false);
        } else {
            // A null link is cleared explicitly, so the new row's link column is set on both
            // branches.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.sessionIndex, rowIndex);
        }

        app.analytics.event.TechnicalData technicalDataObj = ((app.analytics.event.Event) object).getTechnicalData();
        if (technicalDataObj != null) {
            Long cachetechnicalData = cache.get(technicalDataObj);
            if (cachetechnicalData == null) {
                cachetechnicalData = TechnicalDataRealmProxy.insert(realm, technicalDataObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.technicalDataIndex, rowIndex, cachetechnicalData, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.technicalDataIndex, rowIndex);
        }

        app.analytics.event.ActionData actionDataObj = ((app.analytics.event.Event) object).getActionData();
        if (actionDataObj != null) {
            Long cacheactionData = cache.get(actionDataObj);
            if (cacheactionData == null) {
                cacheactionData = ActionDataRealmProxy.insert(realm, actionDataObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.actionDataIndex, rowIndex, cacheactionData, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.actionDataIndex, rowIndex);
        }

        // The EventContext target is written through the errorData column, matching the getter's
        // mapping.
        app.analytics.event.EventContext errorDataObj = ((app.analytics.event.Event) object).getEventContext();
        if (errorDataObj != null) {
            Long cacheerrorData = cache.get(errorDataObj);
            if (cacheerrorData == null) {
                cacheerrorData = h.b.ErrorDataRealmRealmProxy.insert(realm, errorDataObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.errorDataIndex, rowIndex, cacheerrorData, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.errorDataIndex, rowIndex);
        }

        app.analytics.event.ApiCall networkDataObj = ((app.analytics.event.Event) object).getNetworkData();
        if (networkDataObj != null) {
            Long cachenetworkData = cache.get(networkDataObj);
            if (cachenetworkData == null) {
                cachenetworkData = NetworkDataRealmProxy.insert(realm, networkDataObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.networkDataIndex, rowIndex, cachenetworkData, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.networkDataIndex, rowIndex);
        }
        // Each native write targets its own column key, so writing the boolean between link
        // columns changes nothing.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCriticalEventIndex, rowIndex, ((app.analytics.event.Event) object).getCriticalEvent(), false);
        String realmGet$ottScanned = ((app.analytics.event.Event) object).getOttScanned();
        if (realmGet$ottScanned != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ottScannedIndex, rowIndex, realmGet$ottScanned, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ottScannedIndex, rowIndex, false);
        }
        String realmGet$channelLineUp = ((app.analytics.event.Event) object).getChannelLineUp();
        if (realmGet$channelLineUp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.channelLineUpIndex, rowIndex, realmGet$channelLineUp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.channelLineUpIndex, rowIndex, false);
        }

        // Same lookup-or-insert for the last link column.
        app.analytics.event.BackgroundPlayerData2 backgroundPlayerDataObj = ((app.analytics.event.Event) object).getBackgroundPlayerData();
        if (backgroundPlayerDataObj != null) {
            Long cachebackgroundPlayerData = cache.get(backgroundPlayerDataObj);
            if (cachebackgroundPlayerData == null) {
                cachebackgroundPlayerData = BackgroundPlayerDataRealmProxy.insert(realm, backgroundPlayerDataObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.backgroundPlayerDataIndex, rowIndex, cachebackgroundPlayerData, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.backgroundPlayerDataIndex, rowIndex);
        }
        // The key returned is the new row created above, which the caller can also find in cache.
        return rowIndex;
    }

    /**
     * Bulk form of the method above. The table, pointer and column info are looked up once and
     * reused for every object the iterator yields. Objects already in cache are skipped, so an
     * Event reached twice is written once, and live managed objects at this path only have their
     * existing key recorded. Nothing is returned; callers read the keys from cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(app.analytics.event.Event.class);
        long tableNativePtr = table.getNativePtr();
        EventColumnInfo columnInfo = (EventColumnInfo) realm.getSchema().getColumnInfo(app.analytics.event.Event.class);
        // Declared outside the loop and reassigned on each pass; no value carries over between
        // objects.
        app.analytics.event.Event object = null;
        while (objects.hasNext()) {
            // Each element is cast to Event, so any other model type throws ClassCastException.
            object = (app.analytics.event.Event) objects.next();
            // Skips objects already written, including ones reached earlier as links from another
            // object in this batch.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Records the existing key so that later links to this object in the batch
                    // point at the row it already has.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                // A fresh row for each unmanaged object; the body below matches the single-object
                // version column for column.
                long rowIndex = OsObject.createRow(table);
                // Cached before links so that cycles inside the batch resolve to this row.
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.configurationSupportedIndex, rowIndex, ((app.analytics.event.Event) object).getScope(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.collectionTypeIndex, rowIndex, ((app.analytics.event.Event) object).getCategory(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.eventTimeIndex, rowIndex, ((app.analytics.event.Event) object).getEventTime(), false);
                String realmGet$utcOffset = ((app.analytics.event.Event) object).getUtcOffset();
                if (realmGet$utcOffset != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utcOffsetIndex, rowIndex, realmGet$utcOffset, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utcOffsetIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.eventTypeIndex, rowIndex, ((app.analytics.event.Event) object).getEventType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.eventGroupTypeIndex, rowIndex, ((app.analytics.event.Event) object).getEventGroupType(), false);
                String realmGet$pageName = ((app.analytics.event.Event) object).getPageName();
                if (realmGet$pageName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pageNameIndex, rowIndex, realmGet$pageName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pageNameIndex, rowIndex, false);
                }
                String realmGet$navigationPath = ((app.analytics.event.Event) object).getNavigationPath();
                if (realmGet$navigationPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.navigationPathIndex, rowIndex, realmGet$navigationPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.navigationPathIndex, rowIndex, false);
                }
                String realmGet$errorCode = ((app.analytics.event.Event) object).getErrorCode();
                if (realmGet$errorCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, false);
                }
                String realmGet$actionName = ((app.analytics.event.Event) object).getActionName();
                if (realmGet$actionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionNameIndex, rowIndex, realmGet$actionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionNameIndex, rowIndex, false);
                }
                String realmGet$actionNavigation = ((app.analytics.event.Event) object).getActionNavigation();
                if (realmGet$actionNavigation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionNavigationIndex, rowIndex, realmGet$actionNavigation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionNavigationIndex, rowIndex, false);
                }
                String realmGet$actionType = ((app.analytics.event.Event) object).getActionType();
                if (realmGet$actionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, false);
                }
                String realmGet$applicationId = ((app.analytics.event.Event) object).getApplicationId();
                if (realmGet$applicationId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.applicationIdIndex, rowIndex, realmGet$applicationId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.applicationIdIndex, rowIndex, false);
                }
                String realmGet$thirdPartyApp = ((app.analytics.event.Event) object).getThirdPartyApp();
                if (realmGet$thirdPartyApp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thirdPartyAppIndex, rowIndex, realmGet$thirdPartyApp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thirdPartyAppIndex, rowIndex, false);
                }
                String realmGet$download = ((app.analytics.event.Event) object).getDownload();
                if (realmGet$download != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.downloadIndex, rowIndex, realmGet$download, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.downloadIndex, rowIndex, false);
                }
                String realmGet$launchButton = ((app.analytics.event.Event) object).getLaunchButton();
                if (realmGet$launchButton != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.launchButtonIndex, rowIndex, realmGet$launchButton, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.launchButtonIndex, rowIndex, false);
                }

                // Link targets go through the same cache, so objects shared across the batch are
                // inserted once.
                app.analytics.event.Session2 sessionObj = ((app.analytics.event.Event) object).getSession();
                if (sessionObj != null) {
                    Long cacheession = cache.get(sessionObj);
                    if (cacheession == null) {
                        cacheession = SessionRealmProxy.insert(realm, sessionObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.sessionIndex, rowIndex, cacheession, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.sessionIndex, rowIndex);
                }

                app.analytics.event.TechnicalData technicalDataObj = ((app.analytics.event.Event) object).getTechnicalData();
                if (technicalDataObj != null) {
                    Long cachetechnicalData = cache.get(technicalDataObj);
                    if (cachetechnicalData == null) {
                        cachetechnicalData = TechnicalDataRealmProxy.insert(realm, technicalDataObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.technicalDataIndex, rowIndex, cachetechnicalData, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.technicalDataIndex, rowIndex);
                }

                app.analytics.event.ActionData actionDataObj = ((app.analytics.event.Event) object).getActionData();
                if (actionDataObj != null) {
                    Long cacheactionData = cache.get(actionDataObj);
                    if (cacheactionData == null) {
                        cacheactionData = ActionDataRealmProxy.insert(realm, actionDataObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.actionDataIndex, rowIndex, cacheactionData, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.actionDataIndex, rowIndex);
                }

                // The errorData column again carries the EventContext link.
                app.analytics.event.EventContext errorDataObj = ((app.analytics.event.Event) object).getEventContext();
                if (errorDataObj != null) {
                    Long cacheerrorData = cache.get(errorDataObj);
                    if (cacheerrorData == null) {
                        cacheerrorData = h.b.ErrorDataRealmRealmProxy.insert(realm, errorDataObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.errorDataIndex, rowIndex, cacheerrorData, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.errorDataIndex, rowIndex);
                }

                app.analytics.event.ApiCall networkDataObj = ((app.analytics.event.Event) object).getNetworkData();
                if (networkDataObj != null) {
                    Long cachenetworkData = cache.get(networkDataObj);
                    if (cachenetworkData == null) {
                        cachenetworkData = NetworkDataRealmProxy.insert(realm, networkDataObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.networkDataIndex, rowIndex, cachenetworkData, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.networkDataIndex, rowIndex);
                }
                // The boolean column is required, so it needs no null branch.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCriticalEventIndex, rowIndex, ((app.analytics.event.Event) object).getCriticalEvent(), false);
                String realmGet$ottScanned = ((app.analytics.event.Event) object).getOttScanned();
                if (realmGet$ottScanned != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ottScannedIndex, rowIndex, realmGet$ottScanned, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ottScannedIndex, rowIndex, false);
                }
                String realmGet$channelLineUp = ((app.analytics.event.Event) object).getChannelLineUp();
                if (realmGet$channelLineUp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.channelLineUpIndex, rowIndex, realmGet$channelLineUp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.channelLineUpIndex, rowIndex, false);
                }

                // The last link; after it the loop moves on to the next object.
                app.analytics.event.BackgroundPlayerData2 backgroundPlayerDataObj = ((app.analytics.event.Event) object).getBackgroundPlayerData();
                if (backgroundPlayerDataObj != null) {
                    Long cachebackgroundPlayerData = cache.get(backgroundPlayerDataObj);
                    if (cachebackgroundPlayerData == null) {
                        cachebackgroundPlayerData = BackgroundPlayerDataRealmProxy.insert(realm, backgroundPlayerDataObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.backgroundPlayerDataIndex, rowIndex, cachebackgroundPlayerData, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.backgroundPlayerDataIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Event holding realmObject's values, copying each link one level deeper.
     * For example, with currentDepth 0 and maxDepth 0 every scalar field is copied, while each
     * link copy call receives depth 1, which is past the limit.
     */
    public static app.analytics.event.Event createDetachedCopy(app.analytics.event.Event realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the limit this yields null, which the caller stores as a null link.
        if (currentDepth > maxDepth) {
            return null;
        }
        // The cache is keyed on the managed source, so one source object maps to one unmanaged
        // copy across the whole recursion.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        app.analytics.event.Event unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (app.analytics.event.Event) cachedObject.object;
            } else {
                unmanagedObject = (app.analytics.event.Event) cachedObject.object;
                // The refill reuses the existing instance, so earlier references to it see the
                // deeper copy too.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new copy is registered in the cache before its fields are filled, so a cycle
            // back to this source returns this same instance instead of recursing forever.
            unmanagedObject = new app.analytics.event.Event();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        app.analytics.event.Event unmanagedCopy = (app.analytics.event.Event) unmanagedObject;
        app.analytics.event.Event realmSource = (app.analytics.event.Event) realmObject;

        // Values are read from the managed source through its getters and handed to the unmanaged
        // copy's setters.
        unmanagedCopy.setScope(realmSource.getScope());
        unmanagedCopy.setCategory(realmSource.getCategory());
        unmanagedCopy.setEventTime(realmSource.getEventTime());
        unmanagedCopy.setUtcOffset(realmSource.getUtcOffset());
        unmanagedCopy.setEventType(realmSource.getEventType());
        unmanagedCopy.setEventGroupType(realmSource.getEventGroupType());
        unmanagedCopy.setPageName(realmSource.getPageName());
        unmanagedCopy.setNavigationPath(realmSource.getNavigationPath());
        unmanagedCopy.setErrorCode(realmSource.getErrorCode());
        unmanagedCopy.setActionName(realmSource.getActionName());
        unmanagedCopy.setActionNavigation(realmSource.getActionNavigation());
        unmanagedCopy.setActionType(realmSource.getActionType());
        unmanagedCopy.setApplicationId(realmSource.getApplicationId());
        unmanagedCopy.setThirdPartyApp(realmSource.getThirdPartyApp());
        unmanagedCopy.setDownload(realmSource.getDownload());
        unmanagedCopy.setLaunchButton(realmSource.getLaunchButton());

        // Deep copy of session
        unmanagedCopy.setSession(SessionRealmProxy.createDetachedCopy(realmSource.getSession(), currentDepth + 1, maxDepth, cache));

        // Deep copy of technicalData
        unmanagedCopy.setTechnicalData(TechnicalDataRealmProxy.createDetachedCopy(realmSource.getTechnicalData(), currentDepth + 1, maxDepth, cache));

        // Deep copy of actionData
        unmanagedCopy.setActionData(ActionDataRealmProxy.createDetachedCopy(realmSource.getActionData(), currentDepth + 1, maxDepth, cache));

        // Deep copy of errorData
        unmanagedCopy.setEventContext(h.b.ErrorDataRealmRealmProxy.copy(realmSource.getEventContext(), currentDepth + 1, maxDepth, cache));

        // Deep copy of networkData
        unmanagedCopy.setNetworkData(NetworkDataRealmProxy.createDetachedCopy(realmSource.getNetworkData(), currentDepth + 1, maxDepth, cache));

        // Scalar fields after the link block are copied in the same way; their order has no effect
        // on the result.
        unmanagedCopy.setCriticalEvent(realmSource.getCriticalEvent());
        unmanagedCopy.setOttScanned(realmSource.getOttScanned());
        unmanagedCopy.setChannelLineUp(realmSource.getChannelLineUp());

        // Deep copy of backgroundPlayerData
        unmanagedCopy.setBackgroundPlayerData(BackgroundPlayerDataRealmProxy.createDetachedCopy(realmSource.getBackgroundPlayerData(), currentDepth + 1, maxDepth, cache));

        // unmanagedObject and unmanagedCopy are the same instance.
        return unmanagedObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class comparison means a plain Event is never equal to a proxy, even when every
        // value matches.
        if (o == null || getClass() != o.getClass()) return false;

        EventRealmProxy aEvent = (EventRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aEvent.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Paths are compared null-safely: two null paths count as equal, and one null path does
        // not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen proxy and a live one for the same row compare unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two frozen proxies from different versions also compare unequal, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aEvent.proxyState.getRow$realm().getTable().getName();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;
        // The object key is the final test; keys are only compared after path, state, version and
        // table name have all matched.
        if (proxyState.getRow$realm().getObjectKey() != aEvent.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its two halves: key 4294967297 (2^32 + 1)
        // gives 1 ^ 1 in the low word, that is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
