/*
 * Holds a purchased bundle as a Realm row and turns it back into a PurchasedBundle model.
 * Pictures, ratings and streams are kept as serialized strings and genres as a joined string.
 * toPurchasedBundle parses all of these back through StoreConverters, and it rebuilds the purchase
 * type and the background from their stored names.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;

import app.catalog.store.StoreConverters;
import app.model2.PurchaseType2;
import app.realm.PurchasedBundleRealmInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model implementation of {@link PurchasedBundle}
 */
public class PurchasedBundleEntity extends RealmObject implements PurchasedBundleRealmInterface {

    public int bundleId;
    /**
     * collectionId, dates, title and description are copied into the model unchanged.
     */
    public String collectionId;
    public long endDate;
    public long purchaseDate;
    public String title;
    public String description;
    /**
     * Name of a PurchaseType2 constant, read back with valueOf.
     */
    public String purchaseType;
    public String pictures;

    public String subscriptionApp;
    public String postPurchaseAction;
    /**
     * validUntil and extraInfo are stored but not copied by toPurchasedBundle.
     */
    public long validUntil;

    public String ratings;
    public String streams;
    public String genres;
    public String extraInfo;
    /**
     * backgroundMode and backgroundLayout hold the names of the Background sound and type values
     * that are combined into a Background on conversion.
     */
    public String backgroundMode;
    public String backgroundLayout;

    public PurchasedBundleEntity() {
        // Only a generated Realm proxy needs its object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Converts the row to a model inside one try block. Any exception, such as
     * PurchaseType2.valueOf throwing on a null or unknown name, discards the partly built bundle
     * and returns null, so callers must handle a null result.
     */
    public PurchasedBundle toPurchasedBundle() {
        try {
            final PurchasedBundle pb = new PurchasedBundle();
            pb.id = this.getBundleId();
            pb.collectionId = this.getCollectionId();
            pb.endDate = this.getEndDate();
            pb.purchaseDate = this.getPurchaseDate();
            pb.title = this.getTitle();
            pb.description = this.getDescription();
            // A stored purchaseType of null makes valueOf throw NullPointerException, which sends
            // the method to its null return.
            pb.purchaseType = PurchaseType2.valueOf(this.getPurchaseType());
            pb.pictures = StoreConverters.parsePictureMap(this.getPictures());
            pb.setSubscriptionApp(this.getSubscriptionApp());
            pb.setPostPurchaseAction(this.getPostPurchaseAction());
            pb.ratings = StoreConverters.parseItemPropertyMap(this.getRatings());
            pb.streams = StoreConverters.deserializeAssetMap(this.getStreams());
            pb.genres = StoreConverters.splitFields(this.getGenres());
            // The sound value and the layout value are resolved separately, then passed to
            // Background as layout first and mode second.
            final Background.BackgroundSound mode = Background.BackgroundSound.value(this.getBackgroundMode());
            final Background.BackgroundType layout = Background.BackgroundType.value(this.getBackgroundLayout());
            pb.background = new Background(layout, mode);
            return pb;
        } catch (final Exception e) {
        }
        // Reached only when a step above threw. The exception is swallowed without logging.
        return null;
    }

    /**
     * Accessors for PurchasedBundleRealmInterface. toPurchasedBundle reads the columns only
     * through these.
     */
    @Override
    public int getBundleId() {
        return bundleId;
    }

    @Override
    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public String getCollectionId() {
        return collectionId;
    }

    @Override
    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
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
    public long getPurchaseDate() {
        return purchaseDate;
    }

    @Override
    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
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
    public String getPurchaseType() {
        return purchaseType;
    }

    @Override
    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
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
    public String getSubscriptionApp() {
        return subscriptionApp;
    }

    @Override
    public void setSubscriptionApp(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public String getPostPurchaseAction() {
        return postPurchaseAction;
    }

    @Override
    public void setPostPurchaseAction(String postPurchaseAction) {
        this.postPurchaseAction = postPurchaseAction;
    }

    @Override
    public long getValidUntil() {
        return validUntil;
    }

    @Override
    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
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
    public String getStreams() {
        return streams;
    }

    @Override
    public void setStreams(String streams) {
        this.streams = streams;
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
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getBackgroundMode() {
        return backgroundMode;
    }

    @Override
    public void setBackgroundMode(String backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    @Override
    public String getBackgroundLayout() {
        return backgroundLayout;
    }

    @Override
    public void setBackgroundLayout(String backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }
}
