package app.realm;

/**
 * The fields of the stored CompositeKey, as its model class and its generated proxy implement them.
 */
public interface CompositeKeyRealmProxyInterface {
    void G2(String realmGet$item);
    void K0(String realmGet$channel);
    String a();
    String d2();
    void e2(String realmGet$group);
    void g2(String realmGet$scope);
    String r2();
    void u1(String realmGet$key);
    String v2();
    String w0();
}
