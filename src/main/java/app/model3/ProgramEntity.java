/*
 * Stores one program as a Realm row tied to the device time zone in effect when it was saved,
 * converting to and from the Program model. copyFrom captures the default time zone ID, puts it in
 * both the key and the timeZone column, and flattens the Program's lists and maps to strings with
 * StoreConverters; getProgram parses them back into a new Program. Because the key ends with the
 * zone ID, saving the same program under two different default zones produces two distinct keys.
 * Reads and writes go through the realmGet$/realmSet$ accessors so that managed Realm proxies see
 * the stored values.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.Program;

import app.sync.convert.ProgramProvider;

import app.catalog.store.StoreConverters;

import app.realm.ProgramEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.TimeZone;

/**
 * As a ProgramProvider, this entity can be handed to code that only needs getProgram, the same way
 * as any other provider.
 */
public class ProgramEntity extends RealmObject implements ProgramProvider, ProgramEntityRealmProxyInterface {

    /**
     * Built in copyFrom from channelEpgId, startDate and the default time zone ID, each separated
     * by an underscore.
     */
    public String key;

    public int id;
    public int epgId;
    public String internalId;
    public String externalId;
    public int channelEpgId;
    public String title;
    public String description;
    /**
     * Serialized picture map; see serializePictureMap and parsePictureMap in StoreConverters.
     */
    public String pictures;
    public long startDate;
    public long endDate;
    public int duration;
    public String releaseYear;
    public String episodeName;
    public int episodeNumber;
    /**
     * director, cast, characters and genres store lists joined into one string by
     * StoreConverters.joinFields.
     */
    public String director;
    public String cast;
    public String characters;
    public String genres;
    public int seasonNumber;
    public int seasonEpisodes;
    public String seasonId;
    public String seriesId;
    /**
     * contentTags and ratings hold a serialized flag map and item property map, produced and
     * parsed by the matching StoreConverters methods.
     */
    public String contentTags;
    public String ratings;
    public String internalChannelEpgId;
    public long expirationDate;
    /**
     * Time zone ID recorded at save time; getProgram does not copy it into the Program, so it is
     * only reachable through realmGet$timeZone.
     */
    public String timeZone;
    public String country;
    /**
     * Serialized string map of tags, handled by serializeStringMap and parseStringMap.
     */
    public String unhandledTags;
    public String startPadding;
    public String endPadding;

