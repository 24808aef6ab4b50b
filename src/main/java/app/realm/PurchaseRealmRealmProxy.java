/*
 * Maps a PurchaseDetail onto a row of the PurchaseRealm table, keyed by the integer id. Getters
 * read columns of the bound row, setters write them within a write transaction, and the static
 * methods copy, insert or detach whole objects; copyOrUpdate with update and insert reuse the row
 * with the same id. copyOrUpdate fills the shared object context, constructs the proxy, whose
 * state realm$injectObjectContext takes from that context, then clears it, and only afterwards
 * copies the genreDesc list through the proxy's managed list. Links go through the mediator and
 * ProxyLists with one identity cache per operation.
 */
package app.realm;

import app.model3.PurchaseDetail;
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
 * Generated proxy of PurchaseDetail, stored as PurchaseRealm: its persisted fields are read from and written to the
 * bound row (primary key id).
 */
public class PurchaseRealmRealmProxy extends PurchaseDetail implements RealmObjectProxy {

    /**
     * Column keys of the 38 persisted PurchaseRealm properties, resolved by name from the live
     * schema; every accessor and static copier addresses cells through them.
     */
    public static final class PurchaseRealmColumnInfo extends ColumnInfo {
        /**
         * The key of the primary-key column, which copyOrUpdate (with update) and insert search to
         * find an existing row.
         */
        public long idIndex;
        public long fileIdIndex;
        public long assetIdIndex;
        public long currentUsesIndex;
        public long maxUsesIndex;
        public long endDateIndex;
        public long currentDateIndex;
        public long purchaseDateIndex;
        public long subscriptionTypeIndex;
        public long epgIdIndex;
        public long providerIndex;
        public long catalogEndDateIndex;
        public long instanceTypeIndex;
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
        public long deepLinkIndex;
        public long subscriptionAppIndex;
        public long genreSummaryIndex;
        /**
         * subscriptionIndex is a single link column holding one row key or null; genreDescIndex,
         * next, is a list column holding a sequence of row keys.
         */
        public long subscriptionIndex;
        public long genreDescIndex;

        PurchaseRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The 38 passed to super matches the number of addColumnDetails calls below.
            super(38);
            // Keys are resolved under the stored name PurchaseRealm, not the Java class name
            // PurchaseDetail.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PurchaseRealm");
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            catalogEndDateIndex = addColumnDetails("catalogEndDate", "catalogEndDate", objectSchemaInfo);
            instanceTypeIndex = addColumnDetails("instanceType", "instanceType", objectSchemaInfo);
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
            deepLinkIndex = addColumnDetails("deepLink", "deepLink", objectSchemaInfo);
            subscriptionAppIndex = addColumnDetails("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            genreSummaryIndex = addColumnDetails("genreSummary", "genreSummary", objectSchemaInfo);
            // Link columns are resolved by name like plain ones, and their keys are what getLink,
            // setLink and the list helpers receive.
            subscriptionIndex = addColumnDetails("subscription", "subscription", objectSchemaInfo);
            genreDescIndex = addColumnDetails("genreDesc", "genreDesc", objectSchemaInfo);
        }

        /**
         * Copies all 38 keys from src into dst, so an existing holder of dst then uses the keys of
         * src. A column added to the class must be copied here too, or dst keeps its old key.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            PurchaseRealmColumnInfo src = (PurchaseRealmColumnInfo) rawSrc;
            PurchaseRealmColumnInfo dst = (PurchaseRealmColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.providerIndex = src.providerIndex;
            dst.catalogEndDateIndex = src.catalogEndDateIndex;
            dst.instanceTypeIndex = src.instanceTypeIndex;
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
            dst.deepLinkIndex = src.deepLinkIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.genreSummaryIndex = src.genreSummaryIndex;
            dst.subscriptionIndex = src.subscriptionIndex;
            dst.genreDescIndex = src.genreDescIndex;
        }
    }

    /**
     * Built once at class initialisation and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext and null until then, so every accessor depends on injection
     * having run.
     */
    private PurchaseRealmColumnInfo columnInfo;
    private ProxyState<PurchaseDetail> proxyState;
    /**
     * Lazily created managed view of the genreDesc list cell: built on first read and reused for
     * the life of the proxy.
     */
    private RealmList<ScheduleKey> genreDescRealmList;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it. The
     * field has no initializer, so a value set during superclass construction survives. From here
     * on, setters stop dropping writes.
     */
    public PurchaseRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Later calls return at once and keep the first realm and row.
        if (this.proxyState != null) {
            return;
        }
        // Reads what copyOrUpdate stored with context.set right before constructing this proxy.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The cast fails with a ClassCastException unless the context carries a
        // PurchaseRealmColumnInfo.
        this.columnInfo = (PurchaseRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PurchaseDetail>(this);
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
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The primary key is stored as a 64-bit integer and narrowed to int; any key written from
        // an int reads back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // During construction the call returns quietly like every other setter, so only an
        // assignment made afterwards reaches the exception below.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$fileId() {
        // The stored long is narrowed to int, keeping the low 32 bits, so values written from an
        // int, including negative ones, read back unchanged.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fileIdIndex);
    }

