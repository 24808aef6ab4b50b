/*
 * Maps DownloadAssetRealm objects onto rows of the DownloadRealm table, so each persisted field is
 * read from and written to the database rather than a Java field. DownloadRealmColumnInfo looks up
 * the 77 column keys by name once per schema. Every getter and setter goes through proxyState,
 * which holds the Realm and the bound row, and checks that the Realm is still valid (and, for
 * writes, that a write transaction is open) before it touches the row. The static helpers move
 * data between plain objects and rows: copyOrUpdate and insert write all 77 fields keyed by the
 * downloadAssetId primary key, and createDetachedCopy reads them back into an unmanaged object. A
 * proxy can only be built after the object context holds a realm, row and column info, which
 * copyOrUpdate sets up around the constructor call.
 */
package app.realm;

import app.model3.DownloadAssetRealm;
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
 * Generated proxy of DownloadAssetRealm, stored as DownloadRealm: its persisted fields are read from and written to the
 * bound row (primary key downloadAssetId).
 */
public class DownloadRealmRealmProxy extends DownloadAssetRealm implements RealmObjectProxy {

    /**
     * Holds one column key for each persisted field of DownloadRealm. The keys are looked up by
     * name in the live schema, not fixed in advance, so the accessors work whatever position a
     * column has in the file. Adding a field means adding a key here, a lookup in the constructor,
     * a line in copy and a property in createExpectedObjectSchemaInfo, and raising both 77 counts.
     */
    public static final class DownloadRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary key column; copyOrUpdate and insert find existing rows through it
         * with findFirst, so it must refer to the downloadAssetId column.
         */
        public long downloadAssetIdIndex;
        public long downloadModeIndex;
        public long profileIdIndex;
        public long stateIndex;
        public long filePathIndex;
        public long watchStateIndex;
        public long expireTimestampIndex;
        public long syncTimestampIndex;
        public long transferIdIndex;
        public long drmLicenseExpiryIndex;
        public long downloadedSegmentsIndex;
        public long totalSizeDownloadIndex;
        public long totalSizeEstimateIndex;
        public long removedTimestampIndex;
        public long contentIdIndex;
        public long drmLicenseTimestampIndex;
        public long drmLicenseStartIndex;
        public long playResetTimestampIndex;
        public long numberOfPlaysIndex;
        public long removedReasonIndex;
        public long fileDirIndex;
        public long fileUrlIndex;
        public long progressIndex;
        public long finishedDownloadDateIndex;
        public long assetFileIdIndex;
        public long assetFileFormatIndex;
        public long providedFormatIndex;
        public long assetFilePathIndex;
        public long assetFileDurationIndex;
        public long coguidIndex;
        public long requestIdIndex;
        public long typeNameIndex;
        public long titleIndex;
        public long headlineIndex;
        public long seriesNameIndex;
        public long internalIdIndex;
        public long assetIdIndex;
        public long instanceTypeNameIndex;
        public long descriptionIndex;
        public long durationIndex;
        public long releaseYearIndex;
        public long directorIndex;
        public long castIndex;
        public long charactersIndex;
        public long episodeNumberIndex;
        public long seasonNumberIndex;
        public long streamsIndex;
        public long contentTagsIndex;
        public long unhandledTagsIndex;
        public long menuLanguageIndex;
        public long genresIndex;
        public long picturesIndex;
        public long ratingsIndex;
        public long deepLinkJsonIndex;
        public long recordingIdIndex;
        public long assetProtectedIndex;
        public long actualStartTimeIndex;
        public long actualEndTimeIndex;
        public long assetIdPurchaseIndex;
        public long fileIdIndex;
        public long maxUsesIndex;
        public long currentUsesIndex;
        public long purchaseEndDateIndex;
        public long currentDateIndex;
        public long purchaseDateIndex;
        public long subscriptionTypeIndex;
        public long seriesIdIndex;
        public long externalIdIndex;
        public long epgIdIndex;
        public long channelEpgIdIndex;
        public long startDateIndex;
        public long endDateIndex;
        public long expirationDateIndex;
        public long seasonEpisodesIndex;
        public long seasonIdIndex;
        public long episodeNameIndex;
        public long providerIndex;

