/*
 * Stores a catalogue asset as one flat Realm row. fillFromAsset reads a library Asset, checks it
 * against seven asset kinds, and copies each matching kind's data into the column groups below,
 * turning lists and maps into strings through StoreConverters and GsonUtils. The record key joins
 * the request id with a per-kind numeric id, so the same asset fetched under different requests
 * lands in different rows. The getters and setters implement SyncAssetAccessors over the public
 * fields, and fillFromAsset writes only through those setters. clearLinks deletes the record
 * together with its linked AdSettings row.
 */
package app.model3;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.StoreConverters;
import app.model2.PurchaseType2;
import app.realm.SyncAssetAccessors;
import app.sync.convert.AssetMapper;
import app.util.GsonUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Each column group is filled only when the asset matches that kind. Columns of other kinds keep
 * whatever they held before, which on a new record is null for strings and 0 or false for
 * primitives, so a 0 cannot be told apart from "not set".
 */
public class AssetRecord extends RealmObject implements SyncAssetAccessors {

    /**
     * Built as requestId + "_" + a per-kind id in fillFromAsset; for example request "rq" with a
     * Program whose epgId is 42 gives "rq_42".
     */
    public String recordKey;

    public int assetId;
    public int epgId;
    public String instanceType;
    public String type;
    public String title;
    public String description;
    /**
     * Written by AssetMapper.toEntitlements for Recording and Purchase assets only; other kinds
     * leave it untouched.
     */
    public RealmList<ScheduleKey> genreRefs;

    /**
     * Written only for PurchasedBundle assets, from the bundle's purchase type or RENTAL when that
     * is null.
     */
    public String instanceTypeName;
    /**
     * Linked AdSettings row created by AdSettings.fromContent on each fill; clearLinks deletes it
     * along with this record.
     */
    public AdSettings assetExtras;

    // Contents
    public String internalId;
    public int duration;
    public String releaseYear;
    public String director;
    public String characters;
    public String cast;
    public String seriesId;
    public int episodeNumber;
    public int seasonNumber;
    public String seriesName;
    /**
     * Like contentTags, unhandledTags, pictures and ratings, this holds the string form of a map
     * produced by the matching StoreConverters serialize method, not the map itself.
     */
    public String streams;
    public String contentTags;
    public String unhandledTags;
    /**
     * JSON text from GsonUtils.toJson; left unchanged when the asset has no deep link info or
     * serialization throws.
     */
    public String deepLinkInfo;
    public String menuLanguage;
    public String genres;
    /**
     * Derived by StoreConverters.hashGenres from the same genre list that is joined into genres.
     */
    public String genreDescription;
    public String pictures;
    public String ratings;
    public String requestId;

    // Program, recording
    public String externalId;
    public String internalChannelEpgId;
    public String channelName;
    public int channelEpgId;
    public long startDate;
    /**
     * A Program's endDate is stored here so it does not share the endDate column used by
     * Subscription and PurchasedBundle.
     */
    public long endDateProgram;
    public int seasonEpisodes;
    public String seasonId;
    public String episodeName;
    /**
     * Filled from a Program's expirationDate; distinct from expirationDate, which the Purchase
     * block fills.
     */
    public long expirationTime;
    public boolean isAssetProtected;

    // Recording
    public long actualStartTime;
    public long actualEndTime;
    public String recordingSource;
    public String recordingId;
    /**
     * Holds the getId() value of the recording's alreadyWatched object, not the object itself.
     */
    public int alreadyWatched;

    // VodAsset
    public String languages;
    public String provider;
    public long catalogEndDate;
    /**
     * A VodAsset's epgId; the common block also writes the same value into epgId.
     */
    public int epgIdVod;
    /**
     * Written by both the VodAsset and Folder blocks; the Folder block runs later, so it wins for
     * an asset that matches both.
     */
    public String subscriptionApp;

    // Purchase
    public int purchaseAssetId;
    public int fileId;
    public int maxUses;
    public int currentUses;
    public long purchaseEndDate;
    public long currentDate;
    /**
     * The Purchase block fills this from the purchase's purchaseDate.
     */
    public long expirationDate;
    /**
     * The purchase's subscription type after conversion by PurchaseType2.toSubscriptionType,
     * stored as that result's string.
     */
    public String purchaseSubscriptionType;