    @Override
    public void realmSet$fileId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // The int is widened to long for the row; setValue writes only this cell and leaves the
        // other columns untouched.
        proxyState.getRow$realm().setValue(columnInfo.fileIdIndex, value);
    }

    @Override
    public int realmGet$assetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    @Override
    public void realmSet$assetId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdIndex, value);
    }

    @Override
    public int realmGet$currentUses() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as a required integer column, so a null case never occurs; the value is narrowed to
        // int like the other counters.
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    @Override
    public void realmSet$currentUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentUsesIndex, value);
    }

    @Override
    public int realmGet$maxUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxUsesIndex);
    }

    @Override
    public void realmSet$maxUses(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // maxUses is written on its own, and nothing in this class compares it with currentUses.
        proxyState.getRow$realm().setValue(columnInfo.maxUsesIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        // The long is returned as stored, with no narrowing, unlike the int-typed columns.
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Outside a write transaction this throws before the cell changes.
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public long realmGet$currentDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentDateIndex);
    }

    @Override
    public void realmSet$currentDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentDateIndex, value);
    }

    @Override
    public long realmGet$purchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        // Returned as a plain long; no unit or conversion is applied here.
        return proxyState.getRow$realm().getLong(columnInfo.purchaseDateIndex);
    }

    @Override
    public void realmSet$purchaseDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseDateIndex, value);
    }

    @Override
    public String realmGet$subscriptionType() {
        proxyState.getRealm$realm().checkIfValid();
        // subscriptionType is a nullable string column, so a stored null reads back as null.
        return proxyState.getRow$realm().getString(columnInfo.subscriptionTypeIndex);
    }

    @Override
    public void realmSet$subscriptionType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionTypeIndex, value);
    }

    @Override
    public int realmGet$epgId() {
        proxyState.getRealm$realm().checkIfValid();
        // epgId is an int stored in an INTEGER column here, whereas the promotion proxy keeps its
        // epgId as a string.
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    @Override
    public void realmSet$epgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public String realmGet$provider() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providerIndex);
    }

    @Override
    public void realmSet$provider(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.providerIndex, value);
    }

    @Override
    public long realmGet$catalogEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        // catalogEndDate is a required long column and is returned without conversion.
        return proxyState.getRow$realm().getLong(columnInfo.catalogEndDateIndex);
    }

    @Override
    public void realmSet$catalogEndDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.catalogEndDateIndex, value);
    }

    @Override
    public String realmGet$instanceType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeIndex);
    }

    @Override
    public void realmSet$instanceType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.instanceTypeIndex, value);
    }

    @Override
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeIndex, value);
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        // Plain string column; the value is returned exactly as stored, including null.
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.descriptionIndex, value);
    }

    @Override
    public String realmGet$internalId() {
        proxyState.getRealm$realm().checkIfValid();
        // internalId is a string column separate from the integer primary key id, and no code here
        // ties the two together.
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    @Override
    public void realmSet$internalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    @Override
    public int realmGet$duration() {
        proxyState.getRealm$realm().checkIfValid();
        // duration is narrowed from the stored long to int: a stored -1 reads back as -1, since
        // the low 32 bits of a widened int are the int itself.
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    @Override
    public void realmSet$duration(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    @Override
    public String realmGet$releaseYear() {
        proxyState.getRealm$realm().checkIfValid();
        // releaseYear is stored as a string, so it comes back exactly as written, with no number
        // parsing.
        return proxyState.getRow$realm().getString(columnInfo.releaseYearIndex);
    }

    @Override
    public void realmSet$releaseYear(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.releaseYearIndex, value);
    }

    @Override
    public String realmGet$director() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    @Override
    public void realmSet$director(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.directorIndex, value);
    }

    @Override
    public String realmGet$cast() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    @Override
    public void realmSet$cast(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.castIndex, value);
    }

    @Override
    public String realmGet$characters() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.charactersIndex);
    }

    @Override
    public void realmSet$characters(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.charactersIndex, value);
    }

    @Override
    public String realmGet$seriesId() {
        proxyState.getRealm$realm().checkIfValid();
        // seriesId is a string, while episodeNumber and seasonNumber below are required integer
        // columns.
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    @Override
    public void realmSet$seriesId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    @Override
    public int realmGet$episodeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to int like the other counters; a value written through the setter reads back
        // unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.episodeNumberIndex);
    }

    @Override
    public void realmSet$episodeNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNumberIndex, value);
    }

    @Override
    public int realmGet$seasonNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex);
    }

    @Override
    public void realmSet$seasonNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

    @Override
    public String realmGet$seriesName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesNameIndex);
    }

    @Override
    public void realmSet$seriesName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesNameIndex, value);
    }

    @Override
    public String realmGet$streams() {
        proxyState.getRealm$realm().checkIfValid();
        // streams is a single string column, and any structure inside the text is not interpreted
        // here.
        return proxyState.getRow$realm().getString(columnInfo.streamsIndex);
    }

    @Override
    public void realmSet$streams(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.streamsIndex, value);
    }

    @Override
    public String realmGet$contentTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTagsIndex);
    }

    @Override
    public void realmSet$contentTags(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTagsIndex, value);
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
    public String realmGet$menuLanguage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.menuLanguageIndex);
    }

    @Override
    public void realmSet$menuLanguage(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.menuLanguageIndex, value);
    }

    @Override
    public String realmGet$genres() {
        proxyState.getRealm$realm().checkIfValid();
        // genres is a plain string column, separate from both the genreDesc link list and the
        // genreSummary string.
        return proxyState.getRow$realm().getString(columnInfo.genresIndex);
    }

    @Override
    public void realmSet$genres(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genresIndex, value);
    }

    @Override
    public String realmGet$pictures() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.picturesIndex);
    }

    @Override
    public void realmSet$pictures(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.picturesIndex, value);
    }

    @Override
    public String realmGet$ratings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingsIndex);
    }

    @Override
    public void realmSet$ratings(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ratingsIndex, value);
    }

    @Override
    public String realmGet$deepLink() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkIndex);
    }

    @Override
    public void realmSet$deepLink(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkIndex, value);
    }

    @Override
    public String realmGet$subscriptionApp() {
        proxyState.getRealm$realm().checkIfValid();
        // subscriptionApp is a string column, unrelated in this code to the subscription link
        // column.
        return proxyState.getRow$realm().getString(columnInfo.subscriptionAppIndex);
    }

    @Override
    public void realmSet$subscriptionApp(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionAppIndex, value);
    }

    @Override
    public String realmGet$genreSummary() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreSummaryIndex);
    }

    @Override
    public void realmSet$genreSummary(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genreSummaryIndex, value);
    }

    @Override
    public AdSettings realmGet$subscription() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        // A null link returns null with no lookup; otherwise the key stored in the link is
        // resolved to a managed AdSettings read from the BaseContentRealm table.
        if (row.isNullLink(columnInfo.subscriptionIndex)) {
            return null;
        }
        // false and the empty list are the default-value flag and the excluded fields, matching
        // what copyOrUpdate passes.
        return proxyState.getRealm$realm().get(AdSettings.class, row.getLink(columnInfo.subscriptionIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$subscription(AdSettings value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The Realm checks run only after the construction test, so construction-time writes need
        // neither a usable Realm nor a transaction.
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (value == null) {
            // null only clears the link; the row it pointed to stays in its table.
            proxyState.getRow$realm().nullifyLink(columnInfo.subscriptionIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            // An object managed by a Realm at another path is copied as well. The cast needs the
            // Realm to be a Realm instance, and the managed result is what gets linked.
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        // Only the object key of the target row is stored, so later changes to that row show
        // through the link.
        proxyState.getRow$realm().setLink(columnInfo.subscriptionIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public RealmList<ScheduleKey> realmGet$genreDesc() {
        // The validity check runs on every read, even when the list is already cached.
        proxyState.getRealm$realm().checkIfValid();
        // The list is built once per proxy, so repeated reads return the same RealmList object.
        if (genreDescRealmList == null) {
            // managedList checks the Realm and wraps the list cell at genreDescIndex of this
            // proxy's row as a RealmList of ScheduleKey.
            genreDescRealmList = ProxyLists.managedList(proxyState, columnInfo.genreDescIndex, ScheduleKey.class);
        }
        return genreDescRealmList;
    }

    @Override
    public void realmSet$genreDesc(RealmList<ScheduleKey> value) {
        // An assignment during construction is dropped, so the list is not touched before the
        // proxy is bound.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // setList requires a write transaction and does nothing when handed the managed list
        // itself. Otherwise it snapshots value into a new ArrayList, clears the stored list and
        // adds the snapshot's elements in order, so elements survive the clear even if value reads
        // from the same list; null empties it.
        ProxyLists.setList(proxyState, realmGet$genreDesc(), value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 38 persisted and 0 computed properties, which must match the calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PurchaseRealm", false, 38, 0);
        // The flags are primary key, indexed and required, all true here: id is the unique key by
        // which copyOrUpdate and insert find rows.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Integer columns are marked required (last flag true), whereas string columns such as
        // subscriptionType are nullable.
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("catalogEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instanceType", RealmFieldType.STRING, false, false, false);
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
        builder.addPersistedProperty("deepLink", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genreSummary", RealmFieldType.STRING, false, false, false);
        // subscription links to one row of BaseContentRealm, which the getter reads back as
        // AdSettings.
        builder.addPersistedLinkProperty("subscription", RealmFieldType.OBJECT, "BaseContentRealm");
        // genreDesc is a LIST of links to GenreDescriptionRealm rows, which the list helpers read
        // back as ScheduleKey.
        builder.addPersistedLinkProperty("genreDesc", RealmFieldType.LIST, "GenreDescriptionRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PurchaseRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PurchaseRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        // Returns true only for a proxy bound to a Realm at this Realm's path. An unmanaged
        // object, a proxy without a Realm, or one from another file gives false, and the null
        // check prevents getPath on a missing Realm.
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static PurchaseDetail copyOrUpdate(Realm realm, PurchaseRealmColumnInfo columnInfo, PurchaseDetail object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this Realm is returned unchanged and nothing is written.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // Objects already copied in this operation are looked up here, so one source object
        // reached along two paths maps to one managed object.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (PurchaseDetail) cached;
        }
        Table table = realm.getTable(PurchaseDetail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id goes into the builder like any other value; whether a row is created or overwritten
        // is decided after all values are collected.
        builder.addInteger(columnInfo.idIndex, object.realmGet$id());
        builder.addInteger(columnInfo.fileIdIndex, object.realmGet$fileId());
        builder.addInteger(columnInfo.assetIdIndex, object.realmGet$assetId());
        builder.addInteger(columnInfo.currentUsesIndex, object.realmGet$currentUses());
        builder.addInteger(columnInfo.maxUsesIndex, object.realmGet$maxUses());
        builder.addInteger(columnInfo.endDateIndex, object.realmGet$endDate());
        builder.addInteger(columnInfo.currentDateIndex, object.realmGet$currentDate());
        builder.addInteger(columnInfo.purchaseDateIndex, object.realmGet$purchaseDate());
        builder.addString(columnInfo.subscriptionTypeIndex, object.realmGet$subscriptionType());
        builder.addInteger(columnInfo.epgIdIndex, object.realmGet$epgId());
        builder.addString(columnInfo.providerIndex, object.realmGet$provider());
        builder.addInteger(columnInfo.catalogEndDateIndex, object.realmGet$catalogEndDate());
        builder.addString(columnInfo.instanceTypeIndex, object.realmGet$instanceType());
        builder.addString(columnInfo.typeIndex, object.realmGet$type());
        builder.addString(columnInfo.titleIndex, object.realmGet$title());
        builder.addString(columnInfo.descriptionIndex, object.realmGet$description());
        builder.addString(columnInfo.internalIdIndex, object.realmGet$internalId());
        builder.addInteger(columnInfo.durationIndex, object.realmGet$duration());
        builder.addString(columnInfo.releaseYearIndex, object.realmGet$releaseYear());
        builder.addString(columnInfo.directorIndex, object.realmGet$director());
        builder.addString(columnInfo.castIndex, object.realmGet$cast());
        builder.addString(columnInfo.charactersIndex, object.realmGet$characters());
        builder.addString(columnInfo.seriesIdIndex, object.realmGet$seriesId());
        builder.addInteger(columnInfo.episodeNumberIndex, object.realmGet$episodeNumber());
        builder.addInteger(columnInfo.seasonNumberIndex, object.realmGet$seasonNumber());
        builder.addString(columnInfo.seriesNameIndex, object.realmGet$seriesName());
        builder.addString(columnInfo.streamsIndex, object.realmGet$streams());
        builder.addString(columnInfo.contentTagsIndex, object.realmGet$contentTags());
        builder.addString(columnInfo.unhandledTagsIndex, object.realmGet$unhandledTags());
        builder.addString(columnInfo.menuLanguageIndex, object.realmGet$menuLanguage());
        builder.addString(columnInfo.genresIndex, object.realmGet$genres());
        builder.addString(columnInfo.picturesIndex, object.realmGet$pictures());
        builder.addString(columnInfo.ratingsIndex, object.realmGet$ratings());
        builder.addString(columnInfo.deepLinkIndex, object.realmGet$deepLink());
        builder.addString(columnInfo.subscriptionAppIndex, object.realmGet$subscriptionApp());
        builder.addString(columnInfo.genreSummaryIndex, object.realmGet$genreSummary());
        AdSettings subscriptionObject = object.realmGet$subscription();
        // The subscription is copied first, recursively through the mediator with the same update,
        // cache and flags, so the builder links a managed object; null leaves the link empty.
        builder.addObject(columnInfo.subscriptionIndex, subscriptionObject == null ? null : realm.mediator().copyOrUpdate(realm, subscriptionObject, update, cache, flags));
        // With update, the row holding the same id is looked up; without it, NO_MATCH forces a new
        // row. For example, with update true and a stored row with id 42, that row is reused; with
        // update false, a new row is always built.
        long rowKey = update ? table.findFirst(columnInfo.idIndex, object.realmGet$id()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            // The collected values are written into the matched top-level row, replacing its
            // previous cell values.
            builder.updateExistingTopLevelObject();
            // The proxy is then bound to the existing row found by id.
            row = table.getUncheckedRow(rowKey);
        } else {
            // No matching row was found, or update is off, so a new row is created from the
            // builder's values, id included.
            row = builder.createNewObject();
        }
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        // The context must be set before the constructor, since injection reads the realm, row and
        // column info from it.
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        PurchaseRealmRealmProxy managed;
        try {
            managed = new PurchaseRealmRealmProxy();
        } finally {
            // Clearing in finally means that even a failed construction leaves no stale row in the
            // context for the next proxy.
            context.clear();
        }
        // The proxy is cached before the list is copied, so a list element leading back to this
        // object resolves to this proxy.
        cache.put(object, managed);
        // The list comes last because it needs the managed list of the finished proxy. copyList
        // clears that list first, so on update the old elements are replaced and a null source
        // leaves it empty. Each element is taken from the cache or copied through the mediator
        // with the same update and flags.
        ProxyLists.copyList(realm, object.realmGet$genreDesc(), managed.realmGet$genreDesc(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, PurchaseDetail object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            // A managed object is not rewritten, and its current row key is returned.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PurchaseDetail.class);
        PurchaseRealmColumnInfo columnInfo = (PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseDetail.class);
        // insert reuses the row with the same id and otherwise creates one: inserting two objects
        // with id 7 writes a single row, and the second object's values overwrite the first's.
        long rowKey = table.findFirst(columnInfo.idIndex, object.realmGet$id());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // The key is cached before links are written, so a nested insert that leads back here
        // finds this row instead of inserting it again.
        cache.put(object, rowKey);
        // The id is written even on a reused row, where it is the same value.
        table.set(columnInfo.idIndex, rowKey, object.realmGet$id());
        table.set(columnInfo.fileIdIndex, rowKey, object.realmGet$fileId());
        table.set(columnInfo.assetIdIndex, rowKey, object.realmGet$assetId());
        table.set(columnInfo.currentUsesIndex, rowKey, object.realmGet$currentUses());
        table.set(columnInfo.maxUsesIndex, rowKey, object.realmGet$maxUses());
        table.set(columnInfo.endDateIndex, rowKey, object.realmGet$endDate());
        table.set(columnInfo.currentDateIndex, rowKey, object.realmGet$currentDate());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.realmGet$purchaseDate());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.realmGet$subscriptionType());
        table.set(columnInfo.epgIdIndex, rowKey, object.realmGet$epgId());
        table.set(columnInfo.providerIndex, rowKey, object.realmGet$provider());
        table.set(columnInfo.catalogEndDateIndex, rowKey, object.realmGet$catalogEndDate());
        table.set(columnInfo.instanceTypeIndex, rowKey, object.realmGet$instanceType());
        table.set(columnInfo.typeIndex, rowKey, object.realmGet$type());
        table.set(columnInfo.titleIndex, rowKey, object.realmGet$title());
        table.set(columnInfo.descriptionIndex, rowKey, object.realmGet$description());
        table.set(columnInfo.internalIdIndex, rowKey, object.realmGet$internalId());
        table.set(columnInfo.durationIndex, rowKey, object.realmGet$duration());
        table.set(columnInfo.releaseYearIndex, rowKey, object.realmGet$releaseYear());
        table.set(columnInfo.directorIndex, rowKey, object.realmGet$director());
        table.set(columnInfo.castIndex, rowKey, object.realmGet$cast());
        table.set(columnInfo.charactersIndex, rowKey, object.realmGet$characters());
        table.set(columnInfo.seriesIdIndex, rowKey, object.realmGet$seriesId());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.realmGet$episodeNumber());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.realmGet$seasonNumber());
        table.set(columnInfo.seriesNameIndex, rowKey, object.realmGet$seriesName());
        table.set(columnInfo.streamsIndex, rowKey, object.realmGet$streams());
        table.set(columnInfo.contentTagsIndex, rowKey, object.realmGet$contentTags());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.realmGet$unhandledTags());
        table.set(columnInfo.menuLanguageIndex, rowKey, object.realmGet$menuLanguage());
        table.set(columnInfo.genresIndex, rowKey, object.realmGet$genres());
        table.set(columnInfo.picturesIndex, rowKey, object.realmGet$pictures());
        table.set(columnInfo.ratingsIndex, rowKey, object.realmGet$ratings());
        table.set(columnInfo.deepLinkIndex, rowKey, object.realmGet$deepLink());
        table.set(columnInfo.subscriptionAppIndex, rowKey, object.realmGet$subscriptionApp());
        table.set(columnInfo.genreSummaryIndex, rowKey, object.realmGet$genreSummary());
        AdSettings subscriptionObject = object.realmGet$subscription();
        if (subscriptionObject == null) {
            // A null subscription stores an empty link.
            table.set(columnInfo.subscriptionIndex, rowKey, null);
        } else {
            // A subscription already inserted in this operation is linked by its cached key
            // without being written again.
            Long subscriptionKey = cache.get(subscriptionObject);
            if (subscriptionKey == null) {
                realm.mediator().insert(realm, subscriptionObject, cache);
                // After the nested insert, a subscription managed by this Realm gives its key from
                // its own row, and an unmanaged one from the cache entry the insert made.
                subscriptionKey = isManagedBy(realm, subscriptionObject)
                        ? ((RealmObjectProxy) subscriptionObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(subscriptionObject);
            }
            table.set(columnInfo.subscriptionIndex, rowKey, subscriptionKey);
        }
        // insertList clears the row's list cell and appends the elements' row keys in order. Each
        // key comes from the cache, from a proxy managed by this Realm, or from inserting the
        // element first; a null source leaves the list empty.
        ProxyLists.insertList(realm, table, columnInfo.genreDescIndex, rowKey, object.realmGet$genreDesc(), cache);
        // The returned key is either the reused row with the same id or the newly created one.
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            PurchaseDetail object = (PurchaseDetail) objects.next();
            // Objects already in the cache are skipped. In a, b, a, the object a is inserted only
            // once, and objects already written as links are passed over.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static PurchaseDetail createDetachedCopy(PurchaseDetail realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or currentDepth above maxDepth, gives null: with maxDepth 1, an object
        // reached at depth 2 is not copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // A cached copy is reused only if it was made at this depth or shallower; one made deeper
        // had less depth left for its links, so a fresh copy is built.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (PurchaseDetail) cached.object;
        }
        PurchaseDetail unmanaged = new PurchaseDetail();
        // The copy is registered before any link is read, so a cycle leading back to this object
        // returns this copy.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.id = realmObject.realmGet$id();
        unmanaged.fileId = realmObject.realmGet$fileId();
        unmanaged.assetId = realmObject.realmGet$assetId();
        unmanaged.currentUses = realmObject.realmGet$currentUses();
        unmanaged.maxUses = realmObject.realmGet$maxUses();
        unmanaged.endDate = realmObject.realmGet$endDate();
        unmanaged.currentDate = realmObject.realmGet$currentDate();
        unmanaged.purchaseDate = realmObject.realmGet$purchaseDate();
        unmanaged.subscriptionType = realmObject.realmGet$subscriptionType();
        unmanaged.epgId = realmObject.realmGet$epgId();
        unmanaged.provider = realmObject.realmGet$provider();
        unmanaged.catalogEndDate = realmObject.realmGet$catalogEndDate();
        unmanaged.instanceType = realmObject.realmGet$instanceType();
        unmanaged.type = realmObject.realmGet$type();
        unmanaged.title = realmObject.realmGet$title();
        unmanaged.description = realmObject.realmGet$description();
        unmanaged.internalId = realmObject.realmGet$internalId();
        unmanaged.duration = realmObject.realmGet$duration();
        unmanaged.releaseYear = realmObject.realmGet$releaseYear();
        unmanaged.director = realmObject.realmGet$director();
        unmanaged.cast = realmObject.realmGet$cast();
        unmanaged.characters = realmObject.realmGet$characters();
        unmanaged.seriesId = realmObject.realmGet$seriesId();
        unmanaged.episodeNumber = realmObject.realmGet$episodeNumber();
        unmanaged.seasonNumber = realmObject.realmGet$seasonNumber();
        unmanaged.seriesName = realmObject.realmGet$seriesName();
        unmanaged.streams = realmObject.realmGet$streams();
        unmanaged.contentTags = realmObject.realmGet$contentTags();
        unmanaged.unhandledTags = realmObject.realmGet$unhandledTags();
        unmanaged.menuLanguage = realmObject.realmGet$menuLanguage();
        unmanaged.genres = realmObject.realmGet$genres();
        unmanaged.pictures = realmObject.realmGet$pictures();
        unmanaged.ratings = realmObject.realmGet$ratings();
        unmanaged.deepLink = realmObject.realmGet$deepLink();
        unmanaged.subscriptionApp = realmObject.realmGet$subscriptionApp();
        unmanaged.genreSummary = realmObject.realmGet$genreSummary();
        AdSettings subscriptionObject = realmObject.realmGet$subscription();
        // A subscription that is not a proxy is kept as the same reference. A managed one is
        // detached through its own Realm's mediator with maxDepth - currentDepth - 1 levels left:
        // at currentDepth 0 and maxDepth 2 it gets 1.
        unmanaged.subscription = subscriptionObject == null || !(subscriptionObject instanceof RealmObjectProxy) ? subscriptionObject
                : ((RealmObjectProxy) subscriptionObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(subscriptionObject, maxDepth - currentDepth - 1, cache);
        // detachList returns null when currentDepth equals maxDepth; at that depth the
        // subscription above is passed a remaining depth of -1, while plain fields are still
        // copied. Otherwise each element is detached through its Realm's mediator into a new
        // RealmList.
        unmanaged.genreDesc = ProxyLists.detachList(realmObject.realmGet$genreDesc(), currentDepth, maxDepth, cache);
        return unmanaged;
    }
}
