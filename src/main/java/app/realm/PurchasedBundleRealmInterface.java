/*
 * Declares getter and setter pairs for a purchased bundle's stored values: an int bundle id, a
 * String collection id, three long time values and a set of text fields such as title,
 * description, pictures, ratings, streams and genres.
 */
package app.realm;

/**
 * The fields of the stored PurchasedBundleEntity, as its model class and its generated proxy implement them.
 */
public interface PurchasedBundleRealmInterface {
    int getBundleId();
    void setBundleId(int bundleId);
    String getCollectionId();
    void setCollectionId(String collectionId);
    long getEndDate();
    void setEndDate(long endDate);
    long getPurchaseDate();
    void setPurchaseDate(long purchaseDate);
    String getTitle();
    void setTitle(String title);
    String getDescription();
    void setDescription(String description);
    String getPurchaseType();
    void setPurchaseType(String purchaseType);
    String getPictures();
    void setPictures(String pictures);
    String getSubscriptionApp();
    void setSubscriptionApp(String subscriptionApp);
    String getPostPurchaseAction();
    void setPostPurchaseAction(String postPurchaseAction);
    /**
     * validUntil is a third long time value, separate from endDate and purchaseDate; the interface
     * fixes no unit or epoch for any of them.
     */
    long getValidUntil();
    void setValidUntil(long validUntil);
    String getRatings();
    void setRatings(String ratings);
    String getStreams();
    void setStreams(String streams);
    String getGenres();
    void setGenres(String genres);
    String getExtraInfo();
    void setExtraInfo(String extraInfo);
    String getBackgroundMode();
    void setBackgroundMode(String backgroundMode);
    String getBackgroundLayout();
    void setBackgroundLayout(String backgroundLayout);
}
