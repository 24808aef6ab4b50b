package app.model3;

import app.realm.ListEntryRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted entry. Its key is assigned only through its setter, because no constructor here
 * derives it.
 */
public class ListEntry extends RealmObject implements ListEntryRealmProxyInterface {

    public String key;

    public int index;
    public String label;
    public String value;

    public ListEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void H6(int realmGet$index) {
        this.index = realmGet$index;
    }

    @Override
    public int J4() {
        return this.index;
    }

    @Override
    public void S8(String realmGet$value) {
        this.value = realmGet$value;
    }

    @Override
    public void Wc(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String X2() {
        return this.label;
    }

    @Override
    public void e9(String realmGet$label) {
        this.label = realmGet$label;
    }

    @Override
    public String ed() {
        return this.value;
    }

    @Override
    public String m6() {
        return this.key;
    }
}
