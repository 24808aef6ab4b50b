/*
 * Binds an ActionData object to one row of the ActionData table, so that its 67 string fields and
 * three list fields are read from and written to storage instead of Java fields.
 * ActionDataColumnInfo looks up each field's column key by name once per schema.
 * realm$injectObjectContext then moves that column info, the Realm and the row from the shared
 * object context into a ProxyState, which every accessor uses. The static helpers move data in the
 * other directions: copyOrUpdate and insert turn unmanaged objects into rows, and
 * createDetachedCopy turns a managed object back into a plain ActionData. Each helper keeps a
 * cache keyed by source object, so repeated or cyclic references can reuse an earlier result.
 * Setters write only after construction has finished and only inside an open write transaction.
 */
package app.realm;

import app.analytics.event.ActionData;
import app.analytics.event.RailInfo;
import app.analytics.event.IntRange;
import app.analytics.event.TargetDevice;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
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
 * Generated proxy of ActionData, stored as ActionData: its persisted fields are read from and written to the
 * bound row.
 */
public class ActionDataRealmProxy extends ActionData implements RealmObjectProxy {

    /**
     * Holds the column key of each persisted ActionData field, looked up by name in the opened
     * schema, so accessors address rows by key and not by name. A proxy receives one instance
     * through the object context and keeps it. Every key must therefore be resolved before any
     * proxy reads or writes a row.
     */
    public static final class ActionDataColumnInfo extends ColumnInfo {
        /**
         * Every ...Index field stores a column key returned by addColumnDetails, not a position in
         * a list. The values come from the schema passed to the constructor, so they are only
         * valid against that schema.
         */
        public long actionNameIndex;
        public long targetNameIndex;
        public long actionLabelIndex;
        public long actionTitleIndex;
        public long actionSubtitleIndex;
        public long actionMessageIndex;
        public long actionTagIndex;
        public long actionStatusIndex;
        public long actionSourceIndex;
        public long actionTargetIndex;
        public long actionDetailIndex;
        public long deepLinkAppOriginIndex;
        public long deepLinkSourceIndex;
        public long deepLinkStatusIndex;
        public long deepLinkFailReasonIndex;
        public long cridIndex;
        public long seriesIdIndex;
        public long seasonIdIndex;
        public long episodeIdIndex;
        public long mediaIdIndex;
        public long recordingIdIndex;
        public long epgIdentifierIndex;
        public long programNameIndex;
        public long channelIdIndex;
        public long programAirDateIndex;
        public long queryIdIndex;
        public long seriesNameIndex;
        public long episodeNameIndex;
        public long collectionIdIndex;
        public long expiresInIndex;
        public long deepLinkUriIndex;
        public long deepLinkPathIndex;
        public long deepLinkParamIndex;
        public long deepLinkHostIndex;
        public long deepLinkSchemeIndex;
        public long deepLinkQueryIndex;
        public long deepLinkFragmentIndex;
        public long deepLinkAuthorityIndex;
        public long contentTypeIndex;
        public long contentSubtypeIndex;
        public long previousVersionIndex;
        public long newVersionIndex;
        public long recommendationIdIndex;
        public long epgFromIndex;
        public long renewalPriceIndex;
        public long purchasePriceIndex;
        public long originalPriceIndex;
        public long discountFlagIndex;
        public long previousContentIndex;
        public long newContentIndex;
        public long appInfoIndex;
        public long appFilePathIndex;
        public long buttonNameIndex;
        public long requestPathIndex;
        public long queryIndex;
        public long buttonPlacementIndex;
        public long epgDateIndex;
        public long epgTimeIndex;
        public long epgNavigationIndex;
        public long eventInfoIndex;
        public long serialNumberIndex;
        public long targetDeviceIpIndex;
        public long targetDeviceNameIndex;
        /**
         * The dlinAo, dlinSrc, dlinS and dlinFr keys are resolved the same way as the rest, under
         * the same names for the Java property and the stored column.
         */
        public long dlinAoIndex;
        public long dlinSrcIndex;
        public long dlinSIndex;
        public long dlinFrIndex;
        /**
         * These last three keys address list columns. getActionTags, getTimeRanges and getDevices
         * pass them to ProxyLists instead of reading the row with them.
         */
        public long actionTagsIndex;
        public long timeRangesIndex;
        public long devicesIndex;

