package app.content.model;

import androidx.annotation.StringRes;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.badge.IntentFactory;

public class DateFormatCache {

    /**
     * Keyed by day; a day with no entry falls back to REGULAR in getFormat.
     */
    public HashMap<DayType, SimpleDateFormat> formats = new HashMap<>();

    /**
     * Days for which a date format can be cached
     */
    public enum DayType {
        TODAY,
        TOMORROW,
        YESTERDAY,
        REGULAR
    }

    /**
     * Associates a new date format to the specified day
     * @param type the day of the date format
     * @param resId the string resource with the date format pattern
     */
    public void putFormat(DayType type, @StringRes int resId) {
        // Locale is read at call time, so formats already stored keep the locale they were built
        // with.
        final Locale currentLocale = GdprHelper.getCurrentLocale();
        final SimpleDateFormat formatter = IntentFactory.dateFormat(AppUtils.getStringRes(resId), currentLocale);
        // Replaces any earlier format for the same day.
        formats.put(type, formatter);
    }

    /**
     * Returns the date format corresponding to the specified day.
     * If a format doesn't exist for the respective day,
     * returns a format for regular day
     * @param day the day of the date format
     * @return the date format corresponding to the specified day, or date format for regular day
     */
    public SimpleDateFormat getFormat(DayType day) {
        final SimpleDateFormat format = formats.get(day);
        if (format == null) {
            // Returns null when REGULAR was never put either.
            return formats.get(DayType.REGULAR);
        }

        return format;
    }
}
