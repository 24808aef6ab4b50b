/*
 * Stores a user's playback bookmark as one Realm row, together with a flattened copy of its asset,
 * and converts between that row and the in-memory Bookmark model. fillFromBookmark copies the
 * bookmark's own fields first. It then copies the common Asset fields, and then the fields of
 * whichever of Recording, Program, VodAsset and Purchase the asset is an instance of, turning
 * lists, maps, enums and the deep link into text. toBookmark reverses this: the stored instance
 * type chooses which asset subclass to create, and the columns fill and parse back into it. The
 * two methods must stay in step column by column, because each text column written by one is read
 * back by a matching parser in the other.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.GdprHelper;
import app.catalog.store.StoreConverters;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PurchaseType2;
import app.model2.RecordingType;
import app.realm.BookmarkModelInterface;
import app.util.GsonUtils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * User bookmark stored locally.
 */
public class BookmarkRecord extends RealmObject implements BookmarkModelInterface {

    /**
     * Set by fillFromBookmark through buildKey, so two bookmarks with the same mediaId and
     * profileId produce the same key; toBookmark does not copy it back into the Bookmark.
     */
    public String bookmarkKey;
    public String mediaId;
    /**
     * Name of an AssetAccessType, or null when the bookmark had none; toBookmark skips parsing
     * when it is null or empty.
     */
    public String watchMode;
    public String profileId;
    /**
     * Subscription IDs joined into one string by StoreConverters.joinFields and split back with
     * splitFields in toBookmark.
     */
    public String subscriptionIds;
    public long position;
    public long timestamp;
    /**
     * Time passed in by the caller of fillFromBookmark, not taken from the bookmark, unlike
     * timestamp, which copies bookmark.timestamp.
     */
    public long networkTimestamp;

    // fields of Asset
    public int assetId;
    /**
     * Name of the ContentSource the asset was saved as; toBookmark uses it to choose which Asset
     * subclass to build, and an empty value means no asset is rebuilt.
     */
    public String instanceType;
    /**
     * Name of the AssetKind, written only when asset.type is non-null and handed to the Purchase
     * and VodAsset constructors on the way back.
     */
    public String assetType;
    public String title;
    public String description;
    public String internalId;
    public int duration;
    public String releaseYear;
    public String director;
    public String cast;
    public String characters;
    public String seriesId;
    public int episodeNumber;
    public int seasonNumber;
    public String seriesName;
    /**
     * This column and the other map columns down to ratings hold maps serialized to text by
     * StoreConverters; toBookmark reads each back with the parse or deserialize method for the
     * same map kind.
     */
    public String streams;
    public String contentTags;
    public String unhandledTags;
    public String menuLanguage;
    public String genres;
    /**
     * Computed from the same genres list by StoreConverters.hashGenres at write time, whereas
     * toBookmark rebuilds asset.genres from the genres column alone.
     */
    public String genreIds; // calculated locally
    public String pictures;
    public String ratings;
    public String requestId;
    /**
     * Gson JSON of the asset's DeepLinkInfo, parsed back into a DeepLinkInfo by toBookmark.
     */
    public String deepLinkJson;

    // fields of Recording
    public String channelName;
    public boolean isAssetProtected;
    /**
     * Name of a RecordingType; toBookmark parses it inside its own try, so a bad value only leaves
     * recordingSource unset on the rebuilt Recording.
     */
    public String recordingSource;
    public String recordingId;
    /**
     * Numeric id of the recording's watch state, taken from getId(); GdprHelper.getWatchState
     * turns it back into the state object.
     */
    public int alreadyWatched;
    public long actualStartTime;
    public long actualEndTime;
    public String sourceTag;

    // fields of Program
    public String externalId;
    public int epgId;
    public int channelEpgId;
    public String internalChannelEpgId;
    public long startDate;
    public long endDate;
    public int seasonEpisodes;
    public String seasonId;
    public String episodeName;
    public long expirationDate;

