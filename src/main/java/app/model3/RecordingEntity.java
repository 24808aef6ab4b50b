package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Recording;

import app.model2.RecordingType;

import app.realm.RecordingEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.analytics.tracking.GdprHelper;
import app.catalog.store.StoreConverters;
import app.sync.convert.AssetMapper;
import app.sync.convert.RecordingProvider;

import java.text.Normalizer;

/**
 * Model for {@link Recording}
 */
public class RecordingEntity extends RealmObject implements RecordingProvider, RecordingEntityRealmProxyInterface {
    // composite key
    public String recordingKey;

    /**
     * The recording key joins epgId and recordingId as "<epgId>_<recordingId>". For example, epgId
     * 12 with recording id "abc" gives "12_abc".
     */
    public int epgId;
    public String recordingId;
    public int id;
    public String internalId;
    public String externalId;
    public int channelEpgId;

    public String title;
    public String description;
    public String pictures;
    public long startDate;
    public long endDate;
    public int duration;
    public String releaseYear;
    public String episodeName;
    public int episodeNumber;
    public String director;
    public String cast;
    public String characters;
    public String genres;
    public int seasonNumber;
    public int seasonEpisodes;
    public String seasonId;
    public String seriesId;
    public boolean assetProtected;
    public String contentTags;
    public String ratings;
    public long actualStartTime;
    public long actualEndTime;

    public String recordingSource;
    public String internalChannelEpgId;
    public long expirationDate;
    public String channelName;
    public int alreadyWatched;
    /**
     * Built from the recording id and its genreDesc, with each entry tagged as a RECORDING.
     */
    public RealmList<ScheduleKey> genreDesc;
    /**
     * Holds StoreConverters.hashGenres of the genre list, while genres holds the joined list
     * itself.
     */
    public String genreNames;
    public String unhandledTags;

    /**
     * Character code of the title's first letter, lowercased and without accents. It is -1 when
     * there is no usable initial.
     */
    public int titleInitial;

