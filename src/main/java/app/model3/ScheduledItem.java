package app.model3;

import app.model2.ProgramCache;

import app.realm.ScheduledItemRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted record built from a program cache entry, keyed by channel, start date and time
 * zone.
 */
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
     * The cache fields are mapped into differently named columns. cacheDate goes to startTime,
     * startDate to position, and timeZone to label. Readers must use the same mapping.
     */
    public void copyFrom(ProgramCache cache) {
        // For example, channel 5, startDate 20 and zone "UTC" give "5_20_UTC".
        b(new StringBuilder().append(cache.channelId).append("_").append(cache.startDate).append("_").append(cache.timeZone).toString());
        T2(cache.channelId);
        la(cache.startDate);
        G0(cache.cacheDate);
        V6(cache.hasResults);
        Z1(cache.timeZone);
    }

    @Override
    public int G() {
        return this.position;
    }

    @Override
    public void G0(long realmGet$startTime) {
        this.startTime = realmGet$startTime;
    }

    @Override
    public long I0() {
        return this.startTime;
    }

    @Override
    public void T2(int realmGet$channelId) {
        this.channelId = realmGet$channelId;
    }

    @Override
    public void V6(boolean realmGet$enabled) {
        this.enabled = realmGet$enabled;
    }

    @Override
    public int W1() {
        return this.channelId;
    }

    @Override
    public void Z1(String realmGet$label) {
        this.label = realmGet$label;
    }

    @Override
    public void b(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String d() {
        return this.key;
    }

    @Override
    public boolean k4() {
        return this.enabled;
    }

    @Override
    public String l2() {
        return this.label;
    }

    @Override
    public void la(int realmGet$position) {
        this.position = realmGet$position;
    }
}
