package app.util;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

public final class StringUtils {

    /**
     * Uses the platform default charset, so the encoded quote can differ between devices.
     */
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();

    // Map(char, code)
    public static final Map<String, String> encodedChars = new HashMap<String, String>();

    static {
        try {
            // Holds the URL-encoded form of a single quote; if encoding fails, the raw quote is
            // stored instead.
            encodedChars.put("'", URLEncoder.encode("'", DEFAULT_CHARSET));
        } catch (Exception e) {
            encodedChars.put("'", "'");
        }
    }

    /**
     * Parse string to int. In case of exception the defaultValue will be
     * returned
     *
     * @param value The string to parse
     * @param defaultValue The default value to return in case of an exception
     * @return The number parsed from the string value, if succeeded to parse an
     *         int. If not, the defaultValue will be returned.
     */
    public static int parseInt(String value, int defaultValue) {
        // A null, empty or out-of-range string yields defaultValue; for example "3000000000" is
        // too large for an int.
        int parsedValue = defaultValue;

        try {
            parsedValue = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return parsedValue;
    }

    /**
     * Parse string to long. In case of exception the defaultValue will be
     * returned.
     *
     * @param value The string to parse
     * @param defaultValue The default value to return in case of an exception
     * @return The number parsed from the string value, if succeeded to parse a
     *         long. If not, the defaultValue will be returned.
     */
    public static long parseLong(String value, long defaultValue) {
        long parsedValue = defaultValue;

        try {
            parsedValue = Long.parseLong(value);
        } catch (Exception e) {
        }


        return parsedValue;
    }


    // Parses a millisecond value and converts it to seconds; the default value is returned unconverted
    public static long parseSeconds(String value, long defaultValue) {
        // If the parsed value happens to equal defaultValue, it is returned unconverted, since it
        // cannot be told apart from a failed parse.
        long milliseconds = parseLong(value, defaultValue);
        if (milliseconds != defaultValue) {
            // Truncates toward zero; for example 1999 ms becomes 1 s.
            return TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        }

        return milliseconds;
    }

    /**
     * Parse string to double value. In case of exception the defaultValue will
     * be returned
     *
     * @param value The string to parse
     * @param defaultValue The default value to return in case of an exception
     * @return The number parsed from the string value, if succeeded to parse a
     *         double. If not, the defaultValue will be returned.
     */
    public static double parseDouble(String value, double defaultValue) {
        double parsedValue = defaultValue;

        try {
            parsedValue = Double.parseDouble(value);
        } catch (Exception e) {
        }

        return parsedValue;
    }

    /**
     * Parse string to boolean values, for example 1 - true
     *
     * @param value The string to parse
     * @param defaultValue The default value to return in case of an exception
     * @return true if value is 1, otherwise false.
     */
    public static boolean parseOneAsTrue(String value, boolean defaultValue) {
        boolean parsedValue = defaultValue;

        try {
            // Any value other than "1", including null, gives false, so defaultValue is never
            // returned.
            parsedValue = "1".equalsIgnoreCase(value);
        } catch (Exception e) {
        }

        return parsedValue;
    }

    /**
     * Parse string to PlaybackMode values, for example media_mark or
     * concurrent
     *
     * @param value The string to parse
     * @return PlaybackMode.media_mark if value is containing media_mark
     *         or PlaybackMode.concurrent if value is concurrent, otherwise null.
     */
    public static AppConfig.PlaybackMode parseMode(String value) {
        AppConfig.PlaybackMode parsedValue = null;

        try {
            // The value is lowercased and trimmed and has its double quotes removed; for example
            // "\"Concurrent \"" becomes concurrent. Null or unknown values give null.
            parsedValue = AppConfig.PlaybackMode.valueOf(value.toLowerCase().trim().replace("\"", ""));
        } catch (Exception e) {
        }

        return parsedValue;
    }

    /**
     * Parse string to boolean values, for example yes or true
     *
     * @param value The string to parse
     * @return true if value is yes or true, otherwise false.
     */
    public static boolean parseYesNo(String value) {
        boolean parsedValue = false;

        try {
            parsedValue = "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
        } catch (Exception e) {
        }

        return parsedValue;
    }

    /**
     * Parse string to boolean values, for example yes or true
     *
     * @param value The string to parse
     * @param defaultValue value to use if there's an exception or empty string
     * @return true if value is yes or true, false for any other text. If value
     *         is empty, the defaultValue will be returned
     */
    public static boolean parseYesNoOr(String value, boolean defaultValue) {
        try {
            // Null or empty input gives defaultValue; any other text that is not yes or true gives
            // false.
            if (TextUtils.isEmpty(value) == false) {
                return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
            }
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * Parse string to boolean values, for example true false
     *
     * @param value The string to parse
     * @param defaultValue The default value to return in case of an exception or string neither "true" or "false"
     * @return boolean value if it could be parse, otherwise return value from argument
     */
    public static boolean parseTrueFalse(String value, boolean defaultValue) {
        try {
            if ("true".equalsIgnoreCase(value)) {
                return true;
            }

            if ("false".equalsIgnoreCase(value)) {
                return false;
            }
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * Parse string value to Integer or Boolean
     *
     * @param value The string to parse.
     * @param defaultValue default value to return if the value is not an integer and is empty
     * @return true if value is the integer 1, false for any other integer;
     *         otherwise the result of parseYesNoOr.
     */
    public static boolean parseBooleanOrInt(String value, boolean defaultValue) {
        boolean parsedValue = defaultValue;

        try {
            // "1" gives true and "0" gives false; non-numeric text falls back to the yes/true
            // rules.
            parsedValue = Integer.parseInt(value) == 1;
        } catch (Exception e) {
            parsedValue = parseYesNoOr(value, defaultValue);
        }

        return parsedValue;
    }

    /**
     * @param dtFormatter joda date time formatter
     * @param strData date as string
     * @param adjustMicroSeconds drop everything from the first dot before parsing
     * @return epoch time in seconds, or -1 if conversion is not possible
     */
    public static long parseEpochSeconds(DateTimeFormatter dtFormatter, String strData, boolean adjustMicroSeconds) {
        if (strData != null && strData.isEmpty() == false) {
            try {
                if (adjustMicroSeconds) {
                    // Everything after the first dot is dropped; for example
                    // "2020-01-01T10:00:00.123" becomes "2020-01-01T10:00:00".
                    strData = strData.split("\\.")[0]; // remove micro seconds
                }
                DateTime dateTime = dtFormatter.parseDateTime(strData);
                // Integer division truncates the milliseconds; a time before the epoch rounds
                // toward zero.
                return dateTime.getMillis() / 1000;
            } catch (Exception ex) {
                ex.getClass().getSimpleName();
                return -1;
            }
        }

        return -1;
    }

    public static String formatTimestamp(DateTimeFormatter dtFormatter, long timestampSeconds, String timeZoneId) {
        DateTime dtObj;
        //if argu is 0 return null
        if (timestampSeconds == 0){
            return null ;
        }
        try {
            // An unknown zone id makes TimeZone fall back to GMT rather than throw an exception.
            dtFormatter = dtFormatter.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZoneId)));
            // Seconds are converted to milliseconds for joda; the multiplication can overflow for
            // very large inputs.
            dtObj = new DateTime(timestampSeconds * 1000);
            return dtObj.toString(dtFormatter);
        } catch (Exception e) {
            e.getClass().getSimpleName();
        }
        return null;
    }

    // True if the first differing dotted number of versionRemote is higher than that of versionLocal
    public static boolean isVersionNewer(String versionLocal, String versionRemote) {
        try {
            if (TextUtils.isEmpty(versionLocal) || TextUtils.isEmpty(versionRemote)) {
                return false;
            }

            String[] localSplit = versionLocal.split("\\.");
            String[] remoteSplit = versionRemote.split("\\.");

            // The shared leading parts are compared first; if they are equal, a non-zero extra
            // remote part counts as newer, so "1.2" against "1.2.1" gives true.
            int min = Math.min(localSplit.length, remoteSplit.length);

            for (int i = 0; i < min; i++) {
                // A non-numeric part such as "1.a" ends in false.
                int local = Integer.parseInt(localSplit[i]);
                int remote = Integer.parseInt(remoteSplit[i]);
                if (remote > local) {
                    return true;
                } else if (remote < local) {
                    return false;
                }
            }

            for (int i = min; i < remoteSplit.length; i++) {
                if (Integer.parseInt(remoteSplit[i]) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * If the given string is null/empty return an empty string else the original string
     */
    public static String nonEmptyOrDefault(String string) {
        if(string == null || string.isEmpty()) {
            return "";
        }

        return string;
    }


}
