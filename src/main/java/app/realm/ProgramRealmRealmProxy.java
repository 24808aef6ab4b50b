/*
 * Maps ProgramEntity objects onto rows of the ProgramRealm table, keyed by the string primary key
 * key, across 32 columns of program data: ids, text, dates, episode and season details, tags and
 * padding. The nested column-info class looks up each column key by name in the live schema. A
 * proxy binds to one row through the thread's object context and reads and writes each field
 * directly on that row. copyOrUpdate, insert and createDetachedCopy move values between unmanaged
 * objects and rows, handling the columns in schema order. Setters need an open write transaction,
 * and key is fixed once the proxy is built.
 */
package app.realm;

import app.model3.ProgramEntity;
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
 * Generated proxy of ProgramEntity, stored as ProgramRealm: its persisted fields are read from and written to the
 * bound row (primary key key).
 */
public class ProgramRealmRealmProxy extends ProgramEntity implements RealmObjectProxy {

    /**
     * Holds one column key per persisted field, resolved by name at construction, so every
     * accessor below addresses its column through these fields rather than by position.
     */
    public static final class ProgramRealmRealmColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key; copyOrUpdate and insert also search this column to find
         * an existing row.
         */
        public long keyIndex;
        /**
         * id, epgId and channelEpgId are integer columns read back as int; none of them is the
         * primary key.
         */
        public long idIndex;
        public long epgIdIndex;
        public long internalIdIndex;
        public long externalIdIndex;
        public long channelEpgIdIndex;
        public long titleIndex;
        public long descriptionIndex;
        public long picturesIndex;
        /**
         * startDate, endDate and expirationDate are long columns read without narrowing; the other
         * integer columns are narrowed to int on read.
         */
        public long startDateIndex;
        public long endDateIndex;
        public long durationIndex;
        public long releaseYearIndex;
        public long episodeNameIndex;
        public long episodeNumberIndex;
        public long directorIndex;
        public long castIndex;
        public long charactersIndex;
        public long genresIndex;
        public long seasonNumberIndex;
        public long seasonEpisodesIndex;
        public long seasonIdIndex;
        public long seriesIdIndex;
        public long contentTagsIndex;
        public long ratingsIndex;
        /**
         * A string column kept apart from the integer channelEpgId column; nothing here keeps the
         * two consistent.
         */
        public long internalChannelEpgIdIndex;
        public long expirationDateIndex;
        public long timeZoneIndex;
        public long countryIndex;
        public long unhandledTagsIndex;
        public long startPaddingIndex;
        public long endPaddingIndex;

        /**
         * Sized for the 32 columns registered below.
         */
        ProgramRealmRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(32);
            // The lookup goes by the table name ProgramRealm, which has to match the name in
            // createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ProgramRealm");
            // Each call takes the Java field name and the stored column name, identical for every
            // column here, and returns the column key.
            keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            internalIdIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            externalIdIndex = addColumnDetails("externalId", "externalId", objectSchemaInfo);
            channelEpgIdIndex = addColumnDetails("channelEpgId", "channelEpgId", objectSchemaInfo);
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            releaseYearIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            episodeNameIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            episodeNumberIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            charactersIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            seasonEpisodesIndex = addColumnDetails("seasonEpisodes", "seasonEpisodes", objectSchemaInfo);
            seasonIdIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            internalChannelEpgIdIndex = addColumnDetails("internalChannelEpgId", "internalChannelEpgId", objectSchemaInfo);
            expirationDateIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            countryIndex = addColumnDetails("country", "country", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            startPaddingIndex = addColumnDetails("startPadding", "startPadding", objectSchemaInfo);
            endPaddingIndex = addColumnDetails("endPadding", "endPadding", objectSchemaInfo);
        }