    public RecordingEntity() {
        // A Realm proxy needs its object context injected before any field is touched. Plain
        // instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return the start date, which serves as the identifier of this recording.
     */
    @Override
    public long getRecordingId() {
        // Returns startDate, not the recordingId string field.
        return G();
    }


    /**
     * Copies every field from the Recording. The recording, its recordingSource and its
     * alreadyWatched must be non-null, because each is dereferenced without a check.
     */
    public void fromRecording(Recording recording) {
        // Must be built from the same epgId and recordingID that are stored just below, so the key
        // matches the stored fields.
        b(recording.epgId + "_" + recording.recordingID);
        s(recording.epgId);
        V1(recording.recordingID);
        U(recording.internalId);
        a0(recording.channelEpgId);
        n(recording.seriesId);
        i0(recording.startDate);
        m(recording.endDate);
        e0(recording.expirationDate);
        o1(recording.recordingSource.toString());
        p(recording.title);
        h(StoreConverters.joinFields(recording.genres));
        // Derived from the same genres list as the line above, so the two fields stay consistent
        // only when they are set together.
        m0(StoreConverters.hashGenres(recording.genres));
        c(recording.id);
        j0(recording.externalId);
        r(recording.description);
        k(StoreConverters.serializePictureMap(recording.pictures));
        Q(recording.duration);
        I(recording.releaseYear);
        k0(recording.episodeName);
        A(recording.episodeNumber);
        X(StoreConverters.joinFields(recording.director));
        R(StoreConverters.joinFields(recording.cast));
        T(StoreConverters.joinFields(recording.characters));
        J(recording.seasonNumber);
        g0(recording.seasonEpisodes);
        L(recording.seasonId);
        M(StoreConverters.serializeFlagMap(recording.contentTags));
        j(StoreConverters.serializeItemPropertyMap(recording.ratings));
        s0(recording.internalChannelEpgId);
        B0(recording.isAssetProtected);
        R0(recording.channelName);
        u(StoreConverters.serializeStringMap(recording.unhandledTags));
        I1(AssetMapper.toEntitlements(ScheduleKey.RecordType.RECORDING, recording.recordingID, recording.genreDesc));

        // A series uses its series name and falls back to the episode title when the name is
        // empty. A non-series recording always uses the title.
        final String recordingTitle = recording.isSeries()
                ? (TextUtils.isEmpty(recording.seriesName))
                ? recording.title
                : recording.seriesName
                : recording.title;

        // -1 stays as the marker when the title is empty or has no letter left once accents are
        // stripped.
        int titleInitialInt = -1;
        String title = recordingTitle;

        if (!TextUtils.isEmpty(title)) {
            String titleNoAccents = null;
            char titleInitialChar;
            // Only the first UTF-16 unit is taken, so a character outside the basic plane
            // contributes just its high surrogate.
            String firstLetter = title.substring(0, 1).toLowerCase();
            // NFD splits an accented letter into a base letter plus combining marks, and the regex
            // then drops the marks. For example, "É" is lowercased to "é", decomposed to "e" +
            // U+0301, and ends as "e", so the initial is 101.
            String unaccentedTitle = Normalizer.normalize(firstLetter, Normalizer.Form.NFD);
            titleNoAccents = unaccentedTitle.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            // If the first unit was itself a combining mark, stripping leaves an empty string and
            // the initial stays -1.
            if (!TextUtils.isEmpty(titleNoAccents)) {
                titleInitialChar = titleNoAccents.charAt(0);
                titleInitialInt = titleInitialChar;
            }
        }
        t6(titleInitialInt);

        // Stored as the numeric id. getRecording maps it back through GdprHelper.
        X0(recording.alreadyWatched.getId());
        u0(recording.actualStartTime);
        y0(recording.actualEndTime);
    }

    /**
     * Rebuilds a Recording from the stored fields. Any exception while parsing the serialized
     * fields returns null rather than a partly filled object, so callers must handle null.
     * recordingKey, genreNames and titleInitial are not carried back.
     */
    @Override
    public Recording getRecording() {
        try {
            final Recording recording = new Recording();
            recording.id = a();
            recording.epgId = g();
            recording.recordingID = P1();
            recording.internalId = S();
            recording.externalId = Z();
            recording.channelEpgId = f0();
            recording.title = q();
            recording.description = x();
            recording.pictures = StoreConverters.parsePictureMap(e());
            recording.startDate = G();
            recording.endDate = o();
            recording.duration = E();

            recording.releaseYear = V();
            recording.episodeName = d0();
            recording.episodeNumber = C();
            recording.director = StoreConverters.splitFields(W());
            recording.cast = StoreConverters.splitFields(N());
            recording.characters = StoreConverters.splitFields(O());
            recording.genres = StoreConverters.splitFields(i());

            recording.seasonNumber = v();
            recording.seasonEpisodes = h0();
            recording.seasonId = Y();
            recording.seriesId = l();

            recording.contentTags = StoreConverters.parseFlagMap(H());
            recording.ratings = StoreConverters.parseItemPropertyMap(f());

            recording.internalChannelEpgId = o0();
            recording.expirationDate = b0();
            RecordingType type;
            // A stored source that names no RecordingType constant, or that is null, makes valueOf
            // throw. That case falls back to UNKNOWN instead of failing the whole conversion.
            try {
                type = RecordingType.valueOf(h1());
            } catch (Exception ex) {
                type = RecordingType.UNKNOWN;
            }

            recording.recordingSource = type;
            recording.isAssetProtected = C0();
            recording.channelName = g1();
            recording.genreDesc = AssetMapper.toEntitlementIds(T1());
            recording.alreadyWatched = GdprHelper.getWatchState(Q0());
            recording.actualStartTime = D0();
            recording.actualEndTime = x0();
            recording.unhandledTags = StoreConverters.parseStringMap(t());
            return recording;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void A(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public void B0(boolean assetProtected) {
        this.assetProtected = assetProtected;
    }

    @Override
    public int C() {
        return episodeNumber;
    }

    @Override
    public boolean C0() {
        return assetProtected;
    }

    @Override
    public long D0() {
        return actualStartTime;
    }

    @Override
    public int E() {
        return duration;
    }

    @Override
    public long G() {
        return startDate;
    }

    @Override
    public String H() {
        return contentTags;
    }

    @Override
    public void I(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    @Override
    public void I1(RealmList<ScheduleKey> genreDesc) {
        this.genreDesc = genreDesc;
    }

    @Override
    public void J(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public void L(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public void M(String contentTags) {
        this.contentTags = contentTags;
    }

    @Override
    public String N() {
        return cast;
    }

    @Override
    public String O() {
        return characters;
    }

    @Override
    public String P1() {
        return recordingId;
    }

    @Override
    public void Q(int duration) {
        this.duration = duration;
    }

    @Override
    public int Q0() {
        return alreadyWatched;
    }

    @Override
    public void R(String cast) {
        this.cast = cast;
    }

    @Override
    public void R0(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String S() {
        return internalId;
    }

    @Override
    public void T(String characters) {
        this.characters = characters;
    }

    @Override
    public RealmList<ScheduleKey> T1() {
        return genreDesc;
    }

    @Override
    public void U(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public String V() {
        return releaseYear;
    }

    @Override
    public void V1(String recordingId) {
        this.recordingId = recordingId;
    }

    @Override
    public String W() {
        return director;
    }

    @Override
    public void X(String director) {
        this.director = director;
    }

    @Override
    public void X0(int alreadyWatched) {
        this.alreadyWatched = alreadyWatched;
    }

    /**
     * -1 means no initial could be derived from the title.
     */
    @Override
    public int X5() {
        return titleInitial;
    }

    @Override
    public String Y() {
        return seasonId;
    }

    @Override
    public String Z() {
        return externalId;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void a0(int channelEpgId) {
        this.channelEpgId = channelEpgId;
    }

    @Override
    public void b(String recordingKey) {
        this.recordingKey = recordingKey;
    }

    @Override
    public long b0() {
        return expirationDate;
    }

    @Override
    public void c(int id) {
        this.id = id;
    }

    @Override
    public String d() {
        return recordingKey;
    }

    @Override
    public String d0() {
        return episodeName;
    }

    @Override
    public String e() {
        return pictures;
    }

    @Override
    public void e0(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String f() {
        return ratings;
    }

    @Override
    public int f0() {
        return channelEpgId;
    }

    @Override
    public int g() {
        return epgId;
    }

    @Override
    public void g0(int seasonEpisodes) {
        this.seasonEpisodes = seasonEpisodes;
    }

    @Override
    public String g1() {
        return channelName;
    }

    @Override
    public void h(String genres) {
        this.genres = genres;
    }

    @Override
    public int h0() {
        return seasonEpisodes;
    }

    @Override
    public String h1() {
        return recordingSource;
    }

    @Override
    public String i() {
        return genres;
    }

    @Override
    public void i0(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void j(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public void j0(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public void k(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public void k0(String episodeName) {
        this.episodeName = episodeName;
    }

    @Override
    public String l() {
        return seriesId;
    }

    @Override
    public void m(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void m0(String genreNames) {
        this.genreNames = genreNames;
    }

    @Override
    public void n(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public long o() {
        return endDate;
    }

    @Override
    public String o0() {
        return internalChannelEpgId;
    }

    @Override
    public void o1(String recordingSource) {
        this.recordingSource = recordingSource;
    }

    @Override
    public void p(String title) {
        this.title = title;
    }

    @Override
    public String q() {
        return title;
    }

    @Override
    public void r(String description) {
        this.description = description;
    }

    @Override
    public void s(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public void s0(String internalChannelEpgId) {
        this.internalChannelEpgId = internalChannelEpgId;
    }

    @Override
    public String t() {
        return unhandledTags;
    }

    @Override
    public String t0() {
        return genreNames;
    }

    @Override
    public void t6(int titleInitial) {
        this.titleInitial = titleInitial;
    }

    @Override
    public void u(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public void u0(long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    @Override
    public int v() {
        return seasonNumber;
    }

    @Override
    public String x() {
        return description;
    }

    @Override
    public long x0() {
        return actualEndTime;
    }

    @Override
    public void y0(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }
}
