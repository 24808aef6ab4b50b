/*
 * Keeps guide strings in a 100-entry LRU keyed by the channel id joined with a key, alongside a
 * bitmap LRU and a set of failed keys; null data is never stored.
 */
package app.tvguide.cache;

import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

/**
 * Cache for guide UI elements.
 */
public class ChannelLogoCache
{
    public LruCache<String, String> stringCache = new LruCache<>(100);

    public LruCache<String, BitmapEntry> bitmapCache;
    public Set<String> failedKeys;

    public ChannelLogoCache(final int maxSize)
    {
        // The bitmap cache never holds fewer than 50 entries: maxSize 10 gives 50 and maxSize 40
        // gives 80.
        bitmapCache = new LruCache<>(Math.max(50, maxSize * 2));
        failedKeys = new HashSet<>();
    }

    public void put(final String channelId, final String key, final String data)
    {
        if (data == null)
            return;

        // Keys are plain concatenation, so channel "1" with key "23" and channel "12" with key "3"
        // share the key "123".
        stringCache.put(channelId + key, data);
    }

    public String get(final String channelId, final String key)
    {
        return stringCache.get(channelId + key);
    }
}
