/*
 * Writes a Profile into a Realm row, adding derived columns for lookup. copyFrom keys the row by
 * profile id and household id, stores the default-user status as an int flag, serializes
 * dynamicData with StoreConverters, and keeps a lower-cased copy of the name. No method here
 * converts the row back to a Profile.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.catalog.store.StoreConverters;

import h.b.ProfileEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ProfileEntity extends RealmObject implements ProfileEntityRealmProxyInterface {

    public String key;

    public String profileId;
    public int householdId;
    public boolean householdMaster;
    public String username;
    public String name;
    /**
     * Lower-cased copy of name, or an empty string when name is null or empty.
     */
    public String searchName;
    public String dynamicData;
    /**
     * 0 when the profile is the default user and 1 otherwise, the reverse of the boolean it comes
     * from.
     */
    public int defaultFlag;

    public ProfileEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Overwrites every column including key; a null profile throws on the first line, before
     * anything is written. It runs through the realmSet$ accessors, so on a managed row it belongs
     * inside a write transaction.
     */
    public void copyFrom(Profile profile) {
        // Example: id "p1" and householdId 9 give key "p1_9".
        realmSet$key(new StringBuilder().append(profile.id).append("_").append(profile.householdId).toString());
        realmSet$profileId(profile.id);
        realmSet$householdId(profile.householdId);
        // Example: isDefaultUser true stores 0, false stores 1.
        realmSet$defaultFlag(!profile.isDefaultUser ? 1 : 0);
        realmSet$householdMaster(profile.isHouseholdMaster);
        realmSet$name(profile.name);
        realmSet$username(profile.username);
        realmSet$dynamicData(StoreConverters.serializeStringMap(profile.dynamicData));
        // toLowerCase() uses the device default locale, so the stored form of some letters can
        // differ between locales.
        realmSet$searchName(!TextUtils.isEmpty(profile.name) ? profile.name.toLowerCase() : "");
    }

    @Override
    public void realmSet$householdId(int realmGet$householdId) {
        this.householdId = realmGet$householdId;
    }

    @Override
    public void realmSet$searchName(String realmGet$searchName) {
        this.searchName = realmGet$searchName;
    }

    @Override
    public void realmSet$profileId(String realmGet$profileId) {
        this.profileId = realmGet$profileId;
    }

    @Override
    public String realmGet$dynamicData() {
        return this.dynamicData;
    }

    @Override
    public void realmSet$defaultFlag(int realmGet$defaultFlag) {
        this.defaultFlag = realmGet$defaultFlag;
    }

    @Override
    public String realmGet$username() {
        return this.username;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public int realmGet$householdId() {
        return this.householdId;
    }

    @Override
    public void realmSet$username(String realmGet$username) {
        this.username = realmGet$username;
    }

    @Override
    public void realmSet$name(String realmGet$name) {
        this.name = realmGet$name;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$searchName() {
        return this.searchName;
    }

    @Override
    public int realmGet$defaultFlag() {
        return this.defaultFlag;
    }

    @Override
    public void realmSet$householdMaster(boolean realmGet$householdMaster) {
        this.householdMaster = realmGet$householdMaster;
    }

    @Override
    public String realmGet$profileId() {
        return this.profileId;
    }

    @Override
    public void realmSet$dynamicData(String realmGet$dynamicData) {
        this.dynamicData = realmGet$dynamicData;
    }

    @Override
    public boolean realmGet$householdMaster() {
        return this.householdMaster;
    }
}
