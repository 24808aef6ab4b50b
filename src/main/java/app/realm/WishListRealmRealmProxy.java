/*
 * Maps the persisted fields of AssetEntity onto rows of the WishListRealm table, which has 65
 * columns keyed by the string primary key uniqueKey, one of them a link to an AdSettings row. Each
 * proxy instance is bound to one row: realm$injectObjectContext takes the Realm, row and column
 * keys from the shared object context, and every getter and setter then goes through the keys in
 * WishListRealmColumnInfo. The static methods move objects in and out: copyOrUpdate builds or
 * overwrites a row and returns a bound proxy, insert writes a row and returns only its key, and
 * createDetachedCopy reads a bound object back into a plain AssetEntity. Each takes a cache so
 * that an object met twice in one call is handled once.
 */
package app.realm;

import app.model3.AssetEntity;
import app.model3.AdSettings;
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
 * Generated proxy of AssetEntity, stored as WishListRealm: its persisted fields are read from and written to the
 * bound row (primary key uniqueKey).
 */
public class WishListRealmRealmProxy extends AssetEntity implements RealmObjectProxy {

    /**
     * Holds the key of each column of the WishListRealm table, found by name when the schema is
     * read. Every accessor, copyOrUpdate and insert address cells only through these keys, so the
     * keys must belong to the same table as the row the proxy is bound to.
     */
    public static final class WishListRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. copyOrUpdate and insert search this column with findFirst
         * to decide whether an object with the same uniqueKey already has a row, and it is the one
         * column whose setter refuses writes on a finished object.
         */
        public long uniqueKeyIndex;
        public long localIdIndex;
        public long ownerIdIndex;
        public long sourceIdIndex;
        public long syncTimestampIndex;
        public long serverTimestampIndex;
        public long positionIndex;
        public long groupKeyIndex;
        public long flagsIndex;
        public long instanceTypeIndex;
        public long assetIdIndex;
        public long recordingIdIndex;
        public long typeIndex;
        public long titleIndex;
        public long descriptionIndex;
        public long internalIdIndex;
        public long durationIndex;
        public long releaseYearIndex;
        public long directorIndex;
        public long castIndex;
        public long charactersIndex;
        public long seriesIdIndex;
        public long episodeNumberIndex;
        public long seasonNumberIndex;
        public long seriesNameIndex;
        public long streamsIndex;
        public long contentTagsIndex;
        public long unhandledTagsIndex;
        public long menuLanguageIndex;
        public long genresIndex;
        public long picturesIndex;
        public long ratingsIndex;
        public long requestIdIndex;
        public long deepLinkInfoJsonIndex;
        public long genreIdsIndex;
        public long displayNameIndex;
        public long currentDateIndex;
        public long channelNameIndex;
        /**
         * Column whose stored name keeps the "is" prefix; its Java accessors are isAssetProtected
         * and setAssetProtected, and it is the only boolean column in the table.
         */
        public long isAssetProtectedIndex;
        public long recordingSourceIndex;
        public long alreadyWatchedIdIndex;
        public long actualStartTimeIndex;
        public long actualEndTimeIndex;
        public long externalIdIndex;
        public long epgIdIndex;
        public long channelEpgIdIndex;
        public long internalChannelEpgIdIndex;
        public long startDateIndex;
        public long endDateIndex;
        public long seasonEpisodesIndex;
        public long seasonIdIndex;
        public long episodeNameIndex;
        public long expirationDateIndex;
        public long providerIndex;
        public long catalogEndDateIndex;
        public long vodEpgIdIndex;
        public long subscriptionAppIndex;
        public long purchasedAssetIdIndex;
        public long fileIdIndex;
        public long maxUsesIndex;
        public long currentUsesIndex;
        public long purchaseEndDateIndex;
        public long purchaseDateIndex;
        public long subscriptionTypeIndex;
        /**
         * Key of the only link column. Its cell holds the object key of a row in the linked table,
         * or a null link, rather than a plain value; it is read with getLink and written with
         * setLink or nullifyLink.
         */
        public long assetConverterIndex;

