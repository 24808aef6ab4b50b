package app.model2;

/**
 * Sort order of purchased folders by purchase date, then folder name (RealmQueries.sortFolders).
 */
public enum PurchaseDateSortOrder {
    PlayOrPurchaseUp,
    PlayOrPurchaseDown
}
