package app.tvguide.model;

/**
 * <p>Guide item identified by a unique key.</p>
 *
 */
public abstract class ProgrammeItem {

    /**
     * Key that identifies this item in the guide caches and in channel matching.
     */
    public abstract String getKey();

    public abstract String getTitle();

    public abstract boolean isOnNow();

}
