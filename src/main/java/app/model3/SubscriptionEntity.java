package app.model3;

import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Subscription;

import app.realm.SubscriptionEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.catalog.store.StoreConverters;

/**
 * Realm cache of a Subscription. The timestamp is supplied by the caller when storing and is not
 * part of the Subscription itself. toSubscription does not read it back.
 */
public class SubscriptionEntity extends RealmObject implements SubscriptionEntityRealmProxyInterface {
    public String subscriptionId;

    public int id;
    public long endDate;
    public long purchaseDate;
    public String title;
    public String pictures;
    public String description;
    public String channels;
    public String subscriptionType;
    public String subscriptionApp;
    public String postPurchaseAction;
    public String ratings;
    public long timestamp;
    public String streams;
    public String backgroundSound;
    public String backgroundType;

    public SubscriptionEntity() {
        // Realm proxies need their object context injected before fields are used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The caller supplies the timestamp stored alongside the copied fields.
     */
    public void fromSubscription(long timestamp, Subscription subscription) {
        p1(subscription.subscriptionId);
        h7(subscription.id);
        m(subscription.endDate);
        s1(subscription.purchaseDate);
        k6(subscription.title);
        D4(StoreConverters.serializePictureMap(subscription.pictures));
        P4(subscription.description);
        ra(StoreConverters.joinFields(subscription.channels));
        // A null type is stored as an empty string. toSubscription then fails in
        // SubscriptionType.valueOf and returns null for that row.
        a8(subscription.subscriptionType != null ?
                String.valueOf(subscription.subscriptionType) : "");
        F(subscription.getSubscriptionApp());
        l1(subscription.getPostPurchaseAction());
        Y5(StoreConverters.serializeItemPropertyMap(subscription.ratings));
        z4(timestamp);
        p5(StoreConverters.serializeAssetMap(subscription.streams));
        // With no background, the sound and type fields keep whatever they held before. When a
        // background is present, its sound and type must both be non-null.
        if(subscription.background != null) {
            L7(subscription.background.sound.identifier);
            l4(subscription.background.type.identifier);
        }
    }

    /**
     * folderType is always Subscription. Any exception during parsing returns null, so callers
     * must handle a missing result.
     */
    public Subscription toSubscription() {
        try {
            Subscription subscription = new Subscription();
            subscription.folderType = Folder.FolderType.Subscription;
            subscription.subscriptionId = j1();
            subscription.id = H0();
            subscription.endDate = o();
            subscription.purchaseDate = w1();
            subscription.title = z7();
            subscription.pictures = StoreConverters.parsePictureMap(c5());
            subscription.description = Dc();
            subscription.channels = StoreConverters.splitFields(Y9());
            // valueOf throws for an empty or unknown stored name, which sends the whole conversion
            // to the null return.
            subscription.subscriptionType = Folder.SubscriptionType.valueOf(Cb());
            subscription.setSubscriptionApp(B());
            subscription.setPostPurchaseAction(i1());
            subscription.ratings = StoreConverters.parseItemPropertyMap(sc());
            subscription.streams = StoreConverters.deserializeAssetMap(h4());
            Background.BackgroundSound sound = Background.BackgroundSound.value(u3());
            Background.BackgroundType type = Background.BackgroundType.value(H3());
            // A Background is always built here, even when none was stored. It is created from
            // whatever value() returns for the stored identifiers.
            subscription.background = new Background(type, sound);

            return subscription;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String B() {
        return subscriptionApp;
    }

    @Override
    public String Cb() {
        return subscriptionType;
    }

    @Override
    public void D4(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public String Dc() {
        return description;
    }

    @Override
    public void F(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public int H0() {
        return id;
    }

    @Override
    public String H3() {
        return backgroundType;
    }

    @Override
    public void L7(String backgroundSound) {
        this.backgroundSound = backgroundSound;
    }

    @Override
    public void P4(String description) {
        this.description = description;
    }

    @Override
    public void Y5(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public String Y9() {
        return channels;
    }

    @Override
    public void a8(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public String c5() {
        return pictures;
    }

    @Override
    public String h4() {
        return streams;
    }

    @Override
    public void h7(int id) {
        this.id = id;
    }

    @Override
    public String i1() {
        return postPurchaseAction;
    }

    @Override
    public String j1() {
        return subscriptionId;
    }

    @Override
    public void k6(String title) {
        this.title = title;
    }

    @Override
    public void l1(String postPurchaseAction) {
        this.postPurchaseAction = postPurchaseAction;
    }

    @Override
    public void l4(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    @Override
    public void m(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public long o() {
        return endDate;
    }

    @Override
    public void p1(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void p5(String streams) {
        this.streams = streams;
    }

    @Override
    public long r7() {
        return timestamp;
    }

    @Override
    public void ra(String channels) {
        this.channels = channels;
    }

    @Override
    public void s1(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String sc() {
        return ratings;
    }

    @Override
    public String u3() {
        return backgroundSound;
    }

    @Override
    public long w1() {
        return purchaseDate;
    }

    @Override
    public void z4(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String z7() {
        return title;
    }
}