    /**
     * The injection call runs only when this object is a Realm-generated proxy subclass; an
     * instance made with new keeps its data in its own fields.
     */
    public ProgramEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns a freshly built Program each time, so edits to it do not change the row. Any
     * exception during the reads or the StoreConverters parsing, such as one from a parser given a
     * malformed stored string, is caught and turned into a null result, so the caller gets either
     * a complete model or null.
     */
    @Override
    public Program getProgram() {
        try {
            Program model = new Program();
            model.id = realmGet$id();
            model.epgId = realmGet$epgId();
            model.internalId = realmGet$internalId();
            model.externalId = realmGet$externalId();
            model.channelEpgId = realmGet$channelEpgId();
            model.title = realmGet$title();
            model.description = realmGet$description();
            // Inverse of serializePictureMap in copyFrom; both must agree on the format for stored
            // rows to parse.
            model.pictures = StoreConverters.parsePictureMap(realmGet$pictures());
            model.startDate = realmGet$startDate();
            model.endDate = realmGet$endDate();
            model.duration = realmGet$duration();
            model.releaseYear = realmGet$releaseYear();
            model.episodeName = realmGet$episodeName();
            model.episodeNumber = realmGet$episodeNumber();
            // splitFields reverses the joinFields call that copyFrom made for the same field.
            model.director = StoreConverters.splitFields(realmGet$director());
            model.cast = StoreConverters.splitFields(realmGet$cast());
            model.characters = StoreConverters.splitFields(realmGet$characters());
            model.genres = StoreConverters.splitFields(realmGet$genres());
            model.seasonNumber = realmGet$seasonNumber();
            model.seasonEpisodes = realmGet$seasonEpisodes();
            model.seasonId = realmGet$seasonId();
            model.seriesId = realmGet$seriesId();
            model.contentTags = StoreConverters.parseFlagMap(realmGet$contentTags());
            model.ratings = StoreConverters.parseItemPropertyMap(realmGet$ratings());
            model.internalChannelEpgId = realmGet$internalChannelEpgId();
            model.expirationDate = realmGet$expirationDate();
            // Unlike timeZone, country is copied back, so it round-trips through copyFrom and
            // getProgram.
            model.country = realmGet$country();
            model.unhandledTags = StoreConverters.parseStringMap(realmGet$unhandledTags());
            model.startPadding = realmGet$startPadding();
            model.endPadding = realmGet$endPadding();
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites every column from the Program, including the key, and runs through the realmSet$
     * accessors, so for a managed row it must be called inside a Realm write transaction. A null
     * program fails with NullPointerException while the key is built, before any column is
     * written.
     */
    public void copyFrom(Program program) {
        // Read once and reused for both the key and the timeZone column, so the two hold the same
        // zone ID even if the default zone changes while this method runs.
        String timeZone = TimeZone.getDefault().getID();
        // Example: channelEpgId 42, startDate 5000 and a default zone of UTC give key
        // "42_5000_UTC"; the same program saved under another zone gets a different key.
        realmSet$key(new StringBuilder().append(program.channelEpgId).append("_").append(program.startDate).append("_").append(timeZone).toString());
        realmSet$id(program.id);
        realmSet$epgId(program.epgId);
        realmSet$internalId(program.internalId);
        realmSet$externalId(program.externalId);
        realmSet$channelEpgId(program.channelEpgId);
        realmSet$title(program.title);
        realmSet$description(program.description);
        // Flattened to a string because the column holds a single String; getProgram parses it
        // back.
        realmSet$pictures(StoreConverters.serializePictureMap(program.pictures));
        realmSet$startDate(program.startDate);
        realmSet$endDate(program.endDate);
        realmSet$duration(program.duration);
        realmSet$releaseYear(program.releaseYear);
        realmSet$episodeName(program.episodeName);
        realmSet$episodeNumber(program.episodeNumber);
        realmSet$director(StoreConverters.joinFields(program.director));
        realmSet$cast(StoreConverters.joinFields(program.cast));
        realmSet$characters(StoreConverters.joinFields(program.characters));
        realmSet$genres(StoreConverters.joinFields(program.genres));
        realmSet$seasonNumber(program.seasonNumber);
        realmSet$seasonEpisodes(program.seasonEpisodes);
        realmSet$seasonId(program.seasonId);
        realmSet$seriesId(program.seriesId);
        realmSet$contentTags(StoreConverters.serializeFlagMap(program.contentTags));
        realmSet$ratings(StoreConverters.serializeItemPropertyMap(program.ratings));
        realmSet$internalChannelEpgId(program.internalChannelEpgId);
        realmSet$expirationDate(program.expirationDate);
        // Stores the zone captured at the start of this method, not one taken from the Program.
        realmSet$timeZone(timeZone);
        realmSet$country(program.country);
        realmSet$unhandledTags(StoreConverters.serializeStringMap(program.unhandledTags));
        realmSet$startPadding(program.startPadding);
        realmSet$endPadding(program.endPadding);
    }

    /**
     * Each setter assigns its argument, which is the new value despite the realmGet$ parameter
     * name, and each getter returns the field; generated Realm proxies override these to reach
     * stored data.
     */
    @Override
    public void realmSet$episodeNumber(int realmGet$episodeNumber) {
        this.episodeNumber = realmGet$episodeNumber;
    }

    @Override
    public int realmGet$episodeNumber() {
        return this.episodeNumber;
    }

    @Override
    public String realmGet$country() {
        return this.country;
    }

    @Override
    public int realmGet$duration() {
        return this.duration;
    }

    @Override
    public long realmGet$startDate() {
        return this.startDate;
    }

    @Override
    public String realmGet$contentTags() {
        return this.contentTags;
    }

    @Override
    public void realmSet$releaseYear(String realmGet$releaseYear) {
        this.releaseYear = realmGet$releaseYear;
    }

    @Override
    public void realmSet$seasonNumber(int realmGet$seasonNumber) {
        this.seasonNumber = realmGet$seasonNumber;
    }

    @Override
    public void realmSet$seasonId(String realmGet$seasonId) {
        this.seasonId = realmGet$seasonId;
    }

    @Override
    public String realmGet$endPadding() {
        return this.endPadding;
    }

    @Override
    public void realmSet$contentTags(String realmGet$contentTags) {
        this.contentTags = realmGet$contentTags;
    }

    @Override
    public String realmGet$cast() {
        return this.cast;
    }

    @Override
    public String realmGet$characters() {
        return this.characters;
    }

    @Override
    public void realmSet$country(String realmGet$country) {
        this.country = realmGet$country;
    }

    @Override
    public void realmSet$duration(int realmGet$duration) {
        this.duration = realmGet$duration;
    }

    @Override
    public void realmSet$cast(String realmGet$cast) {
        this.cast = realmGet$cast;
    }

    @Override
    public String realmGet$internalId() {
        return this.internalId;
    }

    @Override
    public void realmSet$endPadding(String realmGet$endPadding) {
        this.endPadding = realmGet$endPadding;
    }

    @Override
    public void realmSet$characters(String realmGet$characters) {
        this.characters = realmGet$characters;
    }

    @Override
    public void realmSet$startPadding(String realmGet$startPadding) {
        this.startPadding = realmGet$startPadding;
    }

    @Override
    public void realmSet$internalId(String realmGet$internalId) {
        this.internalId = realmGet$internalId;
    }

    @Override
    public String realmGet$releaseYear() {
        return this.releaseYear;
    }

    @Override
    public String realmGet$director() {
        return this.director;
    }

    @Override
    public void realmSet$director(String realmGet$director) {
        this.director = realmGet$director;
    }

    @Override
    public String realmGet$seasonId() {
        return this.seasonId;
    }

    @Override
    public String realmGet$externalId() {
        return this.externalId;
    }

    /**
     * Normally written only by copyFrom; setting it directly does not rebuild key, whose last
     * segment still names the old zone.
     */
    @Override
    public void realmSet$timeZone(String realmGet$timeZone) {
        this.timeZone = realmGet$timeZone;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$channelEpgId(int realmGet$channelEpgId) {
        this.channelEpgId = realmGet$channelEpgId;
    }

    /**
     * Assigns the key verbatim; it is not checked against channelEpgId, startDate or timeZone.
     */
    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public long realmGet$expirationDate() {
        return this.expirationDate;
    }

    @Override
    public void realmSet$id(int realmGet$id) {
        this.id = realmGet$id;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$episodeName() {
        return this.episodeName;
    }

    /**
     * Returns the serialized picture map as stored, not the parsed form.
     */
    @Override
    public String realmGet$pictures() {
        return this.pictures;
    }

    @Override
    public void realmSet$expirationDate(long realmGet$expirationDate) {
        this.expirationDate = realmGet$expirationDate;
    }

    @Override
    public String realmGet$ratings() {
        return this.ratings;
    }

    @Override
    public int realmGet$channelEpgId() {
        return this.channelEpgId;
    }

    @Override
    public int realmGet$epgId() {
        return this.epgId;
    }

    @Override
    public void realmSet$seasonEpisodes(int realmGet$seasonEpisodes) {
        this.seasonEpisodes = realmGet$seasonEpisodes;
    }

    @Override
    public void realmSet$genres(String realmGet$genres) {
        this.genres = realmGet$genres;
    }

    @Override
    public int realmGet$seasonEpisodes() {
        return this.seasonEpisodes;
    }

    @Override
    public String realmGet$genres() {
        return this.genres;
    }

    /**
     * Changing startDate here leaves key pointing at the previous start time.
     */
    @Override
    public void realmSet$startDate(long realmGet$startDate) {
        this.startDate = realmGet$startDate;
    }

    @Override
    public void realmSet$ratings(String realmGet$ratings) {
        this.ratings = realmGet$ratings;
    }

    @Override
    public void realmSet$externalId(String realmGet$externalId) {
        this.externalId = realmGet$externalId;
    }

    @Override
    public void realmSet$pictures(String realmGet$pictures) {
        this.pictures = realmGet$pictures;
    }

    @Override
    public void realmSet$episodeName(String realmGet$episodeName) {
        this.episodeName = realmGet$episodeName;
    }

    @Override
    public String realmGet$seriesId() {
        return this.seriesId;
    }

    /**
     * The only access path for the saved zone ID, since getProgram omits it.
     */
    @Override
    public String realmGet$timeZone() {
        return this.timeZone;
    }

    @Override
    public void realmSet$endDate(long realmGet$endDate) {
        this.endDate = realmGet$endDate;
    }

    @Override
    public void realmSet$seriesId(String realmGet$seriesId) {
        this.seriesId = realmGet$seriesId;
    }

    @Override
    public long realmGet$endDate() {
        return this.endDate;
    }

    @Override
    public String realmGet$internalChannelEpgId() {
        return this.internalChannelEpgId;
    }

    @Override
    public void realmSet$title(String realmGet$title) {
        this.title = realmGet$title;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$description(String realmGet$description) {
        this.description = realmGet$description;
    }

    @Override
    public void realmSet$epgId(int realmGet$epgId) {
        this.epgId = realmGet$epgId;
    }

    @Override
    public void realmSet$internalChannelEpgId(String realmGet$internalChannelEpgId) {
        this.internalChannelEpgId = realmGet$internalChannelEpgId;
    }

    @Override
    public String realmGet$unhandledTags() {
        return this.unhandledTags;
    }

    @Override
    public String realmGet$startPadding() {
        return this.startPadding;
    }

    /**
     * Expects the serializeStringMap form, because getProgram passes it to parseStringMap.
     */
    @Override
    public void realmSet$unhandledTags(String realmGet$unhandledTags) {
        this.unhandledTags = realmGet$unhandledTags;
    }

    @Override
    public int realmGet$seasonNumber() {
        return this.seasonNumber;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }
}
