package app.realm;

/**
 * The fields of the stored SubscriptionEntity, as its model class and its generated proxy implement them.
 */
public interface SubscriptionEntityRealmProxyInterface {
    String B();
    String Cb();
    void D4(String pictures);
    String Dc();
    void F(String subscriptionApp);
    int H0();
    String H3();
    void L7(String backgroundSound);
    void P4(String description);
    void Y5(String ratings);
    String Y9();
    void a8(String subscriptionType);
    String c5();
    String h4();
    void h7(int id);
    String i1();
    String j1();
    void k6(String title);
    void l1(String postPurchaseAction);
    void l4(String backgroundType);
    void m(long endDate);
    long o();
    void p1(String subscriptionId);
    void p5(String streams);
    long r7();
    void ra(String channels);
    void s1(long purchaseDate);
    String sc();
    String u3();
    long w1();
    void z4(long timestamp);
    String z7();
}
