/*
 * Maps AssetRecord objects onto rows of the SyncAssetRealm table. A nested ColumnInfo class
 * resolves each of the 83 persisted fields to a column key by name, and the proxy's accessors read
 * and write the bound row through those keys. Static helpers move data in and out: copyOrUpdate
 * builds or overwrites a row and returns a bound proxy, insert writes a row and returns only its
 * key, and createDetachedCopy reads a bound object into a plain AssetRecord up to a depth limit.
 * Each helper passes a cache through nested calls so objects already handled can be reused.
 */
package app.realm;

import app.model3.AssetRecord;
import app.model3.ScheduleKey;
import app.model3.AdSettings;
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
 * Generated proxy of AssetRecord, stored as SyncAssetRealm: its persisted fields are read from and written to the
 * bound row (primary key recordKey).
 */
public class SyncAssetRealmRealmProxy extends AssetRecord implements RealmObjectProxy {

    /**
     * Holds one column key per persisted field of SyncAssetRealm, looked up by name in the schema,
     * so accessors and copy helpers never depend on column position. Every field is assigned by
     * the constructor and can be overwritten as a block by copy.
     */
    public static final class SyncAssetRealmRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the string primary-key column; copyOrUpdate and insert search it with findFirst
         * to choose between overwriting an existing row and creating a new one.
         */
        public long recordKeyIndex;
        public long assetIdIndex;
        public long epgIdIndex;
        public long instanceTypeIndex;
        public long typeIndex;
        public long titleIndex;
        public long descriptionIndex;
        public long instanceTypeNameIndex;
        public long internalIdIndex;
        public long durationIndex;
        public long releaseYearIndex;
        public long directorIndex;
        public long charactersIndex;
        public long castIndex;
        public long seriesIdIndex;
        public long episodeNumberIndex;
        public long seasonNumberIndex;
        public long seriesNameIndex;
        public long streamsIndex;
        public long contentTagsIndex;
        public long unhandledTagsIndex;
        public long deepLinkInfoIndex;
        public long menuLanguageIndex;
        public long genresIndex;
        public long genreDescriptionIndex;
        public long picturesIndex;
        public long ratingsIndex;
        public long requestIdIndex;
        public long externalIdIndex;
        public long internalChannelEpgIdIndex;
        public long channelNameIndex;
        public long channelEpgIdIndex;
        public long startDateIndex;
        public long endDateProgramIndex;
        public long seasonEpisodesIndex;
        public long seasonIdIndex;
        public long episodeNameIndex;
        public long expirationTimeIndex;
        /**
         * Key of the only BOOLEAN column; the proxy reads it through isAssetProtected and writes
         * it through setAssetProtected.
         */
        public long isAssetProtectedIndex;
        public long actualStartTimeIndex;
        public long actualEndTimeIndex;
        public long recordingSourceIndex;
        public long recordingIdIndex;
        public long alreadyWatchedIndex;
        public long languagesIndex;
        public long providerIndex;
        public long catalogEndDateIndex;
        public long epgIdVodIndex;
        public long subscriptionAppIndex;
        public long purchaseAssetIdIndex;
        public long fileIdIndex;
        public long maxUsesIndex;
        public long currentUsesIndex;
        public long purchaseEndDateIndex;
        public long currentDateIndex;
        public long expirationDateIndex;
        public long purchaseSubscriptionTypeIndex;
        public long folderTypeIndex;
        public long channelsIndex;
        public long backgroundSoundIndex;
        public long backgroundTypeIndex;
        public long collectionIdIndex;
        public long bundlePurchaseTypeIndex;
        /**
         * Key of a DOUBLE column, as is subscriptionPriceIndex; these two are read with getDouble,
         * while the other numeric columns are read with getLong.
         */
        public long priceIndex;
        public long currencyIdIndex;
        public long currencyNameIndex;
        public long currencyAlternativeNameIndex;
        public long currencySignIndex;
        public long productIdIndex;
        public long subscriptionIdIndex;
        public long subscriptionTypeIndex;
        public long subscriptionPurchaseTypeIndex;
        public long subscriptionPriceIndex;
        public long subscriptionCurrencyIdIndex;
        public long subscriptionCurrencyNameIndex;
        public long subscriptionCurrencyAltNameIndex;
        public long subscriptionCurrencySignIndex;
        public long subscriptionPriceIdIndex;
        public long disclaimerInfoIndex;
        public long endDateIndex;
        public long purchaseDateIndex;
        /**
         * Key of a single-object link column: a row holds either no link or the object key of one
         * row in the linked table.
         */
        public long assetExtrasIndex;
        /**
         * Key of a list-of-links column; it is never read with a scalar getter, only through the
         * lazily built list in getGenreRefs and the list helpers in the copy paths.
         */
        public long genreRefsIndex;

