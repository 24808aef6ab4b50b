package f.l.e.n.network;

import com.android.volley.Request;

/**
 * Responsible for the request queues of the application.
 */
public interface RequestManager {

    /**
     * Add a request to the matching queue. A request whose tag is empty gets a default tag.
     *
     * @param request          The request to add.
     */
    <T> void addRequest(Request<T> request);

    /**
     * Clears the caches of both queues.
     */
    void clearCache();

    /**
     * Invalidates cache for a specific entry.
     *
     * @param key Cache key.
     */
    void invalidateCache(String key);

    /**
     * Forwards the given tag to the cache of both queues.
     *
     * @param tag the tag to lookup.
     */
    void cancelRequests(String tag);

    /**
     * Shuts down current {@link RequestManager} instance.
     */
    void shutdown();

}
