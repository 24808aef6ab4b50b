package app.realm;

/**
 * The fields of the stored GdprRealm, as its model class and its generated proxy implement them.
 */
public interface GdprRealmInterface {
    void setVersion(int version);
    void setLanguagesJson(String languagesJson);
    boolean isFallback();
    String getConsentKey();
    void setType(int type);
    void setAppId(String appId);
    String getLanguagesJson();
    int getVersion();
    void setFallback(boolean fallback);
    void setConsentKey(String consentKey);
    String getAppId();
    int getType();
}
