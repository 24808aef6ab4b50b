/*
 * Stores one string key and one string value as a Realm object. The two-argument constructor fills
 * both through the realmSet$ accessors, which a Realm proxy subclass can override, so the values
 * reach the right place whether or not the instance is managed.
 */
package app.model3;

import app.realm.KeyValueEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class KeyValueEntity extends RealmObject implements KeyValueEntityRealmProxyInterface {


    public String key;
    public String value;

    /**
     * When Realm creates its generated proxy subclass, this injects the proxy's object context
     * before any field is touched.
     */
    public KeyValueEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public KeyValueEntity(String key, String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$key(key);
        realmSet$value(value);
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$value() {
        return value;
    }
}
