/*
 * Maps BookmarkRecord objects onto rows of the BookmarksRealm table in a Realm database. A nested
 * column-info class looks up the key of each of the 61 columns in the schema stored in the file.
 * The proxy holds those keys together with a ProxyState, which pairs a realm with one bound row,
 * and every accessor goes through both: it checks the realm before each read, and also checks for
 * a write transaction before each write. Static helpers move whole objects into and out of the
 * realm: copyOrUpdate builds or overwrites a row and returns a proxy bound to it, insert writes
 * fields straight into the table and returns only the row key, and createDetachedCopy reads a
 * managed object back into a plain BookmarkRecord. copyOrUpdate hands the row to the new proxy
 * through the thread's BaseRealm.objectContext, which realm$injectObjectContext reads, so setting
 * the context, constructing the proxy and clearing the context must stay in that order.
 */
package app.realm;

import app.model3.BookmarkRecord;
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
 * Generated proxy of BookmarkRecord, stored as BookmarksRealm: its persisted fields are read from and written to the
 * bound row (primary key bookmarkKey).
 */
public class BookmarksRealmRealmProxy extends BookmarkRecord implements RealmObjectProxy {

    /**
     * Holds one column key per persisted field, each looked up by name in the schema of the open
     * file. Accessors and the static helpers reach row cells only through these keys. A new
     * persisted field therefore needs four matching additions under the same name: a key field
     * here, an addColumnDetails line in the constructor, a line in copy, and a property in
     * createExpectedObjectSchemaInfo.
     */
    public static final class BookmarksRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. copyOrUpdate (when update is true) and the single-object
         * insert search this column to find an existing row for an incoming object.
         */
        public long bookmarkKeyIndex;
        public long mediaIdIndex;
        public long watchModeIndex;
        public long profileIdIndex;
        public long subscriptionIdsIndex;
        /**
         * Like every long or int field below, this indexes a required INTEGER column, so the cell
         * always holds a number and never null.
         */
        public long positionIndex;
        public long timestampIndex;
        public long networkTimestampIndex;
        public long assetIdIndex;
        public long instanceTypeIndex;
        public long assetTypeIndex;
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
        public long genreIdsIndex;
        public long picturesIndex;
        public long ratingsIndex;
        public long requestIdIndex;
        public long deepLinkJsonIndex;
        public long channelNameIndex;
        /**
         * Indexes the column stored as isAssetProtected, which is the only BOOLEAN column in the
         * table.
         */
        public long isAssetProtectedIndex;
        public long recordingSourceIndex;
        public long recordingIdIndex;
        public long alreadyWatchedIndex;
        public long actualStartTimeIndex;
        public long actualEndTimeIndex;
        public long sourceTagIndex;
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
        public long purchaseAssetIdIndex;
        public long fileIdIndex;
        public long maxUsesIndex;
        public long currentUsesIndex;
        public long purchaseEndDateIndex;
        public long currentDateIndex;
        public long purchaseDateIndex;
        public long subscriptionTypeIndex;

