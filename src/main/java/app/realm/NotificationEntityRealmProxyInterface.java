package app.realm;

/**
 * The fields of the stored NotificationEntity, as its model class and its generated proxy implement them.
 */
public interface NotificationEntityRealmProxyInterface {
    int E1();
    String E2();
    void J2(String realmGet$notificationType);
    void P(String realmGet$type);
    String R2();
    void U6(int realmGet$uniqueId);
    void X1(int realmGet$version);
    void b(String realmGet$key);
    String d();
    long k7();
    String l();
    void n(String realmGet$seriesId);
    void o9(long realmGet$sendDate);
    int u5();
    String w();
    void z2(String realmGet$identifier);
}
