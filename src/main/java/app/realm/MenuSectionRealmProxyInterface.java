package app.realm;

import io.realm.RealmList;

/**
 * The fields of the stored MenuSection, as its model class and its generated proxy implement them.
 */
public interface MenuSectionRealmProxyInterface {
    RealmList realmGet$items();
    void realmSet$items(RealmList items);
    RealmList realmGet$children();
    void realmSet$children(RealmList children);
    String realmGet$name();
    void realmSet$name(String name);
    int realmGet$depth();
    void realmSet$depth(int depth);
}