    // Folder
    public String folderType;
    public String channels;
    public String backgroundSound;
    public String backgroundType;
    public String collectionId;
    public String bundlePurchaseType;
    /**
     * Bundle price of a Folder; stays at its previous value, 0.0 on a new record, when the folder
     * has no bundlePrice or no price.
     */
    public double price;
    public int currencyId;
    public String currencyName;
    public String currencyAlternativeName;
    public String currencySign;
    public String productId;
    public String subscriptionId;
    /**
     * Never null after a Folder fill, because a missing type falls back to the string form of
     * Folder.SubscriptionType.UNKNOWN.
     */
    public String subscriptionType;
    public String subscriptionPurchaseType;
    public double subscriptionPrice;
    public int subscriptionCurrencyId;
    public String subscriptionCurrencyName;
    public String subscriptionCurrencyAltName;
    public String subscriptionCurrencySign;
    /**
     * Comes from subscriptionPrice.subscriptionId, which may differ from the folder's own
     * subscriptionId.
     */
    public String subscriptionPriceId;
    public String disclaimerInfo;

    // Subscription, PurchasedBundle
    public long endDate;
    public long purchaseDate;

    /**
     * Realm builds managed instances as generated proxy subclasses. For those, the object context
     * is injected here; plain unmanaged instances skip this step.
     */
    public AssetRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Must run inside a Realm write transaction, as deleteFromRealm requires. The AdSettings link
     * is deleted first because a deleted Realm object can no longer be read, so getAssetExtras
     * would fail afterwards. ScheduleKey entries in genreRefs are not deleted here.
     */
    public void clearLinks() {
        if (getAssetExtras() != null) {
            RealmObject.deleteFromRealm(getAssetExtras());
        }

        RealmObject.deleteFromRealm(this);
    }

