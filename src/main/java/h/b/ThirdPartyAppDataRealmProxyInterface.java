/*
 * Declares the Realm accessor contract for third-party app data: a realmGet$ and realmSet$ pair
 * for each of twelve fields. Ten fields are Strings; refreshOnClose and deeplinkOpen are booleans.
 * The methods follow no grouped order, so a field's getter and setter are not adjacent, and
 * profile is a plain String rather than a link to another object.
 */
package h.b;

public interface ThirdPartyAppDataRealmProxyInterface {
    public String realmGet$parentalRating();
    public void realmSet$profile(String value);
    public String realmGet$appSchema();
    public void realmSet$weblink(String value);
    public void realmSet$appPlaystore(String value);
    public void realmSet$requiredLocalData(String value);
    public String realmGet$appBundle();
    public void realmSet$parentalRating(String value);
    public String realmGet$appPlaystore();
    public String realmGet$weblink();
    public void realmSet$requiredBEData(String value);
    public String realmGet$appId();
    public void realmSet$appSchema(String value);
    public void realmSet$localizedName(String value);
    public String realmGet$requiredBEData();
    public boolean realmGet$refreshOnClose();
    public String realmGet$requiredLocalData();
    public boolean realmGet$deeplinkOpen();
    public String realmGet$localizedName();
    public void realmSet$deeplinkOpen(boolean value);
    public void realmSet$refreshOnClose(boolean value);
    public void realmSet$appBundle(String value);
    public void realmSet$appId(String value);
    public String realmGet$profile();
}