        /**
         * Resolves all column keys against the SyncAssetRealm entry of the given schema. Each
         * addColumnDetails call passes the Java field name and the stored column name, identical
         * for every field here, and returns that column's key.
         */
        SyncAssetRealmRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // 83 is the number of columns registered below, one per public index field; it matches
            // the persisted-property count given to the schema builder in
            // createExpectedObjectSchemaInfo, and both must change together when a field is added.
            super(83);
            // The stored table name SyncAssetRealm, not the Java class name, is what the schema is
            // searched by; it must stay equal to the name used in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SyncAssetRealm");
            recordKeyIndex = addColumnDetails("recordKey", "recordKey", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            instanceTypeIndex = addColumnDetails("instanceType", "instanceType", objectSchemaInfo);
            typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            instanceTypeNameIndex = addColumnDetails("instanceTypeName", "instanceTypeName", objectSchemaInfo);
            internalIdIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            releaseYearIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            charactersIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            episodeNumberIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            streamsIndex = addColumnDetails("streams", "streams", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            deepLinkInfoIndex = addColumnDetails("deepLinkInfo", "deepLinkInfo", objectSchemaInfo);
            menuLanguageIndex = addColumnDetails("menuLanguage", "menuLanguage", objectSchemaInfo);
            genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            genreDescriptionIndex = addColumnDetails("genreDescription", "genreDescription", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            requestIdIndex = addColumnDetails("requestId", "requestId", objectSchemaInfo);
            externalIdIndex = addColumnDetails("externalId", "externalId", objectSchemaInfo);
            internalChannelEpgIdIndex = addColumnDetails("internalChannelEpgId", "internalChannelEpgId", objectSchemaInfo);
            channelNameIndex = addColumnDetails("channelName", "channelName", objectSchemaInfo);
            channelEpgIdIndex = addColumnDetails("channelEpgId", "channelEpgId", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateProgramIndex = addColumnDetails("endDateProgram", "endDateProgram", objectSchemaInfo);
            seasonEpisodesIndex = addColumnDetails("seasonEpisodes", "seasonEpisodes", objectSchemaInfo);
            seasonIdIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            episodeNameIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            expirationTimeIndex = addColumnDetails("expirationTime", "expirationTime", objectSchemaInfo);
            isAssetProtectedIndex = addColumnDetails("isAssetProtected", "isAssetProtected", objectSchemaInfo);
            actualStartTimeIndex = addColumnDetails("actualStartTime", "actualStartTime", objectSchemaInfo);
            actualEndTimeIndex = addColumnDetails("actualEndTime", "actualEndTime", objectSchemaInfo);
            recordingSourceIndex = addColumnDetails("recordingSource", "recordingSource", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            alreadyWatchedIndex = addColumnDetails("alreadyWatched", "alreadyWatched", objectSchemaInfo);
            languagesIndex = addColumnDetails("languages", "languages", objectSchemaInfo);
            providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            catalogEndDateIndex = addColumnDetails("catalogEndDate", "catalogEndDate", objectSchemaInfo);
            epgIdVodIndex = addColumnDetails("epgIdVod", "epgIdVod", objectSchemaInfo);
            subscriptionAppIndex = addColumnDetails("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            purchaseAssetIdIndex = addColumnDetails("purchaseAssetId", "purchaseAssetId", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            purchaseEndDateIndex = addColumnDetails("purchaseEndDate", "purchaseEndDate", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            expirationDateIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            purchaseSubscriptionTypeIndex = addColumnDetails("purchaseSubscriptionType", "purchaseSubscriptionType", objectSchemaInfo);
            folderTypeIndex = addColumnDetails("folderType", "folderType", objectSchemaInfo);
            channelsIndex = addColumnDetails("channels", "channels", objectSchemaInfo);
            backgroundSoundIndex = addColumnDetails("backgroundSound", "backgroundSound", objectSchemaInfo);
            backgroundTypeIndex = addColumnDetails("backgroundType", "backgroundType", objectSchemaInfo);
            collectionIdIndex = addColumnDetails("collectionId", "collectionId", objectSchemaInfo);
            bundlePurchaseTypeIndex = addColumnDetails("bundlePurchaseType", "bundlePurchaseType", objectSchemaInfo);
            priceIndex = addColumnDetails("price", "price", objectSchemaInfo);
            currencyIdIndex = addColumnDetails("currencyId", "currencyId", objectSchemaInfo);
            currencyNameIndex = addColumnDetails("currencyName", "currencyName", objectSchemaInfo);
            currencyAlternativeNameIndex = addColumnDetails("currencyAlternativeName", "currencyAlternativeName", objectSchemaInfo);
            currencySignIndex = addColumnDetails("currencySign", "currencySign", objectSchemaInfo);
            productIdIndex = addColumnDetails("productId", "productId", objectSchemaInfo);
            subscriptionIdIndex = addColumnDetails("subscriptionId", "subscriptionId", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
            subscriptionPurchaseTypeIndex = addColumnDetails("subscriptionPurchaseType", "subscriptionPurchaseType", objectSchemaInfo);
            subscriptionPriceIndex = addColumnDetails("subscriptionPrice", "subscriptionPrice", objectSchemaInfo);
            subscriptionCurrencyIdIndex = addColumnDetails("subscriptionCurrencyId", "subscriptionCurrencyId", objectSchemaInfo);
            subscriptionCurrencyNameIndex = addColumnDetails("subscriptionCurrencyName", "subscriptionCurrencyName", objectSchemaInfo);
            subscriptionCurrencyAltNameIndex = addColumnDetails("subscriptionCurrencyAltName", "subscriptionCurrencyAltName", objectSchemaInfo);
            subscriptionCurrencySignIndex = addColumnDetails("subscriptionCurrencySign", "subscriptionCurrencySign", objectSchemaInfo);
            subscriptionPriceIdIndex = addColumnDetails("subscriptionPriceId", "subscriptionPriceId", objectSchemaInfo);
            disclaimerInfoIndex = addColumnDetails("disclaimerInfo", "disclaimerInfo", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            // Link columns get their keys the same way as scalar ones; only the accessors differ,
            // using isNullLink, getLink and setLink instead of typed reads.
            assetExtrasIndex = addColumnDetails("assetExtras", "assetExtras", objectSchemaInfo);
            genreRefsIndex = addColumnDetails("genreRefs", "genreRefs", objectSchemaInfo);
        }

        /**
         * Overwrites every index in the destination with the source's, field for field, so an
         * existing ColumnInfo takes on newly resolved keys in place and whatever holds it needs no
         * new reference. Both arguments must be SyncAssetRealmRealmColumnInfo, or the casts throw
         * ClassCastException.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SyncAssetRealmRealmColumnInfo src = (SyncAssetRealmRealmColumnInfo) rawSrc;
            SyncAssetRealmRealmColumnInfo dst = (SyncAssetRealmRealmColumnInfo) rawDst;
            dst.recordKeyIndex = src.recordKeyIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.instanceTypeIndex = src.instanceTypeIndex;
            dst.typeIndex = src.typeIndex;
            dst.titleIndex = src.titleIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.instanceTypeNameIndex = src.instanceTypeNameIndex;
            dst.internalIdIndex = src.internalIdIndex;
            dst.durationIndex = src.durationIndex;
            dst.releaseYearIndex = src.releaseYearIndex;
            dst.directorIndex = src.directorIndex;
            dst.charactersIndex = src.charactersIndex;
            dst.castIndex = src.castIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.episodeNumberIndex = src.episodeNumberIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.deepLinkInfoIndex = src.deepLinkInfoIndex;
            dst.menuLanguageIndex = src.menuLanguageIndex;
            dst.genresIndex = src.genresIndex;
            dst.genreDescriptionIndex = src.genreDescriptionIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.requestIdIndex = src.requestIdIndex;
            dst.externalIdIndex = src.externalIdIndex;
            dst.internalChannelEpgIdIndex = src.internalChannelEpgIdIndex;
            dst.channelNameIndex = src.channelNameIndex;
            dst.channelEpgIdIndex = src.channelEpgIdIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateProgramIndex = src.endDateProgramIndex;
            dst.seasonEpisodesIndex = src.seasonEpisodesIndex;
            dst.seasonIdIndex = src.seasonIdIndex;
            dst.episodeNameIndex = src.episodeNameIndex;
            dst.expirationTimeIndex = src.expirationTimeIndex;
            dst.isAssetProtectedIndex = src.isAssetProtectedIndex;
            dst.actualStartTimeIndex = src.actualStartTimeIndex;
            dst.actualEndTimeIndex = src.actualEndTimeIndex;
            dst.recordingSourceIndex = src.recordingSourceIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.alreadyWatchedIndex = src.alreadyWatchedIndex;
            dst.languagesIndex = src.languagesIndex;
            dst.providerIndex = src.providerIndex;
            dst.catalogEndDateIndex = src.catalogEndDateIndex;
            dst.epgIdVodIndex = src.epgIdVodIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.purchaseAssetIdIndex = src.purchaseAssetIdIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.purchaseEndDateIndex = src.purchaseEndDateIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.purchaseSubscriptionTypeIndex = src.purchaseSubscriptionTypeIndex;
            dst.folderTypeIndex = src.folderTypeIndex;
            dst.channelsIndex = src.channelsIndex;
            dst.backgroundSoundIndex = src.backgroundSoundIndex;
            dst.backgroundTypeIndex = src.backgroundTypeIndex;
            dst.collectionIdIndex = src.collectionIdIndex;
            dst.bundlePurchaseTypeIndex = src.bundlePurchaseTypeIndex;
            dst.priceIndex = src.priceIndex;
            dst.currencyIdIndex = src.currencyIdIndex;
            dst.currencyNameIndex = src.currencyNameIndex;
            dst.currencyAlternativeNameIndex = src.currencyAlternativeNameIndex;
            dst.currencySignIndex = src.currencySignIndex;
            dst.productIdIndex = src.productIdIndex;
            dst.subscriptionIdIndex = src.subscriptionIdIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
            dst.subscriptionPurchaseTypeIndex = src.subscriptionPurchaseTypeIndex;
            dst.subscriptionPriceIndex = src.subscriptionPriceIndex;
            dst.subscriptionCurrencyIdIndex = src.subscriptionCurrencyIdIndex;
            dst.subscriptionCurrencyNameIndex = src.subscriptionCurrencyNameIndex;
            dst.subscriptionCurrencyAltNameIndex = src.subscriptionCurrencyAltNameIndex;
            dst.subscriptionCurrencySignIndex = src.subscriptionCurrencySignIndex;
            dst.subscriptionPriceIdIndex = src.subscriptionPriceIdIndex;
            dst.disclaimerInfoIndex = src.disclaimerInfoIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.assetExtrasIndex = src.assetExtrasIndex;
            // A field added to this class must also be copied here, or it silently keeps its old
            // key after a copy.
            dst.genreRefsIndex = src.genreRefsIndex;
        }
    }

    /**
     * Built once when the class is initialised and handed out unchanged by
     * getExpectedObjectSchemaInfo, so every caller receives the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the bound table; set from the thread's object context in
     * realm$injectObjectContext and read by every accessor.
     */
    private SyncAssetRealmRealmColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this proxy; it stays null
     * until realm$injectObjectContext runs, which is why that method tests it first.
     */
    private ProxyState<AssetRecord> proxyState;
    /**
     * Cached managed list for genreRefs, created by the first getGenreRefs call and returned by
     * every later one.
     */
    private RealmList<ScheduleKey> genreRefsRealmList;

    /**
     * In this class the proxy is constructed only by copyOrUpdate, which fills the thread's object
     * context before the call; proxyState must already be non-null when this body runs, because it
     * is dereferenced without a check.
     */
    public SyncAssetRealmRealmProxy() {
        // Ends the under-construction phase: from here on the scalar and link setters write to the
        // row instead of returning early, and setRecordKey throws.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the row described by the thread-local object context, copying column
     * info, Realm, row, default-value flag and excluded fields into fresh proxy state. A second
     * call returns at once, so the binding made during construction is never replaced.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // BaseRealm.objectContext is a per-thread holder; copyOrUpdate sets it around the
        // constructor call and clears it in a finally block, so this method has to run inside that
        // window to see the intended row.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries this class's column info, which is what
        // copyOrUpdate puts there.
        this.columnInfo = (SyncAssetRealmRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AssetRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate supplies false and an empty exclusion list, so proxies made there carry
        // exactly those two settings.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes the bound state so isManagedBy, setAssetExtras and the copy helpers can reach
     * another proxy's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the primary key straight from the row. Every getter calls checkIfValid first, so a
     * closed Realm or a call from the wrong thread fails with an exception before the row is
     * touched.
     */
    @Override
    public String getRecordKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordKeyIndex);
    }

    /**
     * While under construction the call returns without error, so a key set before
     * setConstructionFinished is dropped, not written; the row's key is the one written by
     * copyOrUpdate or insert.
     */
    @Override
    public void setRecordKey(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'recordKey' cannot be changed after object was created.");
    }

    /**
     * The column holds a long and the cast keeps only the low 32 bits, so a stored 4294967297
     * (2^32 + 1) would come back as 1; values written by setAssetId always fit, since they start
     * out as int.
     */
    @Override
    public int getAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    /**
     * Shared by every scalar setter below: return early while under construction, confirm the
     * Realm is valid, confirm a write transaction is open, then write the value at this field's
     * column of this proxy's row.
     */
    @Override
    public void setAssetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Outside a write transaction this throws, so the row stays unchanged and callers must
        // make setter calls inside a transaction.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdIndex, value);
    }

    /**
     * Same narrowing as getAssetId; the schema marks the column required, so a primitive int is
     * always available and never null.
     */
    @Override
    public int getEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    /**
     * Like setAssetId: the int is stored in an INTEGER column that is wide enough to hold it
     * without loss.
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
     * String columns such as this one are not marked required in the schema, so they can hold null
     * and the getter can return it; callers must allow for that.
     */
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

    /**
     * Read from the row on every call rather than kept in a field, so the value follows the row as
     * the Realm advances, including writes made through other proxies of the same row.
     */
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

    /**
     * Returns the text exactly as stored; neither this getter nor its setter trims, parses or
     * checks it.
     */
    @Override
    public String getInstanceTypeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeNameIndex);
    }

    @Override
    public void setInstanceTypeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.instanceTypeNameIndex, value);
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

    /**
     * Required INTEGER column read as long and narrowed to int like the other int getters.
     */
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

    /**
     * Stored as a string, not a number, so no numeric conversion or check happens on read or
     * write.
     */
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

    /**
     * Required column returned as a primitive int; no null is possible, so a missing number can
     * only be represented by some int value.
     */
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

    /**
     * Stored in its own column, independent of seasonId and seasonEpisodes; nothing in this class
     * keeps those values in step with one another.
     */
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
    public String getDeepLinkInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkInfoIndex);
    }

    @Override
    public void setDeepLinkInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkInfoIndex, value);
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
    public String getGenreDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreDescriptionIndex);
    }

    @Override
    public void setGenreDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genreDescriptionIndex, value);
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

    /**
     * An int column, separate from the string column internalChannelEpgId; the two are read and
     * written independently.
     */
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

    /**
     * A long column returned without narrowing, unlike the int getters.
     */
    @Override
    public long getStartDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    /**
     * The parameter already has the stored width, so the value is written without conversion.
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
     * A column separate from endDate; each getter reads only its own column, and neither value is
     * derived from the other.
     */
    @Override
    public long getEndDateProgram() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateProgramIndex);
    }

    @Override
    public void setEndDateProgram(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateProgramIndex, value);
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

    /**
     * A long column distinct from expirationDate; both exist in the schema and are copied
     * separately by every helper below.
     */
    @Override
    public long getExpirationTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.expirationTimeIndex);
    }

    @Override
    public void setExpirationTime(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expirationTimeIndex, value);
    }

    /**
     * Read with getBoolean from the only BOOLEAN column; the unmanaged copy stores it in a field
     * also named isAssetProtected.
     */
    @Override
    public boolean isAssetProtected() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isAssetProtectedIndex);
    }

    /**
     * Writes the isAssetProtected column; only this setter drops the is prefix, while the getter,
     * the column and the unmanaged field keep it.
     */
    @Override
    public void setAssetProtected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.isAssetProtectedIndex, value);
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

    /**
     * An int column, not a boolean: any int value round-trips, not just 0 and 1.
     */
    @Override
    public int getAlreadyWatched() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alreadyWatchedIndex);
    }

    /**
     * Accepts any int; no range is enforced here.
     */
    @Override
    public void setAlreadyWatched(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.alreadyWatchedIndex, value);
    }

    @Override
    public String getLanguages() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.languagesIndex);
    }

    @Override
    public void setLanguages(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.languagesIndex, value);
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

    /**
     * Its own int column, separate from epgId; neither is derived from the other.
     */
    @Override
    public int getEpgIdVod() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdVodIndex);
    }

    @Override
    public void setEpgIdVod(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdVodIndex, value);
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

    /**
     * Separate from assetId; each has its own int column and nothing here relates the two.
     */
    @Override
    public int getPurchaseAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.purchaseAssetIdIndex);
    }

    @Override
    public void setPurchaseAssetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseAssetIdIndex, value);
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

    /**
     * Stored independently of currentUses; this setter does not compare the two values.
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

    @Override
    public int getCurrentUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    /**
     * Nothing here bounds this value by maxUses; the two columns are written separately.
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

    /**
     * Returns the value stored in the row, not the present time; it changes only when written
     * through the setter or a copy helper.
     */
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
    public String getPurchaseSubscriptionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.purchaseSubscriptionTypeIndex);
    }

    @Override
    public void setPurchaseSubscriptionType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseSubscriptionTypeIndex, value);
    }

    @Override
    public String getFolderType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.folderTypeIndex);
    }

    @Override
    public void setFolderType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.folderTypeIndex, value);
    }

    @Override
    public String getChannels() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelsIndex);
    }

    @Override
    public void setChannels(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelsIndex, value);
    }

    @Override
    public String getBackgroundSound() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.backgroundSoundIndex);
    }

    @Override
    public void setBackgroundSound(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.backgroundSoundIndex, value);
    }

    @Override
    public String getBackgroundType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.backgroundTypeIndex);
    }

    @Override
    public void setBackgroundType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.backgroundTypeIndex, value);
    }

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

    @Override
    public String getBundlePurchaseType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bundlePurchaseTypeIndex);
    }

    @Override
    public void setBundlePurchaseType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.bundlePurchaseTypeIndex, value);
    }

    /**
     * Read with getDouble from a DOUBLE column, with no conversion.
     */
    @Override
    public double getPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDouble(columnInfo.priceIndex);
    }

    /**
     * The double is stored as given; no rounding or range check happens here.
     */
    @Override
    public void setPrice(double value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.priceIndex, value);
    }

    /**
     * Separate from subscriptionCurrencyId; each price has its own currency columns.
     */
    @Override
    public int getCurrencyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currencyIdIndex);
    }

    @Override
    public void setCurrencyId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currencyIdIndex, value);
    }

    @Override
    public String getCurrencyName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currencyNameIndex);
    }

    @Override
    public void setCurrencyName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currencyNameIndex, value);
    }

    @Override
    public String getCurrencyAlternativeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currencyAlternativeNameIndex);
    }

    @Override
    public void setCurrencyAlternativeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currencyAlternativeNameIndex, value);
    }

    @Override
    public String getCurrencySign() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currencySignIndex);
    }

    @Override
    public void setCurrencySign(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currencySignIndex, value);
    }

    @Override
    public String getProductId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.productIdIndex);
    }

    @Override
    public void setProductId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.productIdIndex, value);
    }

    @Override
    public String getSubscriptionId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionIdIndex);
    }

    @Override
    public void setSubscriptionId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionIdIndex, value);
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
    public String getSubscriptionPurchaseType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionPurchaseTypeIndex);
    }

    @Override
    public void setSubscriptionPurchaseType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionPurchaseTypeIndex, value);
    }

    /**
     * The second DOUBLE column, read the same way as price.
     */
    @Override
    public double getSubscriptionPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDouble(columnInfo.subscriptionPriceIndex);
    }

    @Override
    public void setSubscriptionPrice(double value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionPriceIndex, value);
    }

    @Override
    public int getSubscriptionCurrencyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.subscriptionCurrencyIdIndex);
    }

    @Override
    public void setSubscriptionCurrencyId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionCurrencyIdIndex, value);
    }

    @Override
    public String getSubscriptionCurrencyName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionCurrencyNameIndex);
    }

    @Override
    public void setSubscriptionCurrencyName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionCurrencyNameIndex, value);
    }

    @Override
    public String getSubscriptionCurrencyAltName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionCurrencyAltNameIndex);
    }

    @Override
    public void setSubscriptionCurrencyAltName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionCurrencyAltNameIndex, value);
    }

    @Override
    public String getSubscriptionCurrencySign() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionCurrencySignIndex);
    }

    @Override
    public void setSubscriptionCurrencySign(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionCurrencySignIndex, value);
    }

    @Override
    public String getSubscriptionPriceId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionPriceIdIndex);
    }

    @Override
    public void setSubscriptionPriceId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionPriceIdIndex, value);
    }

    @Override
    public String getDisclaimerInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.disclaimerInfoIndex);
    }

    @Override
    public void setDisclaimerInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.disclaimerInfoIndex, value);
    }

    /**
     * The endDate column, distinct from endDateProgram and purchaseEndDate; each of the three is
     * read from its own column.
     */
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

    /**
     * Returns null when the link column is empty; otherwise it takes the object key stored in the
     * link and looks that row up in this Realm, returning it as an AdSettings.
     */
    @Override
    public AdSettings getAssetExtras() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        if (row.isNullLink(columnInfo.assetExtrasIndex)) {
            return null;
        }
        // The lookup passes false and an empty exclusion list, the same settings copyOrUpdate
        // gives the proxies it creates.
        return proxyState.getRealm$realm().get(AdSettings.class, row.getLink(columnInfo.assetExtrasIndex), false, Collections.<String>emptyList());
    }

    /**
     * Links this row to an AdSettings row, or clears the link when given null; while under
     * construction the call is ignored like the scalar setters.
     */
    @Override
    public void setAssetExtras(AdSettings value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The Realm is fetched once, then checked for validity and for an open write transaction
        // before any change is made.
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.assetExtrasIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            // The cast assumes this proxy belongs to a Realm rather than another BaseRealm type;
            // the returned managed object replaces value so that its row key can be read next, and
            // an object managed by a Realm at another path is copied too.
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        // The link stores the target's object key, read from the target proxy's own row.
        proxyState.getRow$realm().setLink(columnInfo.assetExtrasIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns the managed list for the genreRefs column: it is built on the first call, kept in
     * genreRefsRealmList, and the same list object comes back on every later call after the
     * validity check.
     */
    @Override
    public RealmList getGenreRefs() {
        proxyState.getRealm$realm().checkIfValid();
        if (genreRefsRealmList == null) {
            genreRefsRealmList = ProxyLists.managedList(proxyState, columnInfo.genreRefsIndex, ScheduleKey.class);
        }
        return genreRefsRealmList;
    }

    /**
     * Passes the managed list from getGenreRefs and the new value to ProxyLists.setList; calling
     * getGenreRefs first also runs the validity check before anything changes.
     */
    @Override
    public void setGenreRefs(RealmList value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, getGenreRefs(), value);
    }

    /**
     * Describes the table this proxy expects: its name, 83 persisted properties and 0 computed
     * ones. Each addPersistedProperty call gives a name and type, then flags for primary key,
     * indexed and required; each link property names the stored table it points into.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SyncAssetRealm", false, 83, 0);
        // recordKey is the only property marked primary key and indexed; it is also required, so
        // it can't hold null.
        builder.addPersistedProperty("recordKey", RealmFieldType.STRING, true, true, true);
        // Numeric and boolean properties are marked required, matching their primitive Java
        // accessors, which can't return null.
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        // String properties are not marked required, so their columns accept null.
        builder.addPersistedProperty("instanceType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("instanceTypeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("releaseYear", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("characters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("streams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("menuLanguage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genreDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("externalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalChannelEpgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelEpgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDateProgram", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonEpisodes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expirationTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isAssetProtected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("actualStartTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualEndTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("recordingSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("alreadyWatched", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("languages", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("catalogEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("epgIdVod", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("purchaseAssetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expirationDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseSubscriptionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("folderType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channels", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("backgroundSound", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("backgroundType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("collectionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bundlePurchaseType", RealmFieldType.STRING, false, false, false);
        // DOUBLE, matching the double getter and setter; subscriptionPrice is the only other
        // DOUBLE in this schema.
        builder.addPersistedProperty("price", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("currencyId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currencyName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currencyAlternativeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currencySign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("productId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionPurchaseType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionPrice", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("subscriptionCurrencyId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionCurrencyName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionCurrencyAltName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionCurrencySign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionPriceId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("disclaimerInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        // Single link into the stored table BaseContentRealm; the Java accessors type it as
        // AdSettings, and an empty link is reported as null by getAssetExtras.
        builder.addPersistedLinkProperty("assetExtras", RealmFieldType.OBJECT, "BaseContentRealm");
        // List of links into the stored table GenreDescriptionRealm; the Java side types its
        // elements as ScheduleKey and reaches it only through getGenreRefs.
        builder.addPersistedLinkProperty("genreRefs", RealmFieldType.LIST, "GenreDescriptionRealm");
        return builder.build();
    }

    /**
     * Returns the description built at class initialisation; every call gives the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info for the given schema; nothing is cached here, so each call resolves
     * all 83 column keys again.
     */
    public static SyncAssetRealmRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SyncAssetRealmRealmColumnInfo(schemaInfo);
    }

    /**
     * True only for a proxy bound to a Realm whose file path equals the given Realm's path. A
     * plain AssetRecord, a proxy whose Realm is unset, or one from a Realm at another path all
     * count as unmanaged, so callers copy them. Matching is by path, so two Realm instances open
     * on the same file count as the same Realm.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static AssetRecord copyOrUpdate(Realm realm, SyncAssetRealmRealmColumnInfo columnInfo, AssetRecord object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returning here means update has no effect on an object already bound to this Realm: its
        // row keeps its current values.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps source objects to proxies already produced in this copy; a second path to
        // the same object, or a cycle, gets the earlier proxy instead of a second row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (AssetRecord) cached;
        }
        // The table is found by Java class, and the builder collects every scalar value before any
        // row is created or changed.
        Table table = realm.getTable(AssetRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is added like any other value; it also drives the update lookup further
        // down.
        builder.addString(columnInfo.recordKeyIndex, object.getRecordKey());
        builder.addInteger(columnInfo.assetIdIndex, object.getAssetId());
        builder.addInteger(columnInfo.epgIdIndex, object.getEpgId());
        builder.addString(columnInfo.instanceTypeIndex, object.getInstanceType());
        builder.addString(columnInfo.typeIndex, object.getType());
        builder.addString(columnInfo.titleIndex, object.getTitle());
        builder.addString(columnInfo.descriptionIndex, object.getDescription());
        builder.addString(columnInfo.instanceTypeNameIndex, object.getInstanceTypeName());
        builder.addString(columnInfo.internalIdIndex, object.getInternalId());
        // int and long getters alike feed addInteger, since all these columns are INTEGER in the
        // schema.
        builder.addInteger(columnInfo.durationIndex, object.getDuration());
        builder.addString(columnInfo.releaseYearIndex, object.getReleaseYear());
        builder.addString(columnInfo.directorIndex, object.getDirector());
        builder.addString(columnInfo.charactersIndex, object.getCharacters());
        builder.addString(columnInfo.castIndex, object.getCast());
        builder.addString(columnInfo.seriesIdIndex, object.getSeriesId());
        builder.addInteger(columnInfo.episodeNumberIndex, object.getEpisodeNumber());
        builder.addInteger(columnInfo.seasonNumberIndex, object.getSeasonNumber());
        builder.addString(columnInfo.seriesNameIndex, object.getSeriesName());
        builder.addString(columnInfo.streamsIndex, object.getStreams());
        builder.addString(columnInfo.contentTagsIndex, object.getContentTags());
        builder.addString(columnInfo.unhandledTagsIndex, object.getUnhandledTags());
        builder.addString(columnInfo.deepLinkInfoIndex, object.getDeepLinkInfo());
        builder.addString(columnInfo.menuLanguageIndex, object.getMenuLanguage());
        builder.addString(columnInfo.genresIndex, object.getGenres());
        builder.addString(columnInfo.genreDescriptionIndex, object.getGenreDescription());
        builder.addString(columnInfo.picturesIndex, object.getPictures());
        builder.addString(columnInfo.ratingsIndex, object.getRatings());
        builder.addString(columnInfo.requestIdIndex, object.getRequestId());
        builder.addString(columnInfo.externalIdIndex, object.getExternalId());
        builder.addString(columnInfo.internalChannelEpgIdIndex, object.getInternalChannelEpgId());
        builder.addString(columnInfo.channelNameIndex, object.getChannelName());
        builder.addInteger(columnInfo.channelEpgIdIndex, object.getChannelEpgId());
        builder.addInteger(columnInfo.startDateIndex, object.getStartDate());
        builder.addInteger(columnInfo.endDateProgramIndex, object.getEndDateProgram());
        builder.addInteger(columnInfo.seasonEpisodesIndex, object.getSeasonEpisodes());
        builder.addString(columnInfo.seasonIdIndex, object.getSeasonId());
        builder.addString(columnInfo.episodeNameIndex, object.getEpisodeName());
        builder.addInteger(columnInfo.expirationTimeIndex, object.getExpirationTime());
        // The only boolean value, read through isAssetProtected.
        builder.addBoolean(columnInfo.isAssetProtectedIndex, object.isAssetProtected());
        builder.addInteger(columnInfo.actualStartTimeIndex, object.getActualStartTime());
        builder.addInteger(columnInfo.actualEndTimeIndex, object.getActualEndTime());
        builder.addString(columnInfo.recordingSourceIndex, object.getRecordingSource());
        builder.addString(columnInfo.recordingIdIndex, object.getRecordingId());
        builder.addInteger(columnInfo.alreadyWatchedIndex, object.getAlreadyWatched());
        builder.addString(columnInfo.languagesIndex, object.getLanguages());
        builder.addString(columnInfo.providerIndex, object.getProvider());
        builder.addInteger(columnInfo.catalogEndDateIndex, object.getCatalogEndDate());
        builder.addInteger(columnInfo.epgIdVodIndex, object.getEpgIdVod());
        builder.addString(columnInfo.subscriptionAppIndex, object.getSubscriptionApp());
        builder.addInteger(columnInfo.purchaseAssetIdIndex, object.getPurchaseAssetId());
        builder.addInteger(columnInfo.fileIdIndex, object.getFileId());
        builder.addInteger(columnInfo.maxUsesIndex, object.getMaxUses());
        builder.addInteger(columnInfo.currentUsesIndex, object.getCurrentUses());
        builder.addInteger(columnInfo.purchaseEndDateIndex, object.getPurchaseEndDate());
        builder.addInteger(columnInfo.currentDateIndex, object.getCurrentDate());
        builder.addInteger(columnInfo.expirationDateIndex, object.getExpirationDate());
        builder.addString(columnInfo.purchaseSubscriptionTypeIndex, object.getPurchaseSubscriptionType());
        builder.addString(columnInfo.folderTypeIndex, object.getFolderType());
        builder.addString(columnInfo.channelsIndex, object.getChannels());
        builder.addString(columnInfo.backgroundSoundIndex, object.getBackgroundSound());
        builder.addString(columnInfo.backgroundTypeIndex, object.getBackgroundType());
        builder.addString(columnInfo.collectionIdIndex, object.getCollectionId());
        builder.addString(columnInfo.bundlePurchaseTypeIndex, object.getBundlePurchaseType());
        // The cast changes nothing: getPrice already returns double.
        builder.addDouble(columnInfo.priceIndex, (double) object.getPrice());
        builder.addInteger(columnInfo.currencyIdIndex, object.getCurrencyId());
        builder.addString(columnInfo.currencyNameIndex, object.getCurrencyName());
        builder.addString(columnInfo.currencyAlternativeNameIndex, object.getCurrencyAlternativeName());
        builder.addString(columnInfo.currencySignIndex, object.getCurrencySign());
        builder.addString(columnInfo.productIdIndex, object.getProductId());
        builder.addString(columnInfo.subscriptionIdIndex, object.getSubscriptionId());
        builder.addString(columnInfo.subscriptionTypeIndex, object.getSubscriptionType());
        builder.addString(columnInfo.subscriptionPurchaseTypeIndex, object.getSubscriptionPurchaseType());
        builder.addDouble(columnInfo.subscriptionPriceIndex, (double) object.getSubscriptionPrice());
        builder.addInteger(columnInfo.subscriptionCurrencyIdIndex, object.getSubscriptionCurrencyId());
        builder.addString(columnInfo.subscriptionCurrencyNameIndex, object.getSubscriptionCurrencyName());
        builder.addString(columnInfo.subscriptionCurrencyAltNameIndex, object.getSubscriptionCurrencyAltName());
        builder.addString(columnInfo.subscriptionCurrencySignIndex, object.getSubscriptionCurrencySign());
        builder.addString(columnInfo.subscriptionPriceIdIndex, object.getSubscriptionPriceId());
        builder.addString(columnInfo.disclaimerInfoIndex, object.getDisclaimerInfo());
        builder.addInteger(columnInfo.endDateIndex, object.getEndDate());
        builder.addInteger(columnInfo.purchaseDateIndex, object.getPurchaseDate());
        AdSettings assetExtrasObject = object.getAssetExtras();
        // The linked object is copied first through the mediator, which handles it by its class,
        // with the same update flag, cache and import flags; a null link is added as null, leaving
        // the link empty.
        builder.addObject(columnInfo.assetExtrasIndex, assetExtrasObject == null ? null : realm.mediator().copyOrUpdate(realm, assetExtrasObject, update, cache, flags));
        // The table is searched by primary key only when update is true; otherwise a new row is
        // always requested. Example: update true and key "A" already present → that row is
        // overwritten; key absent → a new row is created.
        long rowKey = update ? table.findFirst(columnInfo.recordKeyIndex, object.getRecordKey()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            // Writes the collected values onto the existing row before a handle to it is taken, so
            // the proxy built below reads the updated values.
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The thread-local context is how the new proxy learns its Realm, row and column info:
        // realm$injectObjectContext reads it during construction.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        SyncAssetRealmRealmProxy managed;
        try {
            managed = new SyncAssetRealmRealmProxy();
        } finally {
            // Cleared in finally so that a failure during construction doesn't leave this row in
            // the context for the next proxy built on this thread.
            context.clear();
        }
        // Recorded before the list is copied, so a list element that links back to this object
        // resolves to this proxy instead of being copied again.
        cache.put(object, managed);
        // The list is copied only after the row exists, because its elements go into the new
        // proxy's managed list; update, cache and flags are passed on so nested copies follow the
        // same rules as this one.
        ProxyLists.copyList(realm, object.getGenreRefs(), managed.getGenreRefs(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, AssetRecord object, Map<RealmModel, Long> cache) {
        // A proxy already bound to this Realm is not rewritten; its existing row key is returned
        // as it is.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(AssetRecord.class);
        // Column info is read from the Realm's schema here, whereas copyOrUpdate receives it from
        // its caller.
        SyncAssetRealmRealmColumnInfo columnInfo = (SyncAssetRealmRealmColumnInfo) realm.getSchema().getColumnInfo(AssetRecord.class);
        // The search by primary key always happens: unlike copyOrUpdate with update false, a
        // matching row is overwritten in place and no second row is created for the same key.
        long rowKey = table.findFirst(columnInfo.recordKeyIndex, object.getRecordKey());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before any field or link is written, so a link cycle that reaches this object
        // again during the nested insert below finds its row key instead of writing it a second
        // time.
        cache.put(object, rowKey);
        // The key is written even on an existing row, where it equals the value the row was found
        // by.
        table.set(columnInfo.recordKeyIndex, rowKey, object.getRecordKey());
        table.set(columnInfo.assetIdIndex, rowKey, object.getAssetId());
        table.set(columnInfo.epgIdIndex, rowKey, object.getEpgId());
        table.set(columnInfo.instanceTypeIndex, rowKey, object.getInstanceType());
        table.set(columnInfo.typeIndex, rowKey, object.getType());
        table.set(columnInfo.titleIndex, rowKey, object.getTitle());
        table.set(columnInfo.descriptionIndex, rowKey, object.getDescription());
        table.set(columnInfo.instanceTypeNameIndex, rowKey, object.getInstanceTypeName());
        table.set(columnInfo.internalIdIndex, rowKey, object.getInternalId());
        table.set(columnInfo.durationIndex, rowKey, object.getDuration());
        table.set(columnInfo.releaseYearIndex, rowKey, object.getReleaseYear());
        table.set(columnInfo.directorIndex, rowKey, object.getDirector());
        table.set(columnInfo.charactersIndex, rowKey, object.getCharacters());
        table.set(columnInfo.castIndex, rowKey, object.getCast());
        table.set(columnInfo.seriesIdIndex, rowKey, object.getSeriesId());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.getEpisodeNumber());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.getSeasonNumber());
        table.set(columnInfo.seriesNameIndex, rowKey, object.getSeriesName());
        table.set(columnInfo.streamsIndex, rowKey, object.getStreams());
        table.set(columnInfo.contentTagsIndex, rowKey, object.getContentTags());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.getUnhandledTags());
        table.set(columnInfo.deepLinkInfoIndex, rowKey, object.getDeepLinkInfo());
        table.set(columnInfo.menuLanguageIndex, rowKey, object.getMenuLanguage());
        table.set(columnInfo.genresIndex, rowKey, object.getGenres());
        table.set(columnInfo.genreDescriptionIndex, rowKey, object.getGenreDescription());
        table.set(columnInfo.picturesIndex, rowKey, object.getPictures());
        table.set(columnInfo.ratingsIndex, rowKey, object.getRatings());
        table.set(columnInfo.requestIdIndex, rowKey, object.getRequestId());
        table.set(columnInfo.externalIdIndex, rowKey, object.getExternalId());
        table.set(columnInfo.internalChannelEpgIdIndex, rowKey, object.getInternalChannelEpgId());
        table.set(columnInfo.channelNameIndex, rowKey, object.getChannelName());
        table.set(columnInfo.channelEpgIdIndex, rowKey, object.getChannelEpgId());
        table.set(columnInfo.startDateIndex, rowKey, object.getStartDate());
        table.set(columnInfo.endDateProgramIndex, rowKey, object.getEndDateProgram());
        table.set(columnInfo.seasonEpisodesIndex, rowKey, object.getSeasonEpisodes());
        table.set(columnInfo.seasonIdIndex, rowKey, object.getSeasonId());
        table.set(columnInfo.episodeNameIndex, rowKey, object.getEpisodeName());
        table.set(columnInfo.expirationTimeIndex, rowKey, object.getExpirationTime());
        table.set(columnInfo.isAssetProtectedIndex, rowKey, object.isAssetProtected());
        table.set(columnInfo.actualStartTimeIndex, rowKey, object.getActualStartTime());
        table.set(columnInfo.actualEndTimeIndex, rowKey, object.getActualEndTime());
        table.set(columnInfo.recordingSourceIndex, rowKey, object.getRecordingSource());
        table.set(columnInfo.recordingIdIndex, rowKey, object.getRecordingId());
        table.set(columnInfo.alreadyWatchedIndex, rowKey, object.getAlreadyWatched());
        table.set(columnInfo.languagesIndex, rowKey, object.getLanguages());
        table.set(columnInfo.providerIndex, rowKey, object.getProvider());
        table.set(columnInfo.catalogEndDateIndex, rowKey, object.getCatalogEndDate());
        table.set(columnInfo.epgIdVodIndex, rowKey, object.getEpgIdVod());
        table.set(columnInfo.subscriptionAppIndex, rowKey, object.getSubscriptionApp());
        table.set(columnInfo.purchaseAssetIdIndex, rowKey, object.getPurchaseAssetId());
        table.set(columnInfo.fileIdIndex, rowKey, object.getFileId());
        table.set(columnInfo.maxUsesIndex, rowKey, object.getMaxUses());
        table.set(columnInfo.currentUsesIndex, rowKey, object.getCurrentUses());
        table.set(columnInfo.purchaseEndDateIndex, rowKey, object.getPurchaseEndDate());
        table.set(columnInfo.currentDateIndex, rowKey, object.getCurrentDate());
        table.set(columnInfo.expirationDateIndex, rowKey, object.getExpirationDate());
        table.set(columnInfo.purchaseSubscriptionTypeIndex, rowKey, object.getPurchaseSubscriptionType());
        table.set(columnInfo.folderTypeIndex, rowKey, object.getFolderType());
        table.set(columnInfo.channelsIndex, rowKey, object.getChannels());
        table.set(columnInfo.backgroundSoundIndex, rowKey, object.getBackgroundSound());
        table.set(columnInfo.backgroundTypeIndex, rowKey, object.getBackgroundType());
        table.set(columnInfo.collectionIdIndex, rowKey, object.getCollectionId());
        table.set(columnInfo.bundlePurchaseTypeIndex, rowKey, object.getBundlePurchaseType());
        table.set(columnInfo.priceIndex, rowKey, object.getPrice());
        table.set(columnInfo.currencyIdIndex, rowKey, object.getCurrencyId());
        table.set(columnInfo.currencyNameIndex, rowKey, object.getCurrencyName());
        table.set(columnInfo.currencyAlternativeNameIndex, rowKey, object.getCurrencyAlternativeName());
        table.set(columnInfo.currencySignIndex, rowKey, object.getCurrencySign());
        table.set(columnInfo.productIdIndex, rowKey, object.getProductId());
        table.set(columnInfo.subscriptionIdIndex, rowKey, object.getSubscriptionId());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.getSubscriptionType());
        table.set(columnInfo.subscriptionPurchaseTypeIndex, rowKey, object.getSubscriptionPurchaseType());
        table.set(columnInfo.subscriptionPriceIndex, rowKey, object.getSubscriptionPrice());
        table.set(columnInfo.subscriptionCurrencyIdIndex, rowKey, object.getSubscriptionCurrencyId());
        table.set(columnInfo.subscriptionCurrencyNameIndex, rowKey, object.getSubscriptionCurrencyName());
        table.set(columnInfo.subscriptionCurrencyAltNameIndex, rowKey, object.getSubscriptionCurrencyAltName());
        table.set(columnInfo.subscriptionCurrencySignIndex, rowKey, object.getSubscriptionCurrencySign());
        table.set(columnInfo.subscriptionPriceIdIndex, rowKey, object.getSubscriptionPriceId());
        table.set(columnInfo.disclaimerInfoIndex, rowKey, object.getDisclaimerInfo());
        table.set(columnInfo.endDateIndex, rowKey, object.getEndDate());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.getPurchaseDate());
        AdSettings assetExtrasObject = object.getAssetExtras();
        // The link is resolved after all scalar columns: null clears it, a cached object reuses
        // its row key, and any other object is inserted first through the mediator.
        if (assetExtrasObject == null) {
            table.set(columnInfo.assetExtrasIndex, rowKey, null);
        } else {
            Long assetExtrasKey = cache.get(assetExtrasObject);
            if (assetExtrasKey == null) {
                realm.mediator().insert(realm, assetExtrasObject, cache);
                // After the nested insert, the key comes from the object's own row when this Realm
                // manages it, and otherwise is read back from the cache.
                assetExtrasKey = isManagedBy(realm, assetExtrasObject)
                        ? ((RealmObjectProxy) assetExtrasObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(assetExtrasObject);
            }
            table.set(columnInfo.assetExtrasIndex, rowKey, assetExtrasKey);
        }
        // List links are written last, with the same cache, once this row's key is known.
        ProxyLists.insertList(realm, table, columnInfo.genreRefsIndex, rowKey, object.getGenreRefs(), cache);
        // Either the existing row matched by recordKey or the row created above.
        return rowKey;
    }

    /**
     * Inserts a batch, casting each element to AssetRecord, so an element of another class throws
     * ClassCastException. Objects already in the cache, whether from earlier in the batch or
     * reached through another object's links, are skipped, and unlike the single-object form no
     * key is returned.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            AssetRecord object = (AssetRecord) objects.next();
            // Skips objects already written, so an object listed twice is written once.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static AssetRecord createDetachedCopy(AssetRecord realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null input or a depth past the limit gives null, so a caller following links sees null
        // where the object would be. Example: with maxDepth 0 the top object is copied, and its
        // nested link call receives a remaining depth of 0 - 0 - 1 = -1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only when it was made at this depth or a shallower one, since
        // such a copy went at least as deep. Example: cached at depth 1, reached again at depth 2
        // → reused; cached at depth 2, reached at depth 1 → copied again to reach one level
        // further.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (AssetRecord) cached.object;
        }
        AssetRecord unmanaged = new AssetRecord();
        // The copy is cached before its fields are filled, so a cycle back to this object returns
        // this same instance; a re-copy at a shallower depth replaces the older entry.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Fields are assigned directly rather than through setters, and each value is read through
        // the source's getters, which for a proxy read the row.
        unmanaged.recordKey = realmObject.getRecordKey();
        unmanaged.assetId = realmObject.getAssetId();
        unmanaged.epgId = realmObject.getEpgId();
        unmanaged.instanceType = realmObject.getInstanceType();
        unmanaged.type = realmObject.getType();
        unmanaged.title = realmObject.getTitle();
        unmanaged.description = realmObject.getDescription();
        unmanaged.instanceTypeName = realmObject.getInstanceTypeName();
        unmanaged.internalId = realmObject.getInternalId();
        unmanaged.duration = realmObject.getDuration();
        unmanaged.releaseYear = realmObject.getReleaseYear();
        unmanaged.director = realmObject.getDirector();
        unmanaged.characters = realmObject.getCharacters();
        unmanaged.cast = realmObject.getCast();
        unmanaged.seriesId = realmObject.getSeriesId();
        unmanaged.episodeNumber = realmObject.getEpisodeNumber();
        unmanaged.seasonNumber = realmObject.getSeasonNumber();
        unmanaged.seriesName = realmObject.getSeriesName();
        unmanaged.streams = realmObject.getStreams();
        unmanaged.contentTags = realmObject.getContentTags();
        unmanaged.unhandledTags = realmObject.getUnhandledTags();
        unmanaged.deepLinkInfo = realmObject.getDeepLinkInfo();
        unmanaged.menuLanguage = realmObject.getMenuLanguage();
        unmanaged.genres = realmObject.getGenres();
        unmanaged.genreDescription = realmObject.getGenreDescription();
        unmanaged.pictures = realmObject.getPictures();
        unmanaged.ratings = realmObject.getRatings();
        unmanaged.requestId = realmObject.getRequestId();
        unmanaged.externalId = realmObject.getExternalId();
        unmanaged.internalChannelEpgId = realmObject.getInternalChannelEpgId();
        unmanaged.channelName = realmObject.getChannelName();
        unmanaged.channelEpgId = realmObject.getChannelEpgId();
        unmanaged.startDate = realmObject.getStartDate();
        unmanaged.endDateProgram = realmObject.getEndDateProgram();
        unmanaged.seasonEpisodes = realmObject.getSeasonEpisodes();
        unmanaged.seasonId = realmObject.getSeasonId();
        unmanaged.episodeName = realmObject.getEpisodeName();
        unmanaged.expirationTime = realmObject.getExpirationTime();
        // The unmanaged field is named isAssetProtected, like the column, while the setter is
        // setAssetProtected.
        unmanaged.isAssetProtected = realmObject.isAssetProtected();
        unmanaged.actualStartTime = realmObject.getActualStartTime();
        unmanaged.actualEndTime = realmObject.getActualEndTime();
        unmanaged.recordingSource = realmObject.getRecordingSource();
        unmanaged.recordingId = realmObject.getRecordingId();
        unmanaged.alreadyWatched = realmObject.getAlreadyWatched();
        unmanaged.languages = realmObject.getLanguages();
        unmanaged.provider = realmObject.getProvider();
        unmanaged.catalogEndDate = realmObject.getCatalogEndDate();
        unmanaged.epgIdVod = realmObject.getEpgIdVod();
        unmanaged.subscriptionApp = realmObject.getSubscriptionApp();
        unmanaged.purchaseAssetId = realmObject.getPurchaseAssetId();
        unmanaged.fileId = realmObject.getFileId();
        unmanaged.maxUses = realmObject.getMaxUses();
        unmanaged.currentUses = realmObject.getCurrentUses();
        unmanaged.purchaseEndDate = realmObject.getPurchaseEndDate();
        unmanaged.currentDate = realmObject.getCurrentDate();
        unmanaged.expirationDate = realmObject.getExpirationDate();
        unmanaged.purchaseSubscriptionType = realmObject.getPurchaseSubscriptionType();
        unmanaged.folderType = realmObject.getFolderType();
        unmanaged.channels = realmObject.getChannels();
        unmanaged.backgroundSound = realmObject.getBackgroundSound();
        unmanaged.backgroundType = realmObject.getBackgroundType();
        unmanaged.collectionId = realmObject.getCollectionId();
        unmanaged.bundlePurchaseType = realmObject.getBundlePurchaseType();
        unmanaged.price = realmObject.getPrice();
        unmanaged.currencyId = realmObject.getCurrencyId();
        unmanaged.currencyName = realmObject.getCurrencyName();
        unmanaged.currencyAlternativeName = realmObject.getCurrencyAlternativeName();
        unmanaged.currencySign = realmObject.getCurrencySign();
        unmanaged.productId = realmObject.getProductId();
        unmanaged.subscriptionId = realmObject.getSubscriptionId();
        unmanaged.subscriptionType = realmObject.getSubscriptionType();
        unmanaged.subscriptionPurchaseType = realmObject.getSubscriptionPurchaseType();
        unmanaged.subscriptionPrice = realmObject.getSubscriptionPrice();
        unmanaged.subscriptionCurrencyId = realmObject.getSubscriptionCurrencyId();
        unmanaged.subscriptionCurrencyName = realmObject.getSubscriptionCurrencyName();
        unmanaged.subscriptionCurrencyAltName = realmObject.getSubscriptionCurrencyAltName();
        unmanaged.subscriptionCurrencySign = realmObject.getSubscriptionCurrencySign();
        unmanaged.subscriptionPriceId = realmObject.getSubscriptionPriceId();
        unmanaged.disclaimerInfo = realmObject.getDisclaimerInfo();
        unmanaged.endDate = realmObject.getEndDate();
        unmanaged.purchaseDate = realmObject.getPurchaseDate();
        AdSettings assetExtrasObject = realmObject.getAssetExtras();
        // Only a proxy link is detached further, through its own Realm's mediator with remaining
        // depth maxDepth - currentDepth - 1; a plain object or null is shared as is. Example:
        // maxDepth 3 at depth 1 passes 1.
        unmanaged.assetExtras = assetExtrasObject == null || !(assetExtrasObject instanceof RealmObjectProxy) ? assetExtrasObject
                : ((RealmObjectProxy) assetExtrasObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(assetExtrasObject, maxDepth - currentDepth - 1, cache);
        // The list is detached with the same depth pair and cache, so list elements follow the
        // same depth and reuse rules as the link above.
        unmanaged.genreRefs = ProxyLists.detachList(realmObject.getGenreRefs(), currentDepth, maxDepth, cache);
        // The result is unmanaged: later changes to it are not written back to the row, and it
        // stays readable after the Realm is closed.
        return unmanaged;
    }
}