    /**
     * The asset must be non-null, and for each kind it matches, the fields dereferenced without a
     * check must be non-null: for example a Recording's recordingSource and alreadyWatched, a
     * Purchase's subscriptionType, and a Folder's folderType. Columns are only overwritten, never
     * cleared, so refilling a record with a different kind leaves the earlier kind's columns in
     * place.
     */
    public void fillFromAsset(String requestId, @NonNull Asset asset) {
        // Default key id for any asset that is neither a Recording nor a Program.
        int metadataID = asset.id;

        // Recording is tested before Program and the branches are exclusive, so an asset matching
        // both uses its recording id. For example, requestId "rq" with recordingID "77" gives
        // "rq_77"; a recordingID that does not parse yields whatever parseIntOrMinusOne returns.
        if (asset instanceof  Recording) {
            Recording recording = (Recording) asset;
            metadataID = DorsafenUtils.parseIntOrMinusOne(recording.recordingID);
        } else if (asset instanceof Program) {
            metadataID = asset.epgId;
        }

        // Set before the instanceType check, so an asset with a null instanceType still gets a key
        // while every other column stays unwritten.
        setRecordKey(requestId+"_"+metadataID);

        if (asset.instanceType != null) {
            setAssetId(asset.id);
            setEpgId(asset.epgId);
            setInstanceType(asset.instanceType.toString());
            // A null asset type leaves the type column as it was rather than writing null.
            if (asset.type != null) {
                setType(asset.type.toString());
            }
            setTitle(asset.title);
            setEpgId(asset.epgId);
            setDescription(asset.description);
            setInternalId(asset.internalId);
            setDuration(asset.duration);
            setReleaseYear(asset.releaseYear);
            setDirector(StoreConverters.joinFields(asset.director));
            setCharacters(StoreConverters.joinFields(asset.characters));
            setCast(StoreConverters.joinFields(asset.cast));
            setSeriesId(asset.seriesId);
            setEpisodeNumber(asset.episodeNumber);
            setSeasonNumber(asset.seasonNumber);
            setSeriesName(asset.seriesName);
            setStreams(StoreConverters.serializeAssetMap(asset.streams));
            setContentTags(StoreConverters.serializeFlagMap(asset.contentTags));
            setUnhandledTags(StoreConverters.serializeStringMap(asset.unhandledTags));
            if (asset.deepLinkInfo != null) {
                // Serialization failures are swallowed so that one bad deep link does not abort
                // filling the rest of the record.
                try {
                    setDeepLinkInfo(GsonUtils.toJson(asset.deepLinkInfo));
                } catch (Exception ignore) { }
            }
            setMenuLanguage(asset.menuLanguage);
            setGenres(StoreConverters.joinFields(asset.genres));
            setGenreDescription(StoreConverters.hashGenres(asset.genres));
            setPictures(StoreConverters.serializePictureMap(asset.pictures));
            setRatings(StoreConverters.serializeItemPropertyMap(asset.ratings));
            setRequestId(asset.requestID);
            // Assigns a fresh AdSettings on every fill; the previously linked row is not deleted
            // here, only replaced as the link.
            setAssetExtras(AdSettings.fromContent(asset));


            // The kind blocks are separate ifs, not else-ifs. An asset matching several kinds runs
            // each block in order, and later blocks overwrite shared columns such as genreRefs,
            // subscriptionApp, endDate and purchaseDate.
            if (asset instanceof Recording) {
                Recording recording = (Recording) asset;
                setChannelName(recording.channelName);
                setGenreRefs(AssetMapper.toEntitlements(ScheduleKey.RecordType.RECORDING, recording.recordingID, recording.genreDesc));
                setAssetProtected(recording.isAssetProtected);
                setRecordingSource(recording.recordingSource.toString());
                setRecordingId(recording.recordingID);
                setAlreadyWatched(recording.alreadyWatched.getId());
                setActualStartTime(recording.actualStartTime);
                setActualEndTime(recording.actualEndTime);
            }

            if (asset instanceof  Program) {
                Program program = (Program)asset;
                setExternalId(program.externalId);
                setChannelEpgId(program.channelEpgId);
                setInternalChannelEpgId(program.internalChannelEpgId);
                setStartDate(program.startDate);
                // Goes into endDateProgram to keep Program end times apart from subscription and
                // bundle end dates.
                setEndDateProgram(program.endDate);
                setSeasonEpisodes(program.seasonEpisodes);
                setSeasonId(program.seasonId);
                setEpisodeName(program.episodeName);
                setExpirationTime(program.expirationDate);
            }


            if (asset instanceof VodAsset) {
                VodAsset vodAsset = (VodAsset) asset;
                setLanguages(StoreConverters.joinFields(vodAsset.languages));
                setProvider(vodAsset.provider);
                setCatalogEndDate(vodAsset.catalogEndDate);
                setSubscriptionApp(vodAsset.getSubscriptionApp());
                setEpgIdVod(vodAsset.epgId);
            }

            // Here genreRefs are keyed by the purchase's internalId with the RECORDING record
            // type, and expirationDate takes the purchase date.
            if (asset instanceof Purchase) {
                Purchase purchase = (Purchase) asset;
                setPurchaseAssetId(purchase.assetId);
                setFileId(purchase.fileId);
                setMaxUses(purchase.maxUses);
                setCurrentUses(purchase.currentUses);
                setPurchaseEndDate(purchase.endDate);
                setCurrentDate(purchase.currentDate);
                setExpirationDate(purchase.purchaseDate);
                // Converts the subscription type string through PurchaseType2.toSubscriptionType
                // and stores the string form of the result.
                setPurchaseSubscriptionType(PurchaseType2.toSubscriptionType(purchase.subscriptionType.toString()).toString());
                setGenreRefs(AssetMapper.toEntitlements(ScheduleKey.RecordType.RECORDING, purchase.internalId, purchase.genreDesc));
            }

            if (asset instanceof Folder) {
                Folder folder = (Folder) asset;
                setFolderType(folder.folderType.toString());
                setChannels(StoreConverters.joinFields(folder.channels));

                // A missing background leaves both background columns untouched; when present, its
                // sound and type must both be non-null.
                if (folder.background != null) {
                    setBackgroundSound(folder.background.sound.identifier);
                    setBackgroundType(folder.background.type.identifier);
                }
                setCollectionId(folder.collectionId);

                // Each nesting level guards the next. No bundlePrice leaves every bundle column
                // untouched, while a bundlePrice without a price still sets the purchase type and
                // productId but not the price or currency.
                if (folder.bundlePrice != null) {
                    setBundlePurchaseType(folder.bundlePrice.purchaseType.toString());
                    if (folder.bundlePrice.price != null) {
                        setPrice(folder.bundlePrice.price.price);

                        if (folder.bundlePrice.price.currency != null) {
                            setCurrencyId(folder.bundlePrice.price.currency.currencyID);
                            setCurrencyName(folder.bundlePrice.price.currency.currencyName);
                            setCurrencyAlternativeName(folder.bundlePrice.price.currency.currencyAlternativeName);

                            setCurrencySign(folder.bundlePrice.price.currency.currencySign);
                        }
                    }
                    setProductId(folder.bundlePrice.getProductId());
                }
                setSubscriptionId(folder.subscriptionId);
                setSubscriptionType(String.valueOf(folder.subscriptionType == null ? Folder.SubscriptionType.UNKNOWN : folder.subscriptionType));

                // Same guarded pattern as the bundle price, writing the subscription-side columns;
                // subscriptionPriceId is set whenever subscriptionPrice exists.
                if (folder.subscriptionPrice != null) {
                    setSubscriptionPurchaseType(folder.subscriptionPrice.purchaseType.toString());
                    if (folder.subscriptionPrice.price != null) {
                        setSubscriptionPrice(folder.subscriptionPrice.price.price);

                        if (folder.subscriptionPrice.price.currency != null) {
                            setSubscriptionCurrencyId(folder.subscriptionPrice.price.currency.currencyID);
                            setSubscriptionCurrencyName(folder.subscriptionPrice.price.currency.currencyName);
                            setSubscriptionCurrencyAltName(folder.subscriptionPrice.price.currency.currencyAlternativeName);

                            setSubscriptionCurrencySign(folder.subscriptionPrice.price.currency.currencySign);
                        }
                    }
                    setSubscriptionPriceId(folder.subscriptionPrice.subscriptionId);
                }

                setDisclaimerInfo(folder.disclaimerInfo);
                // Overwrites any value the VodAsset block wrote earlier for the same asset.
                setSubscriptionApp(folder.getSubscriptionApp());
            }

            if (asset instanceof Subscription) {
                Subscription subscription = (Subscription) asset;
                setEndDate(subscription.endDate);
                setPurchaseDate(subscription.purchaseDate);
            }


            if (asset instanceof PurchasedBundle) {
                PurchasedBundle bundle = (PurchasedBundle) asset;
                setEndDate(bundle.endDate);
                setPurchaseDate(bundle.purchaseDate);
                // A null bundle purchase type is recorded as RENTAL.
                setInstanceTypeName((bundle.purchaseType == null ?
                        PurchaseType2.RENTAL : bundle.purchaseType).toString());
            }
        }
    }

