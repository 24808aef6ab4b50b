/*
 * Persists one content item's ad settings in Realm and converts them to and from
 * BaseContentObject. fromContent flattens the two app-id lists into single strings with
 * StoreConverters.joinFields and turns the skip mode into its int value. applyTo reverses each
 * step with splitFields and SkipState.fromValue. Both methods go through the realmGet$/realmSet$
 * accessors rather than the fields, so a Realm proxy subclass can route the values to the
 * database.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.catalog.store.StoreConverters;
import app.model2.SkipState;

import h.b.AdSettingsRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AdSettings extends RealmObject implements AdSettingsRealmProxyInterface {

    public String adType;
    public String adOptInAppIds;
    public String personalizedAdOptInAppIds;
    public int adsSkipMode;

    /**
     * Only a Realm-generated proxy subclass needs its object context injected on construction; a
     * plain unmanaged instance skips this.
     */
    public AdSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This builds an unmanaged copy of the content's ad settings. When the content has no skip
     * mode, adsSkipMode stores INVALID's value, as 0 would read back as POSSIBLE.
     */
    public static AdSettings fromContent(BaseContentObject item) {
        AdSettings model = new AdSettings();
        model.realmSet$adOptInAppIds(StoreConverters.joinFields(item.getAdOptInAppIds()));
        model.realmSet$personalizedAdOptInAppIds(StoreConverters.joinFields(item.getPersonalizedAdOptInAppIds()));
        model.realmSet$adType(item.getAdType());
        if (item.getAdsSkipMode() != null) {
            model.realmSet$adsSkipMode(item.getAdsSkipMode().getValue());
        } else {
            model.realmSet$adsSkipMode(SkipState.INVALID.getValue());
        }
        return model;
    }
    
    /**
     * Overwrites the item's ad type, both app-id lists and skip mode with the stored values. It
     * reads through the accessors, so a managed instance hands back database values rather than
     * the Java fields.
     */
    public void applyTo(BaseContentObject item) {
        item.setAdType(realmGet$adType());
        item.setAdOptInAppIds(StoreConverters.splitFields(realmGet$adOptInAppIds()));
        item.setPersonalizedAdOptInAppIds(StoreConverters.splitFields(realmGet$personalizedAdOptInAppIds()));
        // For an instance built by fromContent from an item with no skip mode, the int passed to
        // fromValue here is INVALID's value, not 0.
        item.setAdsSkipMode(SkipState.fromValue(realmGet$adsSkipMode()));
    }

    @Override
    public void realmSet$personalizedAdOptInAppIds(String personalizedAdOptInAppIds) {
        this.personalizedAdOptInAppIds = personalizedAdOptInAppIds;
    }

    @Override
    public void realmSet$adType(String adType) {
        this.adType = adType;
    }

    @Override
    public String realmGet$personalizedAdOptInAppIds() {
        return personalizedAdOptInAppIds;
    }

    @Override
    public void realmSet$adsSkipMode(int adsSkipMode) {
        this.adsSkipMode = adsSkipMode;
    }

    @Override
    public int realmGet$adsSkipMode() {
        return adsSkipMode;
    }

    @Override
    public String realmGet$adType() {
        return adType;
    }

    @Override
    public String realmGet$adOptInAppIds() {
        return adOptInAppIds;
    }

    @Override
    public void realmSet$adOptInAppIds(String adOptInAppIds) {
        this.adOptInAppIds = adOptInAppIds;
    }

}
