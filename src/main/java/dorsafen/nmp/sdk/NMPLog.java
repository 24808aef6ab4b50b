package dorsafen.nmp.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public final class NMPLog {
    public static final int MAX_LOG_SIZE = 900;
    public static final String TAG = "NMPLog";
    public static final String ENTER = "Enter";
    public static final String ENTER_URI = ENTER + " with URI: ";
    public static final String LEAVE = "Leave";

    public enum LogType {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * Log levels, see {@link NMPLog#setLogLevel(int)}.
     * Warning and error logs are not filtered by the log level.
     */
    public static final int LOG_LEVEL_WARNING = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_VERBOSE = 3;

    /**
     * Defaults to verbose, so every level passes until setLogLevel lowers it.
     */
    public static int mLogLevel = LOG_LEVEL_VERBOSE;

    public static boolean checkLogLevel(int level) {
        return level <= mLogLevel;
    }

    public static void checkTag(String tag) {
        // Android limits log tags to 23 characters, so longer tags are flagged only outside
        // production builds.
        if (!NMPSDK.isProductionBuild() && tag.length() > 23) {
            w(TAG, "TAG passed to NMPLog exceeds 23 chars, please consider revision of " + tag);
        }
    }

    public static String generateMsg(String msg) {
        StackTraceElement[] trace = new Exception().getStackTrace();
        // Index 2 is the caller of the public log method: 0 is generateMsg and 1 is v, d, i, w or
        // e. A throwable overload adds one more frame, so its caller is at index 3.
        if (trace == null || trace.length < 3) return null;
        StackTraceElement element = trace[2];
        if (trace.length > 3 && NMPLog.class.getName().equals(element.getClassName())
                && element.getMethodName().equals(trace[1].getMethodName())) {
            element = trace[3];
        }
        return new StringBuffer(element.getMethodName()).append(": ")
                .append(element.getLineNumber()).append(" ").append(msg).toString();
    }

    public static void createLongMessage(String message,  String tag, LogType e) {
        ArrayList<String> split = new ArrayList<>();
        // Gives one chunk per started 900 characters. For example, 1800 characters yield the
        // chunks 0 to 900 and 900 to 1800.
        int length = Math.max(1, (message.length() + MAX_LOG_SIZE - 1) / MAX_LOG_SIZE);

        for (int i = 0; i < length; i++) {
            split.add(message.substring(i * MAX_LOG_SIZE,
                    (i + 1) * MAX_LOG_SIZE > message.length() ? message.length() : (i + 1) * MAX_LOG_SIZE));
        }
        for (int i = 0; i < split.size(); i++) {
            message = split.get(i);
            // The format result is discarded, and no branch of the switch writes anything.
            String.format(Locale.getDefault(), "(%d/%d) ", i + 1, split.size());
            switch (e) {
                case ERROR:
                case WARN:
                case INFO:
                case DEBUG:
                case VERBOSE:
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Log that is not filtered by the log level.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Message of the log.
     */
    public static void always(String tag, String msg) {
        generateMsg(msg);
        checkTag(tag);
    }

    /**
     * Verbose level log.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void v(String tag, String msg) {
        String message = generateMsg(msg);
        checkTag(tag);
        // Messages are passed on only when the level allows it.
        if (message != null && checkLogLevel(LOG_LEVEL_VERBOSE)) {
            createLongMessage(message, tag, LogType.VERBOSE);
        }
    }

    /**
     * Debug level log.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void d(String tag, String msg) {
        String message = generateMsg(msg);
        checkTag(tag);
        if (message != null && checkLogLevel(LOG_LEVEL_DEBUG)) {
            createLongMessage(message, tag, LogType.DEBUG);
        }
    }

    /**
     * Information level log.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void i(String tag, String msg) {
        String message = generateMsg(msg);
        checkTag(tag);
        if (message != null && checkLogLevel(LOG_LEVEL_INFO)) {
            createLongMessage(message, tag, LogType.INFO);
        }
    }

    /**
     * Warning level log.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void w(String tag, String msg) {
        String message = generateMsg(msg);
        checkTag(tag);
        // Warnings and errors skip the log level check, as documented for the log levels.
        if (message != null) {
            createLongMessage(message, tag, LogType.WARN);
        }
    }

    /**
     * Error level log.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void e(String tag, String msg) {
        String message = generateMsg(msg);
        checkTag(tag);
        if (message != null) {
            createLongMessage(message, tag, LogType.ERROR);
        }
    }

    /**
     * Warning level log with appended stacktrace.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void w(String tag, String msg, Throwable throwable) {
        w(tag, msg + '\n'+ Log.getStackTraceString(throwable));
    }

    /**
     * Error level log with appended stacktrace.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        e(tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Debug level log with appended stacktrace.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        d(tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Information level log with appended stacktrace.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void i(String tag, String msg, Throwable throwable) {
        i(tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Verbose level log with appended stacktrace.
     * @param tag Tag of the log, should not be longer than 23 chars.
     * @param msg Will be split into parts of 900 chars.
     */
    public static void v(String tag, String msg, Throwable throwable) {
        v(tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Get current log level.
     */
    public static int logLevel() {
        return mLogLevel;
    }

    /**
     * Set the log level for NMP.
     * @param level log level: {@link NMPLog#LOG_LEVEL_VERBOSE} to {@link NMPLog#LOG_LEVEL_WARNING}
     */
    public static void setLogLevel(int level) {
        // The value is not range-checked; anything below LOG_LEVEL_WARNING blocks info, debug and
        // verbose output.
        mLogLevel = level;
    }
}
