package app.analytics.util

import android.util.Log
import java.text.MessageFormat

/*
 * Log helpers of the analytics code. Each message is a MessageFormat pattern filled with the
 * arguments, e.g. "Removed {0} events" with 3 gives "Removed 3 events".
 */

object Logger {
    @JvmStatic
    fun message(tag: String, pattern: String, vararg args: Any?) {
        Log.d(tag, MessageFormat.format(pattern, *args))
    }
}

fun logDebug(tag: String, pattern: String, vararg args: Any?) {
    Log.d(tag, MessageFormat.format(pattern, *args))
}

fun logInfo(tag: String, pattern: String, vararg args: Any?) {
    Log.i(tag, MessageFormat.format(pattern, *args))
}

fun logi(tag: String, pattern: String, vararg args: Any?) {
    Log.i(tag, MessageFormat.format(pattern, *args))
}

fun logw(tag: String, throwable: Throwable, pattern: String, vararg args: Any?) {
    Log.w(tag, MessageFormat.format(pattern, *args), throwable)
}