    @Override
    public void setEpisodeNumber(int s) {
        this.episodeNumber = s;
    }

    @Override
    public String getInstanceType() { return this.instanceType; }

    @Override
    public String getSubscriptionApp () { return this.subscriptionApp; }

    @Override
    public void setAssetProtected(boolean s) {
        this.isAssetProtected = s;
    }

    @Override
    public void setPurchaseDate(long s) {
        this.purchaseDate = s;
    }

    @Override
    public int getEpisodeNumber() { return this.episodeNumber; }

    @Override
    public boolean isAssetProtected() { return this.isAssetProtected; }

    @Override
    public int getEpgIdVod() { return this.epgIdVod; }

    @Override
    public void setProvider(String s) {
        this.provider = s;
    }

    @Override
    public long getActualStartTime() { return this.actualStartTime; }

    @Override
    public void setBundlePurchaseType(String s) {
        this.bundlePurchaseType = s;
    }

    @Override
    public int getDuration() { return this.duration; }

    @Override
    public void setInstanceType(String s) {
        this.instanceType = s;
    }

    @Override
    public void setDisclaimerInfo(String s) {
        this.disclaimerInfo = s;
    }

    @Override
    public void setSubscriptionApp(String s) {
        this.subscriptionApp = s;
    }

    @Override
    public String getDeepLinkInfo() { return this.deepLinkInfo; }

    @Override
    public long getStartDate() { return this.startDate; }

    @Override
    public String getSubscriptionCurrencyAltName() { return this.subscriptionCurrencyAltName; }

    @Override
    public String getSubscriptionPurchaseType() { return this.subscriptionPurchaseType; }

    @Override
    public void setInstanceTypeName(String s) {
        this.instanceTypeName = s;
    }

    @Override
    public int getCurrencyId() { return this.currencyId; }

    @Override
    public long getEndDate() { return this.endDate; }

    @Override
    public String getContentTags() { return this.contentTags; }

    @Override
    public void setBackgroundType(String s) {
        this.backgroundType = s;
    }