        /**
         * Registers all 70 columns under the same name for the Java field and the stored column.
         * The size passed to super, 70, equals the number of addColumnDetails calls: 67 strings
         * plus 3 lists. Adding a field to ActionData needs four matching edits: a key field, a
         * call here, a line in copy and a property in createExpectedObjectSchemaInfo. The count
         * must also be raised to match.
         */
        ActionDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(70);
            // The object schema is fetched by the stored class name "ActionData", the same name
            // createExpectedObjectSchemaInfo builds, so the two must stay in step.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ActionData");
            // Each call returns the key for one named column. Keys are found by name, so the order
            // of these assignments does not change which key each field gets.
            actionNameIndex = addColumnDetails("actionName", "actionName", objectSchemaInfo);
            targetNameIndex = addColumnDetails("targetName", "targetName", objectSchemaInfo);
            actionLabelIndex = addColumnDetails("actionLabel", "actionLabel", objectSchemaInfo);
            actionTitleIndex = addColumnDetails("actionTitle", "actionTitle", objectSchemaInfo);
            actionSubtitleIndex = addColumnDetails("actionSubtitle", "actionSubtitle", objectSchemaInfo);
            actionMessageIndex = addColumnDetails("actionMessage", "actionMessage", objectSchemaInfo);
            actionTagIndex = addColumnDetails("actionTag", "actionTag", objectSchemaInfo);
            actionStatusIndex = addColumnDetails("actionStatus", "actionStatus", objectSchemaInfo);
            actionSourceIndex = addColumnDetails("actionSource", "actionSource", objectSchemaInfo);
            actionTargetIndex = addColumnDetails("actionTarget", "actionTarget", objectSchemaInfo);
            actionDetailIndex = addColumnDetails("actionDetail", "actionDetail", objectSchemaInfo);
            deepLinkAppOriginIndex = addColumnDetails("deepLinkAppOrigin", "deepLinkAppOrigin", objectSchemaInfo);
            deepLinkSourceIndex = addColumnDetails("deepLinkSource", "deepLinkSource", objectSchemaInfo);
            deepLinkStatusIndex = addColumnDetails("deepLinkStatus", "deepLinkStatus", objectSchemaInfo);
            deepLinkFailReasonIndex = addColumnDetails("deepLinkFailReason", "deepLinkFailReason", objectSchemaInfo);
            cridIndex = addColumnDetails("crid", "crid", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            seasonIdIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            episodeIdIndex = addColumnDetails("episodeId", "episodeId", objectSchemaInfo);
            mediaIdIndex = addColumnDetails("mediaId", "mediaId", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            epgIdentifierIndex = addColumnDetails("epgIdentifier", "epgIdentifier", objectSchemaInfo);
            programNameIndex = addColumnDetails("programName", "programName", objectSchemaInfo);
            channelIdIndex = addColumnDetails("channelId", "channelId", objectSchemaInfo);
            programAirDateIndex = addColumnDetails("programAirDate", "programAirDate", objectSchemaInfo);
            queryIdIndex = addColumnDetails("queryId", "queryId", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            episodeNameIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            collectionIdIndex = addColumnDetails("collectionId", "collectionId", objectSchemaInfo);
            expiresInIndex = addColumnDetails("expiresIn", "expiresIn", objectSchemaInfo);
            deepLinkUriIndex = addColumnDetails("deepLinkUri", "deepLinkUri", objectSchemaInfo);
            deepLinkPathIndex = addColumnDetails("deepLinkPath", "deepLinkPath", objectSchemaInfo);
            deepLinkParamIndex = addColumnDetails("deepLinkParam", "deepLinkParam", objectSchemaInfo);
            deepLinkHostIndex = addColumnDetails("deepLinkHost", "deepLinkHost", objectSchemaInfo);
            deepLinkSchemeIndex = addColumnDetails("deepLinkScheme", "deepLinkScheme", objectSchemaInfo);
            deepLinkQueryIndex = addColumnDetails("deepLinkQuery", "deepLinkQuery", objectSchemaInfo);
            deepLinkFragmentIndex = addColumnDetails("deepLinkFragment", "deepLinkFragment", objectSchemaInfo);
            deepLinkAuthorityIndex = addColumnDetails("deepLinkAuthority", "deepLinkAuthority", objectSchemaInfo);
            contentTypeIndex = addColumnDetails("contentType", "contentType", objectSchemaInfo);
            contentSubtypeIndex = addColumnDetails("contentSubtype", "contentSubtype", objectSchemaInfo);
            previousVersionIndex = addColumnDetails("previousVersion", "previousVersion", objectSchemaInfo);
            newVersionIndex = addColumnDetails("newVersion", "newVersion", objectSchemaInfo);
            recommendationIdIndex = addColumnDetails("recommendationId", "recommendationId", objectSchemaInfo);
            epgFromIndex = addColumnDetails("epgFrom", "epgFrom", objectSchemaInfo);
            renewalPriceIndex = addColumnDetails("renewalPrice", "renewalPrice", objectSchemaInfo);
            purchasePriceIndex = addColumnDetails("purchasePrice", "purchasePrice", objectSchemaInfo);
            originalPriceIndex = addColumnDetails("originalPrice", "originalPrice", objectSchemaInfo);
            discountFlagIndex = addColumnDetails("discountFlag", "discountFlag", objectSchemaInfo);
            previousContentIndex = addColumnDetails("previousContent", "previousContent", objectSchemaInfo);
            newContentIndex = addColumnDetails("newContent", "newContent", objectSchemaInfo);
            appInfoIndex = addColumnDetails("appInfo", "appInfo", objectSchemaInfo);
            appFilePathIndex = addColumnDetails("appFilePath", "appFilePath", objectSchemaInfo);
            buttonNameIndex = addColumnDetails("buttonName", "buttonName", objectSchemaInfo);
            requestPathIndex = addColumnDetails("requestPath", "requestPath", objectSchemaInfo);
            queryIndex = addColumnDetails("query", "query", objectSchemaInfo);
            buttonPlacementIndex = addColumnDetails("buttonPlacement", "buttonPlacement", objectSchemaInfo);
            epgDateIndex = addColumnDetails("epgDate", "epgDate", objectSchemaInfo);
            epgTimeIndex = addColumnDetails("epgTime", "epgTime", objectSchemaInfo);
            epgNavigationIndex = addColumnDetails("epgNavigation", "epgNavigation", objectSchemaInfo);
            eventInfoIndex = addColumnDetails("eventInfo", "eventInfo", objectSchemaInfo);
            serialNumberIndex = addColumnDetails("serialNumber", "serialNumber", objectSchemaInfo);
            targetDeviceIpIndex = addColumnDetails("targetDeviceIp", "targetDeviceIp", objectSchemaInfo);
            targetDeviceNameIndex = addColumnDetails("targetDeviceName", "targetDeviceName", objectSchemaInfo);
            dlinAoIndex = addColumnDetails("dlinAo", "dlinAo", objectSchemaInfo);
            dlinSrcIndex = addColumnDetails("dlinSrc", "dlinSrc", objectSchemaInfo);
            dlinSIndex = addColumnDetails("dlinS", "dlinS", objectSchemaInfo);
            dlinFrIndex = addColumnDetails("dlinFr", "dlinFr", objectSchemaInfo);
            actionTagsIndex = addColumnDetails("actionTags", "actionTags", objectSchemaInfo);
            timeRangesIndex = addColumnDetails("timeRanges", "timeRanges", objectSchemaInfo);
            devicesIndex = addColumnDetails("devices", "devices", objectSchemaInfo);
        }

        /**
         * Transfers every column key from rawSrc to rawDst, so an existing ColumnInfo object can
         * take refreshed keys in place, and so can every proxy that holds it. A key field left out
         * here would keep its old value in dst.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to ActionDataColumnInfo, so passing any other ColumnInfo
            // subtype throws ClassCastException before anything is copied.
            ActionDataColumnInfo src = (ActionDataColumnInfo) rawSrc;
            ActionDataColumnInfo dst = (ActionDataColumnInfo) rawDst;
            dst.actionNameIndex = src.actionNameIndex;
            dst.targetNameIndex = src.targetNameIndex;
            dst.actionLabelIndex = src.actionLabelIndex;
            dst.actionTitleIndex = src.actionTitleIndex;
            dst.actionSubtitleIndex = src.actionSubtitleIndex;
            dst.actionMessageIndex = src.actionMessageIndex;
            dst.actionTagIndex = src.actionTagIndex;
            dst.actionStatusIndex = src.actionStatusIndex;
            dst.actionSourceIndex = src.actionSourceIndex;
            dst.actionTargetIndex = src.actionTargetIndex;
            dst.actionDetailIndex = src.actionDetailIndex;
            dst.deepLinkAppOriginIndex = src.deepLinkAppOriginIndex;
            dst.deepLinkSourceIndex = src.deepLinkSourceIndex;
            dst.deepLinkStatusIndex = src.deepLinkStatusIndex;
            dst.deepLinkFailReasonIndex = src.deepLinkFailReasonIndex;
            dst.cridIndex = src.cridIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.seasonIdIndex = src.seasonIdIndex;
            dst.episodeIdIndex = src.episodeIdIndex;
            dst.mediaIdIndex = src.mediaIdIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.epgIdentifierIndex = src.epgIdentifierIndex;
            dst.programNameIndex = src.programNameIndex;
            dst.channelIdIndex = src.channelIdIndex;
            dst.programAirDateIndex = src.programAirDateIndex;
            dst.queryIdIndex = src.queryIdIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.episodeNameIndex = src.episodeNameIndex;
            dst.collectionIdIndex = src.collectionIdIndex;
            dst.expiresInIndex = src.expiresInIndex;
            dst.deepLinkUriIndex = src.deepLinkUriIndex;
            dst.deepLinkPathIndex = src.deepLinkPathIndex;
            dst.deepLinkParamIndex = src.deepLinkParamIndex;
            dst.deepLinkHostIndex = src.deepLinkHostIndex;
            dst.deepLinkSchemeIndex = src.deepLinkSchemeIndex;
            dst.deepLinkQueryIndex = src.deepLinkQueryIndex;
            dst.deepLinkFragmentIndex = src.deepLinkFragmentIndex;
            dst.deepLinkAuthorityIndex = src.deepLinkAuthorityIndex;
            dst.contentTypeIndex = src.contentTypeIndex;
            dst.contentSubtypeIndex = src.contentSubtypeIndex;
            dst.previousVersionIndex = src.previousVersionIndex;
            dst.newVersionIndex = src.newVersionIndex;
            dst.recommendationIdIndex = src.recommendationIdIndex;
            dst.epgFromIndex = src.epgFromIndex;
            dst.renewalPriceIndex = src.renewalPriceIndex;
            dst.purchasePriceIndex = src.purchasePriceIndex;
            dst.originalPriceIndex = src.originalPriceIndex;
            dst.discountFlagIndex = src.discountFlagIndex;
            dst.previousContentIndex = src.previousContentIndex;
            dst.newContentIndex = src.newContentIndex;
            dst.appInfoIndex = src.appInfoIndex;
            dst.appFilePathIndex = src.appFilePathIndex;
            dst.buttonNameIndex = src.buttonNameIndex;
            dst.requestPathIndex = src.requestPathIndex;
            dst.queryIndex = src.queryIndex;
            dst.buttonPlacementIndex = src.buttonPlacementIndex;
            dst.epgDateIndex = src.epgDateIndex;
            dst.epgTimeIndex = src.epgTimeIndex;
            dst.epgNavigationIndex = src.epgNavigationIndex;
            dst.eventInfoIndex = src.eventInfoIndex;
            dst.serialNumberIndex = src.serialNumberIndex;
            dst.targetDeviceIpIndex = src.targetDeviceIpIndex;
            dst.targetDeviceNameIndex = src.targetDeviceNameIndex;
            dst.dlinAoIndex = src.dlinAoIndex;
            dst.dlinSrcIndex = src.dlinSrcIndex;
            dst.dlinSIndex = src.dlinSIndex;
            dst.dlinFrIndex = src.dlinFrIndex;
            // List column keys are copied like the string ones. The RealmList objects a proxy has
            // already cached in its own fields are not touched by this method.
            dst.actionTagsIndex = src.actionTagsIndex;
            dst.timeRangesIndex = src.timeRangesIndex;
            dst.devicesIndex = src.devicesIndex;
        }
    }

    /**
     * Built once when the class is initialized. getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, set once in realm$injectObjectContext. Every getter and
     * setter takes its key from here.
     */
    private ActionDataColumnInfo columnInfo;
    /**
     * Carries the Realm, the bound row and the construction status. It stays null until
     * realm$injectObjectContext runs, and that method tests for null to make sure it binds only
     * once.
     */
    private ProxyState<ActionData> proxyState;
    /**
     * Managed view of the actionTags list column, created lazily so that repeated getActionTags
     * calls return the same RealmList instance.
     */
    private RealmList<RailInfo> actionTagsRealmList;
    /**
     * Same lazy cache as actionTagsRealmList, kept for the timeRanges column.
     */
    private RealmList<IntRange> timeRangesRealmList;
    /**
     * Same lazy cache as actionTagsRealmList, kept for the devices column.
     */
    private RealmList<TargetDevice> devicesRealmList;

    /**
     * proxyState must already be set when this body runs, and the only assignment to it in this
     * class is in realm$injectObjectContext. copyOrUpdate fills the object context right before
     * calling this constructor so that the binding is in place.
     */
    public ActionDataRealmProxy() {
        // Until this call, isUnderConstruction is true and every setter returns early. After it,
        // setter calls write through to the bound row.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the object context into this instance: the column info, the Realm, the row, the
     * default-value flag and the excluded fields. copyOrUpdate fills that context with context.set
     * just before it constructs a proxy. The proxy binds to whatever the context holds at the
     * moment of the call.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call is a no-op, so the binding made during construction is never replaced.
        if (this.proxyState != null) {
            return;
        }
        // This is the context that copyOrUpdate fills and then empties in its finally block.
        // Reading it outside that window would bind the proxy to stale or empty values.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with an ActionDataColumnInfo. A different
        // ColumnInfo subtype throws ClassCastException here.
        this.columnInfo = (ActionDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ActionData>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are copied as given. copyOrUpdate passes false and
        // an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes the binding so that static helpers such as isManagedBy and insert can reach the
     * Realm and row of any RealmObjectProxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String getActionName() {
        // checkIfValid throws if the Realm is closed or is used from a thread other than the one
        // it belongs to. A stale proxy therefore fails before it touches the row.
        proxyState.getRealm$realm().checkIfValid();
        // Reads the string at the actionName column key of the bound row. The column is nullable,
        // so a null stored value comes back as null.
        return proxyState.getRow$realm().getString(columnInfo.actionNameIndex);
    }

    @Override
    public void setActionName(String value) {
        // Drops any call made before the constructor finishes. Without this guard, such a call
        // could overwrite values that copyOrUpdate already put into the row through the builder.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Writes are allowed only inside a write transaction. Outside one, checkIfInTransaction
        // throws and the row keeps its old value.
        proxyState.getRealm$realm().checkIfInTransaction();
        // null is stored as null, because the column is not required. An empty string is stored as
        // an empty string, so the two stay distinct.
        proxyState.getRow$realm().setValue(columnInfo.actionNameIndex, value);
    }

    /**
     * Follows the same steps as getActionName: a validity check, then a string read by
     * targetNameIndex. No transaction is needed to read.
     */
    @Override
    public String getTargetName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.targetNameIndex);
    }

    /**
     * Writes the targetName column through the same guard and checks as setActionName. Setting
     * targetName never changes actionTarget; they are separate columns with separate keys.
     */
    @Override
    public void setTargetName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.targetNameIndex, value);
    }

