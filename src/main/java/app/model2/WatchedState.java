package app.model2;

/**
 * Watch state of a recording for a profile, with the id stored for it (GdprHelper.getWatchState
 * reads the ids back: 0 not watched, 1 partially watched, 2 watched, anything else unknown).
 */
public enum WatchedState {
    UnKnown(-1),
    NotWatched(0),
    PartiallyWatched(1),
    Watched(2);

    public final int id;

    WatchedState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
