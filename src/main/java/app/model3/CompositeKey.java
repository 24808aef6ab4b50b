/*
 * Stores a group, channel, item and scope as a Realm row whose key joins channel, group and item
 * with underscores. Scope is kept but is not part of the key, so entries that differ only in scope
 * share one key.
 */
package app.model3;

import app.realm.CompositeKeyRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class CompositeKey extends RealmObject implements CompositeKeyRealmProxyInterface {

    public String key;

    public String group;
    public String channel;
    public String item;
    public String scope;

    /**
     * The no-arg form sets no columns, so key stays unset until realmSet$key is called.
     */
    public CompositeKey() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Argument order is channel, group, item, unlike the constructor's group, channel, item;
     * joinKey("c", "g", "i") gives "c_g_i", and a null argument appears as the text "null".
     */
    public static String joinKey(String channel, String group, String item) {
        return new StringBuilder().append(channel).append("_").append(group).append("_").append(item).toString();
    }

    /**
     * Sets the four columns through the accessors and derives key last from the same arguments, so
     * key matches them at construction.
     */
    public CompositeKey(String group, String channel, String item, String scope) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$group(group);
        realmSet$channel(channel);
        realmSet$item(item);
        realmSet$scope(scope);
        realmSet$key(joinKey(channel, group, item));
    }

    @Override
    public void realmSet$item(String realmGet$item) {
        this.item = realmGet$item;
    }

    @Override
    public void realmSet$channel(String realmGet$channel) {
        this.channel = realmGet$channel;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$item() {
        return this.item;
    }

    @Override
    public void realmSet$group(String realmGet$group) {
        this.group = realmGet$group;
    }

    @Override
    public void realmSet$scope(String realmGet$scope) {
        this.scope = realmGet$scope;
    }

    @Override
    public String realmGet$scope() {
        return this.scope;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String realmGet$group() {
        return this.group;
    }

    @Override
    public String realmGet$channel() {
        return this.channel;
    }
}