    @Override
    public void setReleaseYear(String s) {
        this.releaseYear = s;
    }

    /**
     * Takes a raw RealmList as the interface declares; the list is stored as is and is expected to
     * hold ScheduleKey items to match the field.
     */
    @Override
    public void setGenreRefs(RealmList s) {
        this.genreRefs = s;
    }

    @Override
    public String getBackgroundType() { return this.backgroundType; }

    @Override
    public void setSubscriptionCurrencyId(int s) {
        this.subscriptionCurrencyId = s;
    }

    @Override
    public void setSeasonNumber(int s) {
        this.seasonNumber = s;
    }

    @Override
    public void setMenuLanguage(String s) {
        this.menuLanguage = s;
    }

    @Override
    public String getProvider() { return this.provider; }

    @Override
    public String getSubscriptionCurrencyName() { return this.subscriptionCurrencyName; }

    @Override
    public void setCurrencyAlternativeName(String s) {
        this.currencyAlternativeName = s;
    }

    @Override
    public void setSeasonId(String s) {
        this.seasonId = s;
    }

    @Override
    public void setContentTags(String s) {
        this.contentTags = s;
    }

    @Override
    public String getPurchaseSubscriptionType() { return this.purchaseSubscriptionType; }

    @Override
    public String getCast() { return this.cast; }

    @Override
    public void setPurchaseEndDate(long s) {
        this.purchaseEndDate = s;
    }

    @Override
    public void setEpgIdVod(int s) {
        this.epgIdVod = s;
    }

    @Override
    public String getCharacters() { return this.characters; }

    @Override
    public long getCatalogEndDate() { return this.catalogEndDate; }

    @Override
    public void setType(String s) {
        this.type = s;
    }

    @Override
    public void setCurrentUses(int s) {
        this.currentUses = s;
    }

    @Override
    public void setDuration(int s) {
        this.duration = s;
    }

    /**
     * Returns the stored id from the recording's alreadyWatched value; 0 for records that are not
     * recordings.
     */
    @Override
    public int getAlreadyWatched() { return this.alreadyWatched; }

    @Override
    public void setCast(String s) {
        this.cast = s;
    }

    @Override
    public void setChannelName(String s) {
        this.channelName = s;
    }

    @Override
    public void setLanguages(String s) {
        this.languages = s;
    }

    @Override
    public String getDisclaimerInfo() { return this.disclaimerInfo; }

    @Override
    public String getInternalId() { return this.internalId; }

    @Override
    public String getBackgroundSound() { return this.backgroundSound; }

    @Override
    public void setCharacters(String s) {
        this.characters = s;
    }

    @Override
    public RealmList getGenreRefs() { return this.genreRefs; }

    @Override
    public void setInternalId(String s) {
        this.internalId = s;
    }

    @Override
    public void setMaxUses(int s) {
        this.maxUses = s;
    }

    @Override
    public String getSubscriptionCurrencySign() { return this.subscriptionCurrencySign; }

    @Override
    public void setCurrencyName(String s) {
        this.currencyName = s;
    }

    @Override
    public String getReleaseYear() { return this.releaseYear; }

    @Override
    public void setPurchaseSubscriptionType(String s) {
        this.purchaseSubscriptionType = s;
    }

    @Override
    public void setSubscriptionPriceId(String s) {
        this.subscriptionPriceId = s;
    }

    @Override
    public String getDirector() { return this.director; }

    @Override
    public int getPurchaseAssetId() { return this.purchaseAssetId; }

    /**
     * Shared setter for the Subscription and PurchasedBundle end date; Program end times use
     * setEndDateProgram instead.
     */
    @Override
    public void setEndDate(long s) {
        this.endDate = s;
    }

    @Override
    public void setSubscriptionCurrencySign(String s) {
        this.subscriptionCurrencySign = s;
    }

    @Override
    public String getCurrencyAlternativeName() { return this.currencyAlternativeName; }

    @Override
    public void setDirector(String s) {
        this.director = s;
    }

    @Override
    public void setAlreadyWatched(int s) {
        this.alreadyWatched = s;
    }

    @Override
    public void setProductId(String s) {
        this.productId = s;
    }

    @Override
    public String getSeasonId() { return this.seasonId; }

    @Override
    public long getPurchaseEndDate() { return this.purchaseEndDate; }

