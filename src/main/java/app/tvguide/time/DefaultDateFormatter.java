package app.tvguide.time;

import java.util.Calendar;

import app.tvguide.cache.TimeProvider;

/**
 * Clock of the device, for date labels drawn before the server time is known.
 */
public class DefaultDateFormatter extends TimeProvider {

    @Override
    public Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /** Midnight at the start of today. */
    @Override
    public Calendar getEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedMillis() {
        return System.currentTimeMillis();
    }
}
