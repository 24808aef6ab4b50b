/*
 * Formats epoch timestamps as UTC text and gives the system time shifted by the SDK's time offset,
 * both reaching the analytics manager singleton when it is set.
 */
package analytics.dispatch

import analytics.sdk.AnalyticsManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {
    fun formatTimestamp(timeStamp: Long, timeFormat: SimpleDateFormat?, timeUnit: TimeUnit): String {
        // Non-positive stamps or a missing format give an empty string.
        if (timeStamp <= 0 || timeFormat == null) {
            return ""
        }

        // This sets UTC on the shared event format and on the timeFormat passed in.
        getDateFormat()?.timeZone = TimeZone.getTimeZone("UTC")
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = timeUnit.toMillis(timeStamp)
        return timeFormat.format(calendar.time)
    }

    fun getAdjustedTimeMillis(): Long {
        // Without a manager or interface the offset falls back to -1, one millisecond early.
        val t = AnalyticsManager.instance?.sdkInterface?.getTimeOffset() ?: -1
        return System.currentTimeMillis() + t
    }

    fun getDateFormat(): SimpleDateFormat? {
        return AnalyticsManager.instance?.eventTimeFormat
    }
}
