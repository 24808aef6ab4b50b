/*
 * Turns durations and times into display text. A duration in any TimeUnit becomes a
 * SimpleDateFormat string, a label with abbreviated units, or a clock string. The class also
 * converts between units and builds time-of-day choices and the date-selection format lookup.
 * Durations are formatted as an instant that many milliseconds after the epoch, so the formatter's
 * time zone decides which field values appear. Several helpers return "" or 0 for non-positive
 * input instead of failing.
 */
package app.badge;

import android.content.Context;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.content.model.DateFormatCache;
import app.tvguide.time.DateLabelFormatter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DurationFormatter extends DateTimeUtil {

    public static String formatTime(long duration, SimpleDateFormat dateFormat, TimeUnit timeUnit) {
        // Zero or negative durations and a null formatter yield "", so callers get blank text
        // rather than an epoch date.
        if (duration > 0 && dateFormat != null) {
            return dateFormat.format(new Date(timeUnit.toMillis(duration)));
        }

        return "";
    }

    /**
     * Only the HOURS, MINUTES, SECONDS and MILLISECONDS targets are handled. Any other target, or
     * a non-positive duration, returns 0. Conversion truncates, so 90 minutes to HOURS gives 1.
     */
    public static long convertDuration(long duration, TimeUnit from, TimeUnit to) {
        if (duration > 0) {
            if (to == TimeUnit.HOURS) {
                return from.toHours(duration);
            }
            if (to == TimeUnit.MINUTES) {
                return from.toMinutes(duration);
            }
            if (to == TimeUnit.SECONDS) {
                return from.toSeconds(duration);
            }
            if (to == TimeUnit.MILLISECONDS) {
                return from.toMillis(duration);
            }
        }

        return 0;
    }

    public static String formatSeconds(long secondsDuration, SimpleDateFormat dateFormat) {
        return formatTime(secondsDuration, dateFormat, TimeUnit.SECONDS);
    }

    public static String formatDurationShort(long seconds, Locale locale) {
        String secondsAbbr = AppUtils.getStringRes(R.string.common_duration_seconds_short);
        String minutesAbbr = AppUtils.getStringRes(R.string.common_duration_minutes_short);
        String hoursAbbr = AppUtils.getStringRes(R.string.common_duration_hours_short);

        // The pattern leaves out parts that are zero, and quotes the abbreviations so they print
        // as literal text. Minutes use "m" unpadded, while seconds after a larger unit use "ss",
        // padded to two digits. For example, 3725 s is at least 3660 and 3725 % 60 = 5, so the
        // last branch gives 1 h 2 m 05 s.
        String dateFormat;
        if (seconds < 60) { //< 1min
            dateFormat = String.format("s'%s'", secondsAbbr); //31sec
        } else if (seconds < 3600) { //< 1hr
            if (seconds % 60 == 0) {
                dateFormat = String.format("m'%s'", minutesAbbr); //5mins
            } else {
                dateFormat = String.format("m'%s' ss'%s'", minutesAbbr, secondsAbbr); //21min 16sec
            }
        } else { // >= 1hr
            if (seconds % 3600 == 0) {
                dateFormat = String.format("h'%s'", hoursAbbr); //4hrs
            } else if (seconds < 3660) { // < 1hr 1min
                dateFormat = String.format("h'%s' ss'%s'", hoursAbbr, secondsAbbr); //1hr 21sec
            } else if (seconds % 60 == 0) {
                dateFormat = String.format("h'%s' m'%s'", hoursAbbr, minutesAbbr); //4hrs 21min
            } else {
                dateFormat = String.format("h'%s' m'%s' ss'%s'", hoursAbbr, minutesAbbr, secondsAbbr); //4hrs 21min 16sec
            }
        }

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, locale);
        // UTC keeps the epoch-based date's fields equal to the raw hours, minutes and seconds; a
        // local offset would shift them.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatTime(seconds, formatter, TimeUnit.SECONDS);
    }

    public static boolean hasHours(long duration, TimeUnit inputTimeUnit) {
        // This is true only when the duration holds at least one whole hour.
        return duration > 0 && inputTimeUnit.toHours(duration) > 0;
    }

    public static String formatCalendar(Calendar calendar, SimpleDateFormat dateFormat) {
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Formats time duration to the hh:mm:ss format, or mm:ss when hours are not shown.
     */
    public static String formatClock(Context context, long duration, TimeUnit timeUnit, boolean showHours) {
        // Whole hours, then whole minutes, are removed in the input unit before the next part is
        // read. For example, 3725 seconds gives 1 hour, leaving 125, then 2 minutes, leaving 5,
        // which prints "01:02:05". With showHours false, the hours are dropped, not folded into
        // the minutes. Negative input returns the invalid-duration resource string.
        if (duration >= 0) {
            long hours = timeUnit.toHours(duration);
            duration -= timeUnit.convert(hours, TimeUnit.HOURS);
            long minutes = timeUnit.toMinutes(duration);
            duration -= timeUnit.convert(minutes, TimeUnit.MINUTES);
            long seconds = timeUnit.toSeconds(duration);

            if (showHours) {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%02d:%02d", minutes, seconds);
            }
        }

        return AppUtils.getStringRes(R.string.player_invalid_duration);
    }

    public static DateFormatCache createDateSelectionTexts() {
        // Each day kind maps to a resource id for its label format.
        DateFormatCache dateFormatCache = new DateFormatCache();
        dateFormatCache.putFormat(DateFormatCache.DayType.REGULAR, R.string.tvguide_date_selection_text_format);
        dateFormatCache.putFormat(DateFormatCache.DayType.TODAY, R.string.tvguide_date_selection_today_text_format);
        dateFormatCache.putFormat(DateFormatCache.DayType.TOMORROW, R.string.tvguide_date_selection_tomorrow_text_format);
        dateFormatCache.putFormat(DateFormatCache.DayType.YESTERDAY, R.string.tvguide_date_selection_yesterday_text_format);
        return dateFormatCache;
    }

    /**
     * @param twelveHourFormat true for times with a period suffix (e.g. "1 PM"), false for hh:mm times
     */
    public static List<String> getTimeOptions(boolean twelveHourFormat) {
        List<String> timeOptions = new ArrayList<>();

        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Each entry must contain a space between the time and the period. Each entry adds itself
        // plus eleven 5-minute steps, so "1 PM" yields "1:05 PM" through "1:55 PM", 12 options per
        // entry.
        if (twelveHourFormat) {
            for (String time : DateLabelFormatter.timesWithPeriod) {
                timeOptions.add(time);

                String[] timeComponents = time.split(" ");
                for (int minutes = 5; minutes < 60; minutes += 5) {
                    timeOptions.add(timeComponents[0] + ":" + decimalFormat.format(minutes) + " " + timeComponents[1]);
                }
            }
        } else {
            for (String time : DateLabelFormatter.times) {
                timeOptions.add(time);

                // Only the hour part before ":" is kept, so "13:00" yields "13:05" through
                // "13:55", with "00" padding 5 to "05".
                String[] timeComponents = time.split(":");
                for (int minutes = 5; minutes < 60; minutes += 5) {
                    timeOptions.add(timeComponents[0] + ":" + decimalFormat.format(minutes));
                }
            }
        }

        return timeOptions;
    }
}
