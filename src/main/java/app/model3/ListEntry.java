/*
 * Realm row holding an entry made of an integer index, a label and a value. It has no logic beyond
 * field accessors, so whoever creates an entry must set key, which nothing here derives.
 */
package app.model3;

import app.realm.ListEntryRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ListEntry extends RealmObject implements ListEntryRealmProxyInterface {

    public String key;

    /**
     * Position of the entry; nothing here checks it for range or uniqueness.
     */
    public int index;
    public String label;
    public String value;

    /**
     * Proxy subclasses get their Realm context injected; plain instances keep their data in their
     * own fields.
     */
    public ListEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void realmSet$index(int realmGet$index) {
        this.index = realmGet$index;
    }

    @Override
    public int realmGet$index() {
        return this.index;
    }

    @Override
    public void realmSet$value(String realmGet$value) {
        this.value = realmGet$value;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public void realmSet$label(String realmGet$label) {
        this.label = realmGet$label;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }
}
