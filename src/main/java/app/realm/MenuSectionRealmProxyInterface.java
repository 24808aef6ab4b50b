package app.realm;

import io.realm.RealmList;

/**
 * The fields of the stored MenuSection, as its model class and its generated proxy implement them.
 */
public interface MenuSectionRealmProxyInterface {
    RealmList Y7();
    void T3(RealmList items);
    RealmList Zb();
    void vb(RealmList children);
    String d();
    void b(String name);
    int fd();
    void f5(int depth);
}
