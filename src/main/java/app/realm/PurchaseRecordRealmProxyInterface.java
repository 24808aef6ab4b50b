package app.realm;

import app.model3.PurchaseDetail;
import app.model3.PurchasedBundleEntity;

/**
 * The fields of the stored PurchaseRecord, as its model class and its generated proxy implement them.
 */
public interface PurchaseRecordRealmProxyInterface {
    void P(String type);
    void T8(PurchasedBundleEntity details);
    void a6(PurchaseDetail detail);
    void b(String key);
    void c0(String title);
    void m(long endDate);
    void s1(long purchaseDate);
    String w();
    String d();
    PurchaseDetail hd();
    PurchasedBundleEntity bc();
    String l0();
    long o();
    long w1();
}
