package app.tvguide.time;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.tvguide.cache.TimeProvider;

/**
 * Labels for the days of the TV guide date selector and the start times of the time picker.
 */
public final class DateLabelFormatter {

    /** Whole hours of the day in 24-hour form; the picker adds the five-minute steps. */
    public static final String[] times = {
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    /** Whole hours of the day in 12-hour form, one space before the period. */
    public static final String[] timesWithPeriod = {
            "12 AM", "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM", "7 AM",
            "8 AM", "9 AM", "10 AM", "11 AM", "12 PM", "1 PM", "2 PM", "3 PM",
            "4 PM", "5 PM", "6 PM", "7 PM", "8 PM", "9 PM", "10 PM", "11 PM"};

    private DateLabelFormatter() {
    }

    /**
     * The label of the day at position, counted from the position of today: the day's own name
     * from dayNames (indexed from Sunday) when given, otherwise the date in the format, with its
     * first letter upper-cased for the language. A missing format gives an empty label.
     */
    public static String format(DateFormat format, int todayPosition, int position, String[] dayNames,
                                String language, TimeProvider timeProvider) {
        Calendar day = (Calendar) timeProvider.getCurrentCalendar().clone();
        day.add(Calendar.DAY_OF_YEAR, position - todayPosition);
        String label;
        if (dayNames != null && dayNames.length == 7) {
            label = dayNames[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
        } else if (format != null) {
            label = format.format(day.getTime());
        } else {
            return "";
        }
        if (label == null || label.isEmpty()) {
            return "";
        }
        Locale locale = language != null ? new Locale(language) : Locale.getDefault();
        return label.substring(0, 1).toUpperCase(locale) + label.substring(1);
    }
}