    // fields of VodAsset
    public String provider;
    public long catalogEndDate;

    // fields of Purchase
    public int purchaseAssetId;
    public int fileId;
    public int maxUses;
    public int currentUses;
    /**
     * Purchase.endDate, named apart from endDate, which holds Program.endDate in the same row.
     */
    public long purchaseEndDate;
    public long currentDate;
    public long purchaseDate;
    /**
     * Text of the PurchaseType2 value derived on write, parsed back with PurchaseType2.valueOf.
     */
    public String subscriptionType;


    /**
     * When Realm creates this object as one of its generated proxy subclasses, the proxy's object
     * context is injected here before any field is used; a plain instance skips the call.
     */
    public BookmarkRecord() {
        // let the generated proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return key for a bookmark, based on its mediaId and profileId
     */
    public static String buildKey (Bookmark bookmark) {
        // Example: mediaId "m1" and profileId "p2" give "m1_p2"; a null part becomes the text
        // "null" through string concatenation.
        return bookmark.mediaId + "_" +bookmark.profileId;
    }

    // fill with data from bookmark
    public void fillFromBookmark(long currentTimestamp, Bookmark bookmark) {
        // These bookmark-level columns are written even when the asset block below is skipped.
        setBookmarkKey (buildKey (bookmark));
        setMediaId (bookmark.mediaId);
        setWatchMode (bookmark.watchMode == null ? null : bookmark.watchMode.toString());
        setProfileId (bookmark.profileId);
        setSubscriptionIds (StoreConverters.joinFields(bookmark.subscriptionIDs));
        setPosition (bookmark.position);
        setTimestamp (bookmark.timestamp);
        setNetworkTimestamp (currentTimestamp);

        // fill Asset attributes
        if (bookmark.asset != null && bookmark.asset.instanceType != null) {
            setAssetId (bookmark.asset.id);
            setInstanceType (bookmark.asset.instanceType.toString());
            // A null type leaves assetType unchanged; toBookmark then fails to parse it and passes
            // a null AssetKind to the subclass constructor.
            if (bookmark.asset.type != null) {
                setAssetType(bookmark.asset.type.toString());
            }
            setTitle(bookmark.asset.title);
            setDescription(bookmark.asset.description);
            setInternalId(bookmark.asset.internalId);
            setDuration (bookmark.asset.duration);
            setReleaseYear (bookmark.asset.releaseYear);
            // Lists go through joinFields and maps through the serializer for their kind, so every
            // column is plain text that Realm can store.
            setDirector (StoreConverters.joinFields(bookmark.asset.director));
            setCast (StoreConverters.joinFields(bookmark.asset.cast));
            setCharacters (StoreConverters.joinFields(bookmark.asset.characters));
            setSeriesId (bookmark.asset.seriesId);
            setEpisodeNumber (bookmark.asset.episodeNumber);
            setSeasonNumber (bookmark.asset.seasonNumber);
            setSeriesName (bookmark.asset.seriesName);
            setStreams (StoreConverters.serializeAssetMap (bookmark.asset.streams));
            setContentTags (StoreConverters.serializeFlagMap (bookmark.asset.contentTags));
            setUnhandledTags (StoreConverters.serializeStringMap(bookmark.asset.unhandledTags));
            setMenuLanguage (bookmark.asset.menuLanguage);
            setGenres (StoreConverters.joinFields(bookmark.asset.genres));
            setGenreIds (StoreConverters.hashGenres(bookmark.asset.genres));
            setPictures (StoreConverters.serializePictureMap(bookmark.asset.pictures));
            setRatings (StoreConverters.serializeItemPropertyMap (bookmark.asset.ratings));
            setRequestId (bookmark.asset.requestID);
            // A Gson failure is swallowed so the rest of the asset is still stored; deepLinkJson
            // then keeps its previous value.
            if (bookmark.asset.deepLinkInfo != null) {
                try {
                    setDeepLinkJson (GsonUtils.toJson(bookmark.asset.deepLinkInfo));
                }
                catch (Exception exp) {
                }
            }

            // The subclass checks below are separate ifs rather than else-ifs, so an asset that is
            // an instance of more than one of these types fills every matching group of columns.
            if (bookmark.asset instanceof Recording) {
                setChannelName (((Recording)bookmark.asset).channelName);
                setAssetProtected (((Recording)bookmark.asset).isAssetProtected);
                setRecordingSource (((Recording)bookmark.asset).recordingSource.toString());
                setRecordingId (((Recording)bookmark.asset).recordingID);
                // Stored as the watch state's numeric id rather than the state object.
                setAlreadyWatched (((Recording)bookmark.asset).alreadyWatched.getId ());
                setActualStartTime (((Recording)bookmark.asset).actualStartTime);
                setActualEndTime (((Recording)bookmark.asset).actualEndTime);
            }
            if (bookmark.asset instanceof Program) {
                setExternalId (((Program)bookmark.asset).externalId);
                setEpgId (((Program)bookmark.asset).epgId);
                setChannelEpgId (((Program)bookmark.asset).channelEpgId);
                setInternalChannelEpgId (((Program)bookmark.asset).internalChannelEpgId);
                setStartDate (((Program)bookmark.asset).startDate);
                setEndDate (((Program)bookmark.asset).endDate);
                setSeasonEpisodes (((Program)bookmark.asset).seasonEpisodes);
                setSeasonId (((Program)bookmark.asset).seasonId);
                setEpisodeName (((Program)bookmark.asset).episodeName);
                setExpirationDate (((Program)bookmark.asset).expirationDate);
            }
            if (bookmark.asset instanceof VodAsset) {
                setProvider (((VodAsset)bookmark.asset).provider);
                setCatalogEndDate (((VodAsset)bookmark.asset).catalogEndDate);
            }
            if (bookmark.asset instanceof Purchase) {
                setPurchaseAssetId(((Purchase)bookmark.asset).assetId);
                setFileId (((Purchase)bookmark.asset).fileId);
                setMaxUses (((Purchase)bookmark.asset).maxUses);
                setCurrentUses (((Purchase)bookmark.asset).currentUses);
                setPurchaseEndDate (((Purchase)bookmark.asset).endDate);
                setCurrentDate (((Purchase)bookmark.asset).currentDate);
                setPurchaseDate (((Purchase)bookmark.asset).purchaseDate);
                // The purchase's subscriptionType is mapped through
                // PurchaseType2.toSubscriptionType before its text is stored, and toBookmark
                // parses that text with PurchaseType2.valueOf.
                setSubscriptionType(PurchaseType2.toSubscriptionType(((Purchase)bookmark.asset).subscriptionType.toString()).toString());
            }
        }
    }

    // convert to Bookmark
    public Bookmark toBookmark() {
        // Any exception not caught by an inner try ends here and makes the method return null
        // instead of a partial Bookmark; for example, an unknown subscriptionType reaching
        // PurchaseType2.valueOf does this.
        try {
            Asset asset = null;

            // networkTimestamp is read back from its column, so the value the caller gave to
            // fillFromBookmark round-trips into the Bookmark.
            Bookmark outBookmark = new Bookmark ();
            outBookmark.mediaId = getMediaId();
            // A null or empty watchMode leaves outBookmark.watchMode at its default, while a
            // non-empty value that names no AssetAccessType throws and the whole method returns
            // null.
            if (!TextUtils.isEmpty(getWatchMode()))
                outBookmark.watchMode = AssetAccessType.valueOf(getWatchMode());
            outBookmark.profileId = getProfileId();
            outBookmark.subscriptionIDs = StoreConverters.splitFields (getSubscriptionIds());
            outBookmark.position = getPosition();
            outBookmark.timestamp = getTimestamp();
            outBookmark.networkTimestamp = getNetworkTimestamp();

            // build the Asset
            ContentSource instanceType = null;
            AssetKind assetType = null;
            // instanceType is parsed before assetType, so when getAssetType() is null or unknown
            // and valueOf throws, instanceType is already set and only assetType stays null; the
            // asset is still built.
            try {
                if (!TextUtils.isEmpty(getInstanceType()))
                    instanceType = ContentSource.valueOf(getInstanceType());
                assetType = AssetKind.valueOf (getAssetType());
            }
            catch (Exception exp) {
            }
            // Only the four handled ContentSource values produce an asset; any other value, or
            // none, leaves asset null, and the bookmark is returned without one.
            if (instanceType != null) {
                switch (instanceType) {
                    case RECORDING :
                        asset = new Recording();
                        break;
                    case PURCHASE:
                        // Purchase and VodAsset receive the parsed AssetKind, which may be null
                        // after the try above.
                        asset = new Purchase (assetType);
                        break;
                    case PROGRAM:
                        // Program is built with no AssetKind argument; its type is still set from
                        // assetType in the common block below.
                        Program program = new Program ();
                        asset = program;
                        break;
                    case VOD:
                        asset = new VodAsset (assetType);
                        break;
                }
            }

            if (asset != null) {
                // Common Asset fields, restored for each subclass built above.
                asset.instanceType = instanceType;
                asset.type = assetType;
                asset.id = getAssetId();
                asset.title = getTitle();
                asset.description = getDescription();
                asset.internalId = getInternalId();
                asset.duration = getDuration();
                asset.releaseYear = getReleaseYear();
                asset.director = StoreConverters.splitFields (getDirector());
                asset.cast = StoreConverters.splitFields (getCast());
                asset.characters = StoreConverters.splitFields (getCharacters());
                asset.seriesId = getSeriesId();
                asset.episodeNumber = getEpisodeNumber();
                asset.seasonNumber = getSeasonNumber();
                asset.seriesName = getSeriesName();
                asset.streams = StoreConverters.deserializeAssetMap(getStreams());
                asset.contentTags = StoreConverters.parseFlagMap (getContentTags());
                asset.unhandledTags = StoreConverters.parseStringMap(getUnhandledTags());
                asset.menuLanguage = getMenuLanguage();
                asset.genres = StoreConverters.splitFields(getGenres());
                asset.pictures = StoreConverters.parsePictureMap(getPictures());
                asset.ratings = StoreConverters.parseItemPropertyMap (getRatings());
                asset.requestID = getRequestId();
            }
            // Subclass groups are applied in the same independent way as in fillFromBookmark, each
            // guarded by its own instanceof check.
            if (asset instanceof Program) {
                ((Program)asset).externalId = getExternalId();
                ((Program)asset).epgId = getEpgId();
                ((Program)asset).channelEpgId = getChannelEpgId();
                ((Program)asset).internalChannelEpgId = getInternalChannelEpgId();
                ((Program)asset).startDate = getStartDate();
                ((Program)asset).endDate = getEndDate();
                ((Program)asset).seasonEpisodes = getSeasonEpisodes();
                ((Program)asset).seasonId = getSeasonId();
                ((Program)asset).episodeName = getEpisodeName();
                ((Program)asset).expirationDate = getExpirationDate();
            }
            if (asset instanceof Recording) {
                ((Recording)asset).channelName = getChannelName();
                ((Recording)asset).isAssetProtected = isAssetProtected();
                // Kept in its own try so an unparseable recordingSource leaves the field unset
                // instead of discarding the whole bookmark.
                try {
                    ((Recording)asset).recordingSource = RecordingType.valueOf (getRecordingSource());
                }
                catch (Exception exp) {
                }
                ((Recording)asset).recordingID = getRecordingId();
                ((Recording)asset).alreadyWatched = GdprHelper.getWatchState (getAlreadyWatched());
                ((Recording)asset).actualStartTime = getActualStartTime();
                ((Recording)asset).actualEndTime = getActualEndTime();
            }
            if (asset instanceof VodAsset) {
                ((VodAsset)asset).provider = getProvider();
                ((VodAsset)asset).catalogEndDate = getCatalogEndDate();
            }
            if (asset instanceof Purchase) {
                ((Purchase)asset).assetId = getPurchaseAssetId();
                ((Purchase)asset).fileId = getFileId();
                ((Purchase)asset).maxUses = getMaxUses();
                ((Purchase)asset).currentUses = getCurrentUses();
                ((Purchase)asset).endDate = getPurchaseEndDate();
                ((Purchase)asset).currentDate = getCurrentDate();
                ((Purchase)asset).purchaseDate = getPurchaseDate();
                ((Purchase)asset).subscriptionType = PurchaseType2.valueOf(getSubscriptionType());
            }

            // Runs after the subclass fields, so a bad deep link, swallowed here, leaves the rest
            // of the asset intact and asset.deepLinkInfo unset.
            if (asset != null && !TextUtils.isEmpty(getDeepLinkJson())) {
                try {
                    asset.deepLinkInfo = GsonUtils.fromStringClass(getDeepLinkJson(), DeepLinkInfo.class);
                }
                catch (Exception exp) {
                }
            }

            // asset may be null here, in which case the bookmark carries only its own fields.
            outBookmark.asset = asset;

            return outBookmark;
        }
        catch (Exception exp) {
            return null;
        }
    }

    /**
     * The accessors below implement BookmarkModelInterface by reading and writing the public
     * fields directly, and fillFromBookmark and toBookmark go through them rather than through the
     * fields.
     */
    @Override
    public void setEpisodeNumber (int i) {
        this.episodeNumber = i; }
    @Override
    public String getInstanceType () {
        return this.instanceType; }
    /**
     * Filled only for Recording assets; its getter is named isAssetProtected to match the boolean
     * field.
     */
    @Override
    public void setAssetProtected (boolean b) {
        this.isAssetProtected = b; }
    @Override
    public int getEpisodeNumber () {
        return this.episodeNumber; }
    @Override
    public boolean isAssetProtected () {
        return this.isAssetProtected; }
    @Override
    public void setProvider (String s) {
        this.provider = s; }
    @Override
    public long getActualStartTime () {
        return this.actualStartTime; }
    @Override
    public String getSubscriptionIds () {
        return this.subscriptionIds; }
    @Override
    public String getWatchMode () {
        return this.watchMode; }
    @Override
    public int getDuration () {
        return this.duration; }
    @Override
    public void setInstanceType (String s) {
        this.instanceType = s; }
    @Override
    public String getDeepLinkJson () {
        return this.deepLinkJson; }
    @Override
    public long getStartDate () {
        return this.startDate; }
    @Override
    public void setMediaId (String s) {
        this.mediaId = s; }
    @Override
    public String getContentTags () {
        return this.contentTags; }
    @Override
    public String getMediaId () {
        return this.mediaId; }
    @Override
    public void setReleaseYear (String s) {
        this.releaseYear = s; }
    @Override
    public void setSeasonNumber (int i) {
        this.seasonNumber = i; }
    @Override
    public void setMenuLanguage (String s) {
        this.menuLanguage = s; }
    @Override
    public void setSubscriptionIds (String s) {
        this.subscriptionIds = s; }
    @Override
    public void setTimestamp (long l) {
        this.timestamp = l; }
    @Override
    public String getProvider () {
        return this.provider; }
    @Override
    public void setProfileId (String s) {
        this.profileId = s; }
    @Override
    public void setSeasonId (String s) {
        this.seasonId = s; }
    @Override
    public void setWatchMode (String s) {
        this.watchMode = s; }
    @Override
    public void setContentTags (String s) {
        this.contentTags = s; }
    @Override
    public String getSubscriptionType () {
        return this.subscriptionType; }
    @Override
    public long getNetworkTimestamp () {
        return this.networkTimestamp; }
    @Override
    public String getCast () {
        return this.cast; }
    @Override
    public void setPurchaseEndDate (long l) {
        this.purchaseEndDate = l; }
    @Override
    public String getCharacters () {
        return this.characters; }
    @Override
    public long getCatalogEndDate () {
        return this.catalogEndDate; }
    @Override
    public void setNetworkTimestamp (long l) {
        this.networkTimestamp = l; }
    @Override
    public void setAssetType (String s) {
        this.assetType = s; }
    @Override
    public void setCurrentUses (int i) {
        this.currentUses = i; }
    @Override
    public void setDuration (int i) {
        this.duration = i; }
    /**
     * Returns the stored numeric watch-state id, not the state object; GdprHelper.getWatchState
     * converts it.
     */
    @Override
    public int getAlreadyWatched () {
        return this.alreadyWatched; }
    @Override
    public void setCast (String s) {
        this.cast = s; }
    @Override
    public void setChannelName (String s) {
        this.channelName = s; }
    @Override
    public void setSourceTag (String s) {
        this.sourceTag = s; }
    @Override
    public String getInternalId () {
        return this.internalId; }
    @Override
    public void setCharacters (String s) {
        this.characters = s; }
    @Override
    public void setInternalId (String s) {
        this.internalId = s; }
    @Override
    public void setMaxUses (int i) {
        this.maxUses = i; }
    @Override
    public String getReleaseYear () {
        return this.releaseYear; }
    /**
     * Receives text produced from PurchaseType2.toSubscriptionType, which toBookmark later feeds
     * to PurchaseType2.valueOf.
     */
    @Override
    public void setSubscriptionType (String s) {
        this.subscriptionType = s; }
    @Override
    public String getDirector () {
        return this.director; }
    @Override
    public int getPurchaseAssetId () {
        return this.purchaseAssetId; }
    @Override
    public void setDirector (String s) {
        this.director = s; }
    @Override
    public void setAlreadyWatched (int i) {
        this.alreadyWatched = i; }
    @Override
    public String getSeasonId () {
        return this.seasonId; }
    /**
     * Purchase end date, separate from getEndDate, which returns the Program end date.
     */
    @Override
    public long getPurchaseEndDate () {
        return this.purchaseEndDate; }
    @Override
    public String getExternalId () {
        return this.externalId; }
    @Override
    public long getPurchaseDate () {
        return this.purchaseDate; }
    /**
     * Common Asset.id; the purchase's own asset id is read through getPurchaseAssetId.
     */
    @Override
    public int getAssetId () {
        return this.assetId; }
    @Override
    public void setChannelEpgId (int i) {
        this.channelEpgId = i; }
    @Override
    public String getRecordingId () {
        return this.recordingId; }
    /**
     * Called by fillFromBookmark with the result of buildKey.
     */
    @Override
    public void setBookmarkKey (String s) {
        this.bookmarkKey = s; }
    @Override
    public long getExpirationDate () {
        return this.expirationDate; }
    @Override
    public void setFileId (int i) {
        this.fileId = i; }
    @Override
    public void setAssetId (int i) {
        this.assetId = i; }
    @Override
    public long getCurrentDate () {
        return this.currentDate; }
    @Override
    public String getBookmarkKey () {
        return this.bookmarkKey; }
    @Override
    public String getEpisodeName () {
        return this.episodeName; }
    @Override
    public int getMaxUses () {
        return this.maxUses; }
    @Override
    public String getPictures () {
        return this.pictures; }
    @Override
    public void setExpirationDate (long l) {
        this.expirationDate = l; }
    @Override
    public void setPurchaseAssetId (int i) {
        this.purchaseAssetId = i; }
    @Override
    public void setPosition (long l) {
        this.position = l; }
    @Override
    public String getRatings () {
        return this.ratings; }
    @Override
    public int getChannelEpgId () {
        return this.channelEpgId; }
    @Override
    public String getRequestId () {
        return this.requestId; }
    @Override
    public int getEpgId () {
        return this.epgId; }
    @Override
    public void setSeasonEpisodes (int i) {
        this.seasonEpisodes = i; }
    @Override
    public String getChannelName () {
        return this.channelName; }
    @Override
    public void setGenres (String s) {
        this.genres = s; }
    @Override
    public int getSeasonEpisodes () {
        return this.seasonEpisodes; }
    /**
     * Raw RecordingType name, which toBookmark tolerates failing to parse.
     */
    @Override
    public String getRecordingSource () {
        return this.recordingSource; }
    @Override
    public String getGenres () {
        return this.genres; }
    @Override
    public void setStartDate (long l) {
        this.startDate = l; }
    @Override
    public void setRatings (String s) {
        this.ratings = s; }
    @Override
    public void setExternalId (String s) {
        this.externalId = s; }
    @Override
    public void setPictures (String s) {
        this.pictures = s; }
    @Override
    public void setEpisodeName (String s) {
        this.episodeName = s; }
    @Override
    public void setRecordingId (String s) {
        this.recordingId = s; }
    @Override
    public String getSeriesId () {
        return this.seriesId; }
    @Override
    public void setEndDate (long l) {
        this.endDate = l; }
    /**
     * Written from hashGenres in fillFromBookmark.
     */
    @Override
    public void setGenreIds (String s) {
        this.genreIds = s; }
    @Override
    public void setCurrentDate (long l) {
        this.currentDate = l; }
    @Override
    public long getTimestamp () {
        return this.timestamp; }
    @Override
    public void setSeriesId (String s) {
        this.seriesId = s; }
    @Override
    public void setPurchaseDate (long l) {
        this.purchaseDate = l; }
    @Override
    public long getEndDate () {
        return this.endDate; }
    @Override
    public String getInternalChannelEpgId () {
        return this.internalChannelEpgId; }
    @Override
    public void setRecordingSource (String s) {
        this.recordingSource = s; }
    @Override
    public void setTitle (String s) {
        this.title = s; }
    @Override
    public void setSeriesName (String s) {
        this.seriesName = s; }
    @Override
    public String getTitle () {
        return this.title; }
    @Override
    public String getSeriesName () {
        return this.seriesName; }
    @Override
    public int getFileId () {
        return this.fileId; }
    @Override
    public void setDescription (String s) {
        this.description = s; }
    @Override
    public int getCurrentUses () {
        return this.currentUses; }
    @Override
    public void setEpgId (int i) {
        this.epgId = i; }
    @Override
    public void setInternalChannelEpgId (String s) {
        this.internalChannelEpgId = s; }
    @Override
    public String getUnhandledTags () {
        return this.unhandledTags; }
    @Override
    public String getGenreIds () {
        return this.genreIds; }
    @Override
    public void setUnhandledTags (String s) {
        this.unhandledTags = s; }
    @Override
    public void setActualStartTime (long l) {
        this.actualStartTime = l; }
    @Override
    public int getSeasonNumber () {
        return this.seasonNumber; }
    @Override
    public String getMenuLanguage () {
        return this.menuLanguage; }
    @Override
    public long getPosition () {
        return this.position; }
    @Override
    public String getAssetType () {
        return this.assetType; }
    @Override
    public String getProfileId () {
        return this.profileId; }
    @Override
    public String getDescription () {
        return this.description; }
    @Override
    public long getActualEndTime () {
        return this.actualEndTime; }
    @Override
    public void setRequestId (String s) {
        this.requestId = s; }
    @Override
    public void setStreams (String s) {
        this.streams = s; }
    @Override
    public void setActualEndTime (long l) {
        this.actualEndTime = l; }
    @Override
    public void setCatalogEndDate (long l) {
        this.catalogEndDate = l; }
    @Override
    public String getStreams () {
        return this.streams; }
    /**
     * Receives Gson JSON; toBookmark treats an empty value the same as null and skips parsing.
     */
    @Override
    public void setDeepLinkJson (String s) {
        this.deepLinkJson = s; }
    @Override
    public String getSourceTag () {
        return this.sourceTag; }

}
