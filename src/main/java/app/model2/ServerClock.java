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

    // The same readings under the names callers use.

    public long currentTimeMillis() {
        return currentMillis();
    }

    public long getCurrentTimeMillis() {
        return currentMillis();
    }

    public long now() {
        return currentMillis();
    }

    public long currentTime() {
        return currentMillis();
    }

    public long currentDate() {
        return currentMillis();
    }

    public long getNetworkDate() {
        return currentMillis();
    }

    public long isCacheValid() {
        return currentMillis();
    }

    public Date getCurrentDate() {
        return new Date(currentMillis());
    }

    public long currentTimeSeconds() {
        return currentSeconds();
    }

    public long getCurrentTimeSeconds() {
        return currentSeconds();
    }

    public long getEpochSeconds() {
        return currentSeconds();
    }

    /**
     * A request bound in epoch seconds on whole minutes: the start of a window rounded down, its
     * end rounded up, so requests made within the same minute ask for the same window.
     */
    public long adjustTime(long seconds, boolean windowStart) {
        long minuteStart = seconds - (seconds % 60);
        return windowStart || minuteStart == seconds ? minuteStart : minuteStart + 60;
    }

    public long getCurrentTime() {
        return currentSeconds();
    }

    public long getTime() {
        return currentSeconds();
    }

    public long getTimestamp() {
        return currentSeconds();
    }

    public long getNetworkTime() {
        return currentSeconds();
    }

    public Calendar getCalendar() {
        return currentCalendar();
    }

    public Calendar getCurrentCalendar() {
        return currentCalendar();
    }

    public Calendar newCalendar() {
        return currentCalendar();
    }
}
