package app.realm;

/**
 * The fields of the stored KeyValueEntity, as its model class and its generated proxy implement them.
 */
public interface KeyValueEntityRealmProxyInterface {
    void G2(String key);
    String d2();
    void g2(String value);
    String r2();
}
