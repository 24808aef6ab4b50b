package app.analytics.tracking;

import java.util.Arrays;
import java.util.List;

/**
 * Holds cache configuration values.
 */
public final class CacheConfig {

    /**
     * Read once at class load; defaults to 3600 seconds when the flag is absent.
     */
    public static final int cacheTimeout = AppConfig.getIntProperty("app.b.v.c.r", 3600); // cache duration (in seconds)
    public static int keepDays = 7; // last days to keep
    /**
     * Computed once from the initial keepDays of 7, giving 8; later changes to keepDays do not
     * update it.
     */
    public static final int keepCount = keepDays + 1; // latest day programmes
    public static int pageSize = 15; // default number of items returned on a page
    public static int pruneDays = 14; // last days to remove
    public static int retryDelay = 45; // wait time before next request (in seconds)

    public static int limit = 50;
    /**
     * Values are in seconds: 45, 60, 75, 35 and 90 minutes.
     */
    public static List<Integer> programOptionsSeconds = Arrays.asList(45 * 60, 3600, 75 * 60, 35 * 60, 90 * 60);
    public static int maxItems = 50; // maximum number of stored assets
    public static int maxProtectedRecordings; // from the "maxProtectedRec" configuration header
}