    @Override
    public void setSubscriptionCurrencyName(String s) {
        this.subscriptionCurrencyName = s;
    }

    @Override
    public String getExternalId() { return this.externalId; }

    /**
     * For Purchase assets this returns the purchase date, while the purchase's endDate is read
     * through getPurchaseEndDate.
     */
    @Override
    public long getExpirationDate() { return this.expirationDate; }

    @Override
    public int getAssetId() { return this.assetId; }

    @Override
    public void setChannelEpgId(int s) {
        this.channelEpgId = s;
    }

    @Override
    public String getRecordingId() { return this.recordingId; }

    @Override
    public void setPrice(double s) {
        this.price = s;
    }

    @Override
    public String getBundlePurchaseType() { return this.bundlePurchaseType; }

    @Override
    public void setRecordKey(String s) {
        this.recordKey = s;
    }

    /**
     * Returns a Program's expirationDate, which is separate from the Purchase-based
     * getExpirationDate.
     */
    @Override
    public long getExpirationTime() { return this.expirationTime; }

    @Override
    public void setFileId(int s) {
        this.fileId = s;
    }

    @Override
    public void setAssetId(int s) {
        this.assetId = s;
    }

    @Override
    public long getCurrentDate() { return this.currentDate; }

    @Override
    public String getCollectionId() { return this.collectionId; }

    /**
     * Unique per request and per-kind id, following the requestId + "_" + id scheme set in
     * fillFromAsset.
     */
    @Override
    public String getRecordKey() { return this.recordKey; }

    @Override
    public String getEpisodeName() { return this.episodeName; }

    @Override
    public int getMaxUses() { return this.maxUses; }

    /**
     * Returns 0.0 both when the bundle price is absent and when it is really zero.
     */
    @Override
    public double getPrice() { return this.price; }

    @Override
    public void setFolderType(String s) {
        this.folderType = s;
    }

    @Override
    public String getPictures() { return this.pictures; }

    @Override
    public void setExpirationTime(long s) {
        this.expirationTime = s;
    }

    @Override
    public void setPurchaseAssetId(int s) {
        this.purchaseAssetId = s;
    }

    @Override
    public String getCurrencySign() { return this.currencySign; }

    /**
     * Non-null only for PurchasedBundle records.
     */
    @Override
    public String getInstanceTypeName() { return this.instanceTypeName; }

    @Override
    public String getRatings() { return this.ratings; }

    @Override
    public int getChannelEpgId() { return this.channelEpgId; }

    @Override
    public String getRequestId() { return this.requestId; }

    @Override
    public int getEpgId() { return this.epgId; }

    @Override
    public void setSeasonEpisodes(int s) {
        this.seasonEpisodes = s;
    }

    @Override
    public String getChannelName() { return this.channelName; }

    @Override
    public void setGenres(String s) {
        this.genres = s;
    }

    @Override
    public int getSeasonEpisodes() { return this.seasonEpisodes; }

    @Override
    public String getRecordingSource() { return this.recordingSource; }

    @Override
    public String getCurrencyName() { return this.currencyName; }

    @Override
    public String getGenres() { return this.genres; }

    @Override
    public void setStartDate(long s) {
        this.startDate = s;
    }

    @Override
    public void setSubscriptionCurrencyAltName(String s) {
        this.subscriptionCurrencyAltName = s;
    }

    @Override
    public void setRatings(String s) {
        this.ratings = s;
    }

    @Override
    public void setExternalId(String s) {
        this.externalId = s;
    }

    @Override
    public void setPictures(String s) {
        this.pictures = s;
    }

    @Override
    public void setEpisodeName(String s) {
        this.episodeName = s;
    }

    @Override
    public void setRecordingId(String s) {
        this.recordingId = s;
    }

    @Override
    public int getSubscriptionCurrencyId() { return this.subscriptionCurrencyId; }

    @Override
    public String getSeriesId() { return this.seriesId; }

    @Override
    public void setCollectionId(String s) {
        this.collectionId = s;
    }

    /**
     * Like getPrice, this returns 0.0 when the folder has no subscription price or when that price
     * is zero.
     */
    @Override
    public double getSubscriptionPrice() { return this.subscriptionPrice; }

    @Override
    public void setEndDateProgram(long s) {
        this.endDateProgram = s;
    }

    @Override
    public void setGenreDescription(String s) {
        this.genreDescription = s;
    }

