package app.realm;

/**
 * The fields of the stored ListEntry, as its model class and its generated proxy implement them.
 */
public interface ListEntryRealmProxyInterface {
    void realmSet$index(int realmGet$index);
    int realmGet$index();
    void realmSet$value(String realmGet$value);
    void realmSet$key(String realmGet$key);
    String realmGet$label();
    void realmSet$label(String realmGet$label);
    String realmGet$value();
    String realmGet$key();
}
