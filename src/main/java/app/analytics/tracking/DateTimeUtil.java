/*
 * Shared date, time and period helpers. initFormats builds locale-dependent SimpleDateFormat
 * instances into public static fields, several from localized patterns, and has to run before
 * formatUtc or any caller uses those fields. Period helpers parse ISO-8601 durations with Joda and
 * apply them to the synced clock. Time-of-day helpers parse strings such as "08:30" or "083015Z"
 * into Time and place a Time on the day of a given timestamp, in UTC or in the calendar TimeSync
 * supplies.
 */
package app.analytics.tracking;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Time;

import app.access.LocaleManager;
import app.access.TimeSync;
import app.model2.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateTimeUtil {

    /**
     * These formats are shared statics and SimpleDateFormat holds mutable state, so changing one,
     * such as its timezone, affects every caller; formatUtc clones for that reason.
     */
    public static SimpleDateFormat isoFormat; // yyyy-MM-dd'T'HH:mm:ss'Z'
    public static SimpleDateFormat monthFormat;
    public static SimpleDateFormat insideSevenDaysFormat;
    public static SimpleDateFormat afterSevenDaysFormat;
    public static SimpleDateFormat isoTimestampFormat; // yyyy-MM-dd HH:mm:ss.SSS 'T'
    public static SimpleDateFormat utcIsoFormat = null; // yyyy-MM-dd'T'HH:mm:ss'Z' in UTC
    public static DateTimeFormatter jodaIsoFormatter;
    /**
     * Parses standard ISO-8601 periods such as PT1H or P1DT2H30M; built once and immutable, so it
     * is shared without copying.
     */
    public static final PeriodFormatter isoPeriodFormatter = new PeriodFormatterBuilder()
            .append(ISOPeriodFormat.standard())
            .toFormatter();

    /**
     * Each format is built in its own try, so a bad localized pattern leaves only that field
     * unchanged (null on the first call) while the rest are still created.
     */
    public static void initFormats(Locale locale) {
        try {
            monthFormat = new SimpleDateFormat("MMMM", locale);
            DateTimeFormat.forPattern("MMMM").withLocale(locale);
        } catch (Exception ignored) {
        }
        try {
            insideSevenDaysFormat = new SimpleDateFormat(AppUtils.getLocalizedString("tlm_tvguide_promotion_program_airs_inside_seven_days_format"), locale);
        } catch (Exception ignored) {
        }
        try {
            afterSevenDaysFormat = new SimpleDateFormat(AppUtils.getLocalizedString("tlm_tvguide_promotion_program_airs_after_seven_days_format"), locale);
        } catch (Exception ignored) {
        }
        try {
            new SimpleDateFormat("EE d MMM", locale);
        } catch (Exception ignored) {
        }
        try {
            new SimpleDateFormat(AppUtils.getLocalizedString("programme_information_date_format_today_label"), locale);
        } catch (Exception ignored) {
        }
        try {
            new SimpleDateFormat(AppUtils.getLocalizedString("programme_information_date_format_tomorrow_label"), locale);
        } catch (Exception ignored) {
        }
        try {
            isoTimestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS 'T'", locale);
        } catch (Exception ignored) {
        }
        try {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
            jodaIsoFormatter = DateTimeFormat.forPattern(AppUtils.getLocalizedString("yyyy-MM-dd'T'HH:mm:ss'Z'")).withLocale(locale);
        } catch (Exception ignored) {
        }
        try {
            utcIsoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
            // Only this copy is pinned to UTC, so its literal 'Z' matches the zone; isoFormat uses
            // the same pattern in the default zone.
            utcIsoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } catch (Exception ignored) {
        }
    }

    //region Periods

    /**
     * @param period an ISO-8601 period, e.g. PT1H or P1D
     * @return the period in seconds, or -1 if it cannot be converted
     */
    public static int periodToSeconds(String period) {
        // toStandardSeconds needs fixed-length fields: PT1H gives 3600, P1D counts as 86400 and
        // P1W as 604800, while years or months throw and give -1, as do null and unparseable
        // input.
        Period p = parsePeriod(period);
        if (p != null) {
            try {
                return p.toStandardSeconds().getSeconds();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    public static Period parsePeriod(String period) {
        if (TextUtils.isEmpty(period)) {
            return null;
        }

        try {
            return isoPeriodFormatter.parsePeriod(period);
        } catch (Exception e) {
            e.getClass().getSimpleName();
            return null;
        }
    }

    public static Calendar periodToCalendar(Period period) {
        // Adds the period to the synced current time field by field from years down to
        // milliseconds, skipping zeros; since months go before days, a month added to a month's
        // last day is clamped to the shorter month's end before the days are added. A null period
        // returns the current time unchanged.
        Calendar calendar = TimeSync.getTimeCache().currentCalendar();

        if (period != null) {
            int v;
            if ((v = period.getYears()) != 0) {
                calendar.add(Calendar.YEAR, v);
            }
            if ((v = period.getMonths()) != 0) {
                calendar.add(Calendar.MONTH, v);
            }
            if ((v = period.getWeeks()) != 0) {
                calendar.add(Calendar.WEEK_OF_YEAR, v);
            }
            if ((v = period.getDays()) != 0) {
                calendar.add(Calendar.DAY_OF_YEAR, v);
            }
            if ((v = period.getHours()) != 0) {
                // Calendar.HOUR is the 12-hour field, but add() on it moves the time by whole
                // hours just as HOUR_OF_DAY would.
                calendar.add(Calendar.HOUR, v);
            }
            if ((v = period.getMinutes()) != 0) {
                calendar.add(Calendar.MINUTE, v);
            }
            if ((v = period.getSeconds()) != 0) {
                calendar.add(Calendar.SECOND, v);
            }
            if ((v = period.getMillis()) != 0) {
                calendar.add(Calendar.MILLISECOND, v);
            }
        }
        return calendar;
    }
    //endregion

    //region Calendar

    public static long toMillisOfDay(long baseTimestamp, Time time) {
        // Keeps the calendar day of baseTimestamp in the chosen zone and replaces hour, minute and
        // second while its milliseconds stay: a base at 10:15:30.250 UTC with a UTC Time of
        // 08:00:00 gives 08:00:00.250 on that UTC day.
        Calendar calendar;
        if (time.isUtc()) {
            ServerClock timeSync = TimeSync.getTimeCache();
            calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(timeSync.currentMillis());
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            calendar = TimeSync.getTimeCache().currentCalendar();
        }
        calendar.setTimeInMillis(baseTimestamp);
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinutes());
        calendar.set(Calendar.SECOND, time.getSeconds());
        return calendar.getTimeInMillis();
    }

    public static Pair<Long, Long> toMillisRange(long baseTimestamp, Time in, Time out) {
        // Both ends use the same base day, so an out time earlier than the in time gives a range
        // whose end precedes its start.
        return new Pair<>(toMillisOfDay(baseTimestamp, in), toMillisOfDay(baseTimestamp, out));
    }

    public static String formatUtc(long timestamp) {
        if (timestamp > 0) {
            // Clones the shared format so setting UTC here leaves isoTimestampFormat in its own
            // zone for other callers; zero or negative timestamps give an empty string.
            SimpleDateFormat format = (SimpleDateFormat) isoTimestampFormat.clone();
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            format.setTimeZone(timeZone);
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(TimeUnit.MILLISECONDS.toMillis(timestamp));
            return format.format(calendar.getTime());
        }
        return "";
    }

    /**
     * @param previousTime  (inclusive)
     * @param followingTime (exclusive)
     */
    public static boolean isOneDayApart(Time previousTime, Time followingTime) {
        // Places both times on today's date at the synced now and checks where now falls between
        // them.
        long timestamp = TimeSync.getTimeCache().currentMillis();

        Pair<Long, Long> range = toMillisRange(timestamp, previousTime, followingTime);
        long from = range.first;
        long to = range.second;
        long delta = to - from;

        // A span of exactly 24 hours in either direction always counts as true.
        if (Math.abs(delta) == TimeUnit.DAYS.toMillis(1)) {
            return true;
        }

        if (delta == 0) {
            // Point in time
            return false;
        }

        // With from 08:00 and to 18:00 the result is true from 08:00 up to but not including
        // 18:00; with from 22:00 and to 06:00 the delta is negative and the result is false only
        // from 06:00 until 22:00.
        if (delta > 0) {
            // Interval
            return timestamp >= from && timestamp < to;
        }

        // Interval crossing midnight
        return !(timestamp < from && timestamp >= to);
    }

    /**
     * Picks the pattern from the text before the first 'Z': without colons, more than four
     * characters means HHmmss ("083015") and otherwise HHmm ("0830"); with colons, three parts
     * mean HH:mm:ss and fewer mean HH:mm. A Z marks the Time as UTC, the original text is kept in
     * the Time, and empty or unparseable input returns null.
     */
    public static Time parseTime(String input) {
        if (!TextUtils.isEmpty(input)) {
            Calendar calendar = null;
            String hourMinuteFormatCode = null;

            // Determine the format of the input string
            String inputPrefix = input.split("Z")[0];
            if (!inputPrefix.contains(":")) {
                if ((inputPrefix.length() > 4)) {
                    hourMinuteFormatCode = "HHmmss";
                } else {
                    hourMinuteFormatCode = "HHmm";
                }
            } else {
                if ((inputPrefix.split(":").length > 2)) {
                    hourMinuteFormatCode = "HH:mm:ss";
                } else {
                    hourMinuteFormatCode = "HH:mm";
                }
            }

            // Apply the format and parse it
            DateTimeFormatter formatter = null;
            if (!TextUtils.isEmpty(input)) {
                formatter = DateTimeFormat.forPattern(hourMinuteFormatCode).withLocale(Locale.getDefault());
            }
            if (formatter != null) {
                // Joda accepts hour-of-day 0 to 23 only, so exactly "24:00:00", with or without Z,
                // is mapped to 23:59:59; other forms such as "24:00" fail to parse and give null.
                try {
                    // verify if is 24:00
                    String timeString = !"24:00:00".equals(input) && !"24:00:00Z".equals(input)
                            ? input : input.replace("24:00:00", "23:59:59");
                    calendar = Calendar.getInstance();
                    calendar.setTime(formatter.parseDateTime(timeString.split("Z")[0]).toDate());
                } catch (Exception ignored) {
                    calendar = null;
                }
            }
            // 'Z' appears on the input if it is UTC time
            final boolean isUtc = input.contains("Z");
            if (calendar != null) {
                return new Time(input, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), isUtc);
            }
        }
        return null;
    }

    public static String formatTime(long time, SimpleDateFormat dateFormat, TimeUnit timeUnit) {
        // The value is first converted from timeUnit to milliseconds, so 90 with SECONDS formats
        // the instant 90000 ms after the epoch; zero, negative or a null format give an empty
        // string.
        return time > 0 && dateFormat != null ? dateFormat.format(new Date(timeUnit.toMillis(time))) : "";
    }
    //endregion

    public static Locale currentLocale() {
        // Delegates to LocaleManager rather than reading Locale.getDefault().
        return LocaleManager.getInstance().getLocale();
    }
}