        /**
         * Sizes the base for 65 columns, one per field above, then looks up each column by name in
         * the stored schema for WishListRealm. The Java-side name and the stored name passed to
         * addColumnDetails are the same string for every column here. Adding a field means adding
         * it here, in copy and in createExpectedObjectSchemaInfo, and raising both counts of 65.
         */
        WishListRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(65);
            // The table name looked up here has to be the same one that
            // createExpectedObjectSchemaInfo declares, because both describe the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("WishListRealm");
            uniqueKeyIndex = addColumnDetails("uniqueKey", "uniqueKey", objectSchemaInfo);
            localIdIndex = addColumnDetails("localId", "localId", objectSchemaInfo);
            ownerIdIndex = addColumnDetails("ownerId", "ownerId", objectSchemaInfo);
            sourceIdIndex = addColumnDetails("sourceId", "sourceId", objectSchemaInfo);
            syncTimestampIndex = addColumnDetails("syncTimestamp", "syncTimestamp", objectSchemaInfo);
            serverTimestampIndex = addColumnDetails("serverTimestamp", "serverTimestamp", objectSchemaInfo);
            positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            groupKeyIndex = addColumnDetails("groupKey", "groupKey", objectSchemaInfo);
            flagsIndex = addColumnDetails("flags", "flags", objectSchemaInfo);
            instanceTypeIndex = addColumnDetails("instanceType", "instanceType", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            internalIdIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            releaseYearIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            charactersIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            episodeNumberIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            streamsIndex = addColumnDetails("streams", "streams", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            menuLanguageIndex = addColumnDetails("menuLanguage", "menuLanguage", objectSchemaInfo);
            genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            requestIdIndex = addColumnDetails("requestId", "requestId", objectSchemaInfo);
            deepLinkInfoJsonIndex = addColumnDetails("deepLinkInfoJson", "deepLinkInfoJson", objectSchemaInfo);
            genreIdsIndex = addColumnDetails("genreIds", "genreIds", objectSchemaInfo);
            displayNameIndex = addColumnDetails("displayName", "displayName", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            channelNameIndex = addColumnDetails("channelName", "channelName", objectSchemaInfo);
            isAssetProtectedIndex = addColumnDetails("isAssetProtected", "isAssetProtected", objectSchemaInfo);
            recordingSourceIndex = addColumnDetails("recordingSource", "recordingSource", objectSchemaInfo);
            alreadyWatchedIdIndex = addColumnDetails("alreadyWatchedId", "alreadyWatchedId", objectSchemaInfo);
            actualStartTimeIndex = addColumnDetails("actualStartTime", "actualStartTime", objectSchemaInfo);
            actualEndTimeIndex = addColumnDetails("actualEndTime", "actualEndTime", objectSchemaInfo);
            externalIdIndex = addColumnDetails("externalId", "externalId", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            channelEpgIdIndex = addColumnDetails("channelEpgId", "channelEpgId", objectSchemaInfo);
            internalChannelEpgIdIndex = addColumnDetails("internalChannelEpgId", "internalChannelEpgId", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            seasonEpisodesIndex = addColumnDetails("seasonEpisodes", "seasonEpisodes", objectSchemaInfo);
            seasonIdIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            episodeNameIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            expirationDateIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            catalogEndDateIndex = addColumnDetails("catalogEndDate", "catalogEndDate", objectSchemaInfo);
            vodEpgIdIndex = addColumnDetails("vodEpgId", "vodEpgId", objectSchemaInfo);
            subscriptionAppIndex = addColumnDetails("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            purchasedAssetIdIndex = addColumnDetails("purchasedAssetId", "purchasedAssetId", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            purchaseEndDateIndex = addColumnDetails("purchaseEndDate", "purchaseEndDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
            assetConverterIndex = addColumnDetails("assetConverter", "assetConverter", objectSchemaInfo);
        }

        /**
         * Overwrites every column key of dst with the key held in src, one field at a time. Both
         * arguments must be WishListRealmColumnInfo, or the casts throw ClassCastException. A
         * column missing from this list would keep its old key in dst while all the others change.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            WishListRealmColumnInfo src = (WishListRealmColumnInfo) rawSrc;
            WishListRealmColumnInfo dst = (WishListRealmColumnInfo) rawDst;
            dst.uniqueKeyIndex = src.uniqueKeyIndex;
            dst.localIdIndex = src.localIdIndex;
            dst.ownerIdIndex = src.ownerIdIndex;
            dst.sourceIdIndex = src.sourceIdIndex;
            dst.syncTimestampIndex = src.syncTimestampIndex;
            dst.serverTimestampIndex = src.serverTimestampIndex;
            dst.positionIndex = src.positionIndex;
            dst.groupKeyIndex = src.groupKeyIndex;
            dst.flagsIndex = src.flagsIndex;
            dst.instanceTypeIndex = src.instanceTypeIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.typeIndex = src.typeIndex;
            dst.titleIndex = src.titleIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.internalIdIndex = src.internalIdIndex;
            dst.durationIndex = src.durationIndex;
            dst.releaseYearIndex = src.releaseYearIndex;
            dst.directorIndex = src.directorIndex;
            dst.castIndex = src.castIndex;
            dst.charactersIndex = src.charactersIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.episodeNumberIndex = src.episodeNumberIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.menuLanguageIndex = src.menuLanguageIndex;
            dst.genresIndex = src.genresIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.requestIdIndex = src.requestIdIndex;
            dst.deepLinkInfoJsonIndex = src.deepLinkInfoJsonIndex;
            dst.genreIdsIndex = src.genreIdsIndex;
            dst.displayNameIndex = src.displayNameIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.channelNameIndex = src.channelNameIndex;
            dst.isAssetProtectedIndex = src.isAssetProtectedIndex;
            dst.recordingSourceIndex = src.recordingSourceIndex;
            dst.alreadyWatchedIdIndex = src.alreadyWatchedIdIndex;
            dst.actualStartTimeIndex = src.actualStartTimeIndex;
            dst.actualEndTimeIndex = src.actualEndTimeIndex;
            dst.externalIdIndex = src.externalIdIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.channelEpgIdIndex = src.channelEpgIdIndex;
            dst.internalChannelEpgIdIndex = src.internalChannelEpgIdIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.seasonEpisodesIndex = src.seasonEpisodesIndex;
            dst.seasonIdIndex = src.seasonIdIndex;
            dst.episodeNameIndex = src.episodeNameIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.providerIndex = src.providerIndex;
            dst.catalogEndDateIndex = src.catalogEndDateIndex;
            dst.vodEpgIdIndex = src.vodEpgIdIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.purchasedAssetIdIndex = src.purchasedAssetIdIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.purchaseEndDateIndex = src.purchaseEndDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
            dst.assetConverterIndex = src.assetConverterIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     * It describes the table as this class expects it, which is separate from the column keys that
     * WishListRealmColumnInfo reads from the live schema.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Filled only by realm$injectObjectContext from the object context. It is the same ColumnInfo
     * instance that the caller of copyOrUpdate passed in, because that method places its own
     * columnInfo parameter into the context.
     */
    private WishListRealmColumnInfo columnInfo;
    /**
     * Holds the Realm and row this object is bound to, plus the under-construction flag that the
     * setters test. Every accessor dereferences it, so it has to be set before any of them is
     * called.
     */
    private ProxyState<AssetEntity> proxyState;

    /**
     * Neither the field declaration nor this constructor assigns proxyState, so
     * realm$injectObjectContext must already have set it before this line runs. Marking
     * construction finished closes the window in which setters return without writing: any setter
     * called while the object is still being built leaves the row as it is, and only calls made
     * after this point write.
     */
    public WishListRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes the call idempotent. Once a proxyState exists the context is not read again, so a
        // second call cannot rebind the object to a different row or ColumnInfo.
        if (this.proxyState != null) {
            return;
        }
        // copyOrUpdate fills this context with set just before it creates the proxy and clears it
        // right afterwards. That ordering is how the Realm, row and column keys meant for this
        // particular object reach it.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The context's ColumnInfo is cast to this class's type. It therefore has to come from
        // createColumnInfo or this class's ColumnInfo constructor; any other ColumnInfo throws
        // ClassCastException here.
        this.columnInfo = (WishListRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AssetEntity>(this);
        // Copies each item of the context into the proxy state. The Realm and row decide where
        // reads and writes go. The default-value flag and the excluded field list are carried
        // along unchanged; copyOrUpdate passes false and an empty list for them.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Other code reaches the bound Realm and row through this accessor. isManagedBy compares
        // its Realm's path, while insert and setAssetConverter read its row's object key.
        return proxyState;
    }

    @Override
    public String getUniqueKey() {
        // Every getter checks that the bound Realm is still valid before it touches the row, and
        // every getter keeps that order: check first, then read the cell by its column key.
        proxyState.getRealm$realm().checkIfValid();
        // Reads the primary-key column, the one string column that createExpectedObjectSchemaInfo
        // declares required, so a stored row always has a value here.
        return proxyState.getRow$realm().getString(columnInfo.uniqueKeyIndex);
    }

    @Override
    public void setUniqueKey(String value) {
        // While the object is still under construction, the call is ignored. The uniqueKey reaches
        // the row through OsObjectBuilder in copyOrUpdate, or through table.set in insert, before
        // any proxy exists. After construction, every call throws, even when the new value equals
        // the stored one, because no comparison is made.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'uniqueKey' cannot be changed after object was created.");
    }

    @Override
    public long getLocalId() {
        proxyState.getRealm$realm().checkIfValid();
        // Long columns are returned as stored, with no narrowing, unlike the int getters such as
        // getSourceId.
        return proxyState.getRow$realm().getLong(columnInfo.localIdIndex);
    }

    @Override
    public void setLocalId(long value) {
        // The same rule holds in every setter. During construction the value is dropped without
        // error, and the row keeps what OsObjectBuilder wrote. Once construction has finished, the
        // write goes through.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Each setter runs its steps in this order: check that the Realm is still valid, check
        // that a write transaction is open, then write. A call made outside a transaction is
        // stopped by the second check before the row is changed.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.localIdIndex, value);
    }

    @Override
    public String getOwnerId() {
        proxyState.getRealm$realm().checkIfValid();
        // Every string column except uniqueKey is declared nullable, so this and the other string
        // getters can return null. They hand back whatever the cell holds, without substituting a
        // default.
        return proxyState.getRow$realm().getString(columnInfo.ownerIdIndex);
    }

    @Override
    public void setOwnerId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ownerIdIndex, value);
    }

    @Override
    public int getSourceId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer, and the cast keeps only its low 32 bits. A stored
        // 4294967297 (2^32 + 1), for example, comes back as 1. A value written through setSourceId
        // always fits in an int and reads back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.sourceIdIndex);
    }

    @Override
    public void setSourceId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The int argument is written into the integer column that getSourceId narrows again, so
        // any int, including a negative such as -1, makes the round trip exactly.
        proxyState.getRow$realm().setValue(columnInfo.sourceIdIndex, value);
    }

    @Override
    public long getSyncTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.syncTimestampIndex);
    }

    @Override
    public void setSyncTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.syncTimestampIndex, value);
    }

    @Override
    public long getServerTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.serverTimestampIndex);
    }

    @Override
    public void setServerTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.serverTimestampIndex, value);
    }

    @Override
    public long getPosition() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.positionIndex);
    }

    @Override
    public void setPosition(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.positionIndex, value);
    }

    @Override
    public String getGroupKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.groupKeyIndex);
    }

    @Override
    public void setGroupKey(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.groupKeyIndex, value);
    }

    @Override
    public int getFlags() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrows the stored value to int in the same way as getSourceId. A flags value written
        // with bit 31 set, such as 0x80000000, is the int -2147483648 and is read back as that
        // same int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.flagsIndex);
    }

    @Override
    public void setFlags(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.flagsIndex, value);
    }

    @Override
    public String getInstanceType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeIndex);
    }

    @Override
    public void setInstanceType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.instanceTypeIndex, value);
    }

    @Override
    public int getAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    @Override
    public void setAssetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdIndex, value);
    }

    @Override
    public String getRecordingId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingIdIndex);
    }

    @Override
    public void setRecordingId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recordingIdIndex, value);
    }

    @Override
    public String getType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void setType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeIndex, value);
    }

    @Override
    public String getTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void setTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String getDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void setDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.descriptionIndex, value);
    }

    @Override
    public String getInternalId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    @Override
    public void setInternalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    @Override
    public int getDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    @Override
    public void setDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    @Override
    public String getReleaseYear() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.releaseYearIndex);
    }

    @Override
    public void setReleaseYear(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.releaseYearIndex, value);
    }

    @Override
    public String getDirector() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    @Override
    public void setDirector(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.directorIndex, value);
    }

    @Override
    public String getCast() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    @Override
    public void setCast(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.castIndex, value);
    }

    @Override
    public String getCharacters() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.charactersIndex);
    }

    @Override
    public void setCharacters(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.charactersIndex, value);
    }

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
    public int getEpisodeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.episodeNumberIndex);
    }

    @Override
    public void setEpisodeNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNumberIndex, value);
    }

    @Override
    public int getSeasonNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex);
    }

    @Override
    public void setSeasonNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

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
    public String getStreams() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.streamsIndex);
    }

    @Override
    public void setStreams(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.streamsIndex, value);
    }

    @Override
    public String getContentTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTagsIndex);
    }

    @Override
    public void setContentTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTagsIndex, value);
    }

    @Override
    public String getUnhandledTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unhandledTagsIndex);
    }

    @Override
    public void setUnhandledTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.unhandledTagsIndex, value);
    }

    @Override
    public String getMenuLanguage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.menuLanguageIndex);
    }

    @Override
    public void setMenuLanguage(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.menuLanguageIndex, value);
    }

    @Override
    public String getGenres() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genresIndex);
    }

    @Override
    public void setGenres(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genresIndex, value);
    }

    @Override
    public String getPictures() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.picturesIndex);
    }

    @Override
    public void setPictures(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.picturesIndex, value);
    }

    @Override
    public String getRatings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingsIndex);
    }

    @Override
    public void setRatings(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ratingsIndex, value);
    }

    @Override
    public String getRequestId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.requestIdIndex);
    }

    @Override
    public void setRequestId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.requestIdIndex, value);
    }

    @Override
    public String getDeepLinkInfoJson() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkInfoJsonIndex);
    }

    @Override
    public void setDeepLinkInfoJson(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkInfoJsonIndex, value);
    }

    @Override
    public String getGenreIds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreIdsIndex);
    }

    @Override
    public void setGenreIds(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genreIdsIndex, value);
    }

    @Override
    public String getDisplayName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displayNameIndex);
    }

    @Override
    public void setDisplayName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.displayNameIndex, value);
    }

    @Override
    public long getCurrentDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentDateIndex);
    }

    @Override
    public void setCurrentDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentDateIndex, value);
    }

    @Override
    public String getChannelName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelNameIndex);
    }

    @Override
    public void setChannelName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelNameIndex, value);
    }

    @Override
    public boolean isAssetProtected() {
        proxyState.getRealm$realm().checkIfValid();
        // The only getter that reads with getBoolean. The column is required, so every row holds
        // true or false, never null.
        return proxyState.getRow$realm().getBoolean(columnInfo.isAssetProtectedIndex);
    }

    @Override
    public void setAssetProtected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The setter's name drops the "is" prefix, but it writes the isAssetProtected column. That
        // same column is the one used by the schema, insert and createDetachedCopy.
        proxyState.getRow$realm().setValue(columnInfo.isAssetProtectedIndex, value);
    }

    @Override
    public String getRecordingSource() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingSourceIndex);
    }

    @Override
    public void setRecordingSource(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recordingSourceIndex, value);
    }

    @Override
    public int getAlreadyWatchedId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alreadyWatchedIdIndex);
    }

    @Override
    public void setAlreadyWatchedId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.alreadyWatchedIdIndex, value);
    }

    @Override
    public long getActualStartTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualStartTimeIndex);
    }

    @Override
    public void setActualStartTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualStartTimeIndex, value);
    }

    @Override
    public long getActualEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualEndTimeIndex);
    }

    @Override
    public void setActualEndTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualEndTimeIndex, value);
    }

    @Override
    public String getExternalId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.externalIdIndex);
    }

    @Override
    public void setExternalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.externalIdIndex, value);
    }

    @Override
    public long getEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        // epgId is read as a full long, while channelEpgId and vodEpgId are narrowed to int,
        // matching the Java types of their accessors.
        return proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    @Override
    public void setEpgId(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public int getChannelEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelEpgIdIndex);
    }

    @Override
    public void setChannelEpgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelEpgIdIndex, value);
    }

    @Override
    public String getInternalChannelEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalChannelEpgIdIndex);
    }

    @Override
    public void setInternalChannelEpgId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalChannelEpgIdIndex, value);
    }

    @Override
    public long getStartDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void setStartDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    @Override
    public long getEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void setEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public int getSeasonEpisodes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonEpisodesIndex);
    }

    @Override
    public void setSeasonEpisodes(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonEpisodesIndex, value);
    }

    @Override
    public String getSeasonId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seasonIdIndex);
    }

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

    @Override
    public long getExpirationDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.expirationDateIndex);
    }

    @Override
    public void setExpirationDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expirationDateIndex, value);
    }

    @Override
    public String getProvider() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providerIndex);
    }

    @Override
    public void setProvider(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.providerIndex, value);
    }

    @Override
    public long getCatalogEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.catalogEndDateIndex);
    }

    @Override
    public void setCatalogEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.catalogEndDateIndex, value);
    }

    @Override
    public int getVodEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.vodEpgIdIndex);
    }

    @Override
    public void setVodEpgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.vodEpgIdIndex, value);
    }

    @Override
    public String getSubscriptionApp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionAppIndex);
    }

    @Override
    public void setSubscriptionApp(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionAppIndex, value);
    }

    @Override
    public int getPurchasedAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.purchasedAssetIdIndex);
    }

    @Override
    public void setPurchasedAssetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchasedAssetIdIndex, value);
    }

    @Override
    public int getFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fileIdIndex);
    }

    @Override
    public void setFileId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fileIdIndex, value);
    }

    @Override
    public int getMaxUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxUsesIndex);
    }

    @Override
    public void setMaxUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.maxUsesIndex, value);
    }

    @Override
    public int getCurrentUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    @Override
    public void setCurrentUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentUsesIndex, value);
    }

    @Override
    public long getPurchaseEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.purchaseEndDateIndex);
    }

    @Override
    public void setPurchaseEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseEndDateIndex, value);
    }

    @Override
    public long getPurchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.purchaseDateIndex);
    }

    @Override
    public void setPurchaseDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseDateIndex, value);
    }

    @Override
    public String getSubscriptionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionTypeIndex);
    }

    @Override
    public void setSubscriptionType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionTypeIndex, value);
    }

    @Override
    public AdSettings getAssetConverter() {
        proxyState.getRealm$realm().checkIfValid();
        // The row is fetched once and then used for both the null test and the read of the link.
        Row row = proxyState.getRow$realm();
        // A null link yields null before any lookup, so no object is produced when the row has no
        // target.
        if (row.isNullLink(columnInfo.assetConverterIndex)) {
            return null;
        }
        // Otherwise the target's object key is read from the link cell, and the Realm returns an
        // AdSettings bound to that row. The false and the empty list are the default-value flag
        // and the excluded field list the returned object gets; copyOrUpdate passes the same two
        // values for its own proxies.
        return proxyState.getRealm$realm().get(AdSettings.class, row.getLink(columnInfo.assetConverterIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setAssetConverter(AdSettings value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The same Realm instance is used for both checks and for the copy below. Because of this,
        // neither clearing nor setting the link can happen outside a write transaction.
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        // A null value clears the link with nullifyLink; only this row's reference is removed. The
        // nullifyLink call is the only write made for a null value.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.assetConverterIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            // isManagedBy is also false for an object bound to a different Realm file, so that
            // object is copied here as well. The cast means the bound Realm must be a Realm. The
            // managed copy that comes back, not the argument, is what gets linked.
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        // The link cell stores the target row's object key, read from the managed value's own
        // proxy state. At this point value always names an object bound to this Realm, so the cast
        // to RealmObjectProxy holds.
        proxyState.getRow$realm().setLink(columnInfo.assetConverterIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Describes the table as this class expects it. The builder gets the table name WishListRealm
     * and room for 65 persisted and 0 computed properties, and the properties are added in the
     * same order as the fields of WishListRealmColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("WishListRealm", false, 65, 0);
        // The three flags mean primary key, indexed and required. uniqueKey sets all three, so it
        // cannot be null and its value identifies one row.
        builder.addPersistedProperty("uniqueKey", RealmFieldType.STRING, true, true, true);
        // Integer columns that back Java int or long fields are declared required, with the last
        // flag true, so they never hold null.
        builder.addPersistedProperty("localId", RealmFieldType.INTEGER, false, false, true);
        // String columns are declared with required set to false, so they accept null. Only
        // uniqueKey, among all the string columns, is indexed.
        builder.addPersistedProperty("ownerId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sourceId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("syncTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("serverTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("position", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("groupKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("flags", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instanceType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("releaseYear", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("characters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("streams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("menuLanguage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkInfoJson", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genreIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("displayName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("channelName", RealmFieldType.STRING, false, false, false);
        // The single boolean column, which is also declared required.
        builder.addPersistedProperty("isAssetProtected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("recordingSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("alreadyWatchedId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualStartTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualEndTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("externalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("channelEpgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("internalChannelEpgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonEpisodes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expirationDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("catalogEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("vodEpgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("purchasedAssetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        // Names the link target by its stored table name, just as this class is stored under
        // WishListRealm rather than AssetEntity. Reads and writes of the link go through the
        // object key held in this column.
        builder.addPersistedLinkProperty("assetConverter", RealmFieldType.OBJECT, "BaseContentRealm");
        return builder.build();
    }

    /**
     * Returns the shared description built at class load. No new builder runs on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads the live column keys for WishListRealm from the given schema. insert does not call
     * this; it obtains its ColumnInfo from realm.getSchema() instead.
     */
    public static WishListRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new WishListRealmColumnInfo(schemaInfo);
    }

    /**
     * Returns true only when the object is a proxy, is bound to a Realm, and that Realm's file
     * path equals the given one. A plain AssetEntity, a proxy with no Realm, or a proxy from
     * another Realm file all give false, and the callers then copy or insert instead of reusing
     * the object. The null test comes before getPath, so an unbound proxy never reaches getPath.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static AssetEntity copyOrUpdate(Realm realm, WishListRealmColumnInfo columnInfo, AssetEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already in this Realm is returned as is, and none of its fields is written,
        // even when update is true.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps each source object handled in this call to its managed result. An object
        // reached twice, for example from two parents, is therefore copied once, and both
        // references end up pointing at one row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (AssetEntity) cached;
        }
        // The table is looked up by the Java class. Its columns are the ones whose keys this
        // method receives in columnInfo.
        Table table = realm.getTable(AssetEntity.class);
        // Every value is gathered in the builder first and is written in a single step by
        // createNewObject or updateExistingTopLevelObject below. The import flags are passed to
        // the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Each value is placed by its column key, so the order of these calls does not matter. The
        // primary key is included so that a new row is created with it already set.
        builder.addString(columnInfo.uniqueKeyIndex, object.getUniqueKey());
        builder.addInteger(columnInfo.localIdIndex, object.getLocalId());
        builder.addString(columnInfo.ownerIdIndex, object.getOwnerId());
        builder.addInteger(columnInfo.sourceIdIndex, object.getSourceId());
        builder.addInteger(columnInfo.syncTimestampIndex, object.getSyncTimestamp());
        builder.addInteger(columnInfo.serverTimestampIndex, object.getServerTimestamp());
        builder.addInteger(columnInfo.positionIndex, object.getPosition());
        builder.addString(columnInfo.groupKeyIndex, object.getGroupKey());
        builder.addInteger(columnInfo.flagsIndex, object.getFlags());
        builder.addString(columnInfo.instanceTypeIndex, object.getInstanceType());
        builder.addInteger(columnInfo.assetIdIndex, object.getAssetId());
        builder.addString(columnInfo.recordingIdIndex, object.getRecordingId());
        builder.addString(columnInfo.typeIndex, object.getType());
        builder.addString(columnInfo.titleIndex, object.getTitle());
        builder.addString(columnInfo.descriptionIndex, object.getDescription());
        builder.addString(columnInfo.internalIdIndex, object.getInternalId());
        builder.addInteger(columnInfo.durationIndex, object.getDuration());
        builder.addString(columnInfo.releaseYearIndex, object.getReleaseYear());
        builder.addString(columnInfo.directorIndex, object.getDirector());
        builder.addString(columnInfo.castIndex, object.getCast());
        builder.addString(columnInfo.charactersIndex, object.getCharacters());
        builder.addString(columnInfo.seriesIdIndex, object.getSeriesId());
        builder.addInteger(columnInfo.episodeNumberIndex, object.getEpisodeNumber());
        builder.addInteger(columnInfo.seasonNumberIndex, object.getSeasonNumber());
        builder.addString(columnInfo.seriesNameIndex, object.getSeriesName());
        builder.addString(columnInfo.streamsIndex, object.getStreams());
        builder.addString(columnInfo.contentTagsIndex, object.getContentTags());
        builder.addString(columnInfo.unhandledTagsIndex, object.getUnhandledTags());
        builder.addString(columnInfo.menuLanguageIndex, object.getMenuLanguage());
        builder.addString(columnInfo.genresIndex, object.getGenres());
        builder.addString(columnInfo.picturesIndex, object.getPictures());
        builder.addString(columnInfo.ratingsIndex, object.getRatings());
        builder.addString(columnInfo.requestIdIndex, object.getRequestId());
        builder.addString(columnInfo.deepLinkInfoJsonIndex, object.getDeepLinkInfoJson());
        builder.addString(columnInfo.genreIdsIndex, object.getGenreIds());
        builder.addString(columnInfo.displayNameIndex, object.getDisplayName());
        builder.addInteger(columnInfo.currentDateIndex, object.getCurrentDate());
        builder.addString(columnInfo.channelNameIndex, object.getChannelName());
        // The only addBoolean call. Every other value here goes in through addString or
        // addInteger, with int values widened to long.
        builder.addBoolean(columnInfo.isAssetProtectedIndex, object.isAssetProtected());
        builder.addString(columnInfo.recordingSourceIndex, object.getRecordingSource());
        builder.addInteger(columnInfo.alreadyWatchedIdIndex, object.getAlreadyWatchedId());
        builder.addInteger(columnInfo.actualStartTimeIndex, object.getActualStartTime());
        builder.addInteger(columnInfo.actualEndTimeIndex, object.getActualEndTime());
        builder.addString(columnInfo.externalIdIndex, object.getExternalId());
        builder.addInteger(columnInfo.epgIdIndex, object.getEpgId());
        builder.addInteger(columnInfo.channelEpgIdIndex, object.getChannelEpgId());
        builder.addString(columnInfo.internalChannelEpgIdIndex, object.getInternalChannelEpgId());
        builder.addInteger(columnInfo.startDateIndex, object.getStartDate());
        builder.addInteger(columnInfo.endDateIndex, object.getEndDate());
        builder.addInteger(columnInfo.seasonEpisodesIndex, object.getSeasonEpisodes());
        builder.addString(columnInfo.seasonIdIndex, object.getSeasonId());
        builder.addString(columnInfo.episodeNameIndex, object.getEpisodeName());
        builder.addInteger(columnInfo.expirationDateIndex, object.getExpirationDate());
        builder.addString(columnInfo.providerIndex, object.getProvider());
        builder.addInteger(columnInfo.catalogEndDateIndex, object.getCatalogEndDate());
        builder.addInteger(columnInfo.vodEpgIdIndex, object.getVodEpgId());
        builder.addString(columnInfo.subscriptionAppIndex, object.getSubscriptionApp());
        builder.addInteger(columnInfo.purchasedAssetIdIndex, object.getPurchasedAssetId());
        builder.addInteger(columnInfo.fileIdIndex, object.getFileId());
        builder.addInteger(columnInfo.maxUsesIndex, object.getMaxUses());
        builder.addInteger(columnInfo.currentUsesIndex, object.getCurrentUses());
        builder.addInteger(columnInfo.purchaseEndDateIndex, object.getPurchaseEndDate());
        builder.addInteger(columnInfo.purchaseDateIndex, object.getPurchaseDate());
        builder.addString(columnInfo.subscriptionTypeIndex, object.getSubscriptionType());
        // The linked object is copied or updated first, through the mediator, using the same
        // update flag, cache and import flags. The builder therefore holds a managed target before
        // this row is written. A null target stays a null link.
        AdSettings assetConverterObject = object.getAssetConverter();
        builder.addObject(columnInfo.assetConverterIndex, assetConverterObject == null ? null : realm.mediator().copyOrUpdate(realm, assetConverterObject, update, cache, flags));
        // The code searches for an existing row by uniqueKey only when update is true. Without
        // update, the key is NO_MATCH, and a new row is always built. Example: update is true and
        // a row with uniqueKey "k1" exists, so that row is overwritten and keeps its object key.
        long rowKey = update ? table.findFirst(columnInfo.uniqueKeyIndex, object.getUniqueKey()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            // Every column of the found row, the link included, is overwritten with the builder's
            // values. The row's key stays the same, so other rows that link to it still point at
            // it.
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            // A new row is made holding every gathered value, primary key included.
            row = builder.createNewObject();
        }
        // The proxy constructor takes no row argument. The row reaches the proxy through the
        // shared object context, so the context must be set right before construction with this
        // Realm, the row, this columnInfo, false for default values and no excluded fields.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        WishListRealmRealmProxy managed;
        try {
            managed = new WishListRealmRealmProxy();
        } finally {
            // Cleared in finally so that the values set above are not left behind for the next
            // object built, even when construction throws.
            context.clear();
        }
        // The source object is cached against its new proxy. Later lookups of the same object in
        // this call then return this proxy instead of building another row.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, AssetEntity object, Map<RealmModel, Long> cache) {
        // An object already in this Realm is not written again. Its current row key is returned
        // unchanged, and nothing is added to the cache.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(AssetEntity.class);
        // The column keys come from the Realm's schema rather than from a parameter, unlike
        // copyOrUpdate, which is handed its ColumnInfo.
        WishListRealmColumnInfo columnInfo = (WishListRealmColumnInfo) realm.getSchema().getColumnInfo(AssetEntity.class);
        // Looks for an existing row with the same uniqueKey and creates an empty row only when
        // none is found. If two objects both have the key "a", both are written into one row, the
        // second overwriting the first, and both calls return that row's key.
        long rowKey = table.findFirst(columnInfo.uniqueKeyIndex, object.getUniqueKey());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The key is cached before any field is written, so any later lookup of this object in the
        // same cache already sees it as done. The iterator form of insert relies on this to skip
        // it.
        cache.put(object, rowKey);
        // The primary key is written on both paths: it sets the key on a newly created row and
        // rewrites the same value on a found one.
        table.set(columnInfo.uniqueKeyIndex, rowKey, object.getUniqueKey());
        table.set(columnInfo.localIdIndex, rowKey, object.getLocalId());
        table.set(columnInfo.ownerIdIndex, rowKey, object.getOwnerId());
        table.set(columnInfo.sourceIdIndex, rowKey, object.getSourceId());
        table.set(columnInfo.syncTimestampIndex, rowKey, object.getSyncTimestamp());
        table.set(columnInfo.serverTimestampIndex, rowKey, object.getServerTimestamp());
        table.set(columnInfo.positionIndex, rowKey, object.getPosition());
        table.set(columnInfo.groupKeyIndex, rowKey, object.getGroupKey());
        table.set(columnInfo.flagsIndex, rowKey, object.getFlags());
        table.set(columnInfo.instanceTypeIndex, rowKey, object.getInstanceType());
        table.set(columnInfo.assetIdIndex, rowKey, object.getAssetId());
        table.set(columnInfo.recordingIdIndex, rowKey, object.getRecordingId());
        table.set(columnInfo.typeIndex, rowKey, object.getType());
        table.set(columnInfo.titleIndex, rowKey, object.getTitle());
        table.set(columnInfo.descriptionIndex, rowKey, object.getDescription());
        table.set(columnInfo.internalIdIndex, rowKey, object.getInternalId());
        table.set(columnInfo.durationIndex, rowKey, object.getDuration());
        table.set(columnInfo.releaseYearIndex, rowKey, object.getReleaseYear());
        table.set(columnInfo.directorIndex, rowKey, object.getDirector());
        table.set(columnInfo.castIndex, rowKey, object.getCast());
        table.set(columnInfo.charactersIndex, rowKey, object.getCharacters());
        table.set(columnInfo.seriesIdIndex, rowKey, object.getSeriesId());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.getEpisodeNumber());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.getSeasonNumber());
        table.set(columnInfo.seriesNameIndex, rowKey, object.getSeriesName());
        table.set(columnInfo.streamsIndex, rowKey, object.getStreams());
        table.set(columnInfo.contentTagsIndex, rowKey, object.getContentTags());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.getUnhandledTags());
        table.set(columnInfo.menuLanguageIndex, rowKey, object.getMenuLanguage());
        table.set(columnInfo.genresIndex, rowKey, object.getGenres());
        table.set(columnInfo.picturesIndex, rowKey, object.getPictures());
        table.set(columnInfo.ratingsIndex, rowKey, object.getRatings());
        table.set(columnInfo.requestIdIndex, rowKey, object.getRequestId());
        table.set(columnInfo.deepLinkInfoJsonIndex, rowKey, object.getDeepLinkInfoJson());
        table.set(columnInfo.genreIdsIndex, rowKey, object.getGenreIds());
        table.set(columnInfo.displayNameIndex, rowKey, object.getDisplayName());
        table.set(columnInfo.currentDateIndex, rowKey, object.getCurrentDate());
        table.set(columnInfo.channelNameIndex, rowKey, object.getChannelName());
        table.set(columnInfo.isAssetProtectedIndex, rowKey, object.isAssetProtected());
        table.set(columnInfo.recordingSourceIndex, rowKey, object.getRecordingSource());
        table.set(columnInfo.alreadyWatchedIdIndex, rowKey, object.getAlreadyWatchedId());
        table.set(columnInfo.actualStartTimeIndex, rowKey, object.getActualStartTime());
        table.set(columnInfo.actualEndTimeIndex, rowKey, object.getActualEndTime());
        table.set(columnInfo.externalIdIndex, rowKey, object.getExternalId());
        table.set(columnInfo.epgIdIndex, rowKey, object.getEpgId());
        table.set(columnInfo.channelEpgIdIndex, rowKey, object.getChannelEpgId());
        table.set(columnInfo.internalChannelEpgIdIndex, rowKey, object.getInternalChannelEpgId());
        table.set(columnInfo.startDateIndex, rowKey, object.getStartDate());
        table.set(columnInfo.endDateIndex, rowKey, object.getEndDate());
        table.set(columnInfo.seasonEpisodesIndex, rowKey, object.getSeasonEpisodes());
        table.set(columnInfo.seasonIdIndex, rowKey, object.getSeasonId());
        table.set(columnInfo.episodeNameIndex, rowKey, object.getEpisodeName());
        table.set(columnInfo.expirationDateIndex, rowKey, object.getExpirationDate());
        table.set(columnInfo.providerIndex, rowKey, object.getProvider());
        table.set(columnInfo.catalogEndDateIndex, rowKey, object.getCatalogEndDate());
        table.set(columnInfo.vodEpgIdIndex, rowKey, object.getVodEpgId());
        table.set(columnInfo.subscriptionAppIndex, rowKey, object.getSubscriptionApp());
        table.set(columnInfo.purchasedAssetIdIndex, rowKey, object.getPurchasedAssetId());
        table.set(columnInfo.fileIdIndex, rowKey, object.getFileId());
        table.set(columnInfo.maxUsesIndex, rowKey, object.getMaxUses());
        table.set(columnInfo.currentUsesIndex, rowKey, object.getCurrentUses());
        table.set(columnInfo.purchaseEndDateIndex, rowKey, object.getPurchaseEndDate());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.getPurchaseDate());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.getSubscriptionType());
        AdSettings assetConverterObject = object.getAssetConverter();
        // A null link target clears the link cell. Otherwise, the target's row key is taken from
        // the cache when this same cache already holds it.
        if (assetConverterObject == null) {
            table.set(columnInfo.assetConverterIndex, rowKey, null);
        } else {
            Long assetConverterKey = cache.get(assetConverterObject);
            if (assetConverterKey == null) {
                // When the target is not cached, it is inserted through the mediator, and its key
                // is then obtained one of two ways. A target already bound to this Realm gives its
                // own row's key; any other target's key is read from the cache after the insert.
                // The mediator call's return value is not used.
                realm.mediator().insert(realm, assetConverterObject, cache);
                assetConverterKey = isManagedBy(realm, assetConverterObject)
                        ? ((RealmObjectProxy) assetConverterObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(assetConverterObject);
            }
            // Writes the target's row key into the link cell. This can only happen after the
            // target has a row, which is why its insert comes first.
            table.set(columnInfo.assetConverterIndex, rowKey, assetConverterKey);
        }
        // Returns the key of the new or found row, the same key that was cached before the fields
        // were written.
        return rowKey;
    }

    /**
     * Inserts each object in turn, sharing one cache across the whole batch. Every element must be
     * an AssetEntity, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            AssetEntity object = (AssetEntity) objects.next();
            // Objects already in the cache, whether listed twice or added to this cache by earlier
            // calls, are skipped. An empty iterator writes nothing.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static AssetEntity createDetachedCopy(AssetEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null for a null object, or once the depth limit has been passed. With
        // currentDepth 3 and maxDepth 2, for example, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only when it was made at this depth or a shallower one, because
        // it then had at least as much depth left. A copy cached at depth 1 is reused when the
        // object is met again at depth 3. One cached at depth 3 is not reused at depth 1; a fresh
        // copy is made and replaces the entry.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (AssetEntity) cached.object;
        }
        // The new copy is cached before its fields are filled. Any lookup with this same object
        // while the link below is being copied therefore returns this instance.
        AssetEntity unmanaged = new AssetEntity();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value is read through a getter, so for a bound object it comes from the row as it
        // stands at this moment. The copy's plain fields do not follow any later changes to the
        // row.
        unmanaged.uniqueKey = realmObject.getUniqueKey();
        unmanaged.localId = realmObject.getLocalId();
        unmanaged.ownerId = realmObject.getOwnerId();
        unmanaged.sourceId = realmObject.getSourceId();
        unmanaged.syncTimestamp = realmObject.getSyncTimestamp();
        unmanaged.serverTimestamp = realmObject.getServerTimestamp();
        unmanaged.position = realmObject.getPosition();
        unmanaged.groupKey = realmObject.getGroupKey();
        unmanaged.flags = realmObject.getFlags();
        unmanaged.instanceType = realmObject.getInstanceType();
        unmanaged.assetId = realmObject.getAssetId();
        unmanaged.recordingId = realmObject.getRecordingId();
        unmanaged.type = realmObject.getType();
        unmanaged.title = realmObject.getTitle();
        unmanaged.description = realmObject.getDescription();
        unmanaged.internalId = realmObject.getInternalId();
        unmanaged.duration = realmObject.getDuration();
        unmanaged.releaseYear = realmObject.getReleaseYear();
        unmanaged.director = realmObject.getDirector();
        unmanaged.cast = realmObject.getCast();
        unmanaged.characters = realmObject.getCharacters();
        unmanaged.seriesId = realmObject.getSeriesId();
        unmanaged.episodeNumber = realmObject.getEpisodeNumber();
        unmanaged.seasonNumber = realmObject.getSeasonNumber();
        unmanaged.seriesName = realmObject.getSeriesName();
        unmanaged.streams = realmObject.getStreams();
        unmanaged.contentTags = realmObject.getContentTags();
        unmanaged.unhandledTags = realmObject.getUnhandledTags();
        unmanaged.menuLanguage = realmObject.getMenuLanguage();
        unmanaged.genres = realmObject.getGenres();
        unmanaged.pictures = realmObject.getPictures();
        unmanaged.ratings = realmObject.getRatings();
        unmanaged.requestId = realmObject.getRequestId();
        unmanaged.deepLinkInfoJson = realmObject.getDeepLinkInfoJson();
        unmanaged.genreIds = realmObject.getGenreIds();
        unmanaged.displayName = realmObject.getDisplayName();
        unmanaged.currentDate = realmObject.getCurrentDate();
        unmanaged.channelName = realmObject.getChannelName();
        unmanaged.isAssetProtected = realmObject.isAssetProtected();
        unmanaged.recordingSource = realmObject.getRecordingSource();
        unmanaged.alreadyWatchedId = realmObject.getAlreadyWatchedId();
        unmanaged.actualStartTime = realmObject.getActualStartTime();
        unmanaged.actualEndTime = realmObject.getActualEndTime();
        unmanaged.externalId = realmObject.getExternalId();
        unmanaged.epgId = realmObject.getEpgId();
        unmanaged.channelEpgId = realmObject.getChannelEpgId();
        unmanaged.internalChannelEpgId = realmObject.getInternalChannelEpgId();
        unmanaged.startDate = realmObject.getStartDate();
        unmanaged.endDate = realmObject.getEndDate();
        unmanaged.seasonEpisodes = realmObject.getSeasonEpisodes();
        unmanaged.seasonId = realmObject.getSeasonId();
        unmanaged.episodeName = realmObject.getEpisodeName();
        unmanaged.expirationDate = realmObject.getExpirationDate();
        unmanaged.provider = realmObject.getProvider();
        unmanaged.catalogEndDate = realmObject.getCatalogEndDate();
        unmanaged.vodEpgId = realmObject.getVodEpgId();
        unmanaged.subscriptionApp = realmObject.getSubscriptionApp();
        unmanaged.purchasedAssetId = realmObject.getPurchasedAssetId();
        unmanaged.fileId = realmObject.getFileId();
        unmanaged.maxUses = realmObject.getMaxUses();
        unmanaged.currentUses = realmObject.getCurrentUses();
        unmanaged.purchaseEndDate = realmObject.getPurchaseEndDate();
        unmanaged.purchaseDate = realmObject.getPurchaseDate();
        unmanaged.subscriptionType = realmObject.getSubscriptionType();
        // Once this assignment runs, every column except the link has been copied into the plain
        // object, so the link is the only field left to fill.
        AdSettings assetConverterObject = realmObject.getAssetConverter();
        // A target that is not a RealmObjectProxy is placed in the copy as the same instance, not
        // copied. A managed target is detached through its own Realm's mediator, with maxDepth -
        // currentDepth - 1 as its depth limit; for example, 2 - 0 - 1 = 1 when the top object is
        // at depth 0 and maxDepth is 2.
        unmanaged.assetConverter = assetConverterObject == null || !(assetConverterObject instanceof RealmObjectProxy) ? assetConverterObject
                : ((RealmObjectProxy) assetConverterObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(assetConverterObject, maxDepth - currentDepth - 1, cache);
        // Returns the plain copy, whose assetConverter holds whatever the branch above produced.
        // That is the target itself, its detached copy, or null.
        return unmanaged;
    }
}