        /**
         * Resolves every key from the BookmarksRealm entry of schemaInfo. The 61 passed to super
         * sizes the column-details map and equals the number of addColumnDetails calls below, so
         * it should be changed whenever a column is added or removed.
         */
        BookmarksRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(61);
            // The schema is looked up under the table name BookmarksRealm, not the Java class name
            // BookmarkRecord, so this string must match the name given in
            // createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BookmarksRealm");
            // Each call pairs the Java field name with the stored column name (identical
            // throughout this class) and returns the key the file assigned to that column. The key
            // is not the position of the call in this list.
            bookmarkKeyIndex = addColumnDetails("bookmarkKey", "bookmarkKey", objectSchemaInfo);
            mediaIdIndex = addColumnDetails("mediaId", "mediaId", objectSchemaInfo);
            watchModeIndex = addColumnDetails("watchMode", "watchMode", objectSchemaInfo);
            profileIdIndex = addColumnDetails("profileId", "profileId", objectSchemaInfo);
            subscriptionIdsIndex = addColumnDetails("subscriptionIds", "subscriptionIds", objectSchemaInfo);
            positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            timestampIndex = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            networkTimestampIndex = addColumnDetails("networkTimestamp", "networkTimestamp", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            instanceTypeIndex = addColumnDetails("instanceType", "instanceType", objectSchemaInfo);
            assetTypeIndex = addColumnDetails("assetType", "assetType", objectSchemaInfo);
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
            genreIdsIndex = addColumnDetails("genreIds", "genreIds", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            requestIdIndex = addColumnDetails("requestId", "requestId", objectSchemaInfo);
            deepLinkJsonIndex = addColumnDetails("deepLinkJson", "deepLinkJson", objectSchemaInfo);
            channelNameIndex = addColumnDetails("channelName", "channelName", objectSchemaInfo);
            isAssetProtectedIndex = addColumnDetails("isAssetProtected", "isAssetProtected", objectSchemaInfo);
            recordingSourceIndex = addColumnDetails("recordingSource", "recordingSource", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            alreadyWatchedIndex = addColumnDetails("alreadyWatched", "alreadyWatched", objectSchemaInfo);
            actualStartTimeIndex = addColumnDetails("actualStartTime", "actualStartTime", objectSchemaInfo);
            actualEndTimeIndex = addColumnDetails("actualEndTime", "actualEndTime", objectSchemaInfo);
            sourceTagIndex = addColumnDetails("sourceTag", "sourceTag", objectSchemaInfo);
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
            purchaseAssetIdIndex = addColumnDetails("purchaseAssetId", "purchaseAssetId", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            purchaseEndDateIndex = addColumnDetails("purchaseEndDate", "purchaseEndDate", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
        }

        /**
         * Overwrites every key in rawDst with the matching key from rawSrc, so an existing
         * column-info instance can take on new keys without being replaced. Both arguments must be
         * BookmarksRealmColumnInfo or the casts throw ClassCastException. A key left out of this
         * list would keep its old value in dst.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            BookmarksRealmColumnInfo src = (BookmarksRealmColumnInfo) rawSrc;
            BookmarksRealmColumnInfo dst = (BookmarksRealmColumnInfo) rawDst;
            dst.bookmarkKeyIndex = src.bookmarkKeyIndex;
            dst.mediaIdIndex = src.mediaIdIndex;
            dst.watchModeIndex = src.watchModeIndex;
            dst.profileIdIndex = src.profileIdIndex;
            dst.subscriptionIdsIndex = src.subscriptionIdsIndex;
            dst.positionIndex = src.positionIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.networkTimestampIndex = src.networkTimestampIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.instanceTypeIndex = src.instanceTypeIndex;
            dst.assetTypeIndex = src.assetTypeIndex;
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
            dst.genreIdsIndex = src.genreIdsIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.requestIdIndex = src.requestIdIndex;
            dst.deepLinkJsonIndex = src.deepLinkJsonIndex;
            dst.channelNameIndex = src.channelNameIndex;
            dst.isAssetProtectedIndex = src.isAssetProtectedIndex;
            dst.recordingSourceIndex = src.recordingSourceIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.alreadyWatchedIndex = src.alreadyWatchedIndex;
            dst.actualStartTimeIndex = src.actualStartTimeIndex;
            dst.actualEndTimeIndex = src.actualEndTimeIndex;
            dst.sourceTagIndex = src.sourceTagIndex;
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
            dst.purchaseAssetIdIndex = src.purchaseAssetIdIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.purchaseEndDateIndex = src.purchaseEndDateIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this single instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the realm this proxy belongs to. The field is assigned only in
     * realm$injectObjectContext, and every accessor reads keys through it.
     */
    private BookmarksRealmColumnInfo columnInfo;
    /**
     * Realm plus bound row. Stays null until realm$injectObjectContext runs, so any accessor
     * called before that throws a NullPointerException when it dereferences this field.
     */
    private ProxyState<BookmarkRecord> proxyState;

    /**
     * Ends the construction phase, after which setters write to the row instead of returning
     * early. proxyState is assigned only in realm$injectObjectContext, so that method must already
     * have run when this body executes; in Java, this body runs after the BookmarkRecord
     * constructor.
     */
    public BookmarksRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies five values from the context that copyOrUpdate placed in the thread's
     * BaseRealm.objectContext: realm, row, column info, the default-value flag and the excluded
     * fields. The early return when proxyState is already set makes a second call a no-op, so the
     * first binding is never replaced.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // objectContext is per thread, so this proxy must be constructed on the thread that set
        // the context, between copyOrUpdate's set and clear calls. Otherwise the values read here
        // are not the row copyOrUpdate intended.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BookmarksRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BookmarkRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Gives isManagedBy and the static helpers access to the bound realm and row; returns null
     * before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the primary key from the bound row after checkIfValid, which throws if the realm is
     * closed or used from the wrong thread. The schema marks this column required, so the value
     * read is never null.
     */
    @Override
    public String getBookmarkKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bookmarkKeyIndex);
    }

    /**
     * Returns silently only while the proxy is under construction. On a finished proxy any call
     * throws, even one passing the current key, because copyOrUpdate and insert locate rows by
     * this value.
     */
    @Override
    public void setBookmarkKey(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'bookmarkKey' cannot be changed after object was created.");
    }

    /**
     * The column is nullable in the expected schema, as is every String column here except the
     * key, so a null cell comes back as null rather than as an empty string.
     */
    @Override
    public String getMediaId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mediaIdIndex);
    }

