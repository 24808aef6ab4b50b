/*
 * Persists a ThirdPartyApp's launch details in Realm and converts between the two. fillFrom copies
 * plain fields as they are and flattens the structured ones into strings: the localized name map
 * with serializeStringMap, the back-end data list with joinFields, and the local-data enum list as
 * names each followed by "::". toThirdPartyApp builds a fresh ThirdPartyApp by reversing each
 * step, reading through the realmGet$ accessors so a managed proxy returns database values.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;

import app.catalog.store.StoreConverters;

import h.b.ThirdPartyAppDataRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyAppData extends RealmObject implements ThirdPartyAppDataRealmProxyInterface {

    public String appId;
    public boolean deeplinkOpen;
    public boolean refreshOnClose;

    public String appBundle;
    public String appSchema;
    public String appPlaystore;
    public String weblink;

    public String localizedName;
    public String profile;

    public String requiredLocalData; // RequiredLocalDataType.toString() + "::" + ..
    public String requiredBEData;
    public String parentalRating;

    /**
     * Only a Realm proxy subclass injects its object context here.
     */
    public ThirdPartyAppData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Overwrites every stored field from src; a null src throws NullPointerException at the first
     * read.
     */
    public void fillFrom(ThirdPartyApp src) {
        realmSet$appId(src.appId);
        realmSet$deeplinkOpen(src.deeplinkOpen);
        realmSet$refreshOnClose(src.refreshOnClose);

        realmSet$appBundle(src.appBundle);
        realmSet$appSchema(src.appSchema);
        realmSet$appPlaystore(src.appPlaystore);
        realmSet$weblink(src.weblink);
        // The map is stored as one string, which toThirdPartyApp parses back with parseStringMap.
        realmSet$localizedName(StoreConverters.serializeStringMap(src.localizedName));

        realmSet$profile(src.profile);
        // Stays null when the list is null or empty, so null is stored rather than an empty
        // string.
        String reqLocal = null;
        // Enum values are stored by their toString and read back with valueOf, so the two only
        // match while toString returns the constant name.
        final List<ThirdPartyProfileEntity.RequiredLocalDataType> local = src.requiredLocalData;
        if (local != null && !local.isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            for (ThirdPartyProfileEntity.RequiredLocalDataType r : local) {
                // Null entries are skipped, and every kept name gets a trailing "::", so a list
                // [X, Y] is stored as "X::Y::".
                if (r != null) {
                    strBuilder.append(r.toString()).append("::");
                }
            }
            reqLocal = strBuilder.toString();
        }
        realmSet$requiredLocalData(reqLocal);
        realmSet$requiredBEData(StoreConverters.joinFields(src.requiredBEData));
        realmSet$parentalRating(src.parentalRating);
    }

    /**
     * Returns null instead of throwing if any step of the conversion fails, so callers must check
     * the result.
     */
    public ThirdPartyApp toThirdPartyApp() {
        try {
            // A new object on each call, with a newly built local-data list.
            ThirdPartyApp dst = new ThirdPartyApp();
            dst.appId = realmGet$appId();
            dst.deeplinkOpen = realmGet$deeplinkOpen();
            dst.refreshOnClose = realmGet$refreshOnClose();

            dst.appBundle = realmGet$appBundle();
            dst.appSchema = realmGet$appSchema();
            dst.appPlaystore = realmGet$appPlaystore();
            dst.weblink = realmGet$weblink();
            dst.localizedName = StoreConverters.parseStringMap(realmGet$localizedName());

            dst.profile = realmGet$profile();
            final String localStr = realmGet$requiredLocalData();
            // Starts empty, so a null or empty stored string yields an empty list, never null.
            ArrayList<ThirdPartyProfileEntity.RequiredLocalDataType> local = new ArrayList<>();
            if (!TextUtils.isEmpty(localStr)) {
                List<String> locales = StoreConverters.splitByDelimiter(localStr, "::");
                for (String s : locales) {
                    try {
                        // valueOf throws for any piece that is not an enum constant name, such as
                        // an empty piece after the trailing delimiter if splitByDelimiter returns
                        // one. Such pieces are dropped and the rest are kept.
                        local.add(ThirdPartyProfileEntity.RequiredLocalDataType.valueOf(s));
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
            dst.requiredLocalData = local;
            // Reverses the joinFields done in fillFrom.
            dst.requiredBEData = StoreConverters.splitFields(realmGet$requiredBEData());
            dst.parentalRating = realmGet$parentalRating();
            return dst;
        } catch (Exception ex) {
            // skip
        }
        return null;
    }

    @Override
    public String realmGet$parentalRating() {
        return parentalRating;
    }

    @Override
    public void realmSet$profile(String profile) {
        this.profile = profile;
    }

    @Override
    public String realmGet$appSchema() {
        return appSchema;
    }

    @Override
    public void realmSet$weblink(String weblink) {
        this.weblink = weblink;
    }

    @Override
    public void realmSet$appPlaystore(String appPlaystore) {
        this.appPlaystore = appPlaystore;
    }

    @Override
    public void realmSet$requiredLocalData(String requiredLocalData) {
        this.requiredLocalData = requiredLocalData;
    }

    @Override
    public String realmGet$appBundle() {
        return appBundle;
    }

    @Override
    public void realmSet$parentalRating(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    @Override
    public String realmGet$appPlaystore() {
        return appPlaystore;
    }

    @Override
    public String realmGet$weblink() {
        return weblink;
    }

    @Override
    public void realmSet$requiredBEData(String requiredBEData) {
        this.requiredBEData = requiredBEData;
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public void realmSet$appSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    @Override
    public void realmSet$localizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public String realmGet$requiredBEData() {
        return requiredBEData;
    }

    @Override
    public boolean realmGet$refreshOnClose() {
        return refreshOnClose;
    }

    @Override
    public String realmGet$requiredLocalData() {
        return requiredLocalData;
    }

    @Override
    public boolean realmGet$deeplinkOpen() {
        return deeplinkOpen;
    }

    @Override
    public String realmGet$localizedName() {
        return localizedName;
    }

    @Override
    public void realmSet$deeplinkOpen(boolean deeplinkOpen) {
        this.deeplinkOpen = deeplinkOpen;
    }

    @Override
    public void realmSet$refreshOnClose(boolean refreshOnClose) {
        this.refreshOnClose = refreshOnClose;
    }

    @Override
    public void realmSet$appBundle(String appBundle) {
        this.appBundle = appBundle;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public String realmGet$profile() {
        return profile;
    }

}
