package app.model3;

import io.realm.RealmObject;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadPurchase;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;

import app.access.TimeSync;
import app.catalog.store.StoreConverters;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadItem;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PurchaseType2;
import app.model2.RemovalReason;
import app.model2.VideoQuality;
import app.model2.ViewingProgress;
import app.realm.DownloadRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import app.util.GsonUtils;

/**
 * Implementation of {@link DownloadAsset} in the realm database.
 */
public class DownloadAssetRealm extends RealmObject implements DownloadRealmProxyInterface {

    /**
     * Taken from the asset's getDownloadAssetId on copy and handed back as downloadAssetId when
     * the row is rebuilt.
     */
    public String downloadAssetId;

    /**
     * Passed in by the caller of copyFromAsset rather than read from the asset.
     */
    public int downloadMode;
    public String profileId;
    /**
     * Holds the name of a DownloadState2 constant, written from the asset's state with toString.
     */
    public String state;
    public String filePath;
    public String watchState;
    public long expireTimestamp;
    public long syncTimestamp;
    public String transferId;
    /**
     * Written by applyAssetStatus from the asset's DRM license, or -1 when the asset has none.
     */
    public long drmLicenseExpiry;
    public long downloadedSegments;
    public long totalSizeDownload;
    public long totalSizeEstimate;
    public long removedTimestamp;
    public String contentId;
    public long drmLicenseTimestamp;
    /**
     * Another DRM license column, also -1 when there is no license.
     */
    public long drmLicenseStart;
    public long playResetTimestamp;
    public int numberOfPlays;
    /**
     * Holds the name of a RemovalReason constant, or null when the asset had no reason.
     */
    public String removedReason;

    public String fileDir;
    public String fileUrl;
    public int progress;
    public long finishedDownloadDate;

    // AssetFile
    public int assetFileId;
    /**
     * Holds the name of the file's VideoQuality, or null when the asset has no file or the file
     * has no format.
     */
    public String assetFileFormat;
    public String providedFormat;
    public String assetFilePath;
    /**
     * Set to -1 when the asset has no asset file, the same marker used for the file id.
     */
    public int assetFileDuration;
    public String coguid;

    //Assets
    public String requestId;
    /**
     * Holds the AssetKind name. It is written only when the asset has a type, so on a new row it
     * stays null and the rebuilt asset then has a null type.
     */
    public String typeName;
    public String title;
    public String headline;
    public String seriesName;
    public String internalId;
    public int assetId;
    public String instanceTypeName;
    public String description;
    public int duration;
    public String releaseYear;
    /**
     * The director, cast, characters and genres lists are joined into single strings by
     * StoreConverters.joinFields and split back with splitFields.
     */
    public String director;
    public String cast;
    public String characters;
    public int episodeNumber;
    public int seasonNumber;
    /**
     * Streams, content tags, unhandled tags, pictures and ratings are maps serialized to strings
     * by StoreConverters and parsed back by the matching StoreConverters methods.
     */
    public String streams;
    public String contentTags;
    public String unhandledTags;
    public String menuLanguage;
    public String genres;
    public String pictures;
    public String ratings;
    /**
     * Gson JSON of the asset's deep link info. It keeps its old value when the asset has no deep
     * link info or serialization throws.
     */
    public String deepLinkJson;

    //PVR
    public String recordingId;
    /**
     * The recording columns are filled only when the copied asset is a DownloadRecording.
     */
    public boolean assetProtected;
    public long actualStartTime;
    public long actualEndTime;

    //Purchase
    public int assetIdPurchase;
    /**
     * The purchase columns are filled only for a DownloadPurchase. The purchase's own asset id
     * sits in assetIdPurchase, separate from assetId.
     */
    public int fileId;
    public int maxUses;
    public int currentUses;
    public long purchaseEndDate;
    public long currentDate;
    public long purchaseDate;
    /**
     * Stores the string form of what PurchaseType2.toSubscriptionType returns; it is read back
     * with PurchaseType2.valueOf.
     */
    public String subscriptionType;
    public String seriesId;

