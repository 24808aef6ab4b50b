package app.model2;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;

/**
 * The clock synchronised with the time server (TimeSync): the server UTC time at the last sync
 * plus the time elapsed since, read from the monotonic clock. Before any sync, or after a reboot
 * (the elapsed time starts again), the device clock is used.
 */
public class ServerClock {

    /** Server UTC time in ms at the last sync; -1 before any. */
    public long utcTime = -1L;
    /** SystemClock.elapsedRealtime() at the last sync; -1 before any. */
    public long elapsedTime = -1L;

    /**
     * Current time in epoch ms.
     */
    public long currentMillis() {
        long elapsedNow = SystemClock.elapsedRealtime();
        if (utcTime != -1L && elapsedTime != -1L && elapsedNow >= elapsedTime) {
            return utcTime + (elapsedNow - elapsedTime);
        }
        return System.currentTimeMillis();
    }

    /**
     * Current time in epoch seconds.
     */
    public long currentSeconds() {
        return currentMillis() / 1000L;
    }

    /**
     * A calendar in the device zone set to the current time.
     */
    public Calendar currentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis());
        return calendar;
    }

    public Date getCurrentDate() {
        return new Date(currentMillis());
    }

    /**
     * A request bound in epoch seconds on whole minutes: the start of a window rounded down, its
     * end rounded up, so requests made within the same minute ask for the same window.
     */
    public long adjustTime(long seconds, boolean windowStart) {
        long minuteStart = seconds - (seconds % 60);
        return windowStart || minuteStart == seconds ? minuteStart : minuteStart + 60;
    }
}
