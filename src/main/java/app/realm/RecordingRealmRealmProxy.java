package app.realm;

import app.model3.RecordingEntity;
import app.model3.ScheduleKey;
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
 * Generated proxy of RecordingEntity, stored as RecordingRealm: its persisted fields are read from and written to the
 * bound row (primary key recordingKey).
 */
public class RecordingRealmRealmProxy extends RecordingEntity implements RealmObjectProxy {

    public static final class RecordingRealmRealmColumnInfo extends ColumnInfo {
        public long recordingKeyIndex;
        public long epgIdIndex;
        public long recordingIdIndex;
        public long idIndex;
        public long internalIdIndex;
        public long externalIdIndex;
        public long channelEpgIdIndex;
        public long titleIndex;
        public long descriptionIndex;
        public long picturesIndex;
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
        public long assetProtectedIndex;
        public long contentTagsIndex;
        public long ratingsIndex;
        public long actualStartTimeIndex;
        public long actualEndTimeIndex;
        public long recordingSourceIndex;
        public long internalChannelEpgIdIndex;
        public long expirationDateIndex;
        public long channelNameIndex;
        public long alreadyWatchedIndex;
        public long genreNamesIndex;
        public long unhandledTagsIndex;
        public long titleInitialIndex;
        public long genreDescIndex;

        RecordingRealmRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(38);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RecordingRealm");
            recordingKeyIndex = addColumnDetails("recordingKey", "recordingKey", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            recordingIdIndex = addColumnDetails("recordingId", "recordingId", objectSchemaInfo);
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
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
            assetProtectedIndex = addColumnDetails("assetProtected", "assetProtected", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            actualStartTimeIndex = addColumnDetails("actualStartTime", "actualStartTime", objectSchemaInfo);
            actualEndTimeIndex = addColumnDetails("actualEndTime", "actualEndTime", objectSchemaInfo);
            recordingSourceIndex = addColumnDetails("recordingSource", "recordingSource", objectSchemaInfo);
            internalChannelEpgIdIndex = addColumnDetails("internalChannelEpgId", "internalChannelEpgId", objectSchemaInfo);
            expirationDateIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            channelNameIndex = addColumnDetails("channelName", "channelName", objectSchemaInfo);
            alreadyWatchedIndex = addColumnDetails("alreadyWatched", "alreadyWatched", objectSchemaInfo);
            genreNamesIndex = addColumnDetails("genreNames", "genreNames", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            titleInitialIndex = addColumnDetails("charNameValue", "charNameValue", objectSchemaInfo);
            genreDescIndex = addColumnDetails("genreDesc", "genreDesc", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            RecordingRealmRealmColumnInfo src = (RecordingRealmRealmColumnInfo) rawSrc;
            RecordingRealmRealmColumnInfo dst = (RecordingRealmRealmColumnInfo) rawDst;
            dst.recordingKeyIndex = src.recordingKeyIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.recordingIdIndex = src.recordingIdIndex;
            dst.idIndex = src.idIndex;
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
            dst.assetProtectedIndex = src.assetProtectedIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.actualStartTimeIndex = src.actualStartTimeIndex;
            dst.actualEndTimeIndex = src.actualEndTimeIndex;
            dst.recordingSourceIndex = src.recordingSourceIndex;
            dst.internalChannelEpgIdIndex = src.internalChannelEpgIdIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.channelNameIndex = src.channelNameIndex;
            dst.alreadyWatchedIndex = src.alreadyWatchedIndex;
            dst.genreNamesIndex = src.genreNamesIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.titleInitialIndex = src.titleInitialIndex;
            dst.genreDescIndex = src.genreDescIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RecordingRealmRealmColumnInfo columnInfo;
    private ProxyState<RecordingEntity> proxyState;
    private RealmList<ScheduleKey> genreDescRealmList;

    public RecordingRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RecordingRealmRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RecordingEntity>(this);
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
    public String d() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingKeyIndex);
    }

    @Override
    public void b(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'recordingKey' cannot be changed after object was created.");
    }

    @Override
    public int g() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    @Override
    public void s(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public String P1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingIdIndex);
    }

    @Override
    public void V1(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recordingIdIndex, value);
    }

    @Override
    public int a() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void c(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.idIndex, value);
    }

