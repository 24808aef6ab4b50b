package app.realm;

/**
 * The fields of the stored KeyValueEntity, as its model class and its generated proxy implement them.
 */
public interface KeyValueEntityRealmProxyInterface {
    void realmSet$key(String key);
    String realmGet$key();
    void realmSet$value(String value);
    String realmGet$value();
}