    //Program
    public String externalId;
    /**
     * The program columns are filled only when the copied asset is a DownloadProgram.
     */
    public int epgId;
    public int channelEpgId;
    public long startDate;
    public long endDate;
    public long expirationDate;
    public int seasonEpisodes;
    public String seasonId;
    public String episodeName;
    /**
     * Filled only when the copied asset is a DownloadVod.
     */
    public String provider;

    /**
     * Realm builds managed objects through a generated proxy subclass, and only that subclass
     * implements RealmObjectProxy. So only a managed object injects its object context here, and a
     * plain new instance skips the call.
     */
    public DownloadAssetRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Fills every column group from the asset. downloadMode and profileID come from the caller,
     * and the sync time comes from TimeSync. asset.instanceType must be non-null because its
     * toString is stored unguarded. applyAssetStatus also needs a non-null state and watch state
     * on the asset.
     */
    public void copyFromAsset(final DownloadAsset asset, final int downloadMode,
        final String profileID) {
        setDownloadAssetId(asset.getDownloadAssetId());
        setDownloadMode(downloadMode);
        // Records the shared time cache's current value in seconds on each copy.
        setSyncTimestamp(TimeSync.getTimeCache().currentSeconds());
        setTitle(asset.title);
        setSeriesId(asset.seriesId);
        setProfileId(profileID);
        setInternalId(asset.internalId);

        // Status fields are copied before the catalog metadata. applyAssetStatus sets the profile
        // id from the asset's downloadedByProfile, so a given profileID argument is applied again
        // afterwards; without one the asset's profile stays.
        applyAssetStatus(asset);
        if (profileID != null) {
            setProfileId(profileID);
        }

        setAssetId(asset.id);
        setInstanceTypeName(asset.instanceType.toString());
        if (asset.type != null) {
            setTypeName(asset.type.toString());
        }
        setHeadline(asset.title);
        setSeriesName(asset.seriesName);
        setDescription(asset.description);
        setDuration(asset.duration);
        setReleaseYear(asset.releaseYear);
        setDirector(StoreConverters.joinFields(asset.director));
        setCast(StoreConverters.joinFields(asset.cast));
        setCharacters(StoreConverters.joinFields(asset.characters));
        setEpisodeNumber(asset.episodeNumber);
        setSeasonNumber(asset.seasonNumber);
        // Each map is flattened to one string here and needs the matching StoreConverters parser
        // on read, so the write and read methods must change together.
        setStreams(StoreConverters.serializeAssetMap(asset.streams));
        setContentTags(StoreConverters.serializeFlagMap(asset.contentTags));
        setUnhandledTags(StoreConverters.serializeStringMap(asset.unhandledTags));
        setMenuLanguage(asset.menuLanguage);
        setGenres(StoreConverters.joinFields(asset.genres));
        setPictures(StoreConverters.serializePictureMap(asset.pictures));
        setRatings(StoreConverters.serializeItemPropertyMap(asset.ratings));
        setRequestId(asset.requestID);

        ///Asset File
        final AssetFile assetFile = asset.assetFile;
        setAssetFileId(assetFile != null ? assetFile.id : -1);
        setAssetFileFormat(
            assetFile != null && assetFile.format != null ? assetFile.format
                .toString() : null);
        setProvidedFormat(assetFile != null ? assetFile.providedFormat : null);
        setAssetFilePath(assetFile != null ? assetFile.path : null);
        setAssetFileDuration(assetFile != null ? assetFile.duration : -1);
        setCoguid(assetFile != null ? assetFile.coguid : null);

        // Any exception from Gson is swallowed, so a failed serialization leaves deepLinkJson
        // unchanged and the rest of the copy still runs.
        if (asset.deepLinkInfo != null) {
            try {
                setDeepLinkJson(GsonUtils.toJson(asset.deepLinkInfo));
            } catch (Exception e) {
                // Ignore
            }
        }

        if (asset instanceof DownloadProgram) {
            final DownloadProgram program = (DownloadProgram) asset;
            setExternalId(program.externalId);
            setEpgId(program.epgId);
            setChannelEpgId(program.channelEpgId);
            setStartDate(program.startDate);
            setEndDate(program.endDate);
            setExpirationDate(program.expirationDate);
            setSeasonEpisodes(program.seasonEpisodes);
            setSeasonId(program.seasonId);
            setEpisodeName(program.episodeName);
        }
        if (asset instanceof DownloadRecording) {
            final DownloadRecording recording = (DownloadRecording) asset;
            setRecordingId(recording.recordingID);
            setAssetProtected(recording.isAssetProtected);
            setActualStartTime(recording.actualStartTime);
            setActualEndTime(recording.actualEndTime);
        }
        if (asset instanceof DownloadVod) {
            setProvider(((DownloadVod) asset).provider);
        }
        // purchase.subscriptionType must be non-null, because its toString is called without a
        // check.
        if (asset instanceof DownloadPurchase) {
            final DownloadPurchase purchase = (DownloadPurchase) asset;
            setAssetIdPurchase(purchase.assetId);
            setFileId(purchase.fileId);
            setMaxUses(purchase.maxUses);
            setCurrentUses(purchase.currentUses);
            setPurchaseEndDate(purchase.endDate);
            setCurrentDate(purchase.currentDate);
            setPurchaseDate(purchase.purchaseDate);
            // The subscription type is converted twice: its string goes through
            // PurchaseType2.toSubscriptionType, and that result's string is what gets stored.
            setSubscriptionType(
                PurchaseType2.toSubscriptionType(purchase.subscriptionType.toString()).toString());
        }
    }

