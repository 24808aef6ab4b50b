package app.model2;

/**
 * Sort order of the wishlist; the sort menu picks it by position.
 */
public enum FavoriteSortOrder {
    ORDER_NUM_DESC,
    INSERT_DATE_ASC,
    NAME_ASC
}
