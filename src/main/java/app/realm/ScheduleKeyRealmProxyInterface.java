package app.realm;

/**
 * The fields of the stored ScheduleKey, as its model class and its generated proxy implement them.
 */
public interface ScheduleKeyRealmProxyInterface {
    long B8();
    void Mb(long realmGet$startTime);
    void O4(long realmGet$typeId);
    long T5();
    void b(String realmGet$key);
    String d();
}
