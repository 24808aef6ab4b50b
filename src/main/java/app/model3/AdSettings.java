package app.model3;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.catalog.store.StoreConverters;
import app.model2.SkipState;

import h.b.AdSettingsRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding ad settings. List-valued fields are stored as joined strings, because the
 * model keeps them as single String columns.
 */
public class AdSettings extends RealmObject implements AdSettingsRealmProxyInterface {

    public String adType;
    public String adOptInAppIds;
    public String personalizedAdOptInAppIds;
    public int adsSkipMode;

    public AdSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This builds an unmanaged copy of the content's ad settings. When the content has no skip
     * mode, adsSkipMode keeps its default of 0.
     */
    public static AdSettings fromContent(BaseContentObject item) {
        AdSettings model = new AdSettings();
        model.y7(StoreConverters.joinFields(item.getAdOptInAppIds()));
        model.B5(StoreConverters.joinFields(item.getPersonalizedAdOptInAppIds()));
        model.E5(item.getAdType());
        if (item.getAdsSkipMode() != null) {
            model.e5(item.getAdsSkipMode().getValue());
        }
        return model;
    }
    
    /**
     * This writes the stored values back onto the content. It is the inverse of fromContent:
     * joined strings are split back into lists, and the int is mapped through SkipState.fromValue.
     */
    public void applyTo(BaseContentObject item) {
        item.setAdType(oc());
        item.setAdOptInAppIds(StoreConverters.splitFields(p4()));
        item.setPersonalizedAdOptInAppIds(StoreConverters.splitFields(Vc()));
        item.setAdsSkipMode(SkipState.fromValue(h8()));
    }

    @Override
    public void B5(String personalizedAdOptInAppIds) {
        this.personalizedAdOptInAppIds = personalizedAdOptInAppIds;
    }

    @Override
    public void E5(String adType) {
        this.adType = adType;
    }

    @Override
    public String Vc() {
        return personalizedAdOptInAppIds;
    }

    @Override
    public void e5(int adsSkipMode) {
        this.adsSkipMode = adsSkipMode;
    }

    @Override
    public int h8() {
        return adsSkipMode;
    }

    @Override
    public String oc() {
        return adType;
    }

    @Override
    public String p4() {
        return adOptInAppIds;
    }

    @Override
    public void y7(String adOptInAppIds) {
        this.adOptInAppIds = adOptInAppIds;
    }

}
