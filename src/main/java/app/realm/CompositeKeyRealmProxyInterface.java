package app.realm;

/**
 * The fields of the stored CompositeKey, as its model class and its generated proxy implement them.
 */
public interface CompositeKeyRealmProxyInterface {
    void realmSet$item(String realmGet$item);
    void realmSet$channel(String realmGet$channel);
    String realmGet$key();
    String realmGet$item();
    void realmSet$group(String realmGet$group);
    void realmSet$scope(String realmGet$scope);
    String realmGet$scope();
    void realmSet$key(String realmGet$key);
    String realmGet$group();
    String realmGet$channel();
}
