/*
 * Stores a content entry and its asset as one flat Realm row and rebuilds the entry from that row.
 * updateFromRecord copies the entry's own fields first. Then, if the asset has an instance type,
 * it copies the shared asset fields and the fields of whichever Recording, Program, VodAsset or
 * Purchase class the asset is. Lists and maps become strings through StoreConverters, and the deep
 * link becomes Gson JSON. toRecord picks the asset class from the stored instanceType name and
 * parses the strings back, so a column meant to survive the round trip must be written in one
 * method and read in the other.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.GdprHelper;
import app.catalog.store.StoreConverters;
import app.model2.AssetKind;
import app.model2.ContentEntry;
import app.model2.ContentSource;
import app.model2.PurchaseType2;
import app.model2.RecordingType;
import io.realm.RealmObject;
import app.realm.WishListInterface;
import io.realm.internal.RealmObjectProxy;
import app.util.GsonUtils;

/**
 * Realm model of {@link Asset}
 */
public class AssetEntity extends RealmObject implements WishListInterface {

    /**
     * Primary identity of the row: the entry's assetId and the owner id joined by a hyphen, so the
     * same entry stored for two owners gives two rows.
     */
    public String uniqueKey;
    /**
     * Holds the entry's assetId. This is separate from assetId below, which holds the asset's own
     * id.
     */
    public long localId;
    public String ownerId;
    /**
     * Holds the entry's kind value, which toRecord copies back into kind.
     */
    public int sourceId;
    /**
     * Holds the entry's timestamp.
     */
    public long syncTimestamp;
    /**
     * Holds the entry's programId, which toRecord copies back into programId.
     */
    public long serverTimestamp;
    public long position;
    /**
     * Holds the entry's key.
     */
    public String groupKey;
    public int flags;
    /**
     * Name of a ContentSource constant. Null or empty means toRecord builds no asset for this row.
     */
    public String instanceType;
    public int assetId;
    public String recordingId;
    /**
     * Name of an AssetKind constant. It stays unset when the stored asset had no type.
     */
    public String type;
    public String title;
    public String description;
    public String internalId;
    public int duration;
    public String releaseYear;
    /**
     * director, cast, characters and genres hold lists flattened by StoreConverters.joinFields,
     * and splitFields turns them back into lists.
     */
    public String director;
    public String cast;
    public String characters;
    public String seriesId;
    public int episodeNumber;
    public int seasonNumber;
    public String seriesName;
    /**
     * streams, contentTags, unhandledTags, pictures and ratings hold maps serialized to strings by
     * StoreConverters, and each has a matching parse method in toRecord.
     */
    public String streams;
    public String contentTags;
    public String unhandledTags;
    public String menuLanguage;
    public String genres;
    public String pictures;
    public String ratings;
    public String requestId;
    /**
     * Gson JSON of the asset's DeepLinkInfo. It is only written when the asset has one and the
     * serialization does not throw.
     */
    public String deepLinkInfoJson;
    /**
     * Derived from the genres list by StoreConverters.hashGenres. toRecord does not read it back.
     */
    public String genreIds;
    /**
     * Neither conversion method fills this. It changes only through setDisplayName.
     */
    public String displayName;
    /**
     * Filled from Purchase.currentDate, so it only has meaning for purchase rows.
     */
    public long currentDate;

    // Recording
    public String channelName;
    public boolean isAssetProtected;
    public String recordingSource;
    /**
     * Numeric id of the recording's watch state. toRecord maps it back with
     * GdprHelper.getWatchState.
     */
    public int alreadyWatchedId;
    public long actualStartTime;
    public long actualEndTime;

    // Program
    public String externalId;
    /**
     * Stored as long here, while toRecord casts it to int for Program.epgId.
     */
    public long epgId;
    public int channelEpgId;
    public String internalChannelEpgId;
    public long startDate;
    public long endDate;
    public int seasonEpisodes;
    public String seasonId;
    public String episodeName;
    public long expirationDate;

