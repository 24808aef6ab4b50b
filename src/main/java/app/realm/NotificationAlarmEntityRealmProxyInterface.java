package app.realm;

/**
 * The fields of the stored NotificationAlarmEntity, as its model class and its generated proxy implement them.
 */
public interface NotificationAlarmEntityRealmProxyInterface {
    void realmSet$reason(String reason);
    int realmGet$index();
    String realmGet$identifier();
    void realmSet$type(String type);
    String realmGet$type();
    void realmSet$index(int index);
    long realmGet$expireTS();
    void realmSet$expireTS(long expireTS);
    void realmSet$primaryKey(String primaryKey);
    String realmGet$primaryKey();
    String realmGet$reason();
    void realmSet$sent(boolean sent);
    boolean realmGet$sent();
    void realmSet$identifier(String identifier);
}
