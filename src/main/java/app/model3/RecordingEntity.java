/*
 * Persists a Recording in Realm as flat columns and rebuilds it again. fromRecording copies each
 * field through the realmSet$ accessors. It turns lists and maps into strings with
 * StoreConverters, genre descriptors into a RealmList of ScheduleKey via AssetMapper, and the
 * watch state into its int id, and it derives recordingKey and titleInitial on the way.
 * getRecording reverses the mapping through the realmGet$ accessors, parses the strings back, and
 * returns null if any step throws. getRecordingId answers RecordingProvider callers with the
 * stored start date.
 */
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
     * epgId and recordingId are the two parts that fromRecording joins into recordingKey.
     */
    public int epgId;
    public String recordingId;
    public int id;
    public String internalId;
    public String externalId;
    public int channelEpgId;

    public String title;
    public String description;
    /**
     * Serialized picture map; getRecording turns it back into a map with
     * StoreConverters.parsePictureMap.
     */
    public String pictures;
    public long startDate;
    public long endDate;
    public int duration;
    public String releaseYear;
    public String episodeName;
    public int episodeNumber;
    /**
     * director, cast, characters and genres each hold a list joined into one string by
     * StoreConverters.joinFields and split again by splitFields.
     */
    public String director;
    public String cast;
    public String characters;
    public String genres;
    public int seasonNumber;
    public int seasonEpisodes;
    public String seasonId;
    public String seriesId;
    public boolean assetProtected;
    /**
     * contentTags, ratings and unhandledTags hold maps serialized by StoreConverters and parsed
     * back by the matching parse methods in getRecording.
     */
    public String contentTags;
    public String ratings;
    public long actualStartTime;
    public long actualEndTime;

    /**
     * String form of the source's RecordingType; getRecording parses it back with valueOf.
     */
    public String recordingSource;
    public String internalChannelEpgId;
    public long expirationDate;
    public String channelName;
    /**
     * Id of the watch state, mapped back to the watch-state value by GdprHelper.getWatchState.
     */
    public int alreadyWatched;
    /**
     * Genre descriptors as ScheduleKey objects built by AssetMapper.toEntitlements, tagged with
     * the RECORDING record type and the recording id.
     */
    public RealmList<ScheduleKey> genreDesc;
    /**
     * Derived from the genres list by StoreConverters.hashGenres when the entity is filled.
     */
    public String genreNames;
    public String unhandledTags;

    /**
     * Char code of the lower-cased, accent-stripped first character of the display title, or -1
     * when there is none; computed near the end of fromRecording.
     */
    public int titleInitial;

    /**
     * Realm instantiates its generated proxy subclass through this constructor; for such a proxy
     * the check injects the object context, and for a plain unmanaged instance it does nothing.
     */
    public RecordingEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return the start date, which serves as the identifier of this recording.
     */
    @Override
    public long getRecordingId() {
        // Reads through the accessor so that a managed proxy answers from its stored row. Two
        // recordings with the same start date therefore report the same id.
        return realmGet$startDate();
    }


    /**
     * Overwrites every column from the recording. On a managed instance it must run inside a Realm
     * write transaction, because each realmSet$ call then writes to the store. The recording's
     * recordingSource and alreadyWatched must be non-null, since methods are called on them
     * directly.
     */
    public void fromRecording(Recording recording) {
        // Composite key of epgId and recordingID joined by an underscore: epgId 42 and recordingID
        // rec7 give 42_rec7. Two recordings share a key only when both parts match.
        realmSet$recordingKey(recording.epgId + "_" + recording.recordingID);
        realmSet$epgId(recording.epgId);
        realmSet$recordingId(recording.recordingID);
        realmSet$internalId(recording.internalId);
        realmSet$channelEpgId(recording.channelEpgId);
        realmSet$seriesId(recording.seriesId);
        realmSet$startDate(recording.startDate);
        realmSet$endDate(recording.endDate);
        realmSet$expirationDate(recording.expirationDate);
        realmSet$recordingSource(recording.recordingSource.toString());
        realmSet$title(recording.title);
        // The genres list is stored twice: joined here so getRecording can split it back, and
        // hashed into genreNames on the next line.
        realmSet$genres(StoreConverters.joinFields(recording.genres));
        realmSet$genreNames(StoreConverters.hashGenres(recording.genres));
        realmSet$id(recording.id);
        realmSet$externalId(recording.externalId);
        realmSet$description(recording.description);
        realmSet$pictures(StoreConverters.serializePictureMap(recording.pictures));
        realmSet$duration(recording.duration);
        realmSet$releaseYear(recording.releaseYear);
        realmSet$episodeName(recording.episodeName);
        realmSet$episodeNumber(recording.episodeNumber);
        realmSet$director(StoreConverters.joinFields(recording.director));
        realmSet$cast(StoreConverters.joinFields(recording.cast));
        realmSet$characters(StoreConverters.joinFields(recording.characters));
        realmSet$seasonNumber(recording.seasonNumber);
        realmSet$seasonEpisodes(recording.seasonEpisodes);
        realmSet$seasonId(recording.seasonId);
        realmSet$contentTags(StoreConverters.serializeFlagMap(recording.contentTags));
        realmSet$ratings(StoreConverters.serializeItemPropertyMap(recording.ratings));
        realmSet$internalChannelEpgId(recording.internalChannelEpgId);
        realmSet$assetProtected(recording.isAssetProtected);
        realmSet$channelName(recording.channelName);
        realmSet$unhandledTags(StoreConverters.serializeStringMap(recording.unhandledTags));
        // getRecording turns this list back into ids with AssetMapper.toEntitlementIds.
        realmSet$genreDesc(AssetMapper.toEntitlements(ScheduleKey.RecordType.RECORDING, recording.recordingID, recording.genreDesc));

        // A series uses its seriesName as the display title, falling back to the episode title
        // when seriesName is null or empty. A non-series recording always uses title.
        final String recordingTitle = recording.isSeries()
                ? (TextUtils.isEmpty(recording.seriesName))
                ? recording.title
                : recording.seriesName
                : recording.title;

        // -1 stays in place whenever the title yields no usable initial.
        int titleInitialInt = -1;
        String title = recordingTitle;

        // TextUtils.isEmpty covers both null and the empty string, so neither reaches substring.
        if (!TextUtils.isEmpty(title)) {
            String titleNoAccents = null;
            char titleInitialChar;
            // Only the first char is normalized. NFD splits an accented letter into the base
            // letter plus combining marks, and the regex then strips the marks. Example: Élan
            // gives é, then e followed by a combining acute accent, then e, so titleInitial
            // becomes 101. The Wire gives t, which is 116.
            String firstLetter = title.substring(0, 1).toLowerCase();
            String unaccentedTitle = Normalizer.normalize(firstLetter, Normalizer.Form.NFD);
            titleNoAccents = unaccentedTitle.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            // If the first char was itself a combining mark, the regex removes it entirely and the
            // empty result keeps titleInitial at -1.
            if (!TextUtils.isEmpty(titleNoAccents)) {
                titleInitialChar = titleNoAccents.charAt(0);
                titleInitialInt = titleInitialChar;
            }
        }
        realmSet$titleInitial(titleInitialInt);

        // The watch state is stored as its int id; getRecording restores it through
        // GdprHelper.getWatchState.
        realmSet$alreadyWatched(recording.alreadyWatched.getId());
        realmSet$actualStartTime(recording.actualStartTime);
        realmSet$actualEndTime(recording.actualEndTime);
    }

    /**
     * Builds a new Recording from the stored columns, reversing the conversions made in
     * fromRecording. recordingKey, genreNames and titleInitial are not read.
     */
    @Override
    public Recording getRecording() {
        try {
            final Recording recording = new Recording();
            recording.id = realmGet$id();
            recording.epgId = realmGet$epgId();
            recording.recordingID = realmGet$recordingId();
            recording.internalId = realmGet$internalId();
            recording.externalId = realmGet$externalId();
            recording.channelEpgId = realmGet$channelEpgId();
            recording.title = realmGet$title();
            recording.description = realmGet$description();
            // parsePictureMap and the other StoreConverters parsers below undo the serializers
            // used in fromRecording.
            recording.pictures = StoreConverters.parsePictureMap(realmGet$pictures());
            recording.startDate = realmGet$startDate();
            recording.endDate = realmGet$endDate();
            recording.duration = realmGet$duration();

            recording.releaseYear = realmGet$releaseYear();
            recording.episodeName = realmGet$episodeName();
            recording.episodeNumber = realmGet$episodeNumber();
            // splitFields reverses the joinFields calls for director, cast, characters and genres.
            recording.director = StoreConverters.splitFields(realmGet$director());
            recording.cast = StoreConverters.splitFields(realmGet$cast());
            recording.characters = StoreConverters.splitFields(realmGet$characters());
            recording.genres = StoreConverters.splitFields(realmGet$genres());

            recording.seasonNumber = realmGet$seasonNumber();
            recording.seasonEpisodes = realmGet$seasonEpisodes();
            recording.seasonId = realmGet$seasonId();
            recording.seriesId = realmGet$seriesId();

            recording.contentTags = StoreConverters.parseFlagMap(realmGet$contentTags());
            recording.ratings = StoreConverters.parseItemPropertyMap(realmGet$ratings());

            recording.internalChannelEpgId = realmGet$internalChannelEpgId();
            recording.expirationDate = realmGet$expirationDate();
            RecordingType type;
            // A stored string that names no RecordingType constant, or a null one, makes valueOf
            // throw; it then becomes UNKNOWN instead of failing the whole conversion.
            try {
                type = RecordingType.valueOf(realmGet$recordingSource());
            } catch (Exception ex) {
                type = RecordingType.UNKNOWN;
            }

            recording.recordingSource = type;
            recording.isAssetProtected = realmGet$assetProtected();
            recording.channelName = realmGet$channelName();
            // Converts the stored ScheduleKey list back into the entitlement ids that Recording
            // carries.
            recording.genreDesc = AssetMapper.toEntitlementIds(realmGet$genreDesc());
            recording.alreadyWatched = GdprHelper.getWatchState(realmGet$alreadyWatched());
            recording.actualStartTime = realmGet$actualStartTime();
            recording.actualEndTime = realmGet$actualEndTime();
            recording.unhandledTags = StoreConverters.parseStringMap(realmGet$unhandledTags());
            return recording;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void realmSet$episodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public void realmSet$assetProtected(boolean assetProtected) {
        this.assetProtected = assetProtected;
    }

    @Override
    public int realmGet$episodeNumber() {
        return episodeNumber;
    }

    @Override
    public boolean realmGet$assetProtected() {
        return assetProtected;
    }

    @Override
    public long realmGet$actualStartTime() {
        return actualStartTime;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$contentTags() {
        return contentTags;
    }

    @Override
    public void realmSet$releaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    /**
     * fromRecording passes the list built by AssetMapper.toEntitlements; getRecording reads it
     * back through realmGet$genreDesc.
     */
    @Override
    public void realmSet$genreDesc(RealmList<ScheduleKey> genreDesc) {
        this.genreDesc = genreDesc;
    }

    @Override
    public void realmSet$seasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public void realmSet$seasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public void realmSet$contentTags(String contentTags) {
        this.contentTags = contentTags;
    }

    @Override
    public String realmGet$cast() {
        return cast;
    }

    @Override
    public String realmGet$characters() {
        return characters;
    }

    @Override
    public String realmGet$recordingId() {
        return recordingId;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the raw watch-state id, not the mapped value; getRecording performs the mapping.
     */
    @Override
    public int realmGet$alreadyWatched() {
        return alreadyWatched;
    }

    @Override
    public void realmSet$cast(String cast) {
        this.cast = cast;
    }

    @Override
    public void realmSet$channelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String realmGet$internalId() {
        return internalId;
    }

    @Override
    public void realmSet$characters(String characters) {
        this.characters = characters;
    }

    @Override
    public RealmList<ScheduleKey> realmGet$genreDesc() {
        return genreDesc;
    }

    @Override
    public void realmSet$internalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public String realmGet$releaseYear() {
        return releaseYear;
    }

    @Override
    public void realmSet$recordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    @Override
    public String realmGet$director() {
        return director;
    }

    @Override
    public void realmSet$director(String director) {
        this.director = director;
    }

    @Override
    public void realmSet$alreadyWatched(int alreadyWatched) {
        this.alreadyWatched = alreadyWatched;
    }

    /**
     * Returns -1 for recordings whose display title was null or empty when fromRecording ran.
     */
    @Override
    public int realmGet$titleInitial() {
        return titleInitial;
    }

    @Override
    public String realmGet$seasonId() {
        return seasonId;
    }

    @Override
    public String realmGet$externalId() {
        return externalId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$channelEpgId(int channelEpgId) {
        this.channelEpgId = channelEpgId;
    }

    /**
     * fromRecording sets this together with epgId and recordingId; changing it alone leaves the
     * key out of step with those two columns.
     */
    @Override
    public void realmSet$recordingKey(String recordingKey) {
        this.recordingKey = recordingKey;
    }

    @Override
    public long realmGet$expirationDate() {
        return expirationDate;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$recordingKey() {
        return recordingKey;
    }

    @Override
    public String realmGet$episodeName() {
        return episodeName;
    }

    @Override
    public String realmGet$pictures() {
        return pictures;
    }

    @Override
    public void realmSet$expirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String realmGet$ratings() {
        return ratings;
    }

    @Override
    public int realmGet$channelEpgId() {
        return channelEpgId;
    }

    @Override
    public int realmGet$epgId() {
        return epgId;
    }

    @Override
    public void realmSet$seasonEpisodes(int seasonEpisodes) {
        this.seasonEpisodes = seasonEpisodes;
    }

    @Override
    public String realmGet$channelName() {
        return channelName;
    }

    @Override
    public void realmSet$genres(String genres) {
        this.genres = genres;
    }

    @Override
    public int realmGet$seasonEpisodes() {
        return seasonEpisodes;
    }

    /**
     * Raw string form; getRecording maps a value it cannot parse to RecordingType.UNKNOWN.
     */
    @Override
    public String realmGet$recordingSource() {
        return recordingSource;
    }

    @Override
    public String realmGet$genres() {
        return genres;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$ratings(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public void realmSet$externalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public void realmSet$pictures(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public void realmSet$episodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    @Override
    public String realmGet$seriesId() {
        return seriesId;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Receives the hashGenres result for the genres list in fromRecording.
     */
    @Override
    public void realmSet$genreNames(String genreNames) {
        this.genreNames = genreNames;
    }

    @Override
    public void realmSet$seriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$internalChannelEpgId() {
        return internalChannelEpgId;
    }

    @Override
    public void realmSet$recordingSource(String recordingSource) {
        this.recordingSource = recordingSource;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$epgId(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public void realmSet$internalChannelEpgId(String internalChannelEpgId) {
        this.internalChannelEpgId = internalChannelEpgId;
    }

    @Override
    public String realmGet$unhandledTags() {
        return unhandledTags;
    }

    @Override
    public String realmGet$genreNames() {
        return genreNames;
    }

    /**
     * Receives either a char code or -1 from fromRecording.
     */
    @Override
    public void realmSet$titleInitial(int titleInitial) {
        this.titleInitial = titleInitial;
    }

    @Override
    public void realmSet$unhandledTags(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public void realmSet$actualStartTime(long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    @Override
    public int realmGet$seasonNumber() {
        return seasonNumber;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    /**
     * actualStartTime and actualEndTime are copied unchanged in both directions, separately from
     * startDate and endDate.
     */
    @Override
    public long realmGet$actualEndTime() {
        return actualEndTime;
    }

    @Override
    public void realmSet$actualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }
}