    @Override
    public String S() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    @Override
    public void U(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    @Override
    public String Z() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.externalIdIndex);
    }

    @Override
    public void j0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.externalIdIndex, value);
    }

    @Override
    public int f0() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelEpgIdIndex);
    }

    @Override
    public void a0(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelEpgIdIndex, value);
    }

    @Override
    public String q() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void p(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String x() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void r(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.descriptionIndex, value);
    }

    @Override
    public String e() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.picturesIndex);
    }

    @Override
    public void k(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.picturesIndex, value);
    }

    @Override
    public long G() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void i0(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    @Override
    public long o() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void m(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public int E() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    @Override
    public void Q(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    @Override
    public String V() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.releaseYearIndex);
    }

    @Override
    public void I(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.releaseYearIndex, value);
    }

    @Override
    public String d0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.episodeNameIndex);
    }

    @Override
    public void k0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNameIndex, value);
    }

    @Override
    public int C() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.episodeNumberIndex);
    }

    @Override
    public void A(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNumberIndex, value);
    }

    @Override
    public String W() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    @Override
    public void X(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.directorIndex, value);
    }

    @Override
    public String N() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    @Override
    public void R(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.castIndex, value);
    }

    @Override
    public String O() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.charactersIndex);
    }

    @Override
    public void T(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.charactersIndex, value);
    }

    @Override
    public String i() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genresIndex);
    }

    @Override
    public void h(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genresIndex, value);
    }

    @Override
    public int v() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex);
    }

    @Override
    public void J(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

    @Override
    public int h0() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonEpisodesIndex);
    }

    @Override
    public void g0(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonEpisodesIndex, value);
    }

    @Override
    public String Y() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seasonIdIndex);
    }

    @Override
    public void L(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonIdIndex, value);
    }

    @Override
    public String l() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    @Override
    public void n(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    @Override
    public boolean C0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.assetProtectedIndex);
    }

    @Override
    public void B0(boolean value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetProtectedIndex, value);
    }

    @Override
    public String H() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTagsIndex);
    }

    @Override
    public void M(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTagsIndex, value);
    }

    @Override
    public String f() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingsIndex);
    }

    @Override
    public void j(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ratingsIndex, value);
    }

    @Override
    public long D0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualStartTimeIndex);
    }

    @Override
    public void u0(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualStartTimeIndex, value);
    }

    @Override
    public long x0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.actualEndTimeIndex);
    }

    @Override
    public void y0(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.actualEndTimeIndex, value);
    }

    @Override
    public String h1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingSourceIndex);
    }

    @Override
    public void o1(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.recordingSourceIndex, value);
    }

    @Override
    public String o0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalChannelEpgIdIndex);
    }

    @Override
    public void s0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalChannelEpgIdIndex, value);
    }

    @Override
    public long b0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.expirationDateIndex);
    }

    @Override
    public void e0(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.expirationDateIndex, value);
    }

    @Override
    public String g1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelNameIndex);
    }

    @Override
    public void R0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.channelNameIndex, value);
    }

    @Override
    public int Q0() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alreadyWatchedIndex);
    }

    @Override
    public void X0(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.alreadyWatchedIndex, value);
    }

    @Override
    public String t0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreNamesIndex);
    }

    @Override
    public void m0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genreNamesIndex, value);
    }

    @Override
    public String t() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unhandledTagsIndex);
    }

    @Override
    public void u(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.unhandledTagsIndex, value);
    }

    @Override
    public int X5() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.titleInitialIndex);
    }

    @Override
    public void t6(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleInitialIndex, value);
    }

    @Override
    public RealmList<ScheduleKey> T1() {
        proxyState.getRealm$realm().checkIfValid();
        if (genreDescRealmList == null) {
            genreDescRealmList = ProxyLists.managedList(proxyState, columnInfo.genreDescIndex, ScheduleKey.class);
        }
        return genreDescRealmList;
    }

    @Override
    public void I1(RealmList<ScheduleKey> value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, T1(), value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RecordingRealm", false, 38, 0);
        builder.addPersistedProperty("recordingKey", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("recordingId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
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
        builder.addPersistedProperty("assetProtected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("actualStartTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("actualEndTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("recordingSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalChannelEpgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expirationDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("channelName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("alreadyWatched", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("genreNames", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("charNameValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("genreDesc", RealmFieldType.LIST, "GenreDescriptionRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RecordingRealmRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RecordingRealmRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static RecordingEntity copyOrUpdate(Realm realm, RecordingRealmRealmColumnInfo columnInfo, RecordingEntity object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (RecordingEntity) cached;
        }
        Table table = realm.getTable(RecordingEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.recordingKeyIndex, object.d());
        builder.addInteger(columnInfo.epgIdIndex, object.g());
        builder.addString(columnInfo.recordingIdIndex, object.P1());
        builder.addInteger(columnInfo.idIndex, object.a());
        builder.addString(columnInfo.internalIdIndex, object.S());
        builder.addString(columnInfo.externalIdIndex, object.Z());
        builder.addInteger(columnInfo.channelEpgIdIndex, object.f0());
        builder.addString(columnInfo.titleIndex, object.q());
        builder.addString(columnInfo.descriptionIndex, object.x());
        builder.addString(columnInfo.picturesIndex, object.e());
        builder.addInteger(columnInfo.startDateIndex, object.G());
        builder.addInteger(columnInfo.endDateIndex, object.o());
        builder.addInteger(columnInfo.durationIndex, object.E());
        builder.addString(columnInfo.releaseYearIndex, object.V());
        builder.addString(columnInfo.episodeNameIndex, object.d0());
        builder.addInteger(columnInfo.episodeNumberIndex, object.C());
        builder.addString(columnInfo.directorIndex, object.W());
        builder.addString(columnInfo.castIndex, object.N());
        builder.addString(columnInfo.charactersIndex, object.O());
        builder.addString(columnInfo.genresIndex, object.i());
        builder.addInteger(columnInfo.seasonNumberIndex, object.v());
        builder.addInteger(columnInfo.seasonEpisodesIndex, object.h0());
        builder.addString(columnInfo.seasonIdIndex, object.Y());
        builder.addString(columnInfo.seriesIdIndex, object.l());
        builder.addBoolean(columnInfo.assetProtectedIndex, object.C0());
        builder.addString(columnInfo.contentTagsIndex, object.H());
        builder.addString(columnInfo.ratingsIndex, object.f());
        builder.addInteger(columnInfo.actualStartTimeIndex, object.D0());
        builder.addInteger(columnInfo.actualEndTimeIndex, object.x0());
        builder.addString(columnInfo.recordingSourceIndex, object.h1());
        builder.addString(columnInfo.internalChannelEpgIdIndex, object.o0());
        builder.addInteger(columnInfo.expirationDateIndex, object.b0());
        builder.addString(columnInfo.channelNameIndex, object.g1());
        builder.addInteger(columnInfo.alreadyWatchedIndex, object.Q0());
        builder.addString(columnInfo.genreNamesIndex, object.t0());
        builder.addString(columnInfo.unhandledTagsIndex, object.t());
        builder.addInteger(columnInfo.titleInitialIndex, object.X5());
        long rowKey = update ? table.findFirst(columnInfo.recordingKeyIndex, object.d()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        RecordingRealmRealmProxy managed;
        try {
            managed = new RecordingRealmRealmProxy();
        } finally {
            context.clear();
        }
        cache.put(object, managed);
        ProxyLists.copyList(realm, object.T1(), managed.T1(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, RecordingEntity object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(RecordingEntity.class);
        RecordingRealmRealmColumnInfo columnInfo = (RecordingRealmRealmColumnInfo) realm.getSchema().getColumnInfo(RecordingEntity.class);
        long rowKey = table.findFirst(columnInfo.recordingKeyIndex, object.d());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        cache.put(object, rowKey);
        table.set(columnInfo.recordingKeyIndex, rowKey, object.d());
        table.set(columnInfo.epgIdIndex, rowKey, object.g());
        table.set(columnInfo.recordingIdIndex, rowKey, object.P1());
        table.set(columnInfo.idIndex, rowKey, object.a());
        table.set(columnInfo.internalIdIndex, rowKey, object.S());
        table.set(columnInfo.externalIdIndex, rowKey, object.Z());
        table.set(columnInfo.channelEpgIdIndex, rowKey, object.f0());
        table.set(columnInfo.titleIndex, rowKey, object.q());
        table.set(columnInfo.descriptionIndex, rowKey, object.x());
        table.set(columnInfo.picturesIndex, rowKey, object.e());
        table.set(columnInfo.startDateIndex, rowKey, object.G());
        table.set(columnInfo.endDateIndex, rowKey, object.o());
        table.set(columnInfo.durationIndex, rowKey, object.E());
        table.set(columnInfo.releaseYearIndex, rowKey, object.V());
        table.set(columnInfo.episodeNameIndex, rowKey, object.d0());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.C());
        table.set(columnInfo.directorIndex, rowKey, object.W());
        table.set(columnInfo.castIndex, rowKey, object.N());
        table.set(columnInfo.charactersIndex, rowKey, object.O());
        table.set(columnInfo.genresIndex, rowKey, object.i());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.v());
        table.set(columnInfo.seasonEpisodesIndex, rowKey, object.h0());
        table.set(columnInfo.seasonIdIndex, rowKey, object.Y());
        table.set(columnInfo.seriesIdIndex, rowKey, object.l());
        table.set(columnInfo.assetProtectedIndex, rowKey, object.C0());
        table.set(columnInfo.contentTagsIndex, rowKey, object.H());
        table.set(columnInfo.ratingsIndex, rowKey, object.f());
        table.set(columnInfo.actualStartTimeIndex, rowKey, object.D0());
        table.set(columnInfo.actualEndTimeIndex, rowKey, object.x0());
        table.set(columnInfo.recordingSourceIndex, rowKey, object.h1());
        table.set(columnInfo.internalChannelEpgIdIndex, rowKey, object.o0());
        table.set(columnInfo.expirationDateIndex, rowKey, object.b0());
        table.set(columnInfo.channelNameIndex, rowKey, object.g1());
        table.set(columnInfo.alreadyWatchedIndex, rowKey, object.Q0());
        table.set(columnInfo.genreNamesIndex, rowKey, object.t0());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.t());
        table.set(columnInfo.titleInitialIndex, rowKey, object.X5());
        ProxyLists.insertList(realm, table, columnInfo.genreDescIndex, rowKey, object.T1(), cache);
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            RecordingEntity object = (RecordingEntity) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static RecordingEntity createDetachedCopy(RecordingEntity realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (RecordingEntity) cached.object;
        }
        RecordingEntity unmanaged = new RecordingEntity();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.recordingKey = realmObject.d();
        unmanaged.epgId = realmObject.g();
        unmanaged.recordingId = realmObject.P1();
        unmanaged.id = realmObject.a();
        unmanaged.internalId = realmObject.S();
        unmanaged.externalId = realmObject.Z();
        unmanaged.channelEpgId = realmObject.f0();
        unmanaged.title = realmObject.q();
        unmanaged.description = realmObject.x();
        unmanaged.pictures = realmObject.e();
        unmanaged.startDate = realmObject.G();
        unmanaged.endDate = realmObject.o();
        unmanaged.duration = realmObject.E();
        unmanaged.releaseYear = realmObject.V();
        unmanaged.episodeName = realmObject.d0();
        unmanaged.episodeNumber = realmObject.C();
        unmanaged.director = realmObject.W();
        unmanaged.cast = realmObject.N();
        unmanaged.characters = realmObject.O();
        unmanaged.genres = realmObject.i();
        unmanaged.seasonNumber = realmObject.v();
        unmanaged.seasonEpisodes = realmObject.h0();
        unmanaged.seasonId = realmObject.Y();
        unmanaged.seriesId = realmObject.l();
        unmanaged.assetProtected = realmObject.C0();
        unmanaged.contentTags = realmObject.H();
        unmanaged.ratings = realmObject.f();
        unmanaged.actualStartTime = realmObject.D0();
        unmanaged.actualEndTime = realmObject.x0();
        unmanaged.recordingSource = realmObject.h1();
        unmanaged.internalChannelEpgId = realmObject.o0();
        unmanaged.expirationDate = realmObject.b0();
        unmanaged.channelName = realmObject.g1();
        unmanaged.alreadyWatched = realmObject.Q0();
        unmanaged.genreNames = realmObject.t0();
        unmanaged.unhandledTags = realmObject.t();
        unmanaged.titleInitial = realmObject.X5();
        unmanaged.genreDesc = ProxyLists.detachList(realmObject.T1(), currentDepth, maxDepth, cache);
        return unmanaged;
    }
}