    /**
     * Rebuilds a model object from the row. It returns null when the instance type name is empty,
     * is not a ContentSource name, or names a ContentSource outside the five handled cases. State
     * and, for purchase rows, subscriptionType are parsed with valueOf without a guard, so a null
     * or unknown name there throws to the caller. Enum.valueOf throws NullPointerException for
     * null and IllegalArgumentException for an unknown name.
     */
    public DownloadAsset toDownloadAsset() {
        ContentSource contentSource = null;
        AssetKind assetKind = null;

        if (!TextUtils.isEmpty(getInstanceTypeName())) {
            try {
                contentSource = ContentSource.valueOf(getInstanceTypeName());
                // Both parses share one try block. If typeName is null or not an AssetKind name,
                // the exception is swallowed after contentSource is already set, so the asset is
                // still built with a null type. A bad instance type name leaves both values null,
                // and the method returns null.
                assetKind = AssetKind.valueOf(getTypeName());
            } catch (Exception e) {
                // Ignore
            }
        }

        DownloadAsset asset = null;
        if (contentSource != null) {
            // For example, instanceTypeName DOWNLOAD_RECORDING with a null typeName gives a
            // DownloadRecording whose type is null.
            switch (contentSource) {
                case DOWNLOAD_VOD:
                    asset = new DownloadVod();
                    break;
                case DOWNLOAD_PROGRAM:
                    asset = new DownloadProgram();
                    break;
                case DOWNLOAD_RECORDING:
                    asset = new DownloadRecording();
                    break;
                case DOWNLOAD_PURCHASE:
                    asset = new DownloadPurchase();
                    break;
                case DOWNLOAD:
                    asset = new DownloadAsset();
                    break;
            }
        }
        if (asset == null) {
            return null;
        }

        asset.id = getAssetId();
        asset.instanceType = contentSource;
        asset.type = assetKind;
        asset.downloadAssetId = getDownloadAssetId();
        asset.downloadedByProfile = getProfileId();
        // The title comes from the headline column, which copyFromAsset fills from the asset's
        // title.
        asset.title = getHeadline();
        asset.seriesId = getSeriesId();
        asset.internalId = getInternalId();

        // An empty or unrecognised watch state leaves the new asset's default watchState in place
        // rather than failing the whole rebuild.
        if (!TextUtils.isEmpty(getWatchState())) {
            try {
                asset.watchState = ViewingProgress.valueOf(getWatchState());
            } catch (Exception e) {
                // Ignore
            }
        }
        // Unlike the guarded enum fields around it, the state is parsed directly, so the stored
        // name must be a DownloadState2 constant.
        asset.state = DownloadState2.valueOf(getState());
        asset.filePath = getFilePath();
        asset.expireTStamp = getExpireTimestamp();
        asset.downloadedSegments = getDownloadedSegments();
        asset.totalSizeDownload = getTotalSizeDownload();
        asset.totalSizeEstimate = getTotalSizeEstimate();
        asset.removedTimeStamp = getRemovedTimestamp();
        asset.mContentId = getContentId();
        asset.transferID = getTransferId();
        asset.playResetTimeStamp = getPlayResetTimestamp();
        asset.numberOfPlays = getNumberOfPlays();
        // As with the watch state, an empty or unknown reason leaves removedReason at the new
        // asset's default.
        if (!TextUtils.isEmpty(getRemovedReason())) {
            try {
                asset.removedReason = RemovalReason.valueOf(getRemovedReason());
            } catch (Exception e) {
                // Ignore
            }
        }

        asset.seriesName = getSeriesName();
        asset.description = getDescription();
        asset.duration = getDuration();
        asset.releaseYear = getReleaseYear();
        // These lists come back through StoreConverters.splitFields, the counterpart of the
        // joinFields calls in copyFromAsset.
        asset.director = StoreConverters.splitFields(getDirector());
        asset.cast = StoreConverters.splitFields(getCast());
        asset.characters = StoreConverters.splitFields(getCharacters());
        asset.episodeNumber = getEpisodeNumber();
        asset.seasonNumber = getSeasonNumber();
        asset.streams = StoreConverters.deserializeAssetMap(getStreams());
        asset.contentTags = StoreConverters.parseFlagMap(getContentTags());
        asset.unhandledTags = StoreConverters.parseStringMap(getUnhandledTags());
        asset.menuLanguage = getMenuLanguage();
        asset.genres = StoreConverters.splitFields(getGenres());
        asset.pictures = StoreConverters.parsePictureMap(getPictures());
        asset.ratings = StoreConverters.parseItemPropertyMap(getRatings());
        asset.requestID = getRequestId();

        asset.fileDir = getFileDir();
        asset.fileUrl = getFileUrl();
        asset.filePath = getFilePath();
        asset.progress = getProgress();
        asset.finishedDownloadDate = getFinishedDownloadDate();

        //Asset File
        if (getAssetFileId() != -1) {
            // Built only when the id is not the -1 marker. A bad format name leaves the format
            // null, and the other file fields are still kept.
            final AssetFile assetFile = new AssetFile();
            assetFile.id = getAssetFileId();
            assetFile.duration = getAssetFileDuration();
            assetFile.coguid = getCoguid();
            assetFile.providedFormat = getProvidedFormat();
            assetFile.path = getAssetFilePath();
            if (!TextUtils.isEmpty(getAssetFileFormat())) {
                try {
                    assetFile.format = VideoQuality.valueOf(getAssetFileFormat());
                } catch (Exception e) {
                    // Ignore
                }
            }
            asset.assetFile = assetFile;
        }

        // Each subtype block mirrors the matching block in copyFromAsset, so adding a column means
        // changing both methods.
        if (asset instanceof DownloadProgram) {
            final DownloadProgram program = (DownloadProgram) asset;
            program.externalId = getExternalId();
            program.epgId = getEpgId();
            program.channelEpgId = getChannelEpgId();
            program.startDate = getStartDate();
            program.endDate = getEndDate();
            program.expirationDate = getExpirationDate();
            program.seasonEpisodes = getSeasonEpisodes();
            program.seasonId = getSeasonId();
            program.episodeName = getEpisodeName();
        }
        if (asset instanceof DownloadRecording) {
            final DownloadRecording recording = (DownloadRecording) asset;
            recording.recordingID = getRecordingId();
            recording.isAssetProtected = isAssetProtected();
            recording.actualStartTime = getActualStartTime();
            recording.actualEndTime = getActualEndTime();
        }
        if (asset instanceof DownloadVod) {
            ((DownloadVod) asset).provider = getProvider();
        }
        if (asset instanceof DownloadPurchase) {
            final DownloadPurchase purchase = (DownloadPurchase) asset;
            purchase.assetId = getAssetIdPurchase();
            purchase.fileId = getFileId();
            purchase.maxUses = getMaxUses();
            purchase.currentUses = getCurrentUses();
            purchase.endDate = getPurchaseEndDate();
            purchase.currentDate = getCurrentDate();
            purchase.purchaseDate = getPurchaseDate();
            // The stored string must be a PurchaseType2 name, or this throws for purchase rows.
            purchase.subscriptionType = PurchaseType2.valueOf(getSubscriptionType());
        }

        // A license is rebuilt only when the asset has a content id and the timestamp column is
        // not -1, the value applyAssetStatus writes when the source had no license. The file id is
        // passed as a decimal string, so file id 42 becomes "42" and no asset file gives null. A
        // recording id is passed only for recordings.
        if (asset.getContentId() != null && getDrmLicenseTimestamp() != -1) {
            DownloadItem drmItem =
                    new DownloadItem(getContentId(), getDrmLicenseTimestamp(), getDrmLicenseExpiry(),
                            getDrmLicenseStart(),
                            asset.getAssetFile() != null ? asset.getAssetFile().id
                                    + "" : null,
                            asset instanceof DownloadRecording ? ((DownloadRecording) asset).recordingID
                                    : null);

            asset.setDrmLicense(drmItem);
        }

        return asset;
    }