    @Override
    public void setCurrentDate(long s) {
        this.currentDate = s;
    }

    @Override
    public void setSeriesId(String s) {
        this.seriesId = s;
    }

    @Override
    public void setAssetExtras(AdSettings s) {
        this.assetExtras = s;
    }

    @Override
    public void setExpirationDate(long s) {
        this.expirationDate = s;
    }

    @Override
    public String getProductId() { return this.productId; }

    /**
     * Program end time, kept apart from getEndDate.
     */
    @Override
    public long getEndDateProgram() { return this.endDateProgram; }

    @Override
    public String getInternalChannelEpgId() { return this.internalChannelEpgId; }

    @Override
    public void setRecordingSource(String s) {
        this.recordingSource = s;
    }

    @Override
    public String getSubscriptionId() { return this.subscriptionId; }

    @Override
    public void setCurrencyId(int s) {
        this.currencyId = s;
    }

    @Override
    public void setTitle(String s) {
        this.title = s;
    }

    @Override
    public void setSeriesName(String s) {
        this.seriesName = s;
    }

    @Override
    public String getTitle() { return this.title; }

    @Override
    public String getSeriesName() { return this.seriesName; }

    @Override
    public int getFileId() { return this.fileId; }

    @Override
    public long getPurchaseDate() { return this.purchaseDate; }

    @Override
    public void setDescription(String s) {
        this.description = s;
    }

    /**
     * May be null before the first fill; clearLinks checks for that before deleting it.
     */
    @Override
    public AdSettings getAssetExtras() { return this.assetExtras; }

    @Override
    public int getCurrentUses() { return this.currentUses; }

    @Override
    public void setSubscriptionType(String s) {
        this.subscriptionType = s;
    }

    @Override
    public String getSubscriptionPriceId() { return this.subscriptionPriceId; }

    @Override
    public String getChannels() { return this.channels; }

    @Override
    public void setSubscriptionId(String s) {
        this.subscriptionId = s;
    }

    @Override
    public void setEpgId(int s) {
        this.epgId = s;
    }

    @Override
    public void setInternalChannelEpgId(String s) {
        this.internalChannelEpgId = s;
    }

    /**
     * For Folder records this is never null; other kinds leave it null.
     */
    @Override
    public String getSubscriptionType() { return this.subscriptionType; }

    @Override
    public String getUnhandledTags() { return this.unhandledTags; }

    /**
     * Hash of the genre list from StoreConverters.hashGenres, not readable text.
     */
    @Override
    public String getGenreDescription() { return this.genreDescription; }

    @Override
    public void setUnhandledTags(String s) {
        this.unhandledTags = s;
    }

    @Override
    public void setActualStartTime(long s) {
        this.actualStartTime = s;
    }

    @Override
    public int getSeasonNumber() { return this.seasonNumber; }

    @Override
    public String getMenuLanguage() { return this.menuLanguage; }

    @Override
    public void setSubscriptionPurchaseType(String s) {
        this.subscriptionPurchaseType = s;
    }

    @Override
    public String getType() { return this.type; }

    @Override
    public void setBackgroundSound(String s) {
        this.backgroundSound = s;
    }

    @Override
    public String getDescription() { return this.description; }

    @Override
    public long getActualEndTime() { return this.actualEndTime; }

    @Override
    public void setRequestId(String s) {
        this.requestId = s;
    }

    @Override
    public void setStreams(String s) {
        this.streams = s;
    }

    @Override
    public void setActualEndTime(long s) {
        this.actualEndTime = s;
    }

    @Override
    public void setCatalogEndDate(long s) {
        this.catalogEndDate = s;
    }

    @Override
    public void setChannels(String s) {
        this.channels = s;
    }

    @Override
    public String getFolderType() { return this.folderType; }

    @Override
    public void setCurrencySign(String s) {
        this.currencySign = s;
    }

    @Override
    public String getStreams() { return this.streams; }

    /**
     * fillFromAsset passes Gson output here only when serialization succeeds.
     */
    @Override
    public void setDeepLinkInfo(String s) {
        this.deepLinkInfo = s;
    }

    @Override
    public String getLanguages() { return this.languages; }

    /**
     * Written only when the folder has a subscriptionPrice that itself carries a price.
     */
    @Override
    public void setSubscriptionPrice (double s) {
        this.subscriptionPrice = s;
    }

}
