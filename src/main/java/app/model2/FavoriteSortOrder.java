package app.model2;

/**
 * Sort order of the wishlist: by name up or down, by the date the items were added (oldest or
 * newest first), or by the order number the platform gives (highest first).
 */
public enum FavoriteSortOrder {
    NAME_ASC,
    NAME_DESC,
    INSERT_DATE_ASC,
    ORDER_NUM_DESC,
    INSERT_DATE_DESC
}
