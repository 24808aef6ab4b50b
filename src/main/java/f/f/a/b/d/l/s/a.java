package f.f.a.b.d.l.s;

import java.util.Calendar;

import app.tvguide.cache.TimeProvider;

/**
 * Static helpers of the project that its callers name under this short name.
 */
public final class a {

    private a() {
    }

    /**
     * Epoch seconds of the day dayOffset days after today by clock (negative for earlier days):
     * its start (midnight, the clock's end calendar) when startOfDay, else the clock's current
     * time moved by that many days. The TV guide keys and bounds its day pages with it.
     */
    public static int o0(int dayOffset, boolean startOfDay, TimeProvider clock) {
        Calendar day = (Calendar) (startOfDay ? clock.getEndCalendar() : clock.getCurrentCalendar()).clone();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        return (int) (day.getTimeInMillis() / 1000L);
    }
}
