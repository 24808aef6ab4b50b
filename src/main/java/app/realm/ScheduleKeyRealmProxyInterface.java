package app.realm;

/**
 * The fields of the stored ScheduleKey, as its model class and its generated proxy implement them.
 */
public interface ScheduleKeyRealmProxyInterface {
    long realmGet$startTime();
    void realmSet$startTime(long realmGet$startTime);
    void realmSet$typeId(long realmGet$typeId);
    long realmGet$typeId();
    void realmSet$key(String realmGet$key);
    String realmGet$key();
}
