package app.model2;

/**
 * Marks one day (window start) of a channel's programme guide as loaded: when it was cached and
 * whether it had programmes, for the device time zone it was loaded in.
 */
public class ProgramCache {

    public int channelId;
    /** Start of the cached window, in epoch seconds. */
    public int startDate;
    /** When the window was cached, in epoch seconds. */
    public int cacheDate;
    /** Whether the window had programmes; null when it was not recorded. */
    public Boolean hasResults;
    public String timeZone;

    public ProgramCache(int channelId, int startDate, int cacheDate, Boolean hasResults, String timeZone) {
        this.channelId = channelId;
        this.startDate = startDate;
        this.cacheDate = cacheDate;
        this.hasResults = hasResults;
        this.timeZone = timeZone;
    }
}
