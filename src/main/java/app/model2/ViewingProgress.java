package app.model2;

/**
 * How far the user has watched an asset; stored by name.
 */
public enum ViewingProgress {
    UNWATCHED,
    WATCHING,
    WATCHED
}