    // Vod Asset
    public String provider;
    public long catalogEndDate;
    /**
     * Holds VodAsset.epgId, kept apart from epgId so that a program's and a VOD asset's ids use
     * different columns.
     */
    public int vodEpgId;
    public String subscriptionApp;

    // Purchase
    public int purchasedAssetId;
    public int fileId;
    public int maxUses;
    public int currentUses;
    public long purchaseEndDate;
    public long purchaseDate;
    /**
     * Name of the value returned by PurchaseType2.toSubscriptionType. toRecord reads it with
     * PurchaseType2.valueOf.
     */
    public String subscriptionType;

    /**
     * Linked AdSettings object built from the asset. toRecord applies it to the new asset before
     * copying the other columns.
     */
    public AdSettings assetConverter;


    /**
     * The instanceof test is true only for a generated Realm proxy subclass, which must inject its
     * object context before use. A plain unmanaged instance skips this step.
     */
    public AssetEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void updateFromRecord(ContentEntry rec, String ownerId) {
        // The local copy is used for the null and instanceof checks. The field copies reach the
        // same object through rec.asset.
        final Asset asset = rec.asset;
        // The key combines asset id and owner, so the same entry stored for two owners gives two
        // rows. For example, assetId 42 and owner "abc" give "42-abc".
        this.setUniqueKey(rec.assetId + "-" + ownerId);

        // The entry's own fields are written before the asset check, so an entry without an asset
        // still gets a complete key, position and flags.
        this.setLocalId(rec.assetId);
        this.setSourceId(rec.kind);
        this.setServerTimestamp(rec.programId);
        this.setPosition(rec.position);
        this.setSyncTimestamp(rec.timestamp);
        this.setGroupKey(rec.key);
        this.setFlags(rec.flags);
        this.setOwnerId(ownerId);

        // Returning here leaves every asset column as it was. A fresh entity keeps Java defaults
        // (0, false, null), while a reused entity keeps the previous asset's values.
        if (asset == null || asset.instanceType == null) {
            return;
        }
        // Builds the AdSettings first; toRecord later applies it before restoring the other
        // fields.
        this.setAssetConverter(AdSettings.fromContent(asset));
        this.setAssetId(rec.asset.id);
        this.setInstanceType(rec.asset.instanceType.toString());
        // type is only overwritten when present, so a null asset type leaves the column's earlier
        // value.
        if (rec.asset.type != null) {
            this.setType(rec.asset.type.toString());
        }
        this.setTitle(((Asset) rec.asset).title);
        this.setDescription(((Asset) rec.asset).description);
        this.setInternalId(rec.asset.internalId);
        this.setDuration(rec.asset.duration);
        this.setReleaseYear(rec.asset.releaseYear);
        // Each list is joined into one string column; splitFields in toRecord reverses this.
        this.setDirector(StoreConverters.joinFields(rec.asset.director));
        this.setCast(StoreConverters.joinFields(rec.asset.cast));
        this.setCharacters(StoreConverters.joinFields(rec.asset.characters));
        this.setSeriesId(rec.asset.seriesId);
        this.setEpisodeNumber(rec.asset.episodeNumber);
        this.setSeasonNumber(rec.asset.seasonNumber);
        this.setSeriesName(rec.asset.seriesName);
        this.setStreams(StoreConverters.serializeAssetMap(rec.asset.streams));
        this.setContentTags(StoreConverters.serializeFlagMap(rec.asset.contentTags));
        this.setUnhandledTags(StoreConverters.serializeStringMap(rec.asset.unhandledTags));
        this.setMenuLanguage(rec.asset.menuLanguage);
        this.setGenres(StoreConverters.joinFields(rec.asset.genres));
        // genreIds is derived from the same genres list, so both columns change together on every
        // update.
        this.setGenreIds(StoreConverters.hashGenres(rec.asset.genres));
        this.setPictures(StoreConverters.serializePictureMap(rec.asset.pictures));
        this.setRatings(StoreConverters.serializeItemPropertyMap(rec.asset.ratings));
        this.setRequestId(rec.asset.requestID);
        // The deep link is serialized only when present. If Gson throws, the exception is
        // swallowed and the column keeps its earlier value.
        if (rec.asset.deepLinkInfo != null) {
            try {
                this.setDeepLinkInfoJson(GsonUtils.toJson(rec.asset.deepLinkInfo));
            } catch (Exception e) {
            }
        }
        // Each subclass branch is tested on its own. An asset whose class matches more than one
        // type gets every matching group of columns.
        if (asset instanceof Recording) {
            this.setChannelName(((Recording) rec.asset).channelName);
            this.setAssetProtected(((Recording) rec.asset).isAssetProtected);
            this.setRecordingSource(((Recording) rec.asset).recordingSource.toString());
            this.setRecordingId(((Recording) rec.asset).recordingID);
            // The watch state is stored as its numeric id because the column is an int.
            this.setAlreadyWatchedId(((Recording) rec.asset).alreadyWatched.getId());
            this.setActualStartTime(((Recording) rec.asset).actualStartTime);
            this.setActualEndTime(((Recording) rec.asset).actualEndTime);
        }
        if (asset instanceof Program) {
            this.setExternalId(((Program) rec.asset).externalId);
            this.setEpgId(((Program) rec.asset).epgId);
            this.setChannelEpgId(((Program) rec.asset).channelEpgId);
            this.setInternalChannelEpgId(((Program) rec.asset).internalChannelEpgId);
            this.setStartDate(((Program) rec.asset).startDate);
            this.setEndDate(((Program) rec.asset).endDate);
            this.setSeasonEpisodes(((Program) rec.asset).seasonEpisodes);
            this.setSeasonId(((Program) rec.asset).seasonId);
            this.setEpisodeName(((Program) rec.asset).episodeName);
            this.setExpirationDate(((Program) rec.asset).expirationDate);
        }
        if (asset instanceof VodAsset) {
            this.setProvider(((VodAsset) rec.asset).provider);
            this.setCatalogEndDate(((VodAsset) rec.asset).catalogEndDate);
            this.setVodEpgId(((VodAsset) rec.asset).epgId);
            this.setSubscriptionApp(rec.asset.getSubscriptionApp());
        }
        if (asset instanceof Purchase) {
            // The purchase's assetId goes into purchasedAssetId, so it does not overwrite the
            // asset id set above from asset.id.
            this.setPurchasedAssetId(((Purchase) asset).assetId);
            this.setFileId(((Purchase) rec.asset).fileId);
            this.setMaxUses(((Purchase) rec.asset).maxUses);
            this.setCurrentUses(((Purchase) rec.asset).currentUses);
            this.setPurchaseEndDate(((Purchase) rec.asset).endDate);
            this.setCurrentDate(((Purchase) rec.asset).currentDate);
            this.setPurchaseDate(((Purchase) rec.asset).purchaseDate);
            // The purchase's subscription type name is converted with toSubscriptionType, and the
            // result is stored by name.
            this.setSubscriptionType(PurchaseType2.toSubscriptionType(((Purchase) rec.asset).subscriptionType.toString()).toString());
        }
    }

