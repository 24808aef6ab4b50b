/*
 * Persists a Subscription in Realm and rebuilds it. fromSubscription copies the fields through the
 * realmSet$ accessors. It turns pictures, channels, ratings and streams into strings with
 * StoreConverters, the subscription type into its string form, and the background into two
 * identifier strings, and it records the caller's timestamp. toSubscription reverses this, marks
 * every result as a Subscription folder, and returns null if any conversion throws.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Subscription;

import app.realm.SubscriptionEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.catalog.store.StoreConverters;

public class SubscriptionEntity extends RealmObject implements SubscriptionEntityRealmProxyInterface {
    public String subscriptionId;

    public int id;
    public long endDate;
    public long purchaseDate;
    public String title;
    /**
     * pictures, channels, ratings and streams hold StoreConverters-serialized forms of the
     * Subscription's map and list fields.
     */
    public String pictures;
    public String description;
    public String channels;
    /**
     * String form of the Folder.SubscriptionType, or an empty string when the subscription had
     * none.
     */
    public String subscriptionType;
    public String subscriptionApp;
    public String postPurchaseAction;
    public String ratings;
    /**
     * Supplied by the caller of fromSubscription rather than taken from the Subscription; the
     * rebuilt Subscription does not carry it.
     */
    public long timestamp;
    public String streams;
    /**
     * backgroundSound and backgroundType hold the identifiers of the background's sound and type.
     * They keep their earlier values, null on a new entity, when the subscription has no
     * background.
     */
    public String backgroundSound;
    public String backgroundType;

    /**
     * Generated Realm proxies pass through here and have their object context injected before any
     * field access.
     */
    public SubscriptionEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Fills this entity from the subscription; on a managed instance it must run inside a Realm
     * write transaction. timestamp is stored as given and is independent of the subscription's own
     * dates.
     */
    public void fromSubscription(long timestamp, Subscription subscription) {
        realmSet$subscriptionId(subscription.subscriptionId);
        realmSet$id(subscription.id);
        realmSet$endDate(subscription.endDate);
        realmSet$purchaseDate(subscription.purchaseDate);
        realmSet$title(subscription.title);
        realmSet$pictures(StoreConverters.serializePictureMap(subscription.pictures));
        realmSet$description(subscription.description);
        realmSet$channels(StoreConverters.joinFields(subscription.channels));
        // A null type is stored as an empty string, and any other type as String.valueOf of the
        // enum.
        realmSet$subscriptionType(subscription.subscriptionType != null ?
                String.valueOf(subscription.subscriptionType) : "");
        realmSet$subscriptionApp(subscription.getSubscriptionApp());
        realmSet$postPurchaseAction(subscription.getPostPurchaseAction());
        realmSet$ratings(StoreConverters.serializeItemPropertyMap(subscription.ratings));
        realmSet$timestamp(timestamp);
        realmSet$streams(StoreConverters.serializeAssetMap(subscription.streams));
        // With a background, its sound and type must be non-null, since their identifier fields
        // are read directly.
        if(subscription.background != null) {
            realmSet$backgroundSound(subscription.background.sound.identifier);
            realmSet$backgroundType(subscription.background.type.identifier);
        }
    }

    /**
     * Rebuilds a Subscription from the stored columns. Any exception along the way yields null
     * instead of a partly filled object, so callers must check for it.
     */
    public Subscription toSubscription() {
        try {
            Subscription subscription = new Subscription();
            // The folder type is not stored, so it is set here on every rebuilt subscription.
            subscription.folderType = Folder.FolderType.Subscription;
            subscription.subscriptionId = realmGet$subscriptionId();
            subscription.id = realmGet$id();
            subscription.endDate = realmGet$endDate();
            subscription.purchaseDate = realmGet$purchaseDate();
            subscription.title = realmGet$title();
            subscription.pictures = StoreConverters.parsePictureMap(realmGet$pictures());
            subscription.description = realmGet$description();
            subscription.channels = StoreConverters.splitFields(realmGet$channels());
            // Enum.valueOf needs the exact constant name and throws on an empty or unknown string,
            // which the catch below turns into a null result.
            subscription.subscriptionType = Folder.SubscriptionType.valueOf(realmGet$subscriptionType());
            subscription.setSubscriptionApp(realmGet$subscriptionApp());
            subscription.setPostPurchaseAction(realmGet$postPurchaseAction());
            subscription.ratings = StoreConverters.parseItemPropertyMap(realmGet$ratings());
            subscription.streams = StoreConverters.deserializeAssetMap(realmGet$streams());
            // The background is rebuilt from the two stored identifiers even when none was saved,
            // leaving null identifiers to the value lookups.
            Background.BackgroundSound sound = Background.BackgroundSound.value(realmGet$backgroundSound());
            Background.BackgroundType type = Background.BackgroundType.value(realmGet$backgroundType());
            subscription.background = new Background(type, sound);

            return subscription;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String realmGet$subscriptionApp() {
        return subscriptionApp;
    }

    @Override
    public String realmGet$subscriptionType() {
        return subscriptionType;
    }

    @Override
    public void realmSet$pictures(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$subscriptionApp(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$backgroundType() {
        return backgroundType;
    }

    @Override
    public void realmSet$backgroundSound(String backgroundSound) {
        this.backgroundSound = backgroundSound;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$ratings(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public String realmGet$channels() {
        return channels;
    }

    @Override
    public void realmSet$subscriptionType(String subscriptionType) {
        // toSubscription parses this string with valueOf, so it should hold the form written by
        // fromSubscription.
        this.subscriptionType = subscriptionType;
    }

    @Override
    public String realmGet$pictures() {
        return pictures;
    }

    @Override
    public String realmGet$streams() {
        return streams;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$postPurchaseAction() {
        return postPurchaseAction;
    }

    @Override
    public String realmGet$subscriptionId() {
        return subscriptionId;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$postPurchaseAction(String postPurchaseAction) {
        this.postPurchaseAction = postPurchaseAction;
    }

    @Override
    public void realmSet$backgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$subscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void realmSet$streams(String streams) {
        this.streams = streams;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$channels(String channels) {
        this.channels = channels;
    }

    @Override
    public void realmSet$purchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String realmGet$ratings() {
        return ratings;
    }

    /**
     * May return null for an entity saved without a background; toSubscription still passes it to
     * BackgroundSound.value.
     */
    @Override
    public String realmGet$backgroundSound() {
        return backgroundSound;
    }

    @Override
    public long realmGet$purchaseDate() {
        return purchaseDate;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String realmGet$title() {
        return title;
    }
}