        /**
         * Overwrites each of the 32 column keys in the destination with the source's; both must be
         * ProgramRealmRealmColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ProgramRealmRealmColumnInfo src = (ProgramRealmRealmColumnInfo) rawSrc;
            ProgramRealmRealmColumnInfo dst = (ProgramRealmRealmColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.idIndex = src.idIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.internalIdIndex = src.internalIdIndex;
            dst.externalIdIndex = src.externalIdIndex;
            dst.channelEpgIdIndex = src.channelEpgIdIndex;
            dst.titleIndex = src.titleIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.durationIndex = src.durationIndex;
            dst.releaseYearIndex = src.releaseYearIndex;
            dst.episodeNameIndex = src.episodeNameIndex;
            dst.episodeNumberIndex = src.episodeNumberIndex;
            dst.directorIndex = src.directorIndex;
            dst.castIndex = src.castIndex;
            dst.charactersIndex = src.charactersIndex;
            dst.genresIndex = src.genresIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.seasonEpisodesIndex = src.seasonEpisodesIndex;
            dst.seasonIdIndex = src.seasonIdIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.internalChannelEpgIdIndex = src.internalChannelEpgIdIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.countryIndex = src.countryIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.startPaddingIndex = src.startPaddingIndex;
            dst.endPaddingIndex = src.endPaddingIndex;
        }
    }

    /**
     * Built once at class load; getExpectedObjectSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs; having no initializers, they are not
     * reset by this class's own field initialization.
     */
    private ProgramRealmRealmColumnInfo columnInfo;
    private ProxyState<ProgramEntity> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext from the thread's object
     * context, which copyOrUpdate fills just before calling this; once construction is finished,
     * setters write to the row instead of returning silently.
     */
    public ProgramRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Binds only once: later calls leave the realm and row unchanged.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context, so the row bound is the one the current thread set last,
        // as copyOrUpdate does before new.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ProgramRealmRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ProgramEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate passes false and an empty list for these two settings.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$key() {
        // The realm is checked first, then the key is read from the row; since realmSet$key
        // rejects changes after construction, this always returns the value written when the row
        // was made.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // Assignments made while the proxy is being built are dropped; the row's key was already
        // written by the builder or by insert.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$id() {
        // The cast keeps the low 32 bits of the stored long, so 2147483648 in the column reads
        // back as -2147483648.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // id is not the primary key, so it can be changed inside a transaction and no uniqueness
        // is checked here.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The validity check runs before the transaction check, so a realm that fails the first
        // never reaches the second.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.idIndex, value);
    }

    @Override
    public int realmGet$epgId() {
        // Narrowed from long to int the same way as id.
        proxyState.getRealm$realm().checkIfValid();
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
    public String realmGet$internalId() {
        // internalId is an optional string column, so this can return null.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    @Override
    public void realmSet$internalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // null is stored as-is, allowed because the schema leaves internalId optional.
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    @Override
    public String realmGet$externalId() {
        proxyState.getRealm$realm().checkIfValid();
        // Optional like internalId; the two id strings are separate columns with no link checked
        // here.
        return proxyState.getRow$realm().getString(columnInfo.externalIdIndex);
    }

    @Override
    public void realmSet$externalId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.externalIdIndex, value);
    }

    @Override
    public int realmGet$channelEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from the stored long; the string column internalChannelEpgId is a different
        // field.
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelEpgIdIndex);
    }

    @Override
    public void realmSet$channelEpgId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelEpgIdIndex, value);
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        // title is optional, like every string column except key, so callers must handle null.
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // Written straight to the row; no length or content check happens here.
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        // description is optional and may come back null.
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
    public String realmGet$pictures() {
        proxyState.getRealm$realm().checkIfValid();
        // pictures is one string column, returned exactly as written.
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
    public long realmGet$startDate() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as the full long, unlike the int columns around it.
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // Any long is accepted; nothing here keeps startDate before endDate or ties it to
        // duration.
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as the full long with no narrowing.
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public int realmGet$duration() {
        proxyState.getRealm$realm().checkIfValid();
        // duration is stored on its own and narrowed to int on read; it is not derived from
        // startDate and endDate.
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
        // The year is held as an optional string, so no numeric range applies.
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
    public String realmGet$episodeName() {
        proxyState.getRealm$realm().checkIfValid();
        // episodeName is optional and may be null.
        return proxyState.getRow$realm().getString(columnInfo.episodeNameIndex);
    }

    @Override
    public void realmSet$episodeName(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNameIndex, value);
    }

    @Override
    public int realmGet$episodeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // Required integer column: an unmanaged object's default 0 is stored as 0, not as null.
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
    public String realmGet$director() {
        proxyState.getRealm$realm().checkIfValid();
        // director, cast and characters are separate optional string columns, each returned as
        // stored.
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
    public String realmGet$genres() {
        proxyState.getRealm$realm().checkIfValid();
        // genres is one optional string, with no splitting done in this proxy.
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
    public int realmGet$seasonNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to int from the stored long.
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
    public int realmGet$seasonEpisodes() {
        proxyState.getRealm$realm().checkIfValid();
        // Required integer, narrowed like seasonNumber.
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonEpisodesIndex);
    }

    @Override
    public void realmSet$seasonEpisodes(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonEpisodesIndex, value);
    }

    @Override
    public String realmGet$seasonId() {
        proxyState.getRealm$realm().checkIfValid();
        // seasonId and seriesId are optional strings stored independently of seasonNumber.
        return proxyState.getRow$realm().getString(columnInfo.seasonIdIndex);
    }

    @Override
    public void realmSet$seasonId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonIdIndex, value);
    }

    @Override
    public String realmGet$seriesId() {
        proxyState.getRealm$realm().checkIfValid();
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
    public String realmGet$contentTags() {
        proxyState.getRealm$realm().checkIfValid();
        // contentTags, ratings and unhandledTags are each a single optional string column.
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
    public String realmGet$internalChannelEpgId() {
        proxyState.getRealm$realm().checkIfValid();
        // String channel reference, optional, independent of the int channelEpgId.
        return proxyState.getRow$realm().getString(columnInfo.internalChannelEpgIdIndex);
    }

    @Override
    public void realmSet$internalChannelEpgId(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalChannelEpgIdIndex, value);
    }

    @Override
    public long realmGet$expirationDate() {
        proxyState.getRealm$realm().checkIfValid();
        // expirationDate is a long read without narrowing; this proxy runs no expiry check when
        // reading or copying it.
        return proxyState.getRow$realm().getLong(columnInfo.expirationDateIndex);
    }

    @Override
    public void realmSet$expirationDate(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expirationDateIndex, value);
    }

    @Override
    public String realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        // timeZone and country are optional strings, returned unchanged.
        return proxyState.getRow$realm().getString(columnInfo.timeZoneIndex);
    }

    @Override
    public void realmSet$timeZone(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.timeZoneIndex, value);
    }

    @Override
    public String realmGet$country() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.countryIndex);
    }

    @Override
    public void realmSet$country(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.countryIndex, value);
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
    public String realmGet$startPadding() {
        proxyState.getRealm$realm().checkIfValid();
        // Padding values are optional strings, not numbers.
        return proxyState.getRow$realm().getString(columnInfo.startPaddingIndex);
    }

    @Override
    public void realmSet$startPadding(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startPaddingIndex, value);
    }

    @Override
    public String realmGet$endPadding() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.endPaddingIndex);
    }

    @Override
    public void realmSet$endPadding(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        // Like every setter after construction, this fails outside a write transaction and changes
        // only this row's column.
        proxyState.getRow$realm().setValue(columnInfo.endPaddingIndex, value);
    }

    /**
     * Declares the 32 columns in the same order as the column-info constructor; in each call the
     * flags after the type mark primary key, indexed and required, so key is the required, indexed
     * primary key, every integer column is required, and every other string is optional.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts 32 and 0 make room for the 32 persisted properties below and no computed
        // ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ProgramRealm", false, 32, 0);
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("internalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("externalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("channelEpgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("releaseYear", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("characters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonEpisodes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalChannelEpgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expirationDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("timeZone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("country", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startPadding", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("endPadding", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Built against the live schema; proxies and copyOrUpdate rely on the column keys held by the
     * result.
     */
    public static ProgramRealmRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ProgramRealmRealmColumnInfo(schemaInfo);
    }

    /**
     * True only when object is a proxy whose realm is set and open on the same file path as realm;
     * unmanaged entities and objects of a realm at another path give false.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static ProgramEntity copyOrUpdate(Realm realm, ProgramRealmRealmColumnInfo columnInfo, ProgramEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Already held by this realm: returned as is, nothing copied.
        if (isManagedBy(realm, object)) {
            return object;
        }
        // Objects already copied in this operation map to their proxy, so a repeated source object
        // gives one row and one proxy.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ProgramEntity) cached;
        }
        Table table = realm.getTable(ProgramEntity.class);
        // All 32 values are staged here and reach the table only through
        // updateExistingTopLevelObject or createNewObject below.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIndex, object.realmGet$key());
        builder.addInteger(columnInfo.idIndex, object.realmGet$id());
        builder.addInteger(columnInfo.epgIdIndex, object.realmGet$epgId());
        builder.addString(columnInfo.internalIdIndex, object.realmGet$internalId());
        builder.addString(columnInfo.externalIdIndex, object.realmGet$externalId());
        builder.addInteger(columnInfo.channelEpgIdIndex, object.realmGet$channelEpgId());
        builder.addString(columnInfo.titleIndex, object.realmGet$title());
        builder.addString(columnInfo.descriptionIndex, object.realmGet$description());
        builder.addString(columnInfo.picturesIndex, object.realmGet$pictures());
        builder.addInteger(columnInfo.startDateIndex, object.realmGet$startDate());
        builder.addInteger(columnInfo.endDateIndex, object.realmGet$endDate());
        builder.addInteger(columnInfo.durationIndex, object.realmGet$duration());
        builder.addString(columnInfo.releaseYearIndex, object.realmGet$releaseYear());
        builder.addString(columnInfo.episodeNameIndex, object.realmGet$episodeName());
        builder.addInteger(columnInfo.episodeNumberIndex, object.realmGet$episodeNumber());
        builder.addString(columnInfo.directorIndex, object.realmGet$director());
        builder.addString(columnInfo.castIndex, object.realmGet$cast());
        builder.addString(columnInfo.charactersIndex, object.realmGet$characters());
        builder.addString(columnInfo.genresIndex, object.realmGet$genres());
        builder.addInteger(columnInfo.seasonNumberIndex, object.realmGet$seasonNumber());
        builder.addInteger(columnInfo.seasonEpisodesIndex, object.realmGet$seasonEpisodes());
        builder.addString(columnInfo.seasonIdIndex, object.realmGet$seasonId());
        builder.addString(columnInfo.seriesIdIndex, object.realmGet$seriesId());
        builder.addString(columnInfo.contentTagsIndex, object.realmGet$contentTags());
        builder.addString(columnInfo.ratingsIndex, object.realmGet$ratings());
        builder.addString(columnInfo.internalChannelEpgIdIndex, object.realmGet$internalChannelEpgId());
        builder.addInteger(columnInfo.expirationDateIndex, object.realmGet$expirationDate());
        builder.addString(columnInfo.timeZoneIndex, object.realmGet$timeZone());
        builder.addString(columnInfo.countryIndex, object.realmGet$country());
        builder.addString(columnInfo.unhandledTagsIndex, object.realmGet$unhandledTags());
        builder.addString(columnInfo.startPaddingIndex, object.realmGet$startPadding());
        builder.addString(columnInfo.endPaddingIndex, object.realmGet$endPadding());
        // The key is looked up only when update is true; otherwise a new object is always created,
        // so the key must not exist yet. Example: update true and a stored row with the same key
        // makes rowKey that row's key, and every staged value overwrites it.
        long rowKey = update ? table.findFirst(columnInfo.keyIndex, object.realmGet$key()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        // The constructor reads realm, row and column info from this thread-local context;
        // clearing it in finally stops a failed construction from leaving the row bound for the
        // thread's next proxy.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        ProgramRealmRealmProxy managed;
        try {
            managed = new ProgramRealmRealmProxy();
        } finally {
            context.clear();
        }
        // Recorded so later references to this source object in the same operation reuse the
        // proxy.
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, ProgramEntity object, Map<RealmModel, Long> cache) {
        // An object this realm already holds keeps its row, whose key is returned without
        // rewriting fields.
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ProgramEntity.class);
        // Column keys come from the realm's schema, not from a caller-supplied column info.
        ProgramRealmRealmColumnInfo columnInfo = (ProgramRealmRealmColumnInfo) realm.getSchema().getColumnInfo(ProgramEntity.class);
        // Acts as an upsert: a row with the same key is reused and all its columns overwritten,
        // otherwise an empty row is created and filled.
        long rowKey = table.findFirst(columnInfo.keyIndex, object.realmGet$key());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        // Cached before the columns are written, so the bulk overload skips this object if it
        // appears again.
        cache.put(object, rowKey);
        // Sets the key on a new row; for a found row it writes back the same value.
        table.set(columnInfo.keyIndex, rowKey, object.realmGet$key());
        table.set(columnInfo.idIndex, rowKey, object.realmGet$id());
        table.set(columnInfo.epgIdIndex, rowKey, object.realmGet$epgId());
        table.set(columnInfo.internalIdIndex, rowKey, object.realmGet$internalId());
        table.set(columnInfo.externalIdIndex, rowKey, object.realmGet$externalId());
        table.set(columnInfo.channelEpgIdIndex, rowKey, object.realmGet$channelEpgId());
        table.set(columnInfo.titleIndex, rowKey, object.realmGet$title());
        table.set(columnInfo.descriptionIndex, rowKey, object.realmGet$description());
        table.set(columnInfo.picturesIndex, rowKey, object.realmGet$pictures());
        table.set(columnInfo.startDateIndex, rowKey, object.realmGet$startDate());
        table.set(columnInfo.endDateIndex, rowKey, object.realmGet$endDate());
        table.set(columnInfo.durationIndex, rowKey, object.realmGet$duration());
        table.set(columnInfo.releaseYearIndex, rowKey, object.realmGet$releaseYear());
        table.set(columnInfo.episodeNameIndex, rowKey, object.realmGet$episodeName());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.realmGet$episodeNumber());
        table.set(columnInfo.directorIndex, rowKey, object.realmGet$director());
        table.set(columnInfo.castIndex, rowKey, object.realmGet$cast());
        table.set(columnInfo.charactersIndex, rowKey, object.realmGet$characters());
        table.set(columnInfo.genresIndex, rowKey, object.realmGet$genres());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.realmGet$seasonNumber());
        table.set(columnInfo.seasonEpisodesIndex, rowKey, object.realmGet$seasonEpisodes());
        table.set(columnInfo.seasonIdIndex, rowKey, object.realmGet$seasonId());
        table.set(columnInfo.seriesIdIndex, rowKey, object.realmGet$seriesId());
        table.set(columnInfo.contentTagsIndex, rowKey, object.realmGet$contentTags());
        table.set(columnInfo.ratingsIndex, rowKey, object.realmGet$ratings());
        table.set(columnInfo.internalChannelEpgIdIndex, rowKey, object.realmGet$internalChannelEpgId());
        table.set(columnInfo.expirationDateIndex, rowKey, object.realmGet$expirationDate());
        table.set(columnInfo.timeZoneIndex, rowKey, object.realmGet$timeZone());
        table.set(columnInfo.countryIndex, rowKey, object.realmGet$country());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.realmGet$unhandledTags());
        table.set(columnInfo.startPaddingIndex, rowKey, object.realmGet$startPadding());
        table.set(columnInfo.endPaddingIndex, rowKey, object.realmGet$endPadding());
        return rowKey;
    }

    /**
     * Inserts each object not yet in cache, so duplicates in the iterator are written once; each
     * element must be a ProgramEntity or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            ProgramEntity object = (ProgramEntity) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static ProgramEntity createDetachedCopy(ProgramEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 1, depths 0 and 1 produce a copy and depth 2 returns null; a null source
        // also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // Reused only if cached at the same or a shallower depth: a copy cached at depth 1 serves
        // depth 3, but a depth-0 request builds a fresh copy whose entry replaces it.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (ProgramEntity) cached.object;
        }
        ProgramEntity unmanaged = new ProgramEntity();
        // Registered at currentDepth before any field is read.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Each value is read through the proxy getters, which check the realm, and set directly on
        // the plain object's field.
        unmanaged.key = realmObject.realmGet$key();
        unmanaged.id = realmObject.realmGet$id();
        unmanaged.epgId = realmObject.realmGet$epgId();
        unmanaged.internalId = realmObject.realmGet$internalId();
        unmanaged.externalId = realmObject.realmGet$externalId();
        unmanaged.channelEpgId = realmObject.realmGet$channelEpgId();
        unmanaged.title = realmObject.realmGet$title();
        unmanaged.description = realmObject.realmGet$description();
        unmanaged.pictures = realmObject.realmGet$pictures();
        unmanaged.startDate = realmObject.realmGet$startDate();
        unmanaged.endDate = realmObject.realmGet$endDate();
        unmanaged.duration = realmObject.realmGet$duration();
        unmanaged.releaseYear = realmObject.realmGet$releaseYear();
        unmanaged.episodeName = realmObject.realmGet$episodeName();
        unmanaged.episodeNumber = realmObject.realmGet$episodeNumber();
        unmanaged.director = realmObject.realmGet$director();
        unmanaged.cast = realmObject.realmGet$cast();
        unmanaged.characters = realmObject.realmGet$characters();
        unmanaged.genres = realmObject.realmGet$genres();
        unmanaged.seasonNumber = realmObject.realmGet$seasonNumber();
        unmanaged.seasonEpisodes = realmObject.realmGet$seasonEpisodes();
        unmanaged.seasonId = realmObject.realmGet$seasonId();
        unmanaged.seriesId = realmObject.realmGet$seriesId();
        unmanaged.contentTags = realmObject.realmGet$contentTags();
        unmanaged.ratings = realmObject.realmGet$ratings();
        unmanaged.internalChannelEpgId = realmObject.realmGet$internalChannelEpgId();
        unmanaged.expirationDate = realmObject.realmGet$expirationDate();
        unmanaged.timeZone = realmObject.realmGet$timeZone();
        unmanaged.country = realmObject.realmGet$country();
        unmanaged.unhandledTags = realmObject.realmGet$unhandledTags();
        unmanaged.startPadding = realmObject.realmGet$startPadding();
        unmanaged.endPadding = realmObject.realmGet$endPadding();
        // The copy has no link to the row, so later changes to the stored program don't reach it.
        return unmanaged;
    }
}
