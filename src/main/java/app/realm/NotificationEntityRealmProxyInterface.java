package app.realm;

/**
 * The fields of the stored NotificationEntity, as its model class and its generated proxy implement them.
 */
public interface NotificationEntityRealmProxyInterface {
    int realmGet$version();
    String realmGet$identifier();
    void realmSet$notificationType(String realmGet$notificationType);
    void realmSet$type(String realmGet$type);
    String realmGet$notificationType();
    void realmSet$uniqueId(int realmGet$uniqueId);
    void realmSet$version(int realmGet$version);
    void realmSet$key(String realmGet$key);
    String realmGet$key();
    long realmGet$sendDate();
    String realmGet$seriesId();
    void realmSet$seriesId(String realmGet$seriesId);
    void realmSet$sendDate(long realmGet$sendDate);
    int realmGet$uniqueId();
    String realmGet$type();
    void realmSet$identifier(String realmGet$identifier);
}
