/*
 * Holds schedule slot lists in an LRU keyed by channel id and a start time, each stored as a
 * CachedEntries copy tagged with a CacheStatus. Error and empty results get an expiry time of the
 * clock's current milliseconds plus their TTL. OK and pending entries keep expiresAt at 0. The
 * key's start time comes from dayEpochSeconds with the clock as input, so the same arguments can
 * yield a different key as the clock moves.
 */
package app.tvguide.cache;

import android.util.LruCache;

import app.tvguide.model.TimeSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cache for the schedule data.
 */
public class ScheduleCache
{
    public LruCache<String, CachedEntries> entryCache;

    public long emptyTtlMillis;
    public long errorTtlMillis;
    public TimeProvider clock;

    public ScheduleCache(final int maxSize, final long emptyTtlSeconds, final long errorTtlSeconds, final TimeProvider clock)
    {
        // With LruCache's default sizing, maxSize counts entries.
        entryCache = new LruCache<>(maxSize);
        // The TTLs are kept in milliseconds; 30 seconds becomes 30000.
        emptyTtlMillis = TimeUnit.SECONDS.toMillis(emptyTtlSeconds);
        errorTtlMillis = TimeUnit.SECONDS.toMillis(errorTtlSeconds);
        this.clock = clock;
    }

    public final String buildKey(final String channelId, final int minDay, final int maxDay)
    {
        int topDayTimestamp = f.f.a.b.d.l.s.WatchOptions.dayEpochSeconds(0, true, clock);
        // Only the span maxDay - minDay enters the key. With a top-day timestamp of 86400, minDay
        // 2 and maxDay 3 give startTime 0 and key "ch_0", the same as minDay 5 and maxDay 6.
        int startTime = topDayTimestamp - (maxDay - minDay) * 24 * 60 * 60;
        StringBuilder sb = new StringBuilder();
        sb.append(channelId);
        sb.append("_");
        sb.append(startTime);
        return sb.toString();
    }

    /**
     * Returns true only when an entry exists under the key and its status is PENDING; a lookup
     * also marks that entry as recently used.
     */
    public boolean isPending(final String channelId, final int minDir, final int maxDay)
    {
        if (entryCache == null)
            return false;

        CachedEntries cached = entryCache.get(buildKey(channelId, minDir, maxDay));

        if (cached == null)
            return false;
        else
            return CacheStatus.PENDING.equals(cached.status);
    }

    /**
     * Returns the entry that LruCache.put replaced under the same key, or null when there was
     * none.
     */
    public List<TimeSlot> store(final String channelId, final int minDir, final int maxDay, final List<? extends TimeSlot> entries, final CacheStatus status)
    {
        return entryCache.put(buildKey(channelId, minDir, maxDay), new CachedEntries(entries, status));
    }

    /**
     * A non-static inner class, so it reads the enclosing cache's clock and TTLs when building its
     * expiry.
     */
    public class CachedEntries extends ArrayList<TimeSlot>
    {
        public CacheStatus status;
        public long expiresAt = 0;

        public CachedEntries(final List<? extends TimeSlot> objects, final CacheStatus status)
        {

            super(objects);
            this.status = status;

            // A null status makes this switch throw a NullPointerException.
            switch (status)
            {
                case OK:
                {
                    break;
                }
                case ERROR:
                {
                    // Example: a current time of 1000000 ms and an error TTL of 30000 ms set
                    // expiresAt to 1030000.
                    expiresAt = clock.getCurrentMillis() + errorTtlMillis;
                    break;
                }
                case PENDING:
                {
                    break;
                }
                case EMPTY:
                {
                    expiresAt = clock.getCurrentMillis() + emptyTtlMillis;
                    break;
                }
            }
        }
    }

    public enum CacheStatus
    {
        ERROR,
        OK,
        PENDING,
        EMPTY
    }
}
