package app.realm;

/**
 * The fields of the stored ScheduledItem, as its model class and its generated proxy implement them.
 */
public interface ScheduledItemRealmProxyInterface {
    int realmGet$position();
    void realmSet$startTime(long realmGet$startTime);
    long realmGet$startTime();
    void realmSet$channelId(int realmGet$channelId);
    void realmSet$enabled(boolean realmGet$enabled);
    int realmGet$channelId();
    void realmSet$label(String realmGet$label);
    void realmSet$key(String realmGet$key);
    String realmGet$key();
    boolean realmGet$enabled();
    String realmGet$label();
    void realmSet$position(int realmGet$position);
}
