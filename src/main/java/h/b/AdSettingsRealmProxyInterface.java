/*
 * Declares the Realm accessor pairs for ad settings: getters and setters for three String fields
 * and the int adsSkipMode.
 */
package h.b;

public interface AdSettingsRealmProxyInterface {
    public void realmSet$personalizedAdOptInAppIds(String value);
    public void realmSet$adType(String value);
    public String realmGet$personalizedAdOptInAppIds();
    public void realmSet$adsSkipMode(int value);
    public int realmGet$adsSkipMode();
    public String realmGet$adType();
    public String realmGet$adOptInAppIds();
    public void realmSet$adOptInAppIds(String value);
}
