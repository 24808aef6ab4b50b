package app.model2;

/**
 * Watch state of a recording for a profile.
 */
public enum WatchedState {
    UnKnown,
    NotWatched,
    PartiallyWatched,
    Watched
}
