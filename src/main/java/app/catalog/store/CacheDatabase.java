package app.catalog.store;

import android.text.TextUtils;
import android.util.LruCache;

import com.calmetra.vodafonetv.lib.model.GDPR;

import app.model2.ProgramCache;
import app.model3.CompositeKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory store: plain maps for values and GDPR records, plus an LRU cache of program entries
 * capped at 2000 entries.
 */
public class CacheDatabase extends DatabaseHelper
{
    public Map<String, String> settingsCache = new HashMap<>();

    public LruCache<String, ProgramCache> programCache = new LruCache<>(2000);

    public int version = -1;

    public Map<String, GDPR> gdprByKey = new HashMap<>();

    public Map<String, String> keyValues = new HashMap<>();

    /**
     * Store a value under the composite key of app id, partition key and key
     */
    public void saveValue(String appId, String partitionKey, String key, String value)
    {
        // CompositeKey joins the three parts, so equal appId, partition and key overwrite the
        // earlier value.
        keyValues.put(CompositeKey.joinKey(appId, partitionKey, key), value);
    }

    public void cacheEntries(List<ProgramCache> entries)
    {
        for (ProgramCache ec : entries)
        {
            // Entries with the same channel, start date and time zone replace each other, e.g. 12,
            // 1000, "UTC" gives "12_1000_UTC".
            String key = buildCacheKey(ec.channelId, ec.startDate, ec.timeZone);
            programCache.put(key, ec);
        }
    }

    /**
     * Add new string values to the local cache
     */
    public void addValues(Map<String, String> values)
    {
        for(String key : values.keySet())
        {
            String v = values.get(key);
            // Null or empty values are skipped, so they never clear an existing entry.
            if(!TextUtils.isEmpty(v))
                this.settingsCache.put(key, v);
        }
    }

    /**
     * Get version
     */
    public int getVersion(boolean cacheValue)
    {
        // -1 marks an unset version. With cacheValue true and version still -1, the value is
        // read through the uncached path.
        if(cacheValue && version != -1)
            return version;

        if(cacheValue)
        {
            version = getVersion(false);
            return version;
        }

        // default
        return version;
    }

    /**
     * Build given gdpr type key for cache model
     */
    public final String buildKey(String appId, GDPR.GdprType type)
    {
        // The key joins appId and the enum name, e.g. "" and NOTICE give "_NOTICE".
        return appId + "_" + type.toString();
    }

    /**
     * Build caching entry key
     */
    public final String buildCacheKey(int channelId, int startDate, String timeZone) {
        return channelId + "_" + startDate + "_" + timeZone;
    }
}
