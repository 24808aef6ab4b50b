package app.realm;

/**
 * The fields of the stored ScheduledItem, as its model class and its generated proxy implement them.
 */
public interface ScheduledItemRealmProxyInterface {
    int G();
    void G0(long realmGet$startTime);
    long I0();
    void T2(int realmGet$channelId);
    void V6(boolean realmGet$enabled);
    int W1();
    void Z1(String realmGet$label);
    void b(String realmGet$key);
    String d();
    boolean k4();
    String l2();
    void la(int realmGet$position);
}
