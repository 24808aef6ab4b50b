package app.model2;

/**
 * How far an asset has been watched, from its bookmark position.
 */
public enum WatchStatus {
    UNWATCHED,
    WATCHING,
    WATCHED
}