        /**
         * Resolves every key from the DownloadRealm class schema. Each addColumnDetails call takes
         * the Java field name and the column name, which are the same here, and returns the key
         * that the accessors pass to the row.
         */
        DownloadRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // 77 is the number of addColumnDetails calls below and must change together with them.
            super(77);
            // All lookups go to the class schema named DownloadRealm, not one named after the Java
            // class DownloadAssetRealm.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DownloadRealm");
            // The lookups follow the same order as the properties in
            // createExpectedObjectSchemaInfo, which keeps the two lists easy to compare when a
            // column is added or removed.
            downloadAssetIdIndex = addColumnDetails("downloadAssetId", "downloadAssetId", objectSchemaInfo);
            downloadModeIndex = addColumnDetails("downloadMode", "downloadMode", objectSchemaInfo);
            profileIdIndex = addColumnDetails("profileId", "profileId", objectSchemaInfo);
            stateIndex = addColumnDetails("state", "state", objectSchemaInfo);
            filePathIndex = addColumnDetails("filePath", "filePath", objectSchemaInfo);
            watchStateIndex = addColumnDetails("watchState", "watchState", objectSchemaInfo);
            expireTimestampIndex = addColumnDetails("expireTimestamp", "expireTimestamp", objectSchemaInfo);
            syncTimestampIndex = addColumnDetails("syncTimestamp", "syncTimestamp", objectSchemaInfo);
            transferIdIndex = addColumnDetails("transferId", "transferId", objectSchemaInfo);
            drmLicenseExpiryIndex = addColumnDetails("drmLicenseExpiry", "drmLicenseExpiry", objectSchemaInfo);
            downloadedSegmentsIndex = addColumnDetails("downloadedSegments", "downloadedSegments", objectSchemaInfo);
            totalSizeDownloadIndex = addColumnDetails("totalSizeDownload", "totalSizeDownload", objectSchemaInfo);
            totalSizeEstimateIndex = addColumnDetails("totalSizeEstimate", "totalSizeEstimate", objectSchemaInfo);
            removedTimestampIndex = addColumnDetails("removedTimestamp", "removedTimestamp", objectSchemaInfo);
            contentIdIndex = addColumnDetails("contentId", "contentId", objectSchemaInfo);
            drmLicenseTimestampIndex = addColumnDetails("drmLicenseTimestamp", "drmLicenseTimestamp", objectSchemaInfo);
            drmLicenseStartIndex = addColumnDetails("drmLicenseStart", "drmLicenseStart", objectSchemaInfo);
            playResetTimestampIndex = addColumnDetails("playResetTimestamp", "playResetTimestamp", objectSchemaInfo);
            numberOfPlaysIndex = addColumnDetails("numberOfPlays", "numberOfPlays", objectSchemaInfo);
            removedReasonIndex = addColumnDetails("removedReason", "removedReason", objectSchemaInfo);
            fileDirIndex = addColumnDetails("fileDir", "fileDir", objectSchemaInfo);
            fileUrlIndex = addColumnDetails("fileUrl", "fileUrl", objectSchemaInfo);
            progressIndex = addColumnDetails("progress", "progress", objectSchemaInfo);
            finishedDownloadDateIndex = addColumnDetails("finishedDownloadDate", "finishedDownloadDate", objectSchemaInfo);
            assetFileIdIndex = addColumnDetails("assetFileId", "assetFileId", objectSchemaInfo);
            assetFileFormatIndex = addColumnDetails("assetFileFormat", "assetFileFormat", objectSchemaInfo);
            providedFormatIndex = addColumnDetails("providedFormat", "providedFormat", objectSchemaInfo);
            assetFilePathIndex = addColumnDetails("assetFilePath", "assetFilePath", objectSchemaInfo);
            assetFileDurationIndex = addColumnDetails("assetFileDuration", "assetFileDuration", objectSchemaInfo);
            coguidIndex = addColumnDetails("coguid", "coguid", objectSchemaInfo);
            requestIdIndex = addColumnDetails("requestId", "requestId", objectSchemaInfo);
            typeNameIndex = addColumnDetails("typeName", "typeName", objectSchemaInfo);
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            headlineIndex = addColumnDetails("headline", "headline", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            internalIdIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            instanceTypeNameIndex = addColumnDetails("instanceTypeName", "instanceTypeName", objectSchemaInfo);
            descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            releaseYearIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            charactersIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            episodeNumberIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            streamsIndex = addColumnDetails("streams", "streams", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            menuLanguageIndex = addColumnDetails("menuLanguage", "menuLanguage", objectSchemaInfo);
            genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            deepLinkJsonIndex = addColumnDetails("deepLinkJson", "deepLinkJson", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            // assetProtected is the only BOOLEAN column of the class; every other non-string
            // column is INTEGER.
            assetProtectedIndex = addColumnDetails("assetProtected", "assetProtected", objectSchemaInfo);
            actualStartTimeIndex = addColumnDetails("actualStartTime", "actualStartTime", objectSchemaInfo);
            actualEndTimeIndex = addColumnDetails("actualEndTime", "actualEndTime", objectSchemaInfo);
            assetIdPurchaseIndex = addColumnDetails("assetIdPurchase", "assetIdPurchase", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            purchaseEndDateIndex = addColumnDetails("purchaseEndDate", "purchaseEndDate", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            externalIdIndex = addColumnDetails("externalId", "externalId", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            channelEpgIdIndex = addColumnDetails("channelEpgId", "channelEpgId", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            expirationDateIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            seasonEpisodesIndex = addColumnDetails("seasonEpisodes", "seasonEpisodes", objectSchemaInfo);
            seasonIdIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            episodeNameIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            // Last of the 77 lookups; a key field without a line here keeps Java's default of 0.
            providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the one in src. Both casts require
         * DownloadRealmColumnInfo instances; any other ColumnInfo subclass makes them throw
         * ClassCastException. A key missing from this list would keep its old value in dst after
         * the copy while the rest change.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            DownloadRealmColumnInfo src = (DownloadRealmColumnInfo) rawSrc;
            DownloadRealmColumnInfo dst = (DownloadRealmColumnInfo) rawDst;
            // The primary key column is copied like the others; it gets no special handling here.
            dst.downloadAssetIdIndex = src.downloadAssetIdIndex;
            dst.downloadModeIndex = src.downloadModeIndex;
            dst.profileIdIndex = src.profileIdIndex;
            dst.stateIndex = src.stateIndex;
            dst.filePathIndex = src.filePathIndex;
            dst.watchStateIndex = src.watchStateIndex;
            dst.expireTimestampIndex = src.expireTimestampIndex;
            dst.syncTimestampIndex = src.syncTimestampIndex;
            dst.transferIdIndex = src.transferIdIndex;
            dst.drmLicenseExpiryIndex = src.drmLicenseExpiryIndex;
            dst.downloadedSegmentsIndex = src.downloadedSegmentsIndex;
            dst.totalSizeDownloadIndex = src.totalSizeDownloadIndex;
            dst.totalSizeEstimateIndex = src.totalSizeEstimateIndex;
            dst.removedTimestampIndex = src.removedTimestampIndex;
            dst.contentIdIndex = src.contentIdIndex;
            dst.drmLicenseTimestampIndex = src.drmLicenseTimestampIndex;
            dst.drmLicenseStartIndex = src.drmLicenseStartIndex;
            dst.playResetTimestampIndex = src.playResetTimestampIndex;
            dst.numberOfPlaysIndex = src.numberOfPlaysIndex;
            dst.removedReasonIndex = src.removedReasonIndex;
            dst.fileDirIndex = src.fileDirIndex;
            dst.fileUrlIndex = src.fileUrlIndex;
            dst.progressIndex = src.progressIndex;
            dst.finishedDownloadDateIndex = src.finishedDownloadDateIndex;
            dst.assetFileIdIndex = src.assetFileIdIndex;
            dst.assetFileFormatIndex = src.assetFileFormatIndex;
            dst.providedFormatIndex = src.providedFormatIndex;
            dst.assetFilePathIndex = src.assetFilePathIndex;
            dst.assetFileDurationIndex = src.assetFileDurationIndex;
            dst.coguidIndex = src.coguidIndex;
            dst.requestIdIndex = src.requestIdIndex;
            dst.typeNameIndex = src.typeNameIndex;
            dst.titleIndex = src.titleIndex;
            dst.headlineIndex = src.headlineIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.internalIdIndex = src.internalIdIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.instanceTypeNameIndex = src.instanceTypeNameIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.durationIndex = src.durationIndex;
            dst.releaseYearIndex = src.releaseYearIndex;
            dst.directorIndex = src.directorIndex;
            dst.castIndex = src.castIndex;
            dst.charactersIndex = src.charactersIndex;
            dst.episodeNumberIndex = src.episodeNumberIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.menuLanguageIndex = src.menuLanguageIndex;
            dst.genresIndex = src.genresIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.deepLinkJsonIndex = src.deepLinkJsonIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.assetProtectedIndex = src.assetProtectedIndex;
            dst.actualStartTimeIndex = src.actualStartTimeIndex;
            dst.actualEndTimeIndex = src.actualEndTimeIndex;
            dst.assetIdPurchaseIndex = src.assetIdPurchaseIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.purchaseEndDateIndex = src.purchaseEndDateIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.externalIdIndex = src.externalIdIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.channelEpgIdIndex = src.channelEpgIdIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.seasonEpisodesIndex = src.seasonEpisodesIndex;
            dst.seasonIdIndex = src.seasonIdIndex;
            dst.episodeNameIndex = src.episodeNameIndex;
            // Last copied key; this list must keep step with the field list above, one line per
            // field.
            dst.providerIndex = src.providerIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo;
     * it describes the table layout the accessors expect and does not depend on any open Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys of the Realm this proxy is bound to; null until realm$injectObjectContext runs,
     * and every accessor dereferences it.
     */
    private DownloadRealmColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the bound row and the under-construction flag that the setters test;
     * it is assigned only in realm$injectObjectContext.
     */
    private ProxyState<DownloadAssetRealm> proxyState;

    /**
     * Marks construction as finished, so setters start writing to the row instead of returning
     * early. proxyState must already be non-null when this runs; realm$injectObjectContext creates
     * it from the object context, which copyOrUpdate fills before it calls new.
     */
    public DownloadRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and flags held in the object context. The
     * null check means only the first call has effect, so a later call cannot rebind an existing
     * proxy to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context must already be set by the caller, as copyOrUpdate does. Its values are
        // stored in proxyState here, so clearing the context afterwards does not detach this
        // proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to hold this class's column info; column info of another
        // model makes it throw ClassCastException.
        this.columnInfo = (DownloadRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DownloadAssetRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate passes false for this flag and an empty list for the excluded fields on the
        // next line.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes the binding so that isManagedBy and insert can reach the owning Realm and row of any
     * proxy through the RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the primary key. The column is marked required, so a stored row holds a non-null
     * value. checkIfValid runs first, so a closed Realm fails before the row is touched; every
     * getter below starts the same way.
     */
    @Override
    public String getDownloadAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.downloadAssetIdIndex);
    }

    /**
     * Does nothing while the proxy is under construction. After that any call throws, even with a
     * value equal to the stored key, because the key identifies the row that copyOrUpdate and
     * insert find with findFirst.
     */
    @Override
    public void setDownloadAssetId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'downloadAssetId' cannot be changed after object was created.");
    }

    /**
     * The INTEGER column holds a long and the cast keeps its low 32 bits, so a stored 4294967297
     * (2^32 + 1) would read back as 1. A value written through setDownloadMode comes from an int,
     * so the cast never changes it.
     */
    @Override
    public int getDownloadMode() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadModeIndex);
    }

    /**
     * Returns without writing while under construction. Otherwise checkIfValid rejects a closed
     * Realm and checkIfInTransaction rejects a call made outside a write transaction, both before
     * the row changes; every setter below except the primary key's follows these three steps.
     */
    @Override
    public void setDownloadMode(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.downloadModeIndex, value);
    }

    /**
     * STRING column marked not required, so this returns null when the row holds no value; no
     * default string is substituted.
     */
    @Override
    public String getProfileId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.profileIdIndex);
    }

