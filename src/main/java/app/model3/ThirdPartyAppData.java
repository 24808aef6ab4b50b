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

/**
 * Realm model for a third-party app entry. Lists and maps are flattened to strings so they fit the
 * String columns.
 */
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

    public ThirdPartyAppData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This copies every field from src. localizedName is serialized as a map string, and
     * requiredBEData is joined.
     */
    public void fillFrom(ThirdPartyApp src) {
        u1(src.appId);
        o4(src.deeplinkOpen);
        q6(src.refreshOnClose);

        ta(src.appBundle);
        b9(src.appSchema);
        Qc(src.appPlaystore);
        P8(src.weblink);
        c0(StoreConverters.serializeStringMap(src.localizedName));

        J3(src.profile);
        // reqLocal stays null when the list is null or empty. Null entries are dropped.
        String reqLocal = null;
        final List<ThirdPartyProfileEntity.RequiredLocalDataType> local = src.requiredLocalData;
        if (local != null && !local.isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            for (ThirdPartyProfileEntity.RequiredLocalDataType r : local) {
                if (r != null) {
                    // Every entry is followed by "::", including the last one. For two entries A
                    // and B, the stored string is "A::B::".
                    strBuilder.append(r.toString()).append("::");
                }
            }
            reqLocal = strBuilder.toString();
        }
        R9(reqLocal);
        Z8(StoreConverters.joinFields(src.requiredBEData));
        U9(src.parentalRating);
    }

    /**
     * This is the reverse of fillFrom. It returns null if any step throws, so callers must handle
     * a null result.
     */
    public ThirdPartyApp toThirdPartyApp() {
        try {
            ThirdPartyApp dst = new ThirdPartyApp();
            dst.appId = a();
            dst.deeplinkOpen = h9();
            dst.refreshOnClose = eb();

            dst.appBundle = S3();
            dst.appSchema = K5();
            dst.appPlaystore = V2();
            dst.weblink = V3();
            dst.localizedName = StoreConverters.parseStringMap(l0());

            dst.profile = za();
            final String localStr = ga();
            // An empty or null stored value gives an empty list, not null.
            ArrayList<ThirdPartyProfileEntity.RequiredLocalDataType> local = new ArrayList<>();
            if (!TextUtils.isEmpty(localStr)) {
                List<String> locales = StoreConverters.splitByDelimiter(localStr, "::");
                for (String s : locales) {
                    try {
                        // A token that no longer matches an enum constant is dropped. This
                        // includes any empty token left by the trailing "::", so the other entries
                        // still load.
                        local.add(ThirdPartyProfileEntity.RequiredLocalDataType.valueOf(s));
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
            dst.requiredLocalData = local;
            dst.requiredBEData = StoreConverters.splitFields(c6());
            dst.parentalRating = Ib();
            return dst;
        } catch (Exception ex) {
            // skip
        }
        return null;
    }

    @Override
    public String Ib() {
        return parentalRating;
    }

    @Override
    public void J3(String profile) {
        this.profile = profile;
    }

    @Override
    public String K5() {
        return appSchema;
    }

    @Override
    public void P8(String weblink) {
        this.weblink = weblink;
    }

    @Override
    public void Qc(String appPlaystore) {
        this.appPlaystore = appPlaystore;
    }

    @Override
    public void R9(String requiredLocalData) {
        this.requiredLocalData = requiredLocalData;
    }

    @Override
    public String S3() {
        return appBundle;
    }

    @Override
    public void U9(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    @Override
    public String V2() {
        return appPlaystore;
    }

    @Override
    public String V3() {
        return weblink;
    }

    @Override
    public void Z8(String requiredBEData) {
        this.requiredBEData = requiredBEData;
    }

    @Override
    public String a() {
        return appId;
    }

    @Override
    public void b9(String appSchema) {
        this.appSchema = appSchema;
    }

    @Override
    public void c0(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public String c6() {
        return requiredBEData;
    }

    @Override
    public boolean eb() {
        return refreshOnClose;
    }

    @Override
    public String ga() {
        return requiredLocalData;
    }

    @Override
    public boolean h9() {
        return deeplinkOpen;
    }

    @Override
    public String l0() {
        return localizedName;
    }

    @Override
    public void o4(boolean deeplinkOpen) {
        this.deeplinkOpen = deeplinkOpen;
    }

    @Override
    public void q6(boolean refreshOnClose) {
        this.refreshOnClose = refreshOnClose;
    }

    @Override
    public void ta(String appBundle) {
        this.appBundle = appBundle;
    }

    @Override
    public void u1(String appId) {
        this.appId = appId;
    }

    @Override
    public String za() {
        return profile;
    }

}