    /**
     * Copy the status fields (file path, download state, etc...) from the given asset.
     *
     * @param asset Source of information.
     */
    public void applyAssetStatus(DownloadAsset asset) {
        // The asset's state and watch state must both be non-null, since both are converted with
        // toString without a check.
        setState(asset.getState().toString());
        setFilePath(asset.getFilePath());
        setWatchState(asset.getWatchState().toString());
        setExpireTimestamp(asset.getExpireTStamp());
        setTransferId(asset.getTransferID());
        setDrmLicenseExpiry(
                asset.getDrmLicense() != null ? asset.getDrmLicense().downloadedBytes : -1);
        setDownloadedSegments(asset.getDownloadedSegments());
        setTotalSizeDownload(asset.getTotalSizeDownload());
        setTotalSizeEstimate(asset.getTotalSizeEstimate());
        setRemovedTimestamp(asset.getRemovedTimeStamp());
        setContentId(asset.getContentId());
        // This overwrites any profile id set before the call. In copyFromAsset a given profileID
        // argument is applied again after this call.
        setProfileId(asset.getDownloadedByProfile());
        setDrmLicenseTimestamp(
                asset.getDrmLicense() != null ? asset.getDrmLicense().size : -1);
        setDrmLicenseStart(
                asset.getDrmLicense() != null ? asset.getDrmLicense().expiryTime : -1);
        setPlayResetTimestamp(asset.getPlayResetTimeStamp());
        setNumberOfPlays(asset.getNumberOfPlays());
        setRemovedReason(
                asset.removedReason != null ? asset.removedReason.toString() : null);
        setFileDir(asset.fileDir);
        setFileUrl(asset.fileUrl);
        setProgress(asset.progress);
        setFinishedDownloadDate(asset.finishedDownloadDate);
    }

