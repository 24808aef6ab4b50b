/*
 * Declares getter and setter pairs for the stored fields of PurchaseDetail in no fixed order, and
 * PurchaseRealmRealmProxy overrides them to read and write the columns of its row. Plain values
 * are ints, longs and strings; subscription is a single link to an AdSettings, and genreDesc is a
 * RealmList of ScheduleKey links.
 */
package app.realm;

import app.model3.AdSettings;
import app.model3.ScheduleKey;

import io.realm.RealmList;

/**
 * The fields of the stored PurchaseDetail, as its model class and its generated proxy implement them.
 */
public interface PurchaseDetailRealmProxyInterface {
    void realmSet$episodeNumber(int episodeNumber);
    String realmGet$instanceType();
    String realmGet$subscriptionApp();
    int realmGet$episodeNumber();
    int realmGet$epgId();
    void realmSet$provider(String provider);
    int realmGet$duration();
    void realmSet$instanceType(String instanceType);
    void realmSet$currentUses(int currentUses);
    void realmSet$subscriptionApp(String subscriptionApp);
    String realmGet$deepLink();
    void realmSet$assetId(int assetId);
    String realmGet$contentTags();
    void realmSet$releaseYear(String releaseYear);
    /**
     * The setter takes a whole RealmList; on a managed object the proxy replaces the stored list's
     * elements with these, and null empties it.
     */
    void realmSet$genreDesc(RealmList<ScheduleKey> genreDesc);
    void realmSet$seasonNumber(int seasonNumber);
    void realmSet$menuLanguage(String menuLanguage);
    String realmGet$provider();
    void realmSet$contentTags(String contentTags);
    String realmGet$cast();
    void realmSet$epgId(int epgId);
    String realmGet$characters();
    long realmGet$catalogEndDate();
    void realmSet$type(String type);
    void realmSet$duration(int duration);
    void realmSet$maxUses(int maxUses);
    void realmSet$cast(String cast);
    String realmGet$internalId();
    void realmSet$characters(String characters);
    /**
     * On a managed object this returns the live list bound to the row, and the same instance on
     * every call.
     */
    RealmList<ScheduleKey> realmGet$genreDesc();
    String realmGet$subscriptionType();
    void realmSet$internalId(String internalId);
    String realmGet$releaseYear();
    String realmGet$director();
    void realmSet$currentDate(long currentDate);
    void realmSet$director(String director);
    void realmSet$subscriptionType(String subscriptionType);
    int realmGet$id();
    /**
     * id is the primary key of the stored type, and the proxy rejects this setter once its object
     * has been constructed.
     */
    void realmSet$id(int id);
    void realmSet$fileId(int fileId);
    String realmGet$pictures();
    String realmGet$ratings();
    void realmSet$genres(String genres);
    String realmGet$genres();
    void realmSet$ratings(String ratings);
    void realmSet$pictures(String pictures);
    String realmGet$seriesId();
    void realmSet$endDate(long endDate);
    void realmSet$genreSummary(String genreSummary);
    void realmSet$seriesId(String seriesId);
    /**
     * null clears the link, and on a managed object a value that is not yet managed is first
     * copied into the Realm and then linked.
     */
    void realmSet$subscription(AdSettings subscription);
    long realmGet$endDate();
    void realmSet$title(String title);
    void realmSet$seriesName(String seriesName);
    int realmGet$maxUses();
    String realmGet$title();
    String realmGet$seriesName();
    long realmGet$currentDate();
    void realmSet$description(String description);
    AdSettings realmGet$subscription();
    void realmSet$purchaseDate(long purchaseDate);
    String realmGet$unhandledTags();
    String realmGet$genreSummary();
    void realmSet$unhandledTags(String unhandledTags);
    int realmGet$seasonNumber();
    String realmGet$menuLanguage();
    String realmGet$type();
    long realmGet$purchaseDate();
    String realmGet$description();
    void realmSet$streams(String streams);
    void realmSet$catalogEndDate(long catalogEndDate);
    int realmGet$assetId();
    int realmGet$currentUses();
    int realmGet$fileId();
    String realmGet$streams();
    /**
     * Sets the deepLink column; only the parameter name differs from the field's name.
     */
    void realmSet$deepLink(String deepLinkInfo);
}