    /**
     * Rebuilds a ContentEntry from the columns. The entry fields are always restored. An asset is
     * attached only when instanceType parses to one of the four handled ContentSource cases; its
     * class is chosen from that value and then filled from the shared and subclass columns.
     */
    public ContentEntry toRecord() {
        ContentEntry rec = new ContentEntry();
        rec.assetId = this.getLocalId();
        rec.kind = this.getSourceId();
        rec.programId = this.getServerTimestamp();
        rec.position = this.getPosition();
        rec.timestamp = this.getSyncTimestamp();
        rec.key = this.getGroupKey();
        rec.flags = this.getFlags();

        // All three start as null, so any failed step below leaves rec.asset unset rather than
        // partly typed.
        ContentSource instanceType = null;
        AssetKind type = null;
        Asset asset = null;
        // Both enum lookups share one try block. If instanceType is "VOD" and type is null,
        // instanceType becomes VOD, then AssetKind.valueOf(null) throws NullPointerException, type
        // stays null, and a VodAsset is built with a null type.
        if (!TextUtils.isEmpty(this.getInstanceType()))
            try {
                instanceType = ContentSource.valueOf(this.getInstanceType());
                type = AssetKind.valueOf(this.getType());
            } catch (Exception e) {
            }
        // An empty or unparseable instanceType skips asset building entirely.
        if (instanceType != null) {
            switch (instanceType) {
                case RECORDING:
                    asset = new Recording();
                    break;
                case PROGRAM:
                    asset = new Program();
                    break;
                case VOD:
                    asset = new VodAsset(type);
                    break;
                case PURCHASE:
                    asset = new Purchase(type);
                    break;
            }
            // asset is still null here when instanceType matched none of the switch cases.
            if (asset != null) {
                asset.instanceType = instanceType;
                // applyTo runs before the column copies. Any field it sets that is also copied
                // below is overwritten, including type, which is assigned on the next line.
                if (this.getAssetConverter() != null) this.getAssetConverter().applyTo(asset);
                asset.type = type;
                asset.id = this.getAssetId();
                asset.title = this.getTitle();
                asset.description = this.getDescription();
                asset.internalId = this.getInternalId();
                asset.duration = this.getDuration();
                asset.releaseYear = this.getReleaseYear();
                // splitFields reverses the joinFields done in updateFromRecord.
                asset.director = StoreConverters.splitFields(this.getDirector());
                asset.cast = StoreConverters.splitFields(this.getCast());
                asset.characters = StoreConverters.splitFields(this.getCharacters());
                asset.seriesId = getSeriesId();
                asset.episodeNumber = this.getEpisodeNumber();
                asset.seasonNumber = this.getSeasonNumber();
                asset.seriesName = this.getSeriesName();
                // Each parse call reverses the matching serialize call from updateFromRecord.
                asset.streams = StoreConverters.deserializeAssetMap(this.getStreams());
                asset.contentTags = StoreConverters.parseFlagMap(this.getContentTags());
                asset.unhandledTags = StoreConverters.parseStringMap(this.getUnhandledTags());
                asset.menuLanguage = this.getMenuLanguage();
                asset.genres = StoreConverters.splitFields(this.getGenres());
                asset.pictures = StoreConverters.parsePictureMap(this.getPictures());
                asset.ratings = StoreConverters.parseItemPropertyMap(this.getRatings());
                asset.requestID = this.getRequestId();
            }
            if (asset instanceof Recording) {
                ((Recording) asset).channelName = this.getChannelName();
                ((Recording) asset).isAssetProtected = this.isAssetProtected();
                // If the stored name is not a RecordingType constant, the exception is swallowed
                // and recordingSource keeps the value the Recording constructor gave it.
                try {
                    ((Recording) asset).recordingSource = RecordingType.valueOf(this.getRecordingSource());
                } catch (Exception e) {
                }
                ((Recording) asset).recordingID = this.getRecordingId();
                ((Recording) asset).alreadyWatched = GdprHelper.getWatchState(this.getAlreadyWatchedId());
                ((Recording) asset).actualStartTime = this.getActualStartTime();
                ((Recording) asset).actualEndTime = this.getActualEndTime();
            }
            // The stored long epgId is cast to int when copied into the Program.
            if (asset instanceof Program) {
                ((Program) asset).externalId = this.getExternalId();
                ((Program) asset).epgId = (int) this.getEpgId();
                ((Program) asset).channelEpgId = this.getChannelEpgId();
                ((Program) asset).internalChannelEpgId = this.getInternalChannelEpgId();
                ((Program) asset).startDate = this.getStartDate();
                ((Program) asset).endDate = this.getEndDate();
                ((Program) asset).seasonEpisodes = this.getSeasonEpisodes();
                ((Program) asset).seasonId = this.getSeasonId();
                ((Program) asset).episodeName = this.getEpisodeName();
                ((Program) asset).expirationDate = this.getExpirationDate();
            }
            if (asset instanceof VodAsset) {
                ((VodAsset) asset).provider = this.getProvider();
                ((VodAsset) asset).catalogEndDate = this.getCatalogEndDate();
                ((VodAsset) asset).epgId = this.getVodEpgId();
                // Restores the subscription app through the asset's setter, which updateFromRecord
                // read through getSubscriptionApp.
                asset.setSubscriptionApp(this.getSubscriptionApp());
            }
            // Restores the purchase fields. subscriptionType is looked up by name with
            // PurchaseType2.valueOf.
            if (asset instanceof Purchase) {
                ((Purchase) asset).assetId = this.getPurchasedAssetId();
                ((Purchase) asset).fileId = this.getFileId();
                ((Purchase) asset).maxUses = this.getMaxUses();
                ((Purchase) asset).currentUses = this.getCurrentUses();
                ((Purchase) asset).endDate = this.getPurchaseEndDate();
                ((Purchase) asset).currentDate = this.getCurrentDate();
                ((Purchase) asset).purchaseDate = this.getPurchaseDate();
                ((Purchase) asset).subscriptionType = PurchaseType2.valueOf(this.getSubscriptionType());
                asset.setSubscriptionApp(this.getSubscriptionApp());
            }
            // Only a non-empty JSON column is parsed. A parse failure leaves deepLinkInfo unset on
            // the new asset.
            if (asset != null && !TextUtils.isEmpty(this.getDeepLinkInfoJson())) {
                try {
                    asset.deepLinkInfo = GsonUtils.fromStringClass(this.getDeepLinkInfoJson(), DeepLinkInfo.class);
                } catch (Exception e) {
                }
            }
            // Reached only when instanceType parsed, so otherwise rec.asset stays as the new
            // ContentEntry left it.
            rec.asset = asset;
        }
        return rec;
    }