    /**
     * The accessors below only read or write their own field; they implement
     * DownloadRealmProxyInterface, which the conversion methods use for every column.
     */
    @Override
    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public String getInstanceTypeName() {
        return instanceTypeName;
    }

    @Override
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Returns -1 when no DRM license was stored with the row.
     */
    @Override
    public long getDrmLicenseTimestamp() {
        return drmLicenseTimestamp;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public void setInstanceTypeName(String instanceTypeName) {
        this.instanceTypeName = instanceTypeName;
    }

    @Override
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public long getActualStartTime() {
        return actualStartTime;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void setWatchState(String watchState) {
        this.watchState = watchState;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    @Override
    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public void setMenuLanguage(String menuLanguage) {
        this.menuLanguage = menuLanguage;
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
    public String getWatchState() {
        return watchState;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public void setCast(String cast) {
        this.cast = cast;
    }

    @Override
    public void setCharacters(String characters) {
        this.characters = characters;
    }

    @Override
    public String getCharacters() {
        return characters;
    }

    @Override
    public String getCast() {
        return cast;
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
    public String getReleaseYear() {
        return releaseYear;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void setAssetFileId(int assetFileId) {
        this.assetFileId = assetFileId;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Returns -1 when the row has no asset file.
     */
    @Override
    public int getAssetFileId() {
        return assetFileId;
    }

    @Override
    public String getSeasonId() {
        return seasonId;
    }

    @Override
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public String getExternalId() {
        return externalId;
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
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getDuration() {
        return duration;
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
    public long getTotalSizeDownload() {
        return totalSizeDownload;
    }

    @Override
    public long getTotalSizeEstimate() {
        return totalSizeEstimate;
    }

    @Override
    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void setDrmLicenseExpiry(long drmLicenseExpiry) {
        this.drmLicenseExpiry = drmLicenseExpiry;
    }

    @Override
    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    @Override
    public void setFinishedDownloadDate(long finishedDownloadDate) {
        this.finishedDownloadDate = finishedDownloadDate;
    }

    @Override
    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public long getPlayResetTimestamp() {
        return playResetTimestamp;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public void setPlayResetTimestamp(long playResetTimestamp) {
        this.playResetTimestamp = playResetTimestamp;
    }

    @Override
    public void setSeasonEpisodes(int seasonEpisodes) {
        this.seasonEpisodes = seasonEpisodes;
    }

    @Override
    public void setCoguid(String coguid) {
        this.coguid = coguid;
    }

    @Override
    public void setContentTags(String contentTags) {
        this.contentTags = contentTags;
    }

    @Override
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    @Override
    public void setUnhandledTags(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public void setNumberOfPlays(int numberOfPlays) {
        this.numberOfPlays = numberOfPlays;
    }

    @Override
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void setRecordingId(String recordingID) {
        this.recordingId = recordingID;
    }

    @Override
    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public void setRemovedTimestamp(long removedTimestamp) {
        this.removedTimestamp = removedTimestamp;
    }

    @Override
    public long getRemovedTimestamp() {
        return removedTimestamp;
    }

    @Override
    public void setTotalSizeEstimate(long totalSizeEstimate) {
        this.totalSizeEstimate = totalSizeEstimate;
    }

    @Override
    public void setTotalSizeDownload(long totalSizeDownload) {
        this.totalSizeDownload = totalSizeDownload;
    }

    @Override
    public void setDownloadedSegments(long downloadedSegments) {
        this.downloadedSegments = downloadedSegments;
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
    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    @Override
    public void setRemovedReason(String removedReason) {
        this.removedReason = removedReason;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setDrmLicenseStart(long drmLicenseStart) {
        this.drmLicenseStart = drmLicenseStart;
    }

    @Override
    public void setDrmLicenseTimestamp(long drmLicenseTimestamp) {
        this.drmLicenseTimestamp = drmLicenseTimestamp;
    }

    @Override
    public void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    @Override
    public void setCurrentUses(int currentUses) {
        this.currentUses = currentUses;
    }

    @Override
    public void setPurchaseEndDate(long purchaseEndDate) {
        this.purchaseEndDate = purchaseEndDate;
    }

    @Override
    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    @Override
    public void setAssetIdPurchase(int assetIdPurchase) {
        this.assetIdPurchase = assetIdPurchase;
    }

    @Override
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public void setActualStartTime(long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    @Override
    public void setActualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    @Override
    public void setAssetFileFormat(String assetFileFormat) {
        this.assetFileFormat = assetFileFormat;
    }

    @Override
    public void setAssetFileDuration(int assetFileDuration) {
        this.assetFileDuration = assetFileDuration;
    }

    @Override
    public void setAssetFilePath(String assetFilePath) {
        this.assetFilePath = assetFilePath;
    }

    @Override
    public void setDownloadAssetId(String downloadAssetId) {
        this.downloadAssetId = downloadAssetId;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public void setProvidedFormat(String providedFormat) {
        this.providedFormat = providedFormat;
    }

    @Override
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public String getDownloadAssetId() {
        return downloadAssetId;
    }

    @Override
    public int getAssetFileDuration() {
        return assetFileDuration;
    }

    @Override
    public String getCoguid() {
        return coguid;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getAssetFileFormat() {
        return assetFileFormat;
    }

    @Override
    public String getProvidedFormat() {
        return providedFormat;
    }

    @Override
    public String getAssetFilePath() {
        return assetFilePath;
    }

    @Override
    public String getTransferId() {
        return transferId;
    }

    @Override
    public long getDrmLicenseExpiry() {
        return drmLicenseExpiry;
    }

    @Override
    public long getFinishedDownloadDate() {
        return finishedDownloadDate;
    }

    @Override
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    @Override
    public long getDownloadedSegments() {
        return downloadedSegments;
    }

    @Override
    public String getRecordingId() {
        return recordingId;
    }

    @Override
    public boolean isAssetProtected() {
        return assetProtected;
    }

    @Override
    public void setAssetProtected(boolean assetProtected) {
        this.assetProtected = assetProtected;
    }

    @Override
    public long getDrmLicenseStart() {
        return drmLicenseStart;
    }

    @Override
    public int getAssetIdPurchase() {
        return assetIdPurchase;
    }

    @Override
    public int getFileId() {
        return fileId;
    }

    @Override
    public int getMaxUses() {
        return maxUses;
    }

    @Override
    public int getCurrentUses() {
        return currentUses;
    }

    @Override
    public int getNumberOfPlays() {
        return numberOfPlays;
    }

    @Override
    public long getPurchaseEndDate() {
        return purchaseEndDate;
    }

    @Override
    public int getAssetId() {
        return assetId;
    }

    @Override
    public long getCurrentDate() {
        return currentDate;
    }

    @Override
    public long getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Holds the string form of the PurchaseType2.toSubscriptionType result; it is set only for
     * purchase rows.
     */
    @Override
    public String getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public String getRemovedReason() {
        return removedReason;
    }

    @Override
    public String getFileDir() {
        return fileDir;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getMenuLanguage() {
        return menuLanguage;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getContentTags() {
        return contentTags;
    }

    @Override
    public String getUnhandledTags() {
        return unhandledTags;
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    /**
     * Holds Gson JSON of the deep link info; it stays null on a row whose asset never had deep
     * link info that serialized.
     */
    @Override
    public String getDeepLinkJson() {
        return deepLinkJson;
    }

    @Override
    public void setDeepLinkJson(String deepLinkJson) {
        this.deepLinkJson = deepLinkJson;
    }

    @Override
    public String getInternalId() {
        return internalId;
    }

    @Override
    public long getStartDate() {
        return startDate;
    }

    @Override
    public long getEndDate() {
        return endDate;
    }

    @Override
    public int getSeasonEpisodes() {
        return seasonEpisodes;
    }

    @Override
    public int getEpgId() {
        return epgId;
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
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public long getActualEndTime() {
        return actualEndTime;
    }

    /**
     * Holds the stream map as written by StoreConverters.serializeAssetMap and read back with
     * deserializeAssetMap.
     */
    @Override
    public String getStreams() {
        return streams;
    }

    @Override
    public void setStreams(String streams) {
        this.streams = streams;
    }
}
