/*
 * Abstract clock giving current and end Calendars plus current and elapsed milliseconds, shared by
 * the loader and the cache.
 */
package app.tvguide.cache;

import java.util.Calendar;

public abstract class TimeProvider
{
    public abstract Calendar getCurrentCalendar();

    public abstract Calendar getEndCalendar();

    public abstract long getCurrentMillis();

    public abstract long getElapsedMillis();
}