    /**
     * Accepts null and stores it as null, because the schema marks profileId as not required.
     */
    @Override
    public void setProfileId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.profileIdIndex, value);
    }

    /**
     * Nullable string read straight from the row; the proxy keeps no copy of it, so every call
     * reads the current row value.
     */
    @Override
    public String getState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.stateIndex);
    }

    /**
     * Replaces the stored string; a change becomes visible to other readers only when the
     * enclosing write transaction commits.
     */
    @Override
    public void setState(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.stateIndex, value);
    }

    /**
     * Nullable string column; the proxy does not check that the path exists or is well formed.
     */
    @Override
    public String getFilePath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filePathIndex);
    }

    /**
     * Stores the string as given, null included; the proxy does not check the path.
     */
    @Override
    public void setFilePath(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.filePathIndex, value);
    }

    /**
     * Nullable string column read through its own key, watchStateIndex.
     */
    @Override
    public String getWatchState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.watchStateIndex);
    }

    /**
     * Same guards as setDownloadMode; a null value is stored as null.
     */
    @Override
    public void setWatchState(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.watchStateIndex, value);
    }

    /**
     * Required INTEGER column read as a long with no narrowing, so any stored value comes back
     * unchanged.
     */
    @Override
    public long getExpireTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.expireTimestampIndex);
    }

    /**
     * Writes the full long; no unit conversion or range check is done here.
     */
    @Override
    public void setExpireTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expireTimestampIndex, value);
    }

    /**
     * Required long column read unchanged; the primitive return type matches the required flag in
     * the schema.
     */
    @Override
    public long getSyncTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.syncTimestampIndex);
    }

    /**
     * Stores the long as given; the proxy does not compare it with other timestamp columns.
     */
    @Override
    public void setSyncTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.syncTimestampIndex, value);
    }

    /**
     * Nullable string column; null comes back when nothing was stored.
     */
    @Override
    public String getTransferId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.transferIdIndex);
    }

    /**
     * Null is allowed because transferId is not a required property in the schema.
     */
    @Override
    public void setTransferId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.transferIdIndex, value);
    }

    /**
     * Required long column, no narrowing on read.
     */
    @Override
    public long getDrmLicenseExpiry() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.drmLicenseExpiryIndex);
    }

    /**
     * Writes the long as is; no ordering against drmLicenseStart or drmLicenseTimestamp is
     * checked.
     */
    @Override
    public void setDrmLicenseExpiry(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.drmLicenseExpiryIndex, value);
    }

    /**
     * Read as a full long, so counts above the int range come back intact.
     */
    @Override
    public long getDownloadedSegments() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.downloadedSegmentsIndex);
    }

    /**
     * Stores any long; negative values are not rejected here.
     */
    @Override
    public void setDownloadedSegments(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.downloadedSegmentsIndex, value);
    }

    /**
     * Required long column; the full 64-bit value is returned.
     */
    @Override
    public long getTotalSizeDownload() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.totalSizeDownloadIndex);
    }

    /**
     * Writes the long without a range check; the proxy does not relate it to totalSizeEstimate.
     */
    @Override
    public void setTotalSizeDownload(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.totalSizeDownloadIndex, value);
    }

    /**
     * Required long column read unchanged.
     */
    @Override
    public long getTotalSizeEstimate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.totalSizeEstimateIndex);
    }

    /**
     * Stores the long as given; no check against totalSizeDownload.
     */
    @Override
    public void setTotalSizeEstimate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.totalSizeEstimateIndex, value);
    }

    /**
     * Required long column; read as stored.
     */
    @Override
    public long getRemovedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.removedTimestampIndex);
    }

    /**
     * Writes the long; the proxy does not relate it to removedReason.
     */
    @Override
    public void setRemovedTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.removedTimestampIndex, value);
    }

    /**
     * Nullable string column; returns null when unset.
     */
    @Override
    public String getContentId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentIdIndex);
    }

    /**
     * Null is accepted, since contentId is not required.
     */
    @Override
    public void setContentId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentIdIndex, value);
    }

    /**
     * Required long column, no narrowing.
     */
    @Override
    public long getDrmLicenseTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.drmLicenseTimestampIndex);
    }

    /**
     * Writes the long value as given.
     */
    @Override
    public void setDrmLicenseTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.drmLicenseTimestampIndex, value);
    }

    /**
     * Required long column read unchanged.
     */
    @Override
    public long getDrmLicenseStart() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.drmLicenseStartIndex);
    }

    /**
     * Stores the long; no check against drmLicenseExpiry.
     */
    @Override
    public void setDrmLicenseStart(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.drmLicenseStartIndex, value);
    }

    /**
     * Required long column read as stored.
     */
    @Override
    public long getPlayResetTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.playResetTimestampIndex);
    }

    /**
     * Writes the long value; same guards as every setter.
     */
    @Override
    public void setPlayResetTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.playResetTimestampIndex, value);
    }

    /**
     * The stored long is narrowed to int, keeping the low 32 bits; values written through
     * setNumberOfPlays always fit.
     */
    @Override
    public int getNumberOfPlays() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numberOfPlaysIndex);
    }

    /**
     * Stores the int. Incrementing takes a read and this write, and both must happen inside one
     * write transaction because checkIfInTransaction rejects the write outside one.
     */
    @Override
    public void setNumberOfPlays(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.numberOfPlaysIndex, value);
    }

    /**
     * Nullable string column; null when unset.
     */
    @Override
    public String getRemovedReason() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.removedReasonIndex);
    }

    /**
     * Accepts null; stored as given.
     */
    @Override
    public void setRemovedReason(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.removedReasonIndex, value);
    }

    /**
     * Nullable string column read directly from the row.
     */
    @Override
    public String getFileDir() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fileDirIndex);
    }

    /**
     * Stores the string, null included; the proxy does not check the directory.
     */
    @Override
    public void setFileDir(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fileDirIndex, value);
    }

    /**
     * Nullable string column; returned exactly as written.
     */
    @Override
    public String getFileUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fileUrlIndex);
    }

    /**
     * Writes the string without checking its form.
     */
    @Override
    public void setFileUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fileUrlIndex, value);
    }

    /**
     * Narrows the stored long to int; the proxy applies no range such as 0 to 100, so any int
     * written comes back unchanged.
     */
    @Override
    public int getProgress() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.progressIndex);
    }

    /**
     * Stores any int value; no clamping is applied here.
     */
    @Override
    public void setProgress(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.progressIndex, value);
    }

    /**
     * Required long column read unchanged.
     */
    @Override
    public long getFinishedDownloadDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.finishedDownloadDateIndex);
    }

    /**
     * Writes the long as given.
     */
    @Override
    public void setFinishedDownloadDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.finishedDownloadDateIndex, value);
    }

    /**
     * Narrowing cast from the stored long; only values written as int are guaranteed to read back
     * unchanged.
     */
    @Override
    public int getAssetFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetFileIdIndex);
    }

    /**
     * Stores the int; this column is neither primary nor indexed.
     */
    @Override
    public void setAssetFileId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetFileIdIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getAssetFileFormat() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.assetFileFormatIndex);
    }

    /**
     * Accepts null; the string is not validated against any set of formats.
     */
    @Override
    public void setAssetFileFormat(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetFileFormatIndex, value);
    }

    /**
     * Nullable string column, separate from assetFileFormat.
     */
    @Override
    public String getProvidedFormat() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providedFormatIndex);
    }

    /**
     * Stores the string as given, null allowed.
     */
    @Override
    public void setProvidedFormat(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.providedFormatIndex, value);
    }

    /**
     * Nullable string column, separate from filePath.
     */
    @Override
    public String getAssetFilePath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.assetFilePathIndex);
    }

    /**
     * Writes the string as given, null allowed.
     */
    @Override
    public void setAssetFilePath(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetFilePathIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getAssetFileDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetFileDurationIndex);
    }

    /**
     * Stores the int value; no unit conversion.
     */
    @Override
    public void setAssetFileDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetFileDurationIndex, value);
    }

    /**
     * Nullable string column read as stored.
     */
    @Override
    public String getCoguid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coguidIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setCoguid(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.coguidIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getRequestId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.requestIdIndex);
    }

    /**
     * Writes the string, null allowed.
     */
    @Override
    public void setRequestId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.requestIdIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getTypeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeNameIndex);
    }

    /**
     * Stores the string as given.
     */
    @Override
    public void setTypeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeNameIndex, value);
    }

    /**
     * Nullable string column; returned exactly as written.
     */
    @Override
    public String getTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getHeadline() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.headlineIndex);
    }

    /**
     * Writes the string as given.
     */
    @Override
    public void setHeadline(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.headlineIndex, value);
    }

    /**
     * Nullable string column; the proxy does not derive it from seriesId.
     */
    @Override
    public String getSeriesName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesNameIndex);
    }

    /**
     * Stores the string independently of seriesId.
     */
    @Override
    public void setSeriesName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesNameIndex, value);
    }

    /**
     * Nullable string column; it is not the primary key and rows are not looked up by it here.
     */
    @Override
    public String getInternalId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setInternalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    /**
     * Plain int column, separate from the primary key downloadAssetId; it is neither primary nor
     * indexed, so no lookup here goes through it. The stored long is narrowed to int.
     */
    @Override
    public int getAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    /**
     * Stores the int; several rows may hold the same value, since only downloadAssetId is a
     * primary key.
     */
    @Override
    public void setAssetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdIndex, value);
    }

    /**
     * Nullable string column, separate from typeName.
     */
    @Override
    public String getInstanceTypeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeNameIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setInstanceTypeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.instanceTypeNameIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    /**
     * Writes the string as given.
     */
    @Override
    public void setDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.descriptionIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    /**
     * STRING column, not INTEGER, so the value comes back as written, possibly null or
     * non-numeric.
     */
    @Override
    public String getReleaseYear() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.releaseYearIndex);
    }

    /**
     * Stores any string; no numeric check is made.
     */
    @Override
    public void setReleaseYear(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.releaseYearIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getDirector() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setDirector(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.directorIndex, value);
    }

    /**
     * A single nullable string column; the proxy does no splitting or parsing of the value.
     */
    @Override
    public String getCast() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    /**
     * Stores the string as one value.
     */
    @Override
    public void setCast(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.castIndex, value);
    }

    /**
     * A single nullable string column, returned as written.
     */
    @Override
    public String getCharacters() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.charactersIndex);
    }

    /**
     * Stores the string as one value.
     */
    @Override
    public void setCharacters(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.charactersIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getEpisodeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.episodeNumberIndex);
    }

    /**
     * Stores the int; no check against seasonEpisodes.
     */
    @Override
    public void setEpisodeNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNumberIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getSeasonNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setSeasonNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

    /**
     * One nullable string column; any structure inside it is not handled by the proxy.
     */
    @Override
    public String getStreams() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.streamsIndex);
    }

    /**
     * Stores the string as given.
     */
    @Override
    public void setStreams(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.streamsIndex, value);
    }

    /**
     * One nullable string column.
     */
    @Override
    public String getContentTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTagsIndex);
    }

    /**
     * Stores the string as given.
     */
    @Override
    public void setContentTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTagsIndex, value);
    }

    /**
     * One nullable string column, separate from contentTags.
     */
    @Override
    public String getUnhandledTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unhandledTagsIndex);
    }

    /**
     * Stores the string as given.
     */
    @Override
    public void setUnhandledTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.unhandledTagsIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getMenuLanguage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.menuLanguageIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setMenuLanguage(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.menuLanguageIndex, value);
    }

    /**
     * One nullable string column, returned as written.
     */
    @Override
    public String getGenres() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genresIndex);
    }

    /**
     * Stores the string as one value.
     */
    @Override
    public void setGenres(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genresIndex, value);
    }

    /**
     * One nullable string column.
     */
    @Override
    public String getPictures() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.picturesIndex);
    }

    /**
     * Stores the string as one value.
     */
    @Override
    public void setPictures(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.picturesIndex, value);
    }

    /**
     * One nullable string column.
     */
    @Override
    public String getRatings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingsIndex);
    }

    /**
     * Stores the string as one value.
     */
    @Override
    public void setRatings(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ratingsIndex, value);
    }

    /**
     * Plain nullable string column; the proxy stores and returns the text without parsing it.
     */
    @Override
    public String getDeepLinkJson() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkJsonIndex);
    }

    /**
     * Stores the text unchanged; nothing here checks that it parses.
     */
    @Override
    public void setDeepLinkJson(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkJsonIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getRecordingId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingIdIndex);
    }

    /**
     * Stores the string, null allowed.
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
     * Reads the only BOOLEAN column with getBoolean; the column is required, so there is no null
     * case.
     */
    @Override
    public boolean isAssetProtected() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.assetProtectedIndex);
    }

    /**
     * Stores the boolean through the same setValue call used for the other types.
     */
    @Override
    public void setAssetProtected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetProtectedIndex, value);
    }

    /**
     * Required long column read unchanged.
     */
    @Override
    public long getActualStartTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualStartTimeIndex);
    }

    /**
     * Writes the long; no check against actualEndTime.
     */
    @Override
    public void setActualStartTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualStartTimeIndex, value);
    }

    /**
     * Required long column.
     */
    @Override
    public long getActualEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualEndTimeIndex);
    }

    /**
     * Writes the long value as given.
     */
    @Override
    public void setActualEndTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualEndTimeIndex, value);
    }

    /**
     * Narrows the stored long to int; this column is separate from assetId.
     */
    @Override
    public int getAssetIdPurchase() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdPurchaseIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setAssetIdPurchase(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdPurchaseIndex, value);
    }

    /**
     * Narrows the stored long to int; separate from assetFileId.
     */
    @Override
    public int getFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fileIdIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setFileId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fileIdIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getMaxUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxUsesIndex);
    }

    /**
     * Stores the int; the proxy does not compare it with currentUses.
     */
    @Override
    public void setMaxUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.maxUsesIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getCurrentUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    /**
     * Stores the int; nothing here stops it from exceeding maxUses.
     */
    @Override
    public void setCurrentUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentUsesIndex, value);
    }

    /**
     * Required long column read unchanged.
     */
    @Override
    public long getPurchaseEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.purchaseEndDateIndex);
    }

    /**
     * Writes the long as given.
     */
    @Override
    public void setPurchaseEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseEndDateIndex, value);
    }

    /**
     * Required long column; returns the stored value, not the current clock.
     */
    @Override
    public long getCurrentDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentDateIndex);
    }

    /**
     * Stores whatever long is passed; the proxy reads no clock.
     */
    @Override
    public void setCurrentDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentDateIndex, value);
    }

    /**
     * Required long column.
     */
    @Override
    public long getPurchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.purchaseDateIndex);
    }

    /**
     * Writes the long value.
     */
    @Override
    public void setPurchaseDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseDateIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getSubscriptionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionTypeIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setSubscriptionType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionTypeIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getSeriesId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setSeriesId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getExternalId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.externalIdIndex);
    }

    /**
     * Stores the string as given.
     */
    @Override
    public void setExternalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.externalIdIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setEpgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getChannelEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelEpgIdIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setChannelEpgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelEpgIdIndex, value);
    }

    /**
     * Required long column.
     */
    @Override
    public long getStartDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    /**
     * Writes the long; no check against endDate.
     */
    @Override
    public void setStartDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    /**
     * Required long column.
     */
    @Override
    public long getEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    /**
     * Writes the long value.
     */
    @Override
    public void setEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    /**
     * Required long column, separate from expireTimestamp.
     */
    @Override
    public long getExpirationDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.expirationDateIndex);
    }

    /**
     * Writes the long value.
     */
    @Override
    public void setExpirationDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expirationDateIndex, value);
    }

    /**
     * Narrows the stored long to int.
     */
    @Override
    public int getSeasonEpisodes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonEpisodesIndex);
    }

    /**
     * Stores the int value.
     */
    @Override
    public void setSeasonEpisodes(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonEpisodesIndex, value);
    }

    /**
     * Nullable string column.
     */
    @Override
    public String getSeasonId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seasonIdIndex);
    }

    /**
     * Stores the string, null allowed.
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

    /**
     * Nullable string column.
     */
    @Override
    public String getEpisodeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.episodeNameIndex);
    }

    /**
     * Stores the string as given.
     */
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
     * Nullable string column; last accessor pair, matching the last property in the schema.
     */
    @Override
    public String getProvider() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providerIndex);
    }

    /**
     * Stores the string, null allowed.
     */
    @Override
    public void setProvider(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.providerIndex, value);
    }

    /**
     * Builds the schema the accessors are written against: class DownloadRealm, with room for 77
     * persisted properties and none computed. Each addPersistedProperty call gives the name, type,
     * primary-key flag, indexed flag and required flag, and the order and count match
     * DownloadRealmColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 77 here equals the number of addPersistedProperty calls below and the capacity
        // passed in DownloadRealmColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DownloadRealm", false, 77, 0);
        // The only property marked primary key and indexed; it is also required, so every row
        // needs a non-null key.
        builder.addPersistedProperty("downloadAssetId", RealmFieldType.STRING, true, true, true);
        // Integer properties are marked required, matching the primitive int and long accessors,
        // which cannot return null.
        builder.addPersistedProperty("downloadMode", RealmFieldType.INTEGER, false, false, true);
        // String properties other than the key are not required, which is why their setters accept
        // null.
        builder.addPersistedProperty("profileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("state", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("filePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("watchState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expireTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("syncTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("transferId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drmLicenseExpiry", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("downloadedSegments", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalSizeDownload", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalSizeEstimate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("removedTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("contentId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drmLicenseTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("drmLicenseStart", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("playResetTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("numberOfPlays", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("removedReason", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileDir", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("progress", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("finishedDownloadDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetFileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetFileFormat", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("providedFormat", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetFilePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetFileDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("coguid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("typeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("headline", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instanceTypeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("releaseYear", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("characters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("streams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("menuLanguage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkJson", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        // The only BOOLEAN property; required like the numeric ones.
        builder.addPersistedProperty("assetProtected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("actualStartTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualEndTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetIdPurchase", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("externalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("channelEpgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expirationDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonEpisodes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        // The result is kept in expectedObjectSchemaInfo, so the builder runs once per class load.
        return builder.build();
    }

    /**
     * Returns the instance built at class load; every call yields the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates new column info for the given schema; each call looks up all 77 keys again.
     */
    public static DownloadRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DownloadRealmColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy whose Realm is set and whose file path equals this Realm's path. A
     * plain DownloadAssetRealm, or a proxy from a Realm at another path, gives false, so
     * copyOrUpdate and insert copy it field by field instead of reusing it.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static DownloadAssetRealm copyOrUpdate(Realm realm, DownloadRealmColumnInfo columnInfo, DownloadAssetRealm object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already in this Realm is returned as is, without reading its fields or
        // touching the cache.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object to the proxy made for it during this operation, so the
        // same source object reached twice yields one managed object and one row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (DownloadAssetRealm) cached;
        }
        // The builder collects the values of all 77 columns before any row is chosen, calling each
        // getter of the source once.
        Table table = realm.getTable(DownloadAssetRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is added like any other column; the builder needs it both when it
        // creates a row and when it overwrites a found one.
        builder.addString(columnInfo.downloadAssetIdIndex, object.getDownloadAssetId());
        builder.addInteger(columnInfo.downloadModeIndex, object.getDownloadMode());
        builder.addString(columnInfo.profileIdIndex, object.getProfileId());
        builder.addString(columnInfo.stateIndex, object.getState());
        builder.addString(columnInfo.filePathIndex, object.getFilePath());
        builder.addString(columnInfo.watchStateIndex, object.getWatchState());
        builder.addInteger(columnInfo.expireTimestampIndex, object.getExpireTimestamp());
        builder.addInteger(columnInfo.syncTimestampIndex, object.getSyncTimestamp());
        builder.addString(columnInfo.transferIdIndex, object.getTransferId());
        builder.addInteger(columnInfo.drmLicenseExpiryIndex, object.getDrmLicenseExpiry());
        builder.addInteger(columnInfo.downloadedSegmentsIndex, object.getDownloadedSegments());
        builder.addInteger(columnInfo.totalSizeDownloadIndex, object.getTotalSizeDownload());
        builder.addInteger(columnInfo.totalSizeEstimateIndex, object.getTotalSizeEstimate());
        builder.addInteger(columnInfo.removedTimestampIndex, object.getRemovedTimestamp());
        builder.addString(columnInfo.contentIdIndex, object.getContentId());
        builder.addInteger(columnInfo.drmLicenseTimestampIndex, object.getDrmLicenseTimestamp());
        builder.addInteger(columnInfo.drmLicenseStartIndex, object.getDrmLicenseStart());
        builder.addInteger(columnInfo.playResetTimestampIndex, object.getPlayResetTimestamp());
        builder.addInteger(columnInfo.numberOfPlaysIndex, object.getNumberOfPlays());
        builder.addString(columnInfo.removedReasonIndex, object.getRemovedReason());
        builder.addString(columnInfo.fileDirIndex, object.getFileDir());
        builder.addString(columnInfo.fileUrlIndex, object.getFileUrl());
        builder.addInteger(columnInfo.progressIndex, object.getProgress());
        builder.addInteger(columnInfo.finishedDownloadDateIndex, object.getFinishedDownloadDate());
        builder.addInteger(columnInfo.assetFileIdIndex, object.getAssetFileId());
        builder.addString(columnInfo.assetFileFormatIndex, object.getAssetFileFormat());
        builder.addString(columnInfo.providedFormatIndex, object.getProvidedFormat());
        builder.addString(columnInfo.assetFilePathIndex, object.getAssetFilePath());
        builder.addInteger(columnInfo.assetFileDurationIndex, object.getAssetFileDuration());
        builder.addString(columnInfo.coguidIndex, object.getCoguid());
        builder.addString(columnInfo.requestIdIndex, object.getRequestId());
        builder.addString(columnInfo.typeNameIndex, object.getTypeName());
        builder.addString(columnInfo.titleIndex, object.getTitle());
        builder.addString(columnInfo.headlineIndex, object.getHeadline());
        builder.addString(columnInfo.seriesNameIndex, object.getSeriesName());
        builder.addString(columnInfo.internalIdIndex, object.getInternalId());
        builder.addInteger(columnInfo.assetIdIndex, object.getAssetId());
        builder.addString(columnInfo.instanceTypeNameIndex, object.getInstanceTypeName());
        builder.addString(columnInfo.descriptionIndex, object.getDescription());
        builder.addInteger(columnInfo.durationIndex, object.getDuration());
        builder.addString(columnInfo.releaseYearIndex, object.getReleaseYear());
        builder.addString(columnInfo.directorIndex, object.getDirector());
        builder.addString(columnInfo.castIndex, object.getCast());
        builder.addString(columnInfo.charactersIndex, object.getCharacters());
        builder.addInteger(columnInfo.episodeNumberIndex, object.getEpisodeNumber());
        builder.addInteger(columnInfo.seasonNumberIndex, object.getSeasonNumber());
        builder.addString(columnInfo.streamsIndex, object.getStreams());
        builder.addString(columnInfo.contentTagsIndex, object.getContentTags());
        builder.addString(columnInfo.unhandledTagsIndex, object.getUnhandledTags());
        builder.addString(columnInfo.menuLanguageIndex, object.getMenuLanguage());
        builder.addString(columnInfo.genresIndex, object.getGenres());
        builder.addString(columnInfo.picturesIndex, object.getPictures());
        builder.addString(columnInfo.ratingsIndex, object.getRatings());
        builder.addString(columnInfo.deepLinkJsonIndex, object.getDeepLinkJson());
        builder.addString(columnInfo.recordingIdIndex, object.getRecordingId());
        // The boolean column uses addBoolean, while every numeric column uses addInteger, which
        // also takes the int fields.
        builder.addBoolean(columnInfo.assetProtectedIndex, object.isAssetProtected());
        builder.addInteger(columnInfo.actualStartTimeIndex, object.getActualStartTime());
        builder.addInteger(columnInfo.actualEndTimeIndex, object.getActualEndTime());
        builder.addInteger(columnInfo.assetIdPurchaseIndex, object.getAssetIdPurchase());
        builder.addInteger(columnInfo.fileIdIndex, object.getFileId());
        builder.addInteger(columnInfo.maxUsesIndex, object.getMaxUses());
        builder.addInteger(columnInfo.currentUsesIndex, object.getCurrentUses());
        builder.addInteger(columnInfo.purchaseEndDateIndex, object.getPurchaseEndDate());
        builder.addInteger(columnInfo.currentDateIndex, object.getCurrentDate());
        builder.addInteger(columnInfo.purchaseDateIndex, object.getPurchaseDate());
        builder.addString(columnInfo.subscriptionTypeIndex, object.getSubscriptionType());
        builder.addString(columnInfo.seriesIdIndex, object.getSeriesId());
        builder.addString(columnInfo.externalIdIndex, object.getExternalId());
        builder.addInteger(columnInfo.epgIdIndex, object.getEpgId());
        builder.addInteger(columnInfo.channelEpgIdIndex, object.getChannelEpgId());
        builder.addInteger(columnInfo.startDateIndex, object.getStartDate());
        builder.addInteger(columnInfo.endDateIndex, object.getEndDate());
        builder.addInteger(columnInfo.expirationDateIndex, object.getExpirationDate());
        builder.addInteger(columnInfo.seasonEpisodesIndex, object.getSeasonEpisodes());
        builder.addString(columnInfo.seasonIdIndex, object.getSeasonId());
        builder.addString(columnInfo.episodeNameIndex, object.getEpisodeName());
        builder.addString(columnInfo.providerIndex, object.getProvider());
        // With update false no lookup is made and a new row is always created, so the caller must
        // make sure the key is not already stored. With update true, findFirst on the key column
        // decides: key "a" already stored gives that row's key and it is overwritten, while key
        // "b" not stored gives NO_MATCH and a new row.
        long rowKey = update ? table.findFirst(columnInfo.downloadAssetIdIndex, object.getDownloadAssetId()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            // Writes the collected values over the existing row with the same primary key; the key
            // from findFirst is then used to fetch that row.
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            // Inserts a new row holding the collected values.
            row = builder.createNewObject();
        }
        // The context passes realm, row and column info to realm$injectObjectContext while the
        // proxy is being built; false turns off accepting default values, and no fields are
        // excluded.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        DownloadRealmRealmProxy managed;
        try {
            // Must run while the context is set, because the constructor's setConstructionFinished
            // needs the proxyState that injection creates.
            managed = new DownloadRealmRealmProxy();
        } finally {
            // Cleared in finally, so a failed construction does not leave this row in the context
            // for the next proxy built from it.
            context.clear();
        }
        // Maps the source object to its proxy, so later references to the same object in this
        // operation reuse it.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, DownloadAssetRealm object, Map<RealmModel, Long> cache) {
        // A proxy already in this Realm is not rewritten; the key of its existing row is returned.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        // The column info comes from the Realm's own schema here, not from a caller argument as in
        // copyOrUpdate.
        Table table = realm.getTable(DownloadAssetRealm.class);
        DownloadRealmColumnInfo columnInfo = (DownloadRealmColumnInfo) realm.getSchema().getColumnInfo(DownloadAssetRealm.class);
        // Always searches by primary key, so insert acts as an upsert: an existing row with the
        // same downloadAssetId has every column overwritten, and only a key not yet stored gets a
        // new row.
        long rowKey = table.findFirst(columnInfo.downloadAssetIdIndex, object.getDownloadAssetId());
        if (rowKey == Table.NO_MATCH) {
            // createRow returns the key of an empty row, which the writes below fill.
            rowKey = table.createRow();
        }
        // Cached before the columns are written, so the batch insert skips this object if it
        // appears again in the same iterator.
        cache.put(object, rowKey);
        // The key is written even on a found row; the value is the same, so the row keeps its
        // identity.
        table.set(columnInfo.downloadAssetIdIndex, rowKey, object.getDownloadAssetId());
        table.set(columnInfo.downloadModeIndex, rowKey, object.getDownloadMode());
        table.set(columnInfo.profileIdIndex, rowKey, object.getProfileId());
        table.set(columnInfo.stateIndex, rowKey, object.getState());
        table.set(columnInfo.filePathIndex, rowKey, object.getFilePath());
        table.set(columnInfo.watchStateIndex, rowKey, object.getWatchState());
        table.set(columnInfo.expireTimestampIndex, rowKey, object.getExpireTimestamp());
        table.set(columnInfo.syncTimestampIndex, rowKey, object.getSyncTimestamp());
        table.set(columnInfo.transferIdIndex, rowKey, object.getTransferId());
        table.set(columnInfo.drmLicenseExpiryIndex, rowKey, object.getDrmLicenseExpiry());
        table.set(columnInfo.downloadedSegmentsIndex, rowKey, object.getDownloadedSegments());
        table.set(columnInfo.totalSizeDownloadIndex, rowKey, object.getTotalSizeDownload());
        table.set(columnInfo.totalSizeEstimateIndex, rowKey, object.getTotalSizeEstimate());
        table.set(columnInfo.removedTimestampIndex, rowKey, object.getRemovedTimestamp());
        table.set(columnInfo.contentIdIndex, rowKey, object.getContentId());
        table.set(columnInfo.drmLicenseTimestampIndex, rowKey, object.getDrmLicenseTimestamp());
        table.set(columnInfo.drmLicenseStartIndex, rowKey, object.getDrmLicenseStart());
        table.set(columnInfo.playResetTimestampIndex, rowKey, object.getPlayResetTimestamp());
        table.set(columnInfo.numberOfPlaysIndex, rowKey, object.getNumberOfPlays());
        table.set(columnInfo.removedReasonIndex, rowKey, object.getRemovedReason());
        table.set(columnInfo.fileDirIndex, rowKey, object.getFileDir());
        table.set(columnInfo.fileUrlIndex, rowKey, object.getFileUrl());
        table.set(columnInfo.progressIndex, rowKey, object.getProgress());
        table.set(columnInfo.finishedDownloadDateIndex, rowKey, object.getFinishedDownloadDate());
        table.set(columnInfo.assetFileIdIndex, rowKey, object.getAssetFileId());
        table.set(columnInfo.assetFileFormatIndex, rowKey, object.getAssetFileFormat());
        table.set(columnInfo.providedFormatIndex, rowKey, object.getProvidedFormat());
        table.set(columnInfo.assetFilePathIndex, rowKey, object.getAssetFilePath());
        table.set(columnInfo.assetFileDurationIndex, rowKey, object.getAssetFileDuration());
        table.set(columnInfo.coguidIndex, rowKey, object.getCoguid());
        table.set(columnInfo.requestIdIndex, rowKey, object.getRequestId());
        table.set(columnInfo.typeNameIndex, rowKey, object.getTypeName());
        table.set(columnInfo.titleIndex, rowKey, object.getTitle());
        table.set(columnInfo.headlineIndex, rowKey, object.getHeadline());
        table.set(columnInfo.seriesNameIndex, rowKey, object.getSeriesName());
        table.set(columnInfo.internalIdIndex, rowKey, object.getInternalId());
        table.set(columnInfo.assetIdIndex, rowKey, object.getAssetId());
        table.set(columnInfo.instanceTypeNameIndex, rowKey, object.getInstanceTypeName());
        table.set(columnInfo.descriptionIndex, rowKey, object.getDescription());
        table.set(columnInfo.durationIndex, rowKey, object.getDuration());
        table.set(columnInfo.releaseYearIndex, rowKey, object.getReleaseYear());
        table.set(columnInfo.directorIndex, rowKey, object.getDirector());
        table.set(columnInfo.castIndex, rowKey, object.getCast());
        table.set(columnInfo.charactersIndex, rowKey, object.getCharacters());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.getEpisodeNumber());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.getSeasonNumber());
        table.set(columnInfo.streamsIndex, rowKey, object.getStreams());
        table.set(columnInfo.contentTagsIndex, rowKey, object.getContentTags());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.getUnhandledTags());
        table.set(columnInfo.menuLanguageIndex, rowKey, object.getMenuLanguage());
        table.set(columnInfo.genresIndex, rowKey, object.getGenres());
        table.set(columnInfo.picturesIndex, rowKey, object.getPictures());
        table.set(columnInfo.ratingsIndex, rowKey, object.getRatings());
        table.set(columnInfo.deepLinkJsonIndex, rowKey, object.getDeepLinkJson());
        table.set(columnInfo.recordingIdIndex, rowKey, object.getRecordingId());
        // The boolean column is written with the same set call as the other types.
        table.set(columnInfo.assetProtectedIndex, rowKey, object.isAssetProtected());
        table.set(columnInfo.actualStartTimeIndex, rowKey, object.getActualStartTime());
        table.set(columnInfo.actualEndTimeIndex, rowKey, object.getActualEndTime());
        table.set(columnInfo.assetIdPurchaseIndex, rowKey, object.getAssetIdPurchase());
        table.set(columnInfo.fileIdIndex, rowKey, object.getFileId());
        table.set(columnInfo.maxUsesIndex, rowKey, object.getMaxUses());
        table.set(columnInfo.currentUsesIndex, rowKey, object.getCurrentUses());
        table.set(columnInfo.purchaseEndDateIndex, rowKey, object.getPurchaseEndDate());
        table.set(columnInfo.currentDateIndex, rowKey, object.getCurrentDate());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.getPurchaseDate());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.getSubscriptionType());
        table.set(columnInfo.seriesIdIndex, rowKey, object.getSeriesId());
        table.set(columnInfo.externalIdIndex, rowKey, object.getExternalId());
        table.set(columnInfo.epgIdIndex, rowKey, object.getEpgId());
        table.set(columnInfo.channelEpgIdIndex, rowKey, object.getChannelEpgId());
        table.set(columnInfo.startDateIndex, rowKey, object.getStartDate());
        table.set(columnInfo.endDateIndex, rowKey, object.getEndDate());
        table.set(columnInfo.expirationDateIndex, rowKey, object.getExpirationDate());
        table.set(columnInfo.seasonEpisodesIndex, rowKey, object.getSeasonEpisodes());
        table.set(columnInfo.seasonIdIndex, rowKey, object.getSeasonId());
        table.set(columnInfo.episodeNameIndex, rowKey, object.getEpisodeName());
        table.set(columnInfo.providerIndex, rowKey, object.getProvider());
        // The key of the found or newly created row; it is also the value cached for this object.
        return rowKey;
    }

    /**
     * Inserts each object from the iterator in turn. Objects already in the cache, from earlier in
     * this iterator or from before the call, are skipped, so a repeated reference is written once.
     * Every element must be a DownloadAssetRealm or the cast throws ClassCastException. Two
     * distinct objects with the same downloadAssetId are both written, the second overwriting the
     * first's row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            DownloadAssetRealm object = (DownloadAssetRealm) objects.next();
            if (!cache.containsKey(object)) {
                // The single-object insert caches the object, which is what lets the check above
                // skip later duplicates.
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static DownloadAssetRealm createDetachedCopy(DownloadAssetRealm realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for null input, the result is null: with maxDepth 0, a call at
        // currentDepth 0 copies and a call at currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at a depth no deeper than the current one.
        // If it was cached at minDepth 2 and is asked for at depth 1, then 1 < 2, so a new copy is
        // made and replaces the cache entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (DownloadAssetRealm) cached.object;
        }
        // A plain instance, not a proxy, so it is unmanaged and its fields can be set directly.
        DownloadAssetRealm unmanaged = new DownloadAssetRealm();
        // Registered before the fields are read, so a later request for the same object at this
        // depth or deeper finds this copy.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Fields are assigned directly, not through setters. When realmObject is a proxy, each
        // getter checks that its Realm is still valid, so a Realm closed mid-copy makes the copy
        // fail partway.
        unmanaged.downloadAssetId = realmObject.getDownloadAssetId();
        unmanaged.downloadMode = realmObject.getDownloadMode();
        unmanaged.profileId = realmObject.getProfileId();
        unmanaged.state = realmObject.getState();
        unmanaged.filePath = realmObject.getFilePath();
        unmanaged.watchState = realmObject.getWatchState();
        unmanaged.expireTimestamp = realmObject.getExpireTimestamp();
        unmanaged.syncTimestamp = realmObject.getSyncTimestamp();
        unmanaged.transferId = realmObject.getTransferId();
        unmanaged.drmLicenseExpiry = realmObject.getDrmLicenseExpiry();
        unmanaged.downloadedSegments = realmObject.getDownloadedSegments();
        unmanaged.totalSizeDownload = realmObject.getTotalSizeDownload();
        unmanaged.totalSizeEstimate = realmObject.getTotalSizeEstimate();
        unmanaged.removedTimestamp = realmObject.getRemovedTimestamp();
        unmanaged.contentId = realmObject.getContentId();
        unmanaged.drmLicenseTimestamp = realmObject.getDrmLicenseTimestamp();
        unmanaged.drmLicenseStart = realmObject.getDrmLicenseStart();
        unmanaged.playResetTimestamp = realmObject.getPlayResetTimestamp();
        unmanaged.numberOfPlays = realmObject.getNumberOfPlays();
        unmanaged.removedReason = realmObject.getRemovedReason();
        unmanaged.fileDir = realmObject.getFileDir();
        unmanaged.fileUrl = realmObject.getFileUrl();
        unmanaged.progress = realmObject.getProgress();
        unmanaged.finishedDownloadDate = realmObject.getFinishedDownloadDate();
        unmanaged.assetFileId = realmObject.getAssetFileId();
        unmanaged.assetFileFormat = realmObject.getAssetFileFormat();
        unmanaged.providedFormat = realmObject.getProvidedFormat();
        unmanaged.assetFilePath = realmObject.getAssetFilePath();
        unmanaged.assetFileDuration = realmObject.getAssetFileDuration();
        unmanaged.coguid = realmObject.getCoguid();
        unmanaged.requestId = realmObject.getRequestId();
        unmanaged.typeName = realmObject.getTypeName();
        unmanaged.title = realmObject.getTitle();
        unmanaged.headline = realmObject.getHeadline();
        unmanaged.seriesName = realmObject.getSeriesName();
        unmanaged.internalId = realmObject.getInternalId();
        unmanaged.assetId = realmObject.getAssetId();
        unmanaged.instanceTypeName = realmObject.getInstanceTypeName();
        unmanaged.description = realmObject.getDescription();
        unmanaged.duration = realmObject.getDuration();
        unmanaged.releaseYear = realmObject.getReleaseYear();
        unmanaged.director = realmObject.getDirector();
        unmanaged.cast = realmObject.getCast();
        unmanaged.characters = realmObject.getCharacters();
        unmanaged.episodeNumber = realmObject.getEpisodeNumber();
        unmanaged.seasonNumber = realmObject.getSeasonNumber();
        unmanaged.streams = realmObject.getStreams();
        unmanaged.contentTags = realmObject.getContentTags();
        unmanaged.unhandledTags = realmObject.getUnhandledTags();
        unmanaged.menuLanguage = realmObject.getMenuLanguage();
        unmanaged.genres = realmObject.getGenres();
        unmanaged.pictures = realmObject.getPictures();
        unmanaged.ratings = realmObject.getRatings();
        unmanaged.deepLinkJson = realmObject.getDeepLinkJson();
        unmanaged.recordingId = realmObject.getRecordingId();
        // The boolean is copied like the other primitives; there is no null case.
        unmanaged.assetProtected = realmObject.isAssetProtected();
        unmanaged.actualStartTime = realmObject.getActualStartTime();
        unmanaged.actualEndTime = realmObject.getActualEndTime();
        unmanaged.assetIdPurchase = realmObject.getAssetIdPurchase();
        unmanaged.fileId = realmObject.getFileId();
        unmanaged.maxUses = realmObject.getMaxUses();
        unmanaged.currentUses = realmObject.getCurrentUses();
        unmanaged.purchaseEndDate = realmObject.getPurchaseEndDate();
        unmanaged.currentDate = realmObject.getCurrentDate();
        unmanaged.purchaseDate = realmObject.getPurchaseDate();
        unmanaged.subscriptionType = realmObject.getSubscriptionType();
        unmanaged.seriesId = realmObject.getSeriesId();
        unmanaged.externalId = realmObject.getExternalId();
        unmanaged.epgId = realmObject.getEpgId();
        unmanaged.channelEpgId = realmObject.getChannelEpgId();
        unmanaged.startDate = realmObject.getStartDate();
        unmanaged.endDate = realmObject.getEndDate();
        unmanaged.expirationDate = realmObject.getExpirationDate();
        unmanaged.seasonEpisodes = realmObject.getSeasonEpisodes();
        unmanaged.seasonId = realmObject.getSeasonId();
        unmanaged.episodeName = realmObject.getEpisodeName();
        unmanaged.provider = realmObject.getProvider();
        // The copy is a plain object, so later writes to the row do not change its fields, and
        // changes to the copy do not reach the row.
        return unmanaged;
    }
}
