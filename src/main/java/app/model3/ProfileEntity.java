package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.catalog.store.StoreConverters;

import h.b.ProfileEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted profile, keyed by profile id and household id.
 */
public class ProfileEntity extends RealmObject implements ProfileEntityRealmProxyInterface {

    public String key;

    public String profileId;
    public int householdId;
    public boolean householdMaster;
    public String username;
    public String name;
    public String searchName;
    public String dynamicData;
    public int defaultFlag;

    public ProfileEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The key has the form profileId_householdId. For example, "p7" in household 3 gives "p7_3".
     */
    public void copyFrom(Profile profile) {
        b(new StringBuilder().append(profile.id).append("_").append(profile.householdId).toString());
        K0(profile.id);
        C2(profile.householdId);
        // Inverted flag: a default user stores 0 and any other user stores 1. Readers of
        // defaultFlag must use the same convention.
        U2(!profile.isDefaultUser ? 1 : 0);
        s9(profile.isHouseholdMaster);
        c0(profile.name);
        b5(profile.username);
        wb(StoreConverters.serializeStringMap(profile.dynamicData));
        // A lower-cased copy of the name for case-insensitive search. An empty or null name stores
        // "" rather than null. toLowerCase uses the default locale.
        C7(!TextUtils.isEmpty(profile.name) ? profile.name.toLowerCase() : "");
    }

    @Override
    public void C2(int realmGet$householdId) {
        this.householdId = realmGet$householdId;
    }

    @Override
    public void C7(String realmGet$searchName) {
        this.searchName = realmGet$searchName;
    }

    @Override
    public void K0(String realmGet$profileId) {
        this.profileId = realmGet$profileId;
    }

    @Override
    public String S5() {
        return this.dynamicData;
    }

    @Override
    public void U2(int realmGet$defaultFlag) {
        this.defaultFlag = realmGet$defaultFlag;
    }

    @Override
    public String Va() {
        return this.username;
    }

    @Override
    public void b(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public int b2() {
        return this.householdId;
    }

    @Override
    public void b5(String realmGet$username) {
        this.username = realmGet$username;
    }

    @Override
    public void c0(String realmGet$name) {
        this.name = realmGet$name;
    }

    @Override
    public String d() {
        return this.key;
    }

    @Override
    public String l0() {
        return this.name;
    }

    @Override
    public String m4() {
        return this.searchName;
    }

    @Override
    public int oa() {
        return this.defaultFlag;
    }

    @Override
    public void s9(boolean realmGet$householdMaster) {
        this.householdMaster = realmGet$householdMaster;
    }

    @Override
    public String w0() {
        return this.profileId;
    }

    @Override
    public void wb(String realmGet$dynamicData) {
        this.dynamicData = realmGet$dynamicData;
    }

    @Override
    public boolean z6() {
        return this.householdMaster;
    }
}
