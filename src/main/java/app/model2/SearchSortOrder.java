package app.model2;

/**
 * Sort order of search results. SearchParams.prepare maps the first four by position to the
 * API's order (a_to_z, z_to_a, newest, relevancy); QueryBuilder.toSortOrder maps each to the
 * asset list order.
 */
public enum SearchSortOrder {
    A_Z,
    Z_A,
    NEWEST,
    RELEVANCY,
    VIEWS_LUMPS,
    USER_RATING,
    USER_RATING_VOTES,
    LATEST
}
