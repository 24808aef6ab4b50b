package app.realm;

/**
 * The fields of the stored NotificationAlarmEntity, as its model class and its generated proxy implement them.
 */
public interface NotificationAlarmEntityRealmProxyInterface {
    void B4(String reason);
    int E1();
    String E2();
    void J2(String type);
    String R2();
    void X1(int index);
    long X7();
    void Y6(long expireTS);
    void b(String primaryKey);
    String d();
    String g4();
    void j9(boolean sent);
    boolean s6();
    void z2(String identifier);
}
