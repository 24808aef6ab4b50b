/*
 * Stores one purchased item as a Realm row and rebuilds a library Purchase from it. Scalars are
 * kept as they are, list fields as joined strings, map fields as serialized strings, the
 * entitlement list as a RealmList of ScheduleKey, the deep link as JSON text, and ad settings as
 * an embedded AdSettings object. toPurchase reverses each encoding with the matching
 * StoreConverters, AssetMapper and GsonUtils call. It returns null if any step throws, so a row
 * with an unreadable type or subscription type yields no Purchase at all.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.model2.AssetKind;

import app.model2.PurchaseType2;

import app.realm.PurchaseDetailRealmProxyInterface;

import io.realm.RealmList;

import io.realm.RealmObject;

import io.realm.internal.RealmObjectProxy;

import app.util.GsonUtils;

import app.catalog.store.StoreConverters;

import app.sync.convert.AssetMapper;

public class PurchaseDetail extends RealmObject implements PurchaseDetailRealmProxyInterface {
    /**
     * Reads every value through realmGet$ rather than the public fields, so the conversion also
     * works on a managed proxy. Callers must handle null: the outer catch turns any exception into
     * a null result instead of a partly filled Purchase.
     */
    public Purchase toPurchase() {
        try {
            // type must hold the exact name of an AssetKind constant. AssetKind.valueOf throws on
            // any other text or on null, which sends control to the outer catch and returns null.
            Purchase access = new Purchase(AssetKind.valueOf(realmGet$type()));
            access.id = realmGet$id();
            access.fileId = realmGet$fileId();
            access.assetId = realmGet$assetId();
            access.currentUses = realmGet$currentUses();
            access.maxUses = realmGet$maxUses();
            access.endDate = realmGet$endDate();
            access.currentDate = realmGet$currentDate();
            access.purchaseDate = realmGet$purchaseDate();
            // The same rule applies here. A stored "RENTAL" maps to PurchaseType2.RENTAL, while
            // "rental" or null throws, and the whole method returns null even though earlier
            // fields were already copied.
            access.subscriptionType = PurchaseType2.valueOf(realmGet$subscriptionType());
            access.setSubscriptionApp(realmGet$subscriptionApp());
            access.epgId = realmGet$epgId();
            access.provider = realmGet$provider();
            access.catalogEndDate = realmGet$catalogEndDate();
            access.title = realmGet$title();
            access.description = realmGet$description();
            access.internalId = realmGet$internalId();
            access.duration = realmGet$duration();
            access.releaseYear = realmGet$releaseYear();
            // director, cast, characters and, further down, genres are stored as single joined
            // strings and split back into lists here.
            access.director = StoreConverters.splitFields(realmGet$director());
            access.cast = StoreConverters.splitFields(realmGet$cast());
            access.characters = StoreConverters.splitFields(realmGet$characters());
            access.seriesId = realmGet$seriesId();
            access.episodeNumber = realmGet$episodeNumber();
            access.seasonNumber = realmGet$seasonNumber();
            access.seriesName = realmGet$seriesName();
            // Each serialized map column is decoded with the parser for its own map type. An
            // exception from any of them also ends in a null result.
            access.streams = StoreConverters.deserializeAssetMap(realmGet$streams());
            access.contentTags = StoreConverters.parseFlagMap(realmGet$contentTags());
            access.unhandledTags = StoreConverters.parseStringMap(realmGet$unhandledTags());
            access.menuLanguage = realmGet$menuLanguage();
            access.genres = StoreConverters.splitFields(realmGet$genres());
            access.pictures = StoreConverters.parsePictureMap(realmGet$pictures());
            access.ratings = StoreConverters.parseItemPropertyMap(realmGet$ratings());
            access.genreDesc = AssetMapper.toEntitlementIds(realmGet$genreDesc());

            // Ad settings are optional. When present, they are applied after the plain field
            // copies above, so anything applyTo writes onto access is not overwritten by those
            // copies.
            if (realmGet$subscription() != null) {
                realmGet$subscription().applyTo(access);
            }

            // A null or empty deep link is skipped. Bad JSON is caught by its own try, so only
            // deepLinkInfo stays unset and the Purchase is still returned.
            if (!TextUtils.isEmpty(realmGet$deepLink())) {
                try {
                    access.deepLinkInfo = GsonUtils.fromStringClass(realmGet$deepLink(), DeepLinkInfo.class);
                } catch (Exception ignored) {
                }
            }

            return access;
        } catch (Exception ignored) {
            return null;
        }
    }



    public int id;
    public int fileId;
    public int assetId;
    public int currentUses;
    public int maxUses;
    public long endDate;
    public long currentDate;
    public long purchaseDate;
    /**
     * Name of a PurchaseType2 constant. toPurchase parses it back with valueOf, so it must match a
     * constant name exactly.
     */
    public String subscriptionType;
    public int epgId;
    public String provider;
    public long catalogEndDate;
    public String instanceType;
    /**
     * Name of an AssetKind constant, used in toPurchase to choose the kind the Purchase is
     * constructed with.
     */
    public String type;
    public String title;
    public String description;
    public String internalId;
    public int duration;
    public String releaseYear;
    /**
     * director, cast, characters and genres hold lists joined into one string by
     * StoreConverters.joinFields and split back with splitFields.
     */
    public String director;
    public String cast;
    public String characters;
    public String seriesId;
    public int episodeNumber;
    public int seasonNumber;
    public String seriesName;
    /**
     * streams, contentTags, unhandledTags, pictures and ratings each hold a map serialized to one
     * string by StoreConverters. Each is decoded by the parser that matches its type.
     */
    public String streams;
    public String contentTags;
    public String unhandledTags;
    public String menuLanguage;
    public String genres;
    public String pictures;
    public String ratings;
    /**
     * Entitlement keys stored as Realm objects. PurchaseRecord builds them with
     * AssetMapper.toEntitlements, and toPurchase converts them back with toEntitlementIds.
     */
    public RealmList<ScheduleKey> genreDesc;
    /**
     * JSON text of the purchase's DeepLinkInfo from GsonUtils. It is null when the purchase had
     * none or serialization failed.
     */
    public String deepLink;
    public String subscriptionApp;
    /**
     * Embedded ad settings built by AdSettings.fromContent. When null, toPurchase skips applying
     * them.
     */
    public AdSettings subscription;
    /**
     * Holds StoreConverters.hashGenres of the genre list, written alongside the joined genres.
     */
    public String genreSummary;



    public PurchaseDetail() {
        // A managed proxy instance binds itself to its Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    /**
     * Accessors, in no particular order. Each field above has one getter and one setter. On an
     * unmanaged instance they only read or write that field; Realm's proxy subclass overrides them
     * for managed objects.
     */
    @Override
    public void realmSet$episodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public String realmGet$instanceType() {
        return instanceType;
    }

    @Override
    public String realmGet$subscriptionApp() {
        return subscriptionApp;
    }

    @Override
    public int realmGet$episodeNumber() {
        return episodeNumber;
    }

    @Override
    public int realmGet$epgId() {
        return epgId;
    }

    @Override
    public void realmSet$provider(String provider) {
        this.provider = provider;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$instanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    @Override
    public void realmSet$currentUses(int currentUses) {
        this.currentUses = currentUses;
    }

    @Override
    public void realmSet$subscriptionApp(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public String realmGet$deepLink() {
        return deepLink;
    }

    @Override
    public void realmSet$assetId(int assetId) {
        this.assetId = assetId;
    }

    @Override
    public String realmGet$contentTags() {
        return contentTags;
    }

    @Override
    public void realmSet$releaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    @Override
    public void realmSet$genreDesc(RealmList<ScheduleKey> genreDesc) {
        this.genreDesc = genreDesc;
    }

    @Override
    public void realmSet$seasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public void realmSet$menuLanguage(String menuLanguage) {
        this.menuLanguage = menuLanguage;
    }

    @Override
    public String realmGet$provider() {
        return provider;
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
    public void realmSet$epgId(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public String realmGet$characters() {
        return characters;
    }

    @Override
    public long realmGet$catalogEndDate() {
        return catalogEndDate;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$maxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    @Override
    public void realmSet$cast(String cast) {
        this.cast = cast;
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
    public String realmGet$subscriptionType() {
        return subscriptionType;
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
    public String realmGet$director() {
        return director;
    }

    @Override
    public void realmSet$currentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public void realmSet$director(String director) {
        this.director = director;
    }

    @Override
    public void realmSet$subscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$fileId(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public String realmGet$pictures() {
        return pictures;
    }

    @Override
    public String realmGet$ratings() {
        return ratings;
    }

    @Override
    public void realmSet$genres(String genres) {
        this.genres = genres;
    }

    @Override
    public String realmGet$genres() {
        return genres;
    }

    @Override
    public void realmSet$ratings(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public void realmSet$pictures(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public String realmGet$seriesId() {
        return seriesId;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$genreSummary(String genreSummary) {
        this.genreSummary = genreSummary;
    }

    @Override
    public void realmSet$seriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void realmSet$subscription(AdSettings subscription) {
        this.subscription = subscription;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$seriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public int realmGet$maxUses() {
        return maxUses;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$seriesName() {
        return seriesName;
    }

    @Override
    public long realmGet$currentDate() {
        return currentDate;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public AdSettings realmGet$subscription() {
        return subscription;
    }

    @Override
    public void realmSet$purchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String realmGet$unhandledTags() {
        return unhandledTags;
    }

    @Override
    public String realmGet$genreSummary() {
        return genreSummary;
    }

    @Override
    public void realmSet$unhandledTags(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public int realmGet$seasonNumber() {
        return seasonNumber;
    }

    @Override
    public String realmGet$menuLanguage() {
        return menuLanguage;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public long realmGet$purchaseDate() {
        return purchaseDate;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$streams(String streams) {
        this.streams = streams;
    }

    @Override
    public void realmSet$catalogEndDate(long catalogEndDate) {
        this.catalogEndDate = catalogEndDate;
    }

    @Override
    public int realmGet$assetId() {
        return assetId;
    }

    @Override
    public int realmGet$currentUses() {
        return currentUses;
    }

    @Override
    public int realmGet$fileId() {
        return fileId;
    }

    @Override
    public String realmGet$streams() {
        return streams;
    }

    /**
     * Stores the deep link in its JSON string form, which toPurchase parses back into a
     * DeepLinkInfo.
     */
    @Override
    public void realmSet$deepLink(String deepLinkInfo) {
        this.deepLink = deepLinkInfo;
    }
}
