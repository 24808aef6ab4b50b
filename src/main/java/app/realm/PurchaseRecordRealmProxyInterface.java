package app.realm;

import app.model3.PurchaseDetail;
import app.model3.PurchasedBundleEntity;

/**
 * The fields of the stored PurchaseRecord, as its model class and its generated proxy implement them.
 */
public interface PurchaseRecordRealmProxyInterface {
    void realmSet$type(String type);
    void realmSet$details(PurchasedBundleEntity details);
    void realmSet$detail(PurchaseDetail detail);
    void realmSet$key(String key);
    void realmSet$title(String title);
    void realmSet$endDate(long endDate);
    void realmSet$purchaseDate(long purchaseDate);
    String realmGet$type();
    String realmGet$key();
    PurchaseDetail realmGet$detail();
    PurchasedBundleEntity realmGet$details();
    String realmGet$title();
    long realmGet$endDate();
    long realmGet$purchaseDate();
}
