package app.model3;

import com.calmetra.vodafonetv.lib.model.Program;

import app.realm.BasicProgramEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.sync.convert.ProgramProvider;

import app.catalog.store.StoreConverters;

/**
 * Realm-persisted program without time-zone data. Its key depends only on channel and start date.
 */
public class BasicProgramEntity extends RealmObject implements ProgramProvider, BasicProgramEntityRealmProxyInterface {

    public String key;

    public int id;
    public int epgId;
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
    public String contentTags;
    public String ratings;
    public String internalChannelEpgId;
    public long expirationDate;
    public String country;
    public String unhandledTags;
    public String startPadding;
    public String endPadding;

    public BasicProgramEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The reverse of copyFrom. StoreConverters parses the string columns back into structures. Any
     * exception returns null rather than a partial Program. Country is not copied back, even
     * though a column exists for it.
     */
    @Override
    public Program getProgram() {
        try {
            Program model = new Program();
            model.id = a();
            model.epgId = g();
            model.internalId = S();
            model.externalId = Z();
            model.channelEpgId = f0();
            model.title = q();
            model.description = x();
            // Pictures are stored as one serialized string. parsePictureMap must read what
            // serializePictureMap wrote.
            model.pictures = StoreConverters.parsePictureMap(e());
            model.startDate = G();
            model.endDate = o();
            model.duration = E();
            model.releaseYear = V();
            model.episodeName = d0();
            model.episodeNumber = C();
            // List fields are stored as joined strings. Items that contain the separator would not
            // split back into the same items.
            model.director = StoreConverters.splitFields(W());
            model.cast = StoreConverters.splitFields(N());
            model.characters = StoreConverters.splitFields(O());
            model.genres = StoreConverters.splitFields(i());
            model.seasonNumber = v();
            model.seasonEpisodes = h0();
            model.seasonId = Y();
            model.seriesId = l();
            // Each map column must be parsed with the function matching the serializer used in
            // copyFrom.
            model.contentTags = StoreConverters.parseFlagMap(H());
            model.ratings = StoreConverters.parseItemPropertyMap(f());
            model.internalChannelEpgId = o0();
            model.expirationDate = b0();
            model.unhandledTags = StoreConverters.parseStringMap(t());
            model.startPadding = t1();
            model.endPadding = L0();
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Flattens a Program into columns. Country is not written here, so an existing row keeps its
     * previous country value.
     */
    public void copyFrom(Program program) {
        // The key has the form channelEpgId_startDate. For example, channel 12 at start 1000 gives
        // "12_1000". Two programs on the same channel with the same start share one key.
        b(new StringBuilder().append(program.channelEpgId).append("_").append(program.startDate).toString());
        c(program.id);
        s(program.epgId);
        U(program.internalId);
        j0(program.externalId);
        a0(program.channelEpgId);
        p(program.title);
        r(program.description);
        // Serialized with the format that parsePictureMap expects.
        k(StoreConverters.serializePictureMap(program.pictures));
        i0(program.startDate);
        m(program.endDate);
        Q(program.duration);
        I(program.releaseYear);
        k0(program.episodeName);
        A(program.episodeNumber);
        // Each list is joined into one string. getProgram splits it back with splitFields.
        X(StoreConverters.joinFields(program.director));
        R(StoreConverters.joinFields(program.cast));
        T(StoreConverters.joinFields(program.characters));
        h(StoreConverters.joinFields(program.genres));
        J(program.seasonNumber);
        g0(program.seasonEpisodes);
        L(program.seasonId);
        n(program.seriesId);
        // Each serializer here pairs with the parser used for the same column in getProgram.
        M(StoreConverters.serializeFlagMap(program.contentTags));
        j(StoreConverters.serializeItemPropertyMap(program.ratings));
        s0(program.internalChannelEpgId);
        e0(program.expirationDate);
        u(StoreConverters.serializeStringMap(program.unhandledTags));
        T0(program.startPadding);
        S0(program.endPadding);
    }

    @Override
    public void A(int realmGet$episodeNumber) {
        this.episodeNumber = realmGet$episodeNumber;
    }

    @Override
    public int C() {
        return this.episodeNumber;
    }

    @Override
    public String D2() {
        return this.country;
    }

    @Override
    public int E() {
        return this.duration;
    }

    @Override
    public long G() {
        return this.startDate;
    }

    @Override
    public String H() {
        return this.contentTags;
    }

    @Override
    public void I(String realmGet$releaseYear) {
        this.releaseYear = realmGet$releaseYear;
    }

    @Override
    public void J(int realmGet$seasonNumber) {
        this.seasonNumber = realmGet$seasonNumber;
    }

    @Override
    public void L(String realmGet$seasonId) {
        this.seasonId = realmGet$seasonId;
    }

    @Override
    public String L0() {
        return this.endPadding;
    }

    @Override
    public void M(String realmGet$contentTags) {
        this.contentTags = realmGet$contentTags;
    }

    @Override
    public String N() {
        return this.cast;
    }

    @Override
    public String O() {
        return this.characters;
    }

    @Override
    public void O2(String realmGet$country) {
        this.country = realmGet$country;
    }

    @Override
    public void Q(int realmGet$duration) {
        this.duration = realmGet$duration;
    }

    @Override
    public void R(String realmGet$cast) {
        this.cast = realmGet$cast;
    }

    @Override
    public String S() {
        return this.internalId;
    }

    @Override
    public void S0(String realmGet$endPadding) {
        this.endPadding = realmGet$endPadding;
    }

    @Override
    public void T(String realmGet$characters) {
        this.characters = realmGet$characters;
    }

    @Override
    public void T0(String realmGet$startPadding) {
        this.startPadding = realmGet$startPadding;
    }

    @Override
    public void U(String realmGet$internalId) {
        this.internalId = realmGet$internalId;
    }

    @Override
    public String V() {
        return this.releaseYear;
    }

    @Override
    public String W() {
        return this.director;
    }

    @Override
    public void X(String realmGet$director) {
        this.director = realmGet$director;
    }

    @Override
    public String Y() {
        return this.seasonId;
    }

    @Override
    public String Z() {
        return this.externalId;
    }

    @Override
    public int a() {
        return this.id;
    }

    @Override
    public void a0(int realmGet$channelEpgId) {
        this.channelEpgId = realmGet$channelEpgId;
    }

    @Override
    public void b(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public long b0() {
        return this.expirationDate;
    }

    @Override
    public void c(int realmGet$id) {
        this.id = realmGet$id;
    }

    @Override
    public String d() {
        return this.key;
    }

    @Override
    public String d0() {
        return this.episodeName;
    }

    @Override
    public String e() {
        return this.pictures;
    }

    @Override
    public void e0(long realmGet$expirationDate) {
        this.expirationDate = realmGet$expirationDate;
    }

    @Override
    public String f() {
        return this.ratings;
    }

    @Override
    public int f0() {
        return this.channelEpgId;
    }

    @Override
    public int g() {
        return this.epgId;
    }

    @Override
    public void g0(int realmGet$seasonEpisodes) {
        this.seasonEpisodes = realmGet$seasonEpisodes;
    }

    @Override
    public void h(String realmGet$genres) {
        this.genres = realmGet$genres;
    }

    @Override
    public int h0() {
        return this.seasonEpisodes;
    }

    @Override
    public String i() {
        return this.genres;
    }

    @Override
    public void i0(long realmGet$startDate) {
        this.startDate = realmGet$startDate;
    }

    @Override
    public void j(String realmGet$ratings) {
        this.ratings = realmGet$ratings;
    }

    @Override
    public void j0(String realmGet$externalId) {
        this.externalId = realmGet$externalId;
    }

    @Override
    public void k(String realmGet$pictures) {
        this.pictures = realmGet$pictures;
    }

    @Override
    public void k0(String realmGet$episodeName) {
        this.episodeName = realmGet$episodeName;
    }

    @Override
    public String l() {
        return this.seriesId;
    }

    @Override
    public void m(long realmGet$endDate) {
        this.endDate = realmGet$endDate;
    }

    @Override
    public void n(String realmGet$seriesId) {
        this.seriesId = realmGet$seriesId;
    }

    @Override
    public long o() {
        return this.endDate;
    }

    @Override
    public String o0() {
        return this.internalChannelEpgId;
    }

    @Override
    public void p(String realmGet$title) {
        this.title = realmGet$title;
    }

    @Override
    public String q() {
        return this.title;
    }

    @Override
    public void r(String realmGet$description) {
        this.description = realmGet$description;
    }

    @Override
    public void s(int realmGet$epgId) {
        this.epgId = realmGet$epgId;
    }

    @Override
    public void s0(String realmGet$internalChannelEpgId) {
        this.internalChannelEpgId = realmGet$internalChannelEpgId;
    }

    @Override
    public String t() {
        return this.unhandledTags;
    }

    @Override
    public String t1() {
        return this.startPadding;
    }

    @Override
    public void u(String realmGet$unhandledTags) {
        this.unhandledTags = realmGet$unhandledTags;
    }

    @Override
    public int v() {
        return this.seasonNumber;
    }

    @Override
    public String x() {
        return this.description;
    }
}
