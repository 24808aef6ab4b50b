/*
 * Wraps one owned item as a Realm row holding a key, a type, a title and dates, plus either a
 * purchase detail or a bundle entity. fillFromPurchase and fillFromBundle each build a new detail
 * object from the library model and copy the shared fields onto the record. They also set the key
 * to the Source name, an underscore and the item's id. toAsset turns the stored detail back into a
 * library Asset and checks the bundle slot first.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;

import app.model2.PurchaseType2;

import app.realm.PurchaseRecordRealmProxyInterface;

import io.realm.RealmObject;

import io.realm.internal.RealmObjectProxy;

import app.util.GsonUtils;

import app.catalog.store.StoreConverters;

import app.sync.convert.AssetMapper;

public class PurchaseRecord extends RealmObject implements PurchaseRecordRealmProxyInterface {
    /**
     * Returns the bundle form if details is set, otherwise the purchase form, otherwise null. The
     * purchase form can itself be null when toPurchase cannot parse the stored detail.
     */
    public Asset toAsset() {
        if (realmGet$details() != null) {
            return realmGet$details().toPurchasedBundle();
        }

        if (realmGet$detail() != null) {
            return realmGet$detail().toPurchase();
        }

        return null;
    }



    /**
     * The constant names are written both as the record type and as the key prefix, so renaming a
     * constant changes the type and key written for new records.
     */
    public enum Source {
        purchase, bundle
    }

    /**
     * Built as the Source name, an underscore and the item's id. For example, bundle collectionId
     * 42 gives "bundle_42" and purchase fileId 7 gives "purchase_7", so a bundle and a purchase
     * with the same number still get different keys.
     */
    public String key;
    public String type;
    public String title;
    public long endDate;
    public long purchaseDate;
    public PurchaseDetail detail;
    public PurchasedBundleEntity details;



    public PurchaseRecord() {
        // A managed proxy instance binds itself to its Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    /**
     * Fills the record and a new bundle entity from bundle; expiry is stored only on the entity,
     * as validUntil. Neither fill method clears the other's slot. If detail was set earlier it
     * stays, and toAsset still returns the bundle form first.
     */
    public void fillFromBundle(long expiry, PurchasedBundle bundle) {
        realmSet$type(Source.bundle.toString());
        realmSet$key(Source.bundle.toString() + "_" + bundle.collectionId);

        realmSet$endDate(bundle.endDate);
        realmSet$purchaseDate(bundle.purchaseDate);
        realmSet$title(bundle.title);
        PurchasedBundleEntity entity = new PurchasedBundleEntity();
        entity.collectionId = bundle.collectionId;
        entity.bundleId = bundle.id;
        entity.endDate = bundle.endDate;
        entity.purchaseDate = bundle.purchaseDate;
        entity.title = bundle.title;
        entity.pictures = StoreConverters.serializePictureMap(bundle.pictures);
        entity.description = bundle.description;
        // A null purchase type is stored as RENTAL. Otherwise the String.valueOf form of the
        // bundle's value is kept.
        entity.purchaseType = bundle.purchaseType != null
                ? String.valueOf(bundle.purchaseType)
                : PurchaseType2.RENTAL.toString();
        entity.subscriptionApp = bundle.getSubscriptionApp();
        entity.postPurchaseAction = bundle.getPostPurchaseAction();
        entity.ratings = StoreConverters.serializeItemPropertyMap(bundle.ratings);
        entity.streams = StoreConverters.serializeAssetMap(bundle.streams);
        entity.genres = StoreConverters.joinFields(bundle.genres);
        // extraInfo gets StoreConverters.hashGenres of the genres, the same value the purchase
        // path stores as genreSummary.
        entity.extraInfo = StoreConverters.hashGenres(bundle.genres);

        // Background is optional. When it is present, both its sound and its type must be
        // non-null, since their identifiers are read without checks.
        if (bundle.background != null) {
            entity.backgroundMode = bundle.background.sound.identifier;
            entity.backgroundLayout = bundle.background.type.identifier;
        }

        entity.validUntil = expiry;
        realmSet$details(entity);
    }



    /**
     * Requires purchase.subscriptionType, instanceType and type to be non-null, because each is
     * dereferenced without a check. A null one throws before detail is attached, after the
     * record's type, key, dates and title are already written, and leaves any earlier detail or
     * details in place.
     */
    public void fillFromPurchase(Purchase purchase) {
        realmSet$type(Source.purchase.toString());
        realmSet$key(Source.purchase.toString() + "_" + purchase.fileId);

        realmSet$endDate(purchase.endDate);
        realmSet$purchaseDate(purchase.purchaseDate);
        realmSet$title(purchase.title);
        PurchaseDetail entity = new PurchaseDetail();
        entity.fileId = purchase.fileId;
        entity.assetId = purchase.assetId;
        entity.id = purchase.id;
        entity.currentUses = purchase.currentUses;
        entity.maxUses = purchase.maxUses;
        entity.endDate = purchase.endDate;
        entity.currentDate = purchase.currentDate;
        entity.purchaseDate = purchase.purchaseDate;
        // The subscription type is normalized through PurchaseType2.toSubscriptionType and stored
        // by name, the form that PurchaseDetail.toPurchase reads back with valueOf.
        entity.subscriptionType =
                PurchaseType2.toSubscriptionType(purchase.subscriptionType.toString()).toString();
        entity.provider = purchase.provider;
        entity.subscriptionApp = purchase.getSubscriptionApp();
        entity.epgId = purchase.epgId;
        entity.catalogEndDate = purchase.catalogEndDate;
        entity.instanceType = purchase.instanceType.toString();
        entity.type = purchase.type.toString();
        entity.title = purchase.title;
        entity.description = purchase.description;
        entity.internalId = purchase.internalId;
        entity.duration = purchase.duration;
        entity.releaseYear = purchase.releaseYear;
        entity.director = StoreConverters.joinFields(purchase.director);
        entity.cast = StoreConverters.joinFields(purchase.cast);
        entity.characters = StoreConverters.joinFields(purchase.characters);
        entity.seriesId = purchase.seriesId;
        entity.episodeNumber = purchase.episodeNumber;
        entity.seasonNumber = purchase.seasonNumber;
        entity.seriesName = purchase.seriesName;
        entity.streams = StoreConverters.serializeAssetMap(purchase.streams);
        entity.contentTags = StoreConverters.serializeFlagMap(purchase.contentTags);
        entity.unhandledTags = StoreConverters.serializeStringMap(purchase.unhandledTags);
        entity.menuLanguage = purchase.menuLanguage;
        entity.genres = StoreConverters.joinFields(purchase.genres);
        entity.genreSummary = StoreConverters.hashGenres(purchase.genres);
        entity.pictures = StoreConverters.serializePictureMap(purchase.pictures);
        entity.ratings = StoreConverters.serializeItemPropertyMap(purchase.ratings);
        // Entitlement keys are built with the PURCHASE record type and the purchase's internalId.
        entity.genreDesc = AssetMapper.toEntitlements(ScheduleKey.RecordType.PURCHASE, purchase.internalId, purchase.genreDesc);

        // If serialization throws, deepLink stays null and the rest of the copy goes on.
        if (purchase.deepLinkInfo != null) {
            try {
                entity.deepLink = GsonUtils.toJson(purchase.deepLinkInfo);
            } catch (Exception ignored) {
            }
        }

        // detail is attached only after the entity is fully built, so a failure above never leaves
        // a half-filled detail on the record.
        entity.subscription = AdSettings.fromContent(purchase);
        realmSet$detail(entity);
    }



    /**
     * On an unmanaged instance these accessors only read or write the matching field; Realm's
     * proxy subclass overrides them for managed objects.
     */
    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$details(PurchasedBundleEntity details) {
        this.details = details;
    }

    @Override
    public void realmSet$detail(PurchaseDetail detail) {
        this.detail = detail;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$purchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }



    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public PurchaseDetail realmGet$detail() {
        return detail;
    }

    @Override
    public PurchasedBundleEntity realmGet$details() {
        return details;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public long realmGet$purchaseDate() {
        return purchaseDate;
    }
}