    /**
     * All setters share this pattern. Calls made during construction return at once without
     * touching the row. After that, checkIfValid and then checkIfInTransaction must both pass, so
     * a write outside a write transaction throws before setValue runs. Null is accepted for this
     * nullable column.
     */
    @Override
    public void setMediaId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.mediaIdIndex, value);
    }

    /**
     * Reads the cell on every call and caches nothing in the proxy, so a value written through
     * another proxy bound to the same row appears on the next read.
     */
    @Override
    public String getWatchMode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.watchModeIndex);
    }

    /**
     * The value goes straight into the row, so every proxy bound to that row sees the change.
     */
    @Override
    public void setWatchMode(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.watchModeIndex, value);
    }

    /**
     * Returns the stored text unchanged. profileId is an ordinary column, not part of the key, so
     * changing it never makes the row findable under another key.
     */
    @Override
    public String getProfileId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.profileIdIndex);
    }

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
     * The column is a single nullable string, and this proxy passes its text through without
     * parsing it.
     */
    @Override
    public String getSubscriptionIds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionIdsIndex);
    }

    /**
     * Replaces the whole text in one write; there is no way to update part of this column.
     */
    @Override
    public void setSubscriptionIds(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionIdsIndex, value);
    }

    /**
     * Long fields map to required INTEGER columns and are read without narrowing, so the full
     * 64-bit value comes back.
     */
    @Override
    public long getPosition() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.positionIndex);
    }

    /**
     * Stores the long unchanged. The INTEGER column accepts any long, so no range check is made
     * here.
     */
    @Override
    public void setPosition(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.positionIndex, value);
    }

    /**
     * Read directly from the bound row; this value is never derived from networkTimestamp or any
     * other column.
     */
    @Override
    public long getTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.timestampIndex);
    }

    /**
     * Like every setter, this throws from checkIfInTransaction when no write transaction is open,
     * and the row stays unchanged.
     */
    @Override
    public void setTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.timestampIndex, value);
    }

    /**
     * Lives in its own column separate from timestamp. The two are read and written independently,
     * and nothing here keeps them in step.
     */
    @Override
    public long getNetworkTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.networkTimestampIndex);
    }

    @Override
    public void setNetworkTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.networkTimestampIndex, value);
    }

    /**
     * The column is 64-bit but the field is int, so the value is narrowed by a cast. Values
     * written through setAssetId always fit, but a larger value stored by other means keeps only
     * its low 32 bits: 4294967297 reads back as 1.
     */
    @Override
    public int getAssetId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    /**
     * The int is widened to long when stored, so the sign is kept: -5 is stored as -5 and reads
     * back as -5.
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
     * Nullable text column; getInstanceType and getAssetType each read their own cell, and nothing
     * ties their values together.
     */
    @Override
    public String getInstanceType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeIndex);
    }

    /**
     * Writes only this one column; assetType and every other field of the row are left as they
     * were.
     */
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
     * Returns null when the cell holds no value, so callers comparing the result should allow for
     * null.
     */
    @Override
    public String getAssetType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.assetTypeIndex);
    }

    @Override
    public void setAssetType(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetTypeIndex, value);
    }

    /**
     * Reads the current title from the row after the validity check; a closed realm makes this
     * throw instead of returning a stale value.
     */
    @Override
    public String getTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Passing null clears the title, because the column is nullable.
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
     * The text is stored as one string with no length limit set in this schema.
     */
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
     * Plain nullable string column, separate from the primary key bookmarkKey; two rows may hold
     * the same internalId.
     */
    @Override
    public String getInternalId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    /**
     * Writing here never moves the row to a different key, since only bookmarkKey is used for
     * lookups.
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
     * Narrowed from the stored long in the same way as getAssetId, so only values that fit in an
     * int come back unchanged.
     */
    @Override
    public int getDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    /**
     * Stores the int widened to long; 0 is stored as an ordinary value, not as an absent one,
     * because the column is required.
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
     * Stored as text rather than as a number, so a value such as "1999" is returned exactly as
     * written, including any leading zeros or spaces.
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

    /**
     * Nullable text column read directly from the row.
     */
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

    /**
     * The whole value is one string; this proxy neither splits it nor joins it.
     */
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

    /**
     * Returns the stored text unchanged, or null for an empty cell.
     */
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

    /**
     * A text id, unlike the int ids such as assetId; the two kinds are kept in different column
     * types.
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

    /**
     * int narrowed from the stored long, like the other int getters.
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
     * Narrowed from the stored long; nothing here checks this value against episodeNumber or
     * seasonEpisodes.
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

    /**
     * Nullable text column holding the name, stored separately from seriesId.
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

    /**
     * Stored as one string column; whatever structure the text has is left to callers.
     */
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

    /**
     * Nullable text, read fresh from the row on each call.
     */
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

    /**
     * Kept in its own column next to contentTags; writing one never changes the other.
     */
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

    /**
     * Nullable text column, read as is.
     */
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

    /**
     * Names and ids are stored as two separate text columns; this getter reads only the names.
     */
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

    /**
     * Read independently of genres, so the two can hold lists of different lengths without any
     * check here.
     */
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

    /**
     * One nullable string column for the whole value.
     */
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

    /**
     * One nullable string column, returned unchanged.
     */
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

    /**
     * Text read straight from the bound row.
     */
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

    /**
     * The column holds text; this proxy does not parse or validate it as JSON.
     */
    @Override
    public String getDeepLinkJson() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkJsonIndex);
    }

    /**
     * Any string is accepted, including one that is not valid JSON, since nothing here checks the
     * content.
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
     * Nullable text; returns null when no name was stored.
     */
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
     * Reads the isAssetProtected BOOLEAN column. The column is required, so the result is always
     * true or false, never null.
     */
    @Override
    public boolean isAssetProtected() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isAssetProtectedIndex);
    }

    /**
     * Named setAssetProtected, but it writes the column isAssetProtected; any rename must keep the
     * column name as it stands in the schema.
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

    /**
     * Nullable text column read as is.
     */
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

    /**
     * A text id, unlike the int epgId and fileId columns.
     */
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
     * Stored as an integer, not a boolean, so it is narrowed from long to int like the other int
     * getters and may hold values other than 0 and 1.
     */
    @Override
    public int getAlreadyWatched() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alreadyWatchedIndex);
    }

    /**
     * Any int is accepted; nothing here limits it to particular values.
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

    /**
     * Full 64-bit value read with no narrowing.
     */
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

    /**
     * Read independently of actualStartTime; no ordering between the two is enforced here.
     */
    @Override
    public long getActualEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualEndTimeIndex);
    }

    /**
     * Stores the value as given, even if it is earlier than actualStartTime.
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
     * Nullable text column read from the row.
     */
    @Override
    public String getSourceTag() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sourceTagIndex);
    }

    @Override
    public void setSourceTag(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.sourceTagIndex, value);
    }

    /**
     * Nullable text column, separate from internalId and bookmarkKey.
     */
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

    /**
     * int narrowed from the stored long, as in getAssetId.
     */
    @Override
    public int getEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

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
     * int narrowed from the stored long; this value is stored apart from the text column
     * internalChannelEpgId.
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
     * A text column alongside the int channelEpgId; the two are read and written independently.
     */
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

    /**
     * Long value returned in full.
     */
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

    /**
     * Nothing here checks that endDate comes after startDate, on read or on write.
     */
    @Override
    public long getEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    /**
     * The value is written as given, with no comparison against startDate.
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
     * int narrowed from the stored long, like the other int getters.
     */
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

    /**
     * Nullable text column.
     */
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

    /**
     * Nullable text, separate from seriesName.
     */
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
     * Returns the stored long; this getter does not compare it with currentDate or any clock.
     */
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

    /**
     * Nullable text column, returned unchanged.
     */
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

    /**
     * Full long value; it is independent of expirationDate and purchaseEndDate.
     */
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
     * int narrowed from the stored long; stored apart from assetId, so the two may differ.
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

    /**
     * int narrowed from the stored long.
     */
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

    /**
     * int narrowed from the stored long; nothing here checks currentUses against this value.
     */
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

    /**
     * Read independently of maxUses, so the stored value may exceed it.
     */
    @Override
    public int getCurrentUses() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    /**
     * Stores the count as given, even when it is above maxUses or negative.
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
     * Full long value read from the row.
     */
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
     * Returns whatever value was last stored in the column; this getter does not read the system
     * clock.
     */
    @Override
    public long getCurrentDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentDateIndex);
    }

    /**
     * Stores the given value; the column changes only when this setter or one of the static
     * helpers writes it.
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
     * Full long value; no ordering against purchaseEndDate is checked.
     */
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
     * Nullable text column; the last persisted field in this class.
     */
    @Override
    public String getSubscriptionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionTypeIndex);
    }

    /**
     * The last of the setters; it follows the same construction guard, validity check and
     * transaction check as all the others.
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
     * Describes the table this class expects: name BookmarksRealm, not embedded (false), 61
     * persisted and 0 computed properties. The three flags on each addPersistedProperty are
     * primary key, indexed and required. Realm compares this description with the file's schema,
     * so changing a type or flag without a migration makes opening the file fail.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BookmarksRealm", false, 61, 0);
        // The only property with all three flags set: bookmarkKey is the primary key, is indexed
        // for the findFirst lookups, and may not be null.
        builder.addPersistedProperty("bookmarkKey", RealmFieldType.STRING, true, true, true);
        // String properties are not required, which matches getters that may return null.
        builder.addPersistedProperty("mediaId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("watchMode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("profileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionIds", RealmFieldType.STRING, false, false, false);
        // INTEGER properties are required because their Java fields are primitive long or int,
        // which cannot hold null.
        builder.addPersistedProperty("position", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("networkTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instanceType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetType", RealmFieldType.STRING, false, false, false);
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
        builder.addPersistedProperty("genreIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLinkJson", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelName", RealmFieldType.STRING, false, false, false);
        // Stored under the name isAssetProtected, while the accessors are isAssetProtected and
        // setAssetProtected. The column name, not the setter name, must match the file.
        builder.addPersistedProperty("isAssetProtected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("recordingSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("alreadyWatched", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualStartTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualEndTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("sourceTag", RealmFieldType.STRING, false, false, false);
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
        builder.addPersistedProperty("purchaseAssetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        // The order of these calls matches the constructor of BookmarksRealmColumnInfo, but keys
        // are matched by name, so the order itself carries no meaning.
        return builder.build();
    }

    /**
     * Returns the shared description built at class load; callers get the same instance each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new column info from the given schema, so its keys come from that schema,
     * not from expectedObjectSchemaInfo.
     */
    public static BookmarksRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BookmarksRealmColumnInfo(schemaInfo);
    }

    /**
     * Returns true only for a proxy bound to a realm whose file path equals realm's path. An
     * unmanaged BookmarkRecord, a proxy with no realm, or a proxy from another file returns false
     * and is copied or inserted instead. Because paths are compared, two open instances of the
     * same file count as the same realm.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static BookmarkRecord copyOrUpdate(Realm realm, BookmarksRealmColumnInfo columnInfo, BookmarkRecord object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this realm file is returned as is, and no fields are
        // written, even when update is true.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // The cache maps source objects to proxies made earlier in the same operation, so the same
        // unmanaged object met twice produces one row, not two.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (BookmarkRecord) cached;
        }
        // The builder collects every field value first; the table is touched only afterwards, by
        // createNewObject or updateExistingTopLevelObject. The flags are passed to the builder
        // unchanged.
        Table table = realm.getTable(BookmarkRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is added like any other column: on the update path the existing row
        // receives its own key again, and on the create path it becomes the new row's key.
        builder.addString(columnInfo.bookmarkKeyIndex, object.getBookmarkKey());
        builder.addString(columnInfo.mediaIdIndex, object.getMediaId());
        builder.addString(columnInfo.watchModeIndex, object.getWatchMode());
        builder.addString(columnInfo.profileIdIndex, object.getProfileId());
        builder.addString(columnInfo.subscriptionIdsIndex, object.getSubscriptionIds());
        // Numeric fields go in through addInteger; int fields such as assetId are widened to long
        // first.
        builder.addInteger(columnInfo.positionIndex, object.getPosition());
        builder.addInteger(columnInfo.timestampIndex, object.getTimestamp());
        builder.addInteger(columnInfo.networkTimestampIndex, object.getNetworkTimestamp());
        builder.addInteger(columnInfo.assetIdIndex, object.getAssetId());
        builder.addString(columnInfo.instanceTypeIndex, object.getInstanceType());
        builder.addString(columnInfo.assetTypeIndex, object.getAssetType());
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
        builder.addString(columnInfo.genreIdsIndex, object.getGenreIds());
        builder.addString(columnInfo.picturesIndex, object.getPictures());
        builder.addString(columnInfo.ratingsIndex, object.getRatings());
        builder.addString(columnInfo.requestIdIndex, object.getRequestId());
        builder.addString(columnInfo.deepLinkJsonIndex, object.getDeepLinkJson());
        builder.addString(columnInfo.channelNameIndex, object.getChannelName());
        // The only boolean field, added with addBoolean into the isAssetProtected column.
        builder.addBoolean(columnInfo.isAssetProtectedIndex, object.isAssetProtected());
        builder.addString(columnInfo.recordingSourceIndex, object.getRecordingSource());
        builder.addString(columnInfo.recordingIdIndex, object.getRecordingId());
        builder.addInteger(columnInfo.alreadyWatchedIndex, object.getAlreadyWatched());
        builder.addInteger(columnInfo.actualStartTimeIndex, object.getActualStartTime());
        builder.addInteger(columnInfo.actualEndTimeIndex, object.getActualEndTime());
        builder.addString(columnInfo.sourceTagIndex, object.getSourceTag());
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
        builder.addInteger(columnInfo.purchaseAssetIdIndex, object.getPurchaseAssetId());
        builder.addInteger(columnInfo.fileIdIndex, object.getFileId());
        builder.addInteger(columnInfo.maxUsesIndex, object.getMaxUses());
        builder.addInteger(columnInfo.currentUsesIndex, object.getCurrentUses());
        builder.addInteger(columnInfo.purchaseEndDateIndex, object.getPurchaseEndDate());
        builder.addInteger(columnInfo.currentDateIndex, object.getCurrentDate());
        builder.addInteger(columnInfo.purchaseDateIndex, object.getPurchaseDate());
        builder.addString(columnInfo.subscriptionTypeIndex, object.getSubscriptionType());
        // The table is searched by primary key only when update is true. When update is false,
        // rowKey stays NO_MATCH and a new row is always requested, so an existing row with that
        // key is never overwritten on this path.
        long rowKey = update ? table.findFirst(columnInfo.bookmarkKeyIndex, object.getBookmarkKey()) : Table.NO_MATCH;
        UncheckedRow row;
        // If a row is found, the collected values are written over its columns and that row is
        // bound. If none is found, a new row is created from the values.
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The new proxy learns its realm and row only through this thread-local context, which
        // realm$injectObjectContext reads. false means default values are not accepted, and the
        // empty list excludes no fields.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        BookmarksRealmRealmProxy managed;
        try {
            managed = new BookmarksRealmRealmProxy();
        } finally {
            // Cleared in finally so that a stale row never reaches the next proxy built on this
            // thread, even if construction throws.
            context.clear();
        }
        // Recording the pair lets later references to the same source object in this operation
        // reuse the managed proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, BookmarkRecord object, Map<RealmModel, Long> cache) {
        // A proxy of this realm file already has a row, so its key is returned and the object's
        // values are not written again.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(BookmarkRecord.class);
        // Column keys are read from the realm's schema on each call rather than passed in as a
        // parameter, unlike copyOrUpdate.
        BookmarksRealmColumnInfo columnInfo = (BookmarksRealmColumnInfo) realm.getSchema().getColumnInfo(BookmarkRecord.class);
        // The primary-key lookup always runs here. An object whose key is already stored therefore
        // overwrites that row: inserting two different objects with key "a" leaves one row holding
        // the second object's values.
        long rowKey = table.findFirst(columnInfo.bookmarkKeyIndex, object.getBookmarkKey());
        if (rowKey == Table.NO_MATCH) {
            // No row has this key yet, so an empty row is created and then filled by the sets
            // below.
            rowKey = table.createRow();
        }
        // Cached before the columns are written and keyed by the source object, so the iterator
        // overload skips this object if it appears again.
        cache.put(object, rowKey);
        // The key is written back even for a found row, where it equals the value just searched
        // for. Every column below is set, so an overwritten row keeps none of its old values.
        table.set(columnInfo.bookmarkKeyIndex, rowKey, object.getBookmarkKey());
        table.set(columnInfo.mediaIdIndex, rowKey, object.getMediaId());
        table.set(columnInfo.watchModeIndex, rowKey, object.getWatchMode());
        table.set(columnInfo.profileIdIndex, rowKey, object.getProfileId());
        table.set(columnInfo.subscriptionIdsIndex, rowKey, object.getSubscriptionIds());
        table.set(columnInfo.positionIndex, rowKey, object.getPosition());
        table.set(columnInfo.timestampIndex, rowKey, object.getTimestamp());
        table.set(columnInfo.networkTimestampIndex, rowKey, object.getNetworkTimestamp());
        table.set(columnInfo.assetIdIndex, rowKey, object.getAssetId());
        table.set(columnInfo.instanceTypeIndex, rowKey, object.getInstanceType());
        table.set(columnInfo.assetTypeIndex, rowKey, object.getAssetType());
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
        table.set(columnInfo.genreIdsIndex, rowKey, object.getGenreIds());
        table.set(columnInfo.picturesIndex, rowKey, object.getPictures());
        table.set(columnInfo.ratingsIndex, rowKey, object.getRatings());
        table.set(columnInfo.requestIdIndex, rowKey, object.getRequestId());
        table.set(columnInfo.deepLinkJsonIndex, rowKey, object.getDeepLinkJson());
        table.set(columnInfo.channelNameIndex, rowKey, object.getChannelName());
        // The boolean is written with its own set overload; the column is required, so there is no
        // null case.
        table.set(columnInfo.isAssetProtectedIndex, rowKey, object.isAssetProtected());
        table.set(columnInfo.recordingSourceIndex, rowKey, object.getRecordingSource());
        table.set(columnInfo.recordingIdIndex, rowKey, object.getRecordingId());
        table.set(columnInfo.alreadyWatchedIndex, rowKey, object.getAlreadyWatched());
        table.set(columnInfo.actualStartTimeIndex, rowKey, object.getActualStartTime());
        table.set(columnInfo.actualEndTimeIndex, rowKey, object.getActualEndTime());
        table.set(columnInfo.sourceTagIndex, rowKey, object.getSourceTag());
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
        table.set(columnInfo.purchaseAssetIdIndex, rowKey, object.getPurchaseAssetId());
        table.set(columnInfo.fileIdIndex, rowKey, object.getFileId());
        table.set(columnInfo.maxUsesIndex, rowKey, object.getMaxUses());
        table.set(columnInfo.currentUsesIndex, rowKey, object.getCurrentUses());
        table.set(columnInfo.purchaseEndDateIndex, rowKey, object.getPurchaseEndDate());
        table.set(columnInfo.currentDateIndex, rowKey, object.getCurrentDate());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.getPurchaseDate());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.getSubscriptionType());
        // Returns the key of the created or overwritten row, the same value stored in the cache.
        return rowKey;
    }

    /**
     * Inserts each object in order through the single-object insert and skips any already in
     * cache: for a sequence a, b, a, the second a is skipped because the first call cached it.
     * Every element must be a BookmarkRecord, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            BookmarkRecord object = (BookmarkRecord) objects.next();
            // The check is on the object itself, not its key, so two distinct objects with equal
            // keys are both inserted and the later one's values win.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static BookmarkRecord createDetachedCopy(BookmarkRecord realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth counts from the object the copy started at. With maxDepth 0, a call at depth 0
        // copies and a call at depth 1 returns null. A null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A copy made at the same or a shallower depth is reused: one cached with minDepth 0
        // serves a request at depth 2. One cached at depth 3 is not reused at depth 1, and is
        // replaced below.
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (BookmarkRecord) cached.object;
        }
        // Registered in the cache before its fields are filled, so any later lookup in the same
        // pass finds this copy.
        BookmarkRecord unmanaged = new BookmarkRecord();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value is read through the getters, which on a managed proxy run checkIfValid, so
        // the source realm must still be open on this thread. The copy's fields end up as plain
        // values with no tie to the row.
        unmanaged.bookmarkKey = realmObject.getBookmarkKey();
        unmanaged.mediaId = realmObject.getMediaId();
        unmanaged.watchMode = realmObject.getWatchMode();
        unmanaged.profileId = realmObject.getProfileId();
        unmanaged.subscriptionIds = realmObject.getSubscriptionIds();
        unmanaged.position = realmObject.getPosition();
        unmanaged.timestamp = realmObject.getTimestamp();
        unmanaged.networkTimestamp = realmObject.getNetworkTimestamp();
        // The int getters narrow the stored long, so the copy holds the same int the proxy would
        // return.
        unmanaged.assetId = realmObject.getAssetId();
        unmanaged.instanceType = realmObject.getInstanceType();
        unmanaged.assetType = realmObject.getAssetType();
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
        unmanaged.genreIds = realmObject.getGenreIds();
        unmanaged.pictures = realmObject.getPictures();
        unmanaged.ratings = realmObject.getRatings();
        unmanaged.requestId = realmObject.getRequestId();
        unmanaged.deepLinkJson = realmObject.getDeepLinkJson();
        unmanaged.channelName = realmObject.getChannelName();
        // The boolean is copied from isAssetProtected() into the field of the same name.
        unmanaged.isAssetProtected = realmObject.isAssetProtected();
        unmanaged.recordingSource = realmObject.getRecordingSource();
        unmanaged.recordingId = realmObject.getRecordingId();
        unmanaged.alreadyWatched = realmObject.getAlreadyWatched();
        unmanaged.actualStartTime = realmObject.getActualStartTime();
        unmanaged.actualEndTime = realmObject.getActualEndTime();
        unmanaged.sourceTag = realmObject.getSourceTag();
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
        unmanaged.purchaseAssetId = realmObject.getPurchaseAssetId();
        unmanaged.fileId = realmObject.getFileId();
        unmanaged.maxUses = realmObject.getMaxUses();
        unmanaged.currentUses = realmObject.getCurrentUses();
        unmanaged.purchaseEndDate = realmObject.getPurchaseEndDate();
        unmanaged.currentDate = realmObject.getCurrentDate();
        unmanaged.purchaseDate = realmObject.getPurchaseDate();
        unmanaged.subscriptionType = realmObject.getSubscriptionType();
        // The result is unmanaged: later changes to the row don't reach it, and setting its fields
        // needs no transaction.
        return unmanaged;
    }
}
