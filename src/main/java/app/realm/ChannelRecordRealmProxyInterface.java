/*
 * Declares accessors for the stored fields of ChannelRecord as realmGet$/realmSet$ pairs; each of
 * the 22 getters has a matching setter, listed in no fixed order. The fields are ints (id, epgId,
 * number), a long timestamp, booleans, plain strings and several strings named ...Json, and extras
 * is the one field typed as a model class, AdSettings.
 */
package app.realm;

import app.model3.AdSettings;

/**
 * The fields of the stored ChannelRecord, as its model class and its generated proxy implement them.
 */
public interface ChannelRecordRealmProxyInterface {
    /**
     * typesJson, like the other ...Json fields, is typed only as String here, so any structure
     * inside it passes through unchecked.
     */
    void realmSet$typesJson(String typesJson);
    String realmGet$subscriptionApp();
    void realmSet$subscribed(boolean subscribed);
    void realmSet$provider(String provider);
    boolean realmGet$hideUnsubscribed();
    void realmSet$subscriptionApp(String subscriptionApp);
    String realmGet$typesJson();
    /**
     * timestamp is the only field read and written as a long.
     */
    void realmSet$timestamp(long timestamp);
    void realmSet$hideUnsubscribed(boolean hideUnsubscribed);
    long realmGet$timestamp();
    void realmSet$recordable(boolean recordable);
    String realmGet$provider();
    void realmSet$number(int number);
    String realmGet$endPadding();
    boolean realmGet$recordable();
    void realmSet$radio(boolean radio);
    boolean realmGet$subscribed();
    int realmGet$number();
    void realmSet$endPadding(String endPadding);
    void realmSet$menuSourceName(String menuSourceName);
    void realmSet$startPadding(String startPadding);
    String realmGet$menuSourceName();
    boolean realmGet$radio();
    int realmGet$id();
    void realmSet$id(int id);
    void realmSet$name(String name);
    String realmGet$picturesJson();
    String realmGet$ratingsJson();
    int realmGet$epgId();
    void realmSet$genresJson(String genresJson);
    String realmGet$genresJson();
    String realmGet$postPurchaseAction();
    void realmSet$ratingsJson(String ratingsJson);
    String realmGet$subscriptionId();
    void realmSet$picturesJson(String picturesJson);
    String realmGet$name();
    void realmSet$postPurchaseAction(String postPurchaseAction);
    /**
     * extras takes an AdSettings object, unlike every other field here, which is a scalar or a
     * string.
     */
    void realmSet$extras(AdSettings extras);
    void realmSet$subscriptionId(String subscriptionId);
    AdSettings realmGet$extras();
    void realmSet$epgId(int epgId);
    String realmGet$startPadding();
    void realmSet$streamsJson(String streamsJson);
    String realmGet$streamsJson();
}
