/*
 * Declares accessor pairs over the sixteen fields of one stored record, each field having a
 * realmGet$ method and a matching realmSet$ method: one int, three longs and twelve strings.
 */
package app.realm;

/**
 * The fields of the stored SubscriptionEntity, as its model class and its generated proxy implement them.
 */
public interface SubscriptionEntityRealmProxyInterface {
    /**
     * The declaration order is mixed, so a field's getter and setter can sit far apart; id,
     * endDate, purchaseDate and timestamp use primitive types, so their values can never be passed
     * or returned as null.
     */
    String realmGet$subscriptionApp();
    String realmGet$subscriptionType();
    void realmSet$pictures(String pictures);
    String realmGet$description();
    void realmSet$subscriptionApp(String subscriptionApp);
    int realmGet$id();
    String realmGet$backgroundType();
    void realmSet$backgroundSound(String backgroundSound);
    void realmSet$description(String description);
    void realmSet$ratings(String ratings);
    String realmGet$channels();
    void realmSet$subscriptionType(String subscriptionType);
    String realmGet$pictures();
    String realmGet$streams();
    void realmSet$id(int id);
    String realmGet$postPurchaseAction();
    String realmGet$subscriptionId();
    void realmSet$title(String title);
    void realmSet$postPurchaseAction(String postPurchaseAction);
    void realmSet$backgroundType(String backgroundType);
    void realmSet$endDate(long endDate);
    long realmGet$endDate();
    void realmSet$subscriptionId(String subscriptionId);
    void realmSet$streams(String streams);
    long realmGet$timestamp();
    void realmSet$channels(String channels);
    void realmSet$purchaseDate(long purchaseDate);
    String realmGet$ratings();
    String realmGet$backgroundSound();
    long realmGet$purchaseDate();
    void realmSet$timestamp(long timestamp);
    String realmGet$title();
}
