package app.realm;

/**
 * The fields of the stored ListEntry, as its model class and its generated proxy implement them.
 */
public interface ListEntryRealmProxyInterface {
    void H6(int realmGet$index);
    int J4();
    void S8(String realmGet$value);
    void Wc(String realmGet$key);
    String X2();
    void e9(String realmGet$label);
    String ed();
    String m6();
}
