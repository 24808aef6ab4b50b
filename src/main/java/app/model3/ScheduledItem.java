/*
 * Copies a ProgramCache record into a Realm row whose columns are named differently from the cache
 * fields they hold. The key joins channelId, startDate and timeZone; position receives startDate,
 * startTime receives cacheDate, enabled receives hasResults and label receives timeZone. No method
 * here converts the row back.
 */
package app.model3;

import app.model2.ProgramCache;

import app.realm.ScheduledItemRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ScheduledItem extends RealmObject implements ScheduledItemRealmProxyInterface {

    public String key;

    public int channelId;
    public long startTime;
    public int position;
    public String label;
    public boolean enabled;

    public ScheduledItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Example: channelId 3, startDate 20 and timeZone "UTC" give key "3_20_UTC"; reading the row
     * later, position is 20 and label is "UTC". A null cache throws before any column is set.
     */
    public void copyFrom(ProgramCache cache) {
        realmSet$key(new StringBuilder().append(cache.channelId).append("_").append(cache.startDate).append("_").append(cache.timeZone).toString());
        realmSet$channelId(cache.channelId);
        // position holds the cache's startDate, which must be an int-compatible type for this call
        // to compile.
        realmSet$position(cache.startDate);
        // startTime holds the cache's cacheDate, not a program start.
        realmSet$startTime(cache.cacheDate);
        realmSet$enabled(cache.hasResults);
        realmSet$label(cache.timeZone);
    }

    @Override
    public int realmGet$position() {
        return this.position;
    }

    @Override
    public void realmSet$startTime(long realmGet$startTime) {
        this.startTime = realmGet$startTime;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public void realmSet$channelId(int realmGet$channelId) {
        this.channelId = realmGet$channelId;
    }

    @Override
    public void realmSet$enabled(boolean realmGet$enabled) {
        this.enabled = realmGet$enabled;
    }

    @Override
    public int realmGet$channelId() {
        return this.channelId;
    }

    @Override
    public void realmSet$label(String realmGet$label) {
        this.label = realmGet$label;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public boolean realmGet$enabled() {
        return this.enabled;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public void realmSet$position(int realmGet$position) {
        this.position = realmGet$position;
    }
}
