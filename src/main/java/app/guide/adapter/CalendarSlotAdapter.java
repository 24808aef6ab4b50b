/*
 * Lets TimeProvider consumers take their time from a ServerClock. Each method delegates to the
 * held clock, which must be non-null.
 */
package app.guide.adapter;

import java.util.Calendar;

import app.model2.ServerClock;
import app.tvguide.cache.TimeProvider;

public class CalendarSlotAdapter extends TimeProvider {

    public ServerClock slot;

    public CalendarSlotAdapter(ServerClock slot) {
        this.slot = slot;
    }

    @Override
    public Calendar getCurrentCalendar() {
        return slot.currentCalendar();
    }

    @Override
    public long getCurrentMillis() {
        return slot.currentMillis();
    }

    @Override
    public Calendar getEndCalendar() {
        // End calendar is the start of today (midnight) by ServerClock's time.
        Calendar calendar = slot.currentCalendar();
        // For example, a clock calendar at 14:37:12.500 becomes 00:00:00.000 on the same date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The 1000L literal makes the product a long, so 90 seconds becomes 90000 milliseconds without
     * int overflow on large counts.
     */
    @Override
    public long getElapsedMillis() {
        // ServerClock reports seconds; convert to milliseconds for callers.
        return slot.currentSeconds() * 1000L;
    }
}