    /**
     * Accessors for WishListInterface. Both conversion methods read and write the columns only
     * through these.
     */
    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public long getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public long getServerTimestamp() {
        return serverTimestamp;
    }

    @Override
    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public long getSyncTimestamp() {
        return syncTimestamp;
    }

    @Override
    public void setSyncTimestamp(long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    @Override
    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String getInstanceType() {
        return instanceType;
    }

    @Override
    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    @Override
    public int getAssetId() {
        return assetId;
    }

    @Override
    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    @Override
    public String getRecordingId() {
        return recordingId;
    }

    @Override
    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getInternalId() {
        return internalId;
    }

    @Override
    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getReleaseYear() {
        return releaseYear;
    }

    @Override
    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    @Override
    public String getDirector() {
        return director;
    }

    @Override
    public void setDirector(String director) {
        this.director = director;
    }

    @Override
    public String getCast() {
        return cast;
    }

    @Override
    public void setCast(String cast) {
        this.cast = cast;
    }

    @Override
    public String getCharacters() {
        return characters;
    }

    @Override
    public void setCharacters(String characters) {
        this.characters = characters;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String getStreams() {
        return streams;
    }

    @Override
    public void setStreams(String streams) {
        this.streams = streams;
    }

    @Override
    public String getContentTags() {
        return contentTags;
    }

    @Override
    public void setContentTags(String tags) {
        this.contentTags = tags;
    }

    @Override
    public String getUnhandledTags() {
        return unhandledTags;
    }

    @Override
    public void setUnhandledTags(String tags) {
        this.unhandledTags = tags;
    }

    @Override
    public String getMenuLanguage() {
        return menuLanguage;
    }

    @Override
    public void setMenuLanguage(String menuLanguage) {
        this.menuLanguage = menuLanguage;
    }

    @Override
    public String getGenres() {
        return genres;
    }

    @Override
    public void setGenres(String genres) {
        this.genres = genres;
    }

    @Override
    public String getPictures() {
        return pictures;
    }

    @Override
    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public String getRatings() {
        return ratings;
    }

    @Override
    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestID) {
        this.requestId = requestID;
    }

    @Override
    public String getDeepLinkInfoJson() {
        return deepLinkInfoJson;
    }

    @Override
    public void setDeepLinkInfoJson(String deepLinkInfoJson) {
        this.deepLinkInfoJson = deepLinkInfoJson;
    }

    @Override
    public String getGenreIds() {
        return genreIds;
    }

    @Override
    public void setGenreIds(String genreIds) {
        this.genreIds = genreIds;
    }

    @Override
    public boolean isAssetProtected() {
        return isAssetProtected;
    }

    @Override
    public void setAssetProtected(boolean assetProtected) {
        isAssetProtected = assetProtected;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getRecordingSource() {
        return recordingSource;
    }

    @Override
    public void setRecordingSource(String recordingSource) {
        this.recordingSource = recordingSource;
    }

    @Override
    public int getAlreadyWatchedId() {
        return alreadyWatchedId;
    }

    @Override
    public void setAlreadyWatchedId(int alreadyWatchedId) {
        this.alreadyWatchedId = alreadyWatchedId;
    }

    @Override
    public long getActualStartTime() {
        return actualStartTime;
    }

    @Override
    public void setActualStartTime(long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    @Override
    public long getActualEndTime() {
        return actualEndTime;
    }

    @Override
    public void setActualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public long getEpgId() {
        return epgId;
    }

    @Override
    public void setEpgId(long epgId) {
        this.epgId = epgId;
    }

    @Override
    public int getChannelEpgId() {
        return channelEpgId;
    }

    @Override
    public void setChannelEpgId(int channelEpgId) {
        this.channelEpgId = channelEpgId;
    }

    @Override
    public String getInternalChannelEpgId() {
        return internalChannelEpgId;
    }

    @Override
    public void setInternalChannelEpgId(String internalChannelEpgId) {
        this.internalChannelEpgId = internalChannelEpgId;
    }

    @Override
    public long getStartDate() {
        return startDate;
    }

    @Override
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public long getEndDate() {
        return endDate;
    }

    @Override
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public int getSeasonEpisodes() {
        return seasonEpisodes;
    }

    @Override
    public void setSeasonEpisodes(int seasonEpisodes) {
        this.seasonEpisodes = seasonEpisodes;
    }

    @Override
    public String getSeasonId() {
        return seasonId;
    }

    @Override
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public String getEpisodeName() {
        return episodeName;
    }

    @Override
    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    @Override
    public long getExpirationDate() {
        return expirationDate;
    }

    @Override
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public long getCatalogEndDate() {
        return catalogEndDate;
    }

    @Override
    public void setCatalogEndDate(long catalogEndDate) {
        this.catalogEndDate = catalogEndDate;
    }

    @Override
    public int getVodEpgId() {
        return vodEpgId;
    }

    @Override
    public void setVodEpgId(int vodEpgId) {
        this.vodEpgId = vodEpgId;
    }

    @Override
    public int getPurchasedAssetId() {
        return purchasedAssetId;
    }

    @Override
    public void setPurchasedAssetId(int purchasedAssetId) {
        this.purchasedAssetId = purchasedAssetId;
    }

    @Override
    public int getFileId() {
        return fileId;
    }

    @Override
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public int getMaxUses() {
        return maxUses;
    }

    @Override
    public void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    @Override
    public int getCurrentUses() {
        return currentUses;
    }

    @Override
    public void setCurrentUses(int currentUses) {
        this.currentUses = currentUses;
    }

    @Override
    public long getPurchaseEndDate() {
        return purchaseEndDate;
    }

    @Override
    public void setPurchaseEndDate(long purchaseEndDate) {
        this.purchaseEndDate = purchaseEndDate;
    }

    @Override
    public long getPurchaseDate() {
        return purchaseDate;
    }

    @Override
    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String getSubscriptionApp() {
        return subscriptionApp;
    }

    @Override
    public void setSubscriptionApp(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public String getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public long getCurrentDate() {
        return currentDate;
    }

    @Override
    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Accessors for the linked AdSettings object that is applied in toRecord.
     */
    @Override
    public AdSettings getAssetConverter() {
        return assetConverter;
    }

    @Override
    public void setAssetConverter(AdSettings assetConverter) {
        this.assetConverter = assetConverter;
    }
}