    /**
     * Each read goes to the row, with no copy kept in the proxy. The result is therefore whatever
     * the row holds at the time of the call.
     */
    @Override
    public String getActionLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionLabelIndex);
    }

    /**
     * The construction guard is tested before the Realm checks. A call during construction
     * therefore returns quietly instead of throwing when no transaction is open.
     */
    @Override
    public void setActionLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionLabelIndex, value);
    }

    /**
     * actionTitle and actionSubtitle are independent columns. Reading one never touches the
     * other's key.
     */
    @Override
    public String getActionTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionTitleIndex);
    }

    @Override
    public void setActionTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionTitleIndex, value);
    }

    @Override
    public String getActionSubtitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionSubtitleIndex);
    }

    /**
     * The write goes straight to the row, so other readers of the same row see the new subtitle
     * once the transaction is committed.
     */
    @Override
    public void setActionSubtitle(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionSubtitleIndex, value);
    }

    /**
     * Reads one string column. A row that never had actionMessage set returns null, because the
     * builder and insert pass null through unchanged.
     */
    @Override
    public String getActionMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionMessageIndex);
    }

    @Override
    public void setActionMessage(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionMessageIndex, value);
    }

    /**
     * actionTag is a single string column. It is unrelated to the actionTags list column, which is
     * read through getActionTags and ProxyLists.
     */
    @Override
    public String getActionTag() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionTagIndex);
    }

    /**
     * Writes only the actionTag string. The actionTags list is left as it is; use setActionTags to
     * replace that.
     */
    @Override
    public void setActionTag(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionTagIndex, value);
    }

    /**
     * A closed Realm makes this throw instead of returning null. Check isValid on the object first
     * if it may outlive its Realm.
     */
    @Override
    public String getActionStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionStatusIndex);
    }

    /**
     * The three steps must stay in this order: the construction guard, then validity, then the
     * transaction check, then the write. Moving the write earlier would let it run without a
     * transaction.
     */
    @Override
    public void setActionStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionStatusIndex, value);
    }

    /**
     * Plain string read of actionSource. No trimming or normalizing is done here.
     */
    @Override
    public String getActionSource() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionSourceIndex);
    }

    @Override
    public void setActionSource(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionSourceIndex, value);
    }

    @Override
    public String getActionTarget() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionTargetIndex);
    }

    /**
     * Writes actionTarget by key. Calling it twice with the same value writes twice; nothing here
     * compares with the stored value first.
     */
    @Override
    public void setActionTarget(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionTargetIndex, value);
    }

    @Override
    public String getActionDetail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionDetailIndex);
    }

    /**
     * Like every scalar setter, this writes one column and leaves all other columns, lists
     * included, unchanged.
     */
    @Override
    public void setActionDetail(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actionDetailIndex, value);
    }

    /**
     * The deepLink... columns each store one string of their own. Nothing in this proxy derives
     * one from another or keeps them consistent.
     */
    @Override
    public String getDeepLinkAppOrigin() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkAppOriginIndex);
    }

    @Override
    public void setDeepLinkAppOrigin(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkAppOriginIndex, value);
    }

    @Override
    public String getDeepLinkSource() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkSourceIndex);
    }

    /**
     * Writes deepLinkSource under the same rules as the other scalar setters. It must run inside a
     * write transaction on a valid Realm.
     */
    @Override
    public void setDeepLinkSource(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkSourceIndex, value);
    }

    @Override
    public String getDeepLinkStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkStatusIndex);
    }

    /**
     * Stores the status text as given. No set of allowed values is enforced by this column.
     */
    @Override
    public void setDeepLinkStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkStatusIndex, value);
    }

    /**
     * Reads deepLinkFailReason. A null result means either that no reason was stored or that null
     * was written explicitly; the column does not tell the two apart.
     */
    @Override
    public String getDeepLinkFailReason() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkFailReasonIndex);
    }

    @Override
    public void setDeepLinkFailReason(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkFailReasonIndex, value);
    }

    /**
     * Returns the crid column exactly as stored, with no parsing.
     */
    @Override
    public String getCrid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cridIndex);
    }

    /**
     * An empty string and null are written as given, so the two remain different values in
     * storage.
     */
    @Override
    public void setCrid(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.cridIndex, value);
    }

    /**
     * seriesId, seasonId and episodeId are separate string columns. Nothing here links or checks
     * them against each other.
     */
    @Override
    public String getSeriesId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    @Override
    public void setSeriesId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    @Override
    public String getSeasonId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seasonIdIndex);
    }

    /**
     * Writes the seasonId string only. The related seriesId and episodeId columns are not updated
     * with it.
     */
    @Override
    public void setSeasonId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonIdIndex, value);
    }

    @Override
    public String getEpisodeId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.episodeIdIndex);
    }

    @Override
    public void setEpisodeId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeIdIndex, value);
    }

    /**
     * mediaId is read as text even if it holds digits. Callers convert it themselves if they need
     * a number.
     */
    @Override
    public String getMediaId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mediaIdIndex);
    }

    @Override
    public void setMediaId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.mediaIdIndex, value);
    }

    @Override
    public String getRecordingId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingIdIndex);
    }

    /**
     * Writes recordingId through the standard guard and checks, then sets the column by its
     * resolved key.
     */
    @Override
    public void setRecordingId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recordingIdIndex, value);
    }

    /**
     * epgIdentifier is read from its own column. It is unrelated to epgFrom, epgDate, epgTime and
     * epgNavigation beyond the shared prefix.
     */
    @Override
    public String getEpgIdentifier() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgIdentifierIndex);
    }

    @Override
    public void setEpgIdentifier(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdentifierIndex, value);
    }

    @Override
    public String getProgramName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.programNameIndex);
    }

    /**
     * Writes programName. Outside a write transaction this throws, and the value is not kept
     * anywhere on the proxy.
     */
    @Override
    public void setProgramName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.programNameIndex, value);
    }

    /**
     * channelId is stored as a string column, so leading zeros or letters are kept exactly as
     * written.
     */
    @Override
    public String getChannelId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelIdIndex);
    }

    @Override
    public void setChannelId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelIdIndex, value);
    }

    /**
     * The air date is a plain string column. Any date format is whatever the writer supplied, and
     * no conversion happens on read.
     */
    @Override
    public String getProgramAirDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.programAirDateIndex);
    }

    @Override
    public void setProgramAirDate(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.programAirDateIndex, value);
    }

    /**
     * query and queryId are separate columns with separate keys. Their similar names share nothing
     * in storage.
     */
    @Override
    public String getQueryId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.queryIdIndex);
    }

    @Override
    public void setQueryId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.queryIdIndex, value);
    }

    /**
     * seriesName and episodeName are separate columns. Setting one leaves the other untouched.
     */
    @Override
    public String getSeriesName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesNameIndex);
    }

    @Override
    public void setSeriesName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesNameIndex, value);
    }

    @Override
    public String getEpisodeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.episodeNameIndex);
    }

    @Override
    public void setEpisodeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNameIndex, value);
    }

    /**
     * Reads collectionId as a string. There is no link to another table here, only text.
     */
    @Override
    public String getCollectionId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.collectionIdIndex);
    }

    @Override
    public void setCollectionId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.collectionIdIndex, value);
    }

    /**
     * expiresIn is a string column as well. A caller that needs a number or a duration must
     * convert it, and a null stored value returns null.
     */
    @Override
    public String getExpiresIn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.expiresInIndex);
    }

    @Override
    public void setExpiresIn(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expiresInIndex, value);
    }

    /**
     * The whole link is kept in deepLinkUri and its parts in columns such as deepLinkHost and
     * deepLinkPath. Writing one does not update the others.
     */
    @Override
    public String getDeepLinkUri() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkUriIndex);
    }

    @Override
    public void setDeepLinkUri(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkUriIndex, value);
    }

    /**
     * Reads the path part stored on its own. It is not parsed out of deepLinkUri at read time.
     */
    @Override
    public String getDeepLinkPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkPathIndex);
    }

    @Override
    public void setDeepLinkPath(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkPathIndex, value);
    }

    @Override
    public String getDeepLinkParam() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkParamIndex);
    }

    @Override
    public void setDeepLinkParam(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkParamIndex, value);
    }

    /**
     * deepLinkHost is a separate string column. Its value is returned exactly as it was stored.
     */
    @Override
    public String getDeepLinkHost() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkHostIndex);
    }

    @Override
    public void setDeepLinkHost(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkHostIndex, value);
    }

    @Override
    public String getDeepLinkScheme() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkSchemeIndex);
    }

    /**
     * Writes deepLinkScheme. No validation of the scheme text happens before the write.
     */
    @Override
    public void setDeepLinkScheme(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkSchemeIndex, value);
    }

    @Override
    public String getDeepLinkQuery() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkQueryIndex);
    }

    @Override
    public void setDeepLinkQuery(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkQueryIndex, value);
    }

    /**
     * The fragment is stored and returned as written, without any leading separator added or
     * removed.
     */
    @Override
    public String getDeepLinkFragment() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkFragmentIndex);
    }

    @Override
    public void setDeepLinkFragment(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkFragmentIndex, value);
    }

    /**
     * deepLinkAuthority has its own column and key. It is read independently of deepLinkHost.
     */
    @Override
    public String getDeepLinkAuthority() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkAuthorityIndex);
    }

    @Override
    public void setDeepLinkAuthority(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkAuthorityIndex, value);
    }

    /**
     * contentType and contentSubtype are stored as free text in separate columns.
     */
    @Override
    public String getContentType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTypeIndex);
    }

    @Override
    public void setContentType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTypeIndex, value);
    }

    @Override
    public String getContentSubtype() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentSubtypeIndex);
    }

    @Override
    public void setContentSubtype(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentSubtypeIndex, value);
    }

    /**
     * previousVersion and newVersion are independent columns. Setting one does not change the
     * other.
     */
    @Override
    public String getPreviousVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.previousVersionIndex);
    }

    @Override
    public void setPreviousVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.previousVersionIndex, value);
    }

    @Override
    public String getNewVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.newVersionIndex);
    }

    @Override
    public void setNewVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.newVersionIndex, value);
    }

    /**
     * Plain read of recommendationId from its column.
     */
    @Override
    public String getRecommendationId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recommendationIdIndex);
    }

    @Override
    public void setRecommendationId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recommendationIdIndex, value);
    }

    /**
     * epgFrom is stored as text. Comparing two values here compares strings, not times.
     */
    @Override
    public String getEpgFrom() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgFromIndex);
    }

    @Override
    public void setEpgFrom(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgFromIndex, value);
    }

    /**
     * Price columns hold strings, so a value such as "4.99" comes back exactly as it was written,
     * with no rounding or currency handling.
     */
    @Override
    public String getRenewalPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.renewalPriceIndex);
    }

    @Override
    public void setRenewalPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.renewalPriceIndex, value);
    }

    @Override
    public String getPurchasePrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.purchasePriceIndex);
    }

    /**
     * Writes purchasePrice as text. Nothing checks that it parses as a number.
     */
    @Override
    public void setPurchasePrice(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchasePriceIndex, value);
    }

    @Override
    public String getOriginalPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.originalPriceIndex);
    }

    @Override
    public void setOriginalPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.originalPriceIndex, value);
    }

    /**
     * Stored as a string column, not as a boolean, so a flag read here must be compared as text.
     */
    @Override
    public String getDiscountFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.discountFlagIndex);
    }

    @Override
    public void setDiscountFlag(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.discountFlagIndex, value);
    }

    /**
     * previousContent and newContent are two unrelated string columns as far as this proxy is
     * concerned.
     */
    @Override
    public String getPreviousContent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.previousContentIndex);
    }

    @Override
    public void setPreviousContent(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.previousContentIndex, value);
    }

    @Override
    public String getNewContent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.newContentIndex);
    }

    @Override
    public void setNewContent(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.newContentIndex, value);
    }

    /**
     * Reads appInfo as one string. Any inner structure is left to the caller.
     */
    @Override
    public String getAppInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appInfoIndex);
    }

    @Override
    public void setAppInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.appInfoIndex, value);
    }

    @Override
    public String getAppFilePath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appFilePathIndex);
    }

    @Override
    public void setAppFilePath(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.appFilePathIndex, value);
    }

    /**
     * buttonName and buttonPlacement are separate columns, read by separate keys.
     */
    @Override
    public String getButtonName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.buttonNameIndex);
    }

    @Override
    public void setButtonName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.buttonNameIndex, value);
    }

    /**
     * requestPath is returned exactly as it was stored in the row.
     */
    @Override
    public String getRequestPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.requestPathIndex);
    }

    @Override
    public void setRequestPath(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.requestPathIndex, value);
    }

    /**
     * Reads the column named query. It is distinct from queryId, which has its own key and getter.
     */
    @Override
    public String getQuery() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.queryIndex);
    }

    @Override
    public void setQuery(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.queryIndex, value);
    }

    @Override
    public String getButtonPlacement() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.buttonPlacementIndex);
    }

    @Override
    public void setButtonPlacement(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.buttonPlacementIndex, value);
    }

    /**
     * epgDate and epgTime are separate string columns. A combined moment has to be built by the
     * caller.
     */
    @Override
    public String getEpgDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgDateIndex);
    }

    @Override
    public void setEpgDate(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgDateIndex, value);
    }

    @Override
    public String getEpgTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgTimeIndex);
    }

    @Override
    public void setEpgTime(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgTimeIndex, value);
    }

    /**
     * Reads epgNavigation as a string from its column.
     */
    @Override
    public String getEpgNavigation() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgNavigationIndex);
    }

    @Override
    public void setEpgNavigation(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgNavigationIndex, value);
    }

    /**
     * eventInfo is one free-text column, returned unchanged.
     */
    @Override
    public String getEventInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.eventInfoIndex);
    }

    @Override
    public void setEventInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.eventInfoIndex, value);
    }

    /**
     * serialNumber is kept as a string, so a value of any length or format survives a round trip.
     */
    @Override
    public String getSerialNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serialNumberIndex);
    }

    @Override
    public void setSerialNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.serialNumberIndex, value);
    }

    /**
     * A string read only. The value is not checked or parsed as a network address.
     */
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

    /**
     * targetDeviceName is a single string column. It is separate from the devices list returned by
     * getDevices.
     */
    @Override
    public String getTargetDeviceName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.targetDeviceNameIndex);
    }

    @Override
    public void setTargetDeviceName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.targetDeviceNameIndex, value);
    }

    /**
     * Read like every other string column, through the key resolved for the column named dlinAo.
     */
    @Override
    public String getDlinAo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dlinAoIndex);
    }

    @Override
    public void setDlinAo(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.dlinAoIndex, value);
    }

    @Override
    public String getDlinSrc() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dlinSrcIndex);
    }

    /**
     * Writes dlinSrc under the same construction guard, validity check and transaction check as
     * every scalar setter.
     */
    @Override
    public void setDlinSrc(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.dlinSrcIndex, value);
    }

    @Override
    public String getDlinS() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dlinSIndex);
    }

    @Override
    public void setDlinS(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.dlinSIndex, value);
    }

    /**
     * Reads the dlinFr column. Like the other strings, it returns null when nothing was stored.
     */
    @Override
    public String getDlinFr() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dlinFrIndex);
    }

    /**
     * This is the last scalar setter. Like the others, it writes one column and leaves the three
     * list columns untouched.
     */
    @Override
    public void setDlinFr(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.dlinFrIndex, value);
    }

    /**
     * Returns the managed list for the actionTags column. ProxyLists builds it on the first call
     * and it is then cached in actionTagsRealmList. The validity check runs on every call, so a
     * closed Realm throws even when the list is already cached.
     */
    @Override
    public RealmList<RailInfo> getActionTags() {
        proxyState.getRealm$realm().checkIfValid();
        if (actionTagsRealmList == null) {
            actionTagsRealmList = ProxyLists.managedList(proxyState, columnInfo.actionTagsIndex, RailInfo.class);
        }
        return actionTagsRealmList;
    }

    /**
     * Replaces the row's actionTags with value through ProxyLists.setList. setList is given the
     * managed list from getActionTags, which makes sure that list exists and checks Realm validity
     * first. Calls made during construction are dropped, like the scalar setters. No transaction
     * check is made in this method before it delegates.
     */
    @Override
    public void setActionTags(RealmList<RailInfo> value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, getActionTags(), value);
    }

    /**
     * Works the same way as getActionTags, applied to the timeRanges column with IntRange
     * elements. The list is cached in timeRangesRealmList after the first call.
     */
    @Override
    public RealmList<IntRange> getTimeRanges() {
        proxyState.getRealm$realm().checkIfValid();
        if (timeRangesRealmList == null) {
            timeRangesRealmList = ProxyLists.managedList(proxyState, columnInfo.timeRangesIndex, IntRange.class);
        }
        return timeRangesRealmList;
    }

    /**
     * Replaces timeRanges through ProxyLists.setList, after getTimeRanges has created the managed
     * list if it was missing.
     */
    @Override
    public void setTimeRanges(RealmList<IntRange> value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, getTimeRanges(), value);
    }

    /**
     * Works the same way as getActionTags, applied to the devices column with TargetDevice
     * elements. It is cached in devicesRealmList.
     */
    @Override
    public RealmList<TargetDevice> getDevices() {
        proxyState.getRealm$realm().checkIfValid();
        if (devicesRealmList == null) {
            devicesRealmList = ProxyLists.managedList(proxyState, columnInfo.devicesIndex, TargetDevice.class);
        }
        return devicesRealmList;
    }

    /**
     * Replaces devices through ProxyLists.setList, using the managed list from getDevices. It is
     * ignored while the proxy is under construction.
     */
    @Override
    public void setDevices(RealmList<TargetDevice> value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, getDevices(), value);
    }

    /**
     * Describes the table this proxy expects: 67 nullable string properties and three list links,
     * under the same names that ActionDataColumnInfo looks up. The builder is sized for 70
     * persisted and 0 computed properties, which matches the additions below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActionData", false, 70, 0);
        // The three booleans mark primary key, indexed and required. All are false, so no column
        // is a key or an index and every string may be null.
        builder.addPersistedProperty("actionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("targetName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionLabel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionSubtitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionMessage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionTag", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionTarget", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actionDetail", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkAppOrigin", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkFailReason", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("crid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seasonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mediaId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgIdentifier", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("programName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("programAirDate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("queryId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("collectionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expiresIn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkUri", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkParam", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkHost", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkScheme", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkQuery", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkFragment", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkAuthority", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentSubtype", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("previousVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("newVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recommendationId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgFrom", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("renewalPrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("purchasePrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("originalPrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("discountFlag", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("previousContent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("newContent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appFilePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("buttonName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("query", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("buttonPlacement", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgDate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgNavigation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("eventInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("serialNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("targetDeviceIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("targetDeviceName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dlinAo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dlinSrc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dlinS", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dlinFr", RealmFieldType.STRING, false, false, false);
        // Link lists name their target by its stored class name, not by a Java type. Each name
        // must exist as a class in the same schema.
        builder.addPersistedLinkProperty("actionTags", RealmFieldType.LIST, "SearchResult");
        builder.addPersistedLinkProperty("timeRanges", RealmFieldType.LIST, "EpgPositionChannel");
        builder.addPersistedLinkProperty("devices", RealmFieldType.LIST, "Device");
        return builder.build();
    }

    /**
     * Returns the instance built at class initialization. Callers share it instead of getting a
     * new schema each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Looks up fresh column keys for the given schema on every call. This is unlike
     * getExpectedObjectSchemaInfo, which returns a shared instance.
     */
    public static ActionDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActionDataColumnInfo(schemaInfo);
    }

    /**
     * Returns true only when object is a proxy bound to a Realm whose file path equals that of
     * realm. A plain ActionData, a proxy with no Realm, or a proxy from another file all give
     * false, and are then copied or inserted as new rows. Example: a proxy read from the Realm at
     * path A, checked against the Realm at path B, compares unequal paths and is treated as
     * unmanaged.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ActionData copyOrUpdate(Realm realm, ActionDataColumnInfo columnInfo, ActionData object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already bound to this Realm is returned as is, so copying a managed object
        // creates no second row. update is not consulted at this step.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps source objects to proxies made earlier in the same operation. A hit means
        // this object was already copied, for example as an element of another object's list, and
        // its proxy is reused.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ActionData) cached;
        }
        // The builder collects all string values first and creates the row in one step, so the row
        // appears with its string fields already filled.
        Table table = realm.getTable(ActionData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Each getter result is passed on as is, null included. Lists are not added to the
        // builder; they are copied after the row exists.
        builder.addString(columnInfo.actionNameIndex, object.getActionName());
        builder.addString(columnInfo.targetNameIndex, object.getTargetName());
        builder.addString(columnInfo.actionLabelIndex, object.getActionLabel());
        builder.addString(columnInfo.actionTitleIndex, object.getActionTitle());
        builder.addString(columnInfo.actionSubtitleIndex, object.getActionSubtitle());
        builder.addString(columnInfo.actionMessageIndex, object.getActionMessage());
        builder.addString(columnInfo.actionTagIndex, object.getActionTag());
        builder.addString(columnInfo.actionStatusIndex, object.getActionStatus());
        builder.addString(columnInfo.actionSourceIndex, object.getActionSource());
        builder.addString(columnInfo.actionTargetIndex, object.getActionTarget());
        builder.addString(columnInfo.actionDetailIndex, object.getActionDetail());
        builder.addString(columnInfo.deepLinkAppOriginIndex, object.getDeepLinkAppOrigin());
        builder.addString(columnInfo.deepLinkSourceIndex, object.getDeepLinkSource());
        builder.addString(columnInfo.deepLinkStatusIndex, object.getDeepLinkStatus());
        builder.addString(columnInfo.deepLinkFailReasonIndex, object.getDeepLinkFailReason());
        builder.addString(columnInfo.cridIndex, object.getCrid());
        builder.addString(columnInfo.seriesIdIndex, object.getSeriesId());
        builder.addString(columnInfo.seasonIdIndex, object.getSeasonId());
        builder.addString(columnInfo.episodeIdIndex, object.getEpisodeId());
        builder.addString(columnInfo.mediaIdIndex, object.getMediaId());
        builder.addString(columnInfo.recordingIdIndex, object.getRecordingId());
        builder.addString(columnInfo.epgIdentifierIndex, object.getEpgIdentifier());
        builder.addString(columnInfo.programNameIndex, object.getProgramName());
        builder.addString(columnInfo.channelIdIndex, object.getChannelId());
        builder.addString(columnInfo.programAirDateIndex, object.getProgramAirDate());
        builder.addString(columnInfo.queryIdIndex, object.getQueryId());
        builder.addString(columnInfo.seriesNameIndex, object.getSeriesName());
        builder.addString(columnInfo.episodeNameIndex, object.getEpisodeName());
        builder.addString(columnInfo.collectionIdIndex, object.getCollectionId());
        builder.addString(columnInfo.expiresInIndex, object.getExpiresIn());
        builder.addString(columnInfo.deepLinkUriIndex, object.getDeepLinkUri());
        builder.addString(columnInfo.deepLinkPathIndex, object.getDeepLinkPath());
        builder.addString(columnInfo.deepLinkParamIndex, object.getDeepLinkParam());
        builder.addString(columnInfo.deepLinkHostIndex, object.getDeepLinkHost());
        builder.addString(columnInfo.deepLinkSchemeIndex, object.getDeepLinkScheme());
        builder.addString(columnInfo.deepLinkQueryIndex, object.getDeepLinkQuery());
        builder.addString(columnInfo.deepLinkFragmentIndex, object.getDeepLinkFragment());
        builder.addString(columnInfo.deepLinkAuthorityIndex, object.getDeepLinkAuthority());
        builder.addString(columnInfo.contentTypeIndex, object.getContentType());
        builder.addString(columnInfo.contentSubtypeIndex, object.getContentSubtype());
        builder.addString(columnInfo.previousVersionIndex, object.getPreviousVersion());
        builder.addString(columnInfo.newVersionIndex, object.getNewVersion());
        builder.addString(columnInfo.recommendationIdIndex, object.getRecommendationId());
        builder.addString(columnInfo.epgFromIndex, object.getEpgFrom());
        builder.addString(columnInfo.renewalPriceIndex, object.getRenewalPrice());
        builder.addString(columnInfo.purchasePriceIndex, object.getPurchasePrice());
        builder.addString(columnInfo.originalPriceIndex, object.getOriginalPrice());
        builder.addString(columnInfo.discountFlagIndex, object.getDiscountFlag());
        builder.addString(columnInfo.previousContentIndex, object.getPreviousContent());
        builder.addString(columnInfo.newContentIndex, object.getNewContent());
        builder.addString(columnInfo.appInfoIndex, object.getAppInfo());
        builder.addString(columnInfo.appFilePathIndex, object.getAppFilePath());
        builder.addString(columnInfo.buttonNameIndex, object.getButtonName());
        builder.addString(columnInfo.requestPathIndex, object.getRequestPath());
        builder.addString(columnInfo.queryIndex, object.getQuery());
        builder.addString(columnInfo.buttonPlacementIndex, object.getButtonPlacement());
        builder.addString(columnInfo.epgDateIndex, object.getEpgDate());
        builder.addString(columnInfo.epgTimeIndex, object.getEpgTime());
        builder.addString(columnInfo.epgNavigationIndex, object.getEpgNavigation());
        builder.addString(columnInfo.eventInfoIndex, object.getEventInfo());
        builder.addString(columnInfo.serialNumberIndex, object.getSerialNumber());
        builder.addString(columnInfo.targetDeviceIpIndex, object.getTargetDeviceIp());
        builder.addString(columnInfo.targetDeviceNameIndex, object.getTargetDeviceName());
        builder.addString(columnInfo.dlinAoIndex, object.getDlinAo());
        builder.addString(columnInfo.dlinSrcIndex, object.getDlinSrc());
        builder.addString(columnInfo.dlinSIndex, object.getDlinS());
        builder.addString(columnInfo.dlinFrIndex, object.getDlinFr());
        // createNewObject adds a new row from the collected values. update plays no part in this
        // step and is only forwarded to the list copies below.
        UncheckedRow row = builder.createNewObject();
        // The Realm, the new row and the column info are put into the object context so that the
        // constructor can bind the proxy through realm$injectObjectContext. acceptDefaultValue is
        // false and no fields are excluded.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        ActionDataRealmProxy managed;
        try {
            managed = new ActionDataRealmProxy();
        } finally {
            // clear runs in finally, so the context never keeps this row after construction, even
            // when the constructor throws. A later proxy built from the context will not bind to
            // it by mistake.
            context.clear();
        }
        // The new proxy is cached before its lists are copied. A list element that refers back to
        // object can then be resolved from cache, which copyList receives, instead of starting a
        // second copy.
        cache.put(object, managed);
        // Each source list is copied into the proxy's managed list, which the getter creates on
        // first use. The lists are handled in the order actionTags, timeRanges, devices.
        ProxyLists.copyList(realm, object.getActionTags(), managed.getActionTags(), update, cache, flags);
        ProxyLists.copyList(realm, object.getTimeRanges(), managed.getTimeRanges(), update, cache, flags);
        ProxyLists.copyList(realm, object.getDevices(), managed.getDevices(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, ActionData object, Map<RealmModel, Long> cache) {
        // A proxy already in this Realm is not written again. Its existing row key is returned,
        // and it is not added to cache.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ActionData.class);
        // Column keys are taken from the Realm's schema here, not from a parameter as in
        // copyOrUpdate.
        ActionDataColumnInfo columnInfo = (ActionDataColumnInfo) realm.getSchema().getColumnInfo(ActionData.class);
        // createRow returns the key of a new empty row. The key is cached before any field is set,
        // so the list inserts that share cache can see this object as already written.
        long rowKey = table.createRow();
        cache.put(object, rowKey);
        // Each getter result is written into its column of the new row. The same 67 getters feed
        // these writes as in copyOrUpdate, in the same order.
        table.set(columnInfo.actionNameIndex, rowKey, object.getActionName());
        table.set(columnInfo.targetNameIndex, rowKey, object.getTargetName());
        table.set(columnInfo.actionLabelIndex, rowKey, object.getActionLabel());
        table.set(columnInfo.actionTitleIndex, rowKey, object.getActionTitle());
        table.set(columnInfo.actionSubtitleIndex, rowKey, object.getActionSubtitle());
        table.set(columnInfo.actionMessageIndex, rowKey, object.getActionMessage());
        table.set(columnInfo.actionTagIndex, rowKey, object.getActionTag());
        table.set(columnInfo.actionStatusIndex, rowKey, object.getActionStatus());
        table.set(columnInfo.actionSourceIndex, rowKey, object.getActionSource());
        table.set(columnInfo.actionTargetIndex, rowKey, object.getActionTarget());
        table.set(columnInfo.actionDetailIndex, rowKey, object.getActionDetail());
        table.set(columnInfo.deepLinkAppOriginIndex, rowKey, object.getDeepLinkAppOrigin());
        table.set(columnInfo.deepLinkSourceIndex, rowKey, object.getDeepLinkSource());
        table.set(columnInfo.deepLinkStatusIndex, rowKey, object.getDeepLinkStatus());
        table.set(columnInfo.deepLinkFailReasonIndex, rowKey, object.getDeepLinkFailReason());
        table.set(columnInfo.cridIndex, rowKey, object.getCrid());
        table.set(columnInfo.seriesIdIndex, rowKey, object.getSeriesId());
        table.set(columnInfo.seasonIdIndex, rowKey, object.getSeasonId());
        table.set(columnInfo.episodeIdIndex, rowKey, object.getEpisodeId());
        table.set(columnInfo.mediaIdIndex, rowKey, object.getMediaId());
        table.set(columnInfo.recordingIdIndex, rowKey, object.getRecordingId());
        table.set(columnInfo.epgIdentifierIndex, rowKey, object.getEpgIdentifier());
        table.set(columnInfo.programNameIndex, rowKey, object.getProgramName());
        table.set(columnInfo.channelIdIndex, rowKey, object.getChannelId());
        table.set(columnInfo.programAirDateIndex, rowKey, object.getProgramAirDate());
        table.set(columnInfo.queryIdIndex, rowKey, object.getQueryId());
        table.set(columnInfo.seriesNameIndex, rowKey, object.getSeriesName());
        table.set(columnInfo.episodeNameIndex, rowKey, object.getEpisodeName());
        table.set(columnInfo.collectionIdIndex, rowKey, object.getCollectionId());
        table.set(columnInfo.expiresInIndex, rowKey, object.getExpiresIn());
        table.set(columnInfo.deepLinkUriIndex, rowKey, object.getDeepLinkUri());
        table.set(columnInfo.deepLinkPathIndex, rowKey, object.getDeepLinkPath());
        table.set(columnInfo.deepLinkParamIndex, rowKey, object.getDeepLinkParam());
        table.set(columnInfo.deepLinkHostIndex, rowKey, object.getDeepLinkHost());
        table.set(columnInfo.deepLinkSchemeIndex, rowKey, object.getDeepLinkScheme());
        table.set(columnInfo.deepLinkQueryIndex, rowKey, object.getDeepLinkQuery());
        table.set(columnInfo.deepLinkFragmentIndex, rowKey, object.getDeepLinkFragment());
        table.set(columnInfo.deepLinkAuthorityIndex, rowKey, object.getDeepLinkAuthority());
        table.set(columnInfo.contentTypeIndex, rowKey, object.getContentType());
        table.set(columnInfo.contentSubtypeIndex, rowKey, object.getContentSubtype());
        table.set(columnInfo.previousVersionIndex, rowKey, object.getPreviousVersion());
        table.set(columnInfo.newVersionIndex, rowKey, object.getNewVersion());
        table.set(columnInfo.recommendationIdIndex, rowKey, object.getRecommendationId());
        table.set(columnInfo.epgFromIndex, rowKey, object.getEpgFrom());
        table.set(columnInfo.renewalPriceIndex, rowKey, object.getRenewalPrice());
        table.set(columnInfo.purchasePriceIndex, rowKey, object.getPurchasePrice());
        table.set(columnInfo.originalPriceIndex, rowKey, object.getOriginalPrice());
        table.set(columnInfo.discountFlagIndex, rowKey, object.getDiscountFlag());
        table.set(columnInfo.previousContentIndex, rowKey, object.getPreviousContent());
        table.set(columnInfo.newContentIndex, rowKey, object.getNewContent());
        table.set(columnInfo.appInfoIndex, rowKey, object.getAppInfo());
        table.set(columnInfo.appFilePathIndex, rowKey, object.getAppFilePath());
        table.set(columnInfo.buttonNameIndex, rowKey, object.getButtonName());
        table.set(columnInfo.requestPathIndex, rowKey, object.getRequestPath());
        table.set(columnInfo.queryIndex, rowKey, object.getQuery());
        table.set(columnInfo.buttonPlacementIndex, rowKey, object.getButtonPlacement());
        table.set(columnInfo.epgDateIndex, rowKey, object.getEpgDate());
        table.set(columnInfo.epgTimeIndex, rowKey, object.getEpgTime());
        table.set(columnInfo.epgNavigationIndex, rowKey, object.getEpgNavigation());
        table.set(columnInfo.eventInfoIndex, rowKey, object.getEventInfo());
        table.set(columnInfo.serialNumberIndex, rowKey, object.getSerialNumber());
        table.set(columnInfo.targetDeviceIpIndex, rowKey, object.getTargetDeviceIp());
        table.set(columnInfo.targetDeviceNameIndex, rowKey, object.getTargetDeviceName());
        table.set(columnInfo.dlinAoIndex, rowKey, object.getDlinAo());
        table.set(columnInfo.dlinSrcIndex, rowKey, object.getDlinSrc());
        table.set(columnInfo.dlinSIndex, rowKey, object.getDlinS());
        table.set(columnInfo.dlinFrIndex, rowKey, object.getDlinFr());
        // Each list is handed to ProxyLists.insertList with the table, its column key, this row
        // key and the same cache. This happens after all string columns are set.
        ProxyLists.insertList(realm, table, columnInfo.actionTagsIndex, rowKey, object.getActionTags(), cache);
        ProxyLists.insertList(realm, table, columnInfo.timeRangesIndex, rowKey, object.getTimeRanges(), cache);
        ProxyLists.insertList(realm, table, columnInfo.devicesIndex, rowKey, object.getDevices(), cache);
        // Example: if createRow returned 12, the cache now maps object to 12 and 12 is returned.
        return rowKey;
    }

    /**
     * Inserts each object from the iterator unless cache already holds it, so an unmanaged object
     * that appears twice gets one row. Example: for [a, b, a], a and b are inserted and the second
     * a is skipped. Each element is cast to ActionData, so any other model type in the iterator
     * throws ClassCastException when it is reached.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ActionData object = (ActionData) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ActionData createDetachedCopy(ActionData realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or a depth past maxDepth, gives null, and this is how the depth limit cuts
        // off deep or cyclic graphs. Example: currentDepth 3 with maxDepth 2 returns null at once,
        // without touching the cache.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cached copy is reused only when it was made at the same or a shallower depth. Cached
        // at minDepth 1, a request at depth 2 returns it. A request at depth 0 builds a fresh
        // copy, because the older one had less depth left and may have been cut off earlier.
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ActionData) cached.object;
        }
        // Creates a plain ActionData. Its setters are ActionData's own, not the row-writing ones
        // of this proxy.
        ActionData unmanaged = new ActionData();
        // The entry is stored before any field is copied and replaces any older entry for
        // realmObject. Lookups made while the lists are detached, which receive the same cache,
        // can therefore find this copy.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // When realmObject is a proxy, each getter reads its row. The copy is therefore a snapshot
        // of this moment, and later changes to the row do not reach it.
        unmanaged.setActionName(realmObject.getActionName());
        unmanaged.setTargetName(realmObject.getTargetName());
        unmanaged.setActionLabel(realmObject.getActionLabel());
        unmanaged.setActionTitle(realmObject.getActionTitle());
        unmanaged.setActionSubtitle(realmObject.getActionSubtitle());
        unmanaged.setActionMessage(realmObject.getActionMessage());
        unmanaged.setActionTag(realmObject.getActionTag());
        unmanaged.setActionStatus(realmObject.getActionStatus());
        unmanaged.setActionSource(realmObject.getActionSource());
        unmanaged.setActionTarget(realmObject.getActionTarget());
        unmanaged.setActionDetail(realmObject.getActionDetail());
        unmanaged.setDeepLinkAppOrigin(realmObject.getDeepLinkAppOrigin());
        unmanaged.setDeepLinkSource(realmObject.getDeepLinkSource());
        unmanaged.setDeepLinkStatus(realmObject.getDeepLinkStatus());
        unmanaged.setDeepLinkFailReason(realmObject.getDeepLinkFailReason());
        unmanaged.setCrid(realmObject.getCrid());
        unmanaged.setSeriesId(realmObject.getSeriesId());
        unmanaged.setSeasonId(realmObject.getSeasonId());
        unmanaged.setEpisodeId(realmObject.getEpisodeId());
        unmanaged.setMediaId(realmObject.getMediaId());
        unmanaged.setRecordingId(realmObject.getRecordingId());
        unmanaged.setEpgIdentifier(realmObject.getEpgIdentifier());
        unmanaged.setProgramName(realmObject.getProgramName());
        unmanaged.setChannelId(realmObject.getChannelId());
        unmanaged.setProgramAirDate(realmObject.getProgramAirDate());
        unmanaged.setQueryId(realmObject.getQueryId());
        unmanaged.setSeriesName(realmObject.getSeriesName());
        unmanaged.setEpisodeName(realmObject.getEpisodeName());
        unmanaged.setCollectionId(realmObject.getCollectionId());
        unmanaged.setExpiresIn(realmObject.getExpiresIn());
        unmanaged.setDeepLinkUri(realmObject.getDeepLinkUri());
        unmanaged.setDeepLinkPath(realmObject.getDeepLinkPath());
        unmanaged.setDeepLinkParam(realmObject.getDeepLinkParam());
        unmanaged.setDeepLinkHost(realmObject.getDeepLinkHost());
        unmanaged.setDeepLinkScheme(realmObject.getDeepLinkScheme());
        unmanaged.setDeepLinkQuery(realmObject.getDeepLinkQuery());
        unmanaged.setDeepLinkFragment(realmObject.getDeepLinkFragment());
        unmanaged.setDeepLinkAuthority(realmObject.getDeepLinkAuthority());
        unmanaged.setContentType(realmObject.getContentType());
        unmanaged.setContentSubtype(realmObject.getContentSubtype());
        unmanaged.setPreviousVersion(realmObject.getPreviousVersion());
        unmanaged.setNewVersion(realmObject.getNewVersion());
        unmanaged.setRecommendationId(realmObject.getRecommendationId());
        unmanaged.setEpgFrom(realmObject.getEpgFrom());
        unmanaged.setRenewalPrice(realmObject.getRenewalPrice());
        unmanaged.setPurchasePrice(realmObject.getPurchasePrice());
        unmanaged.setOriginalPrice(realmObject.getOriginalPrice());
        unmanaged.setDiscountFlag(realmObject.getDiscountFlag());
        unmanaged.setPreviousContent(realmObject.getPreviousContent());
        unmanaged.setNewContent(realmObject.getNewContent());
        unmanaged.setAppInfo(realmObject.getAppInfo());
        unmanaged.setAppFilePath(realmObject.getAppFilePath());
        unmanaged.setButtonName(realmObject.getButtonName());
        unmanaged.setRequestPath(realmObject.getRequestPath());
        unmanaged.setQuery(realmObject.getQuery());
        unmanaged.setButtonPlacement(realmObject.getButtonPlacement());
        unmanaged.setEpgDate(realmObject.getEpgDate());
        unmanaged.setEpgTime(realmObject.getEpgTime());
        unmanaged.setEpgNavigation(realmObject.getEpgNavigation());
        unmanaged.setEventInfo(realmObject.getEventInfo());
        unmanaged.setSerialNumber(realmObject.getSerialNumber());
        unmanaged.setTargetDeviceIp(realmObject.getTargetDeviceIp());
        unmanaged.setTargetDeviceName(realmObject.getTargetDeviceName());
        unmanaged.setDlinAo(realmObject.getDlinAo());
        unmanaged.setDlinSrc(realmObject.getDlinSrc());
        unmanaged.setDlinS(realmObject.getDlinS());
        unmanaged.setDlinFr(realmObject.getDlinFr());
        // Lists are detached with currentDepth, maxDepth and the same cache, and the results are
        // set on the copy. On a proxy, each list getter creates and caches its managed list first
        // if needed.
        unmanaged.setActionTags(ProxyLists.detachList(realmObject.getActionTags(), currentDepth, maxDepth, cache));
        unmanaged.setTimeRanges(ProxyLists.detachList(realmObject.getTimeRanges(), currentDepth, maxDepth, cache));
        unmanaged.setDevices(ProxyLists.detachList(realmObject.getDevices(), currentDepth, maxDepth, cache));
        return unmanaged;
    }
}
