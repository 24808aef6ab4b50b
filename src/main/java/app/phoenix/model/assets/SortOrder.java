package app.phoenix.model.assets;

/**
 * Order of an asset list as the server sorts it.
 */
public enum SortOrder {
    RELEVANCY_DESC,
    NAME_ASC,
    NAME_DESC,
    VIEWS_DESC,
    RATINGS_DESC,
    VOTES_DESC,
    START_DATE_ASC,
    CREATE_DATE_DESC
}
