/*
 * Holds the shared retry state for batch sends: delay lists in seconds and attempt limits, both
 * keyed by ErrorType.code. It also tracks the endpoints that ran out of retries, the endpoints
 * with requests in flight, and one background handler thread on which retries are posted.
 */
package analytics.batch

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import app.analytics.event.Event
import app.analytics.events.EventDatabaseManager
import java.text.MessageFormat

object ErrorRetryPolicy {
    val RETRY_DELAYS: HashMap<Int, List<Int>> = hashMapOf(
            ErrorType.OTHER.code to listOf(1, 2, 3, 5, 8),
            ErrorType.ERROR_SERVER.code to listOf(3, 5, 7, 10, 14),
            ErrorType.TIMEOUT.code to listOf(2, 4, 6, 8, 10)
    )

    val ATTEMPT_LIMITS: HashMap<Int, Int> = hashMapOf(
            ErrorType.OTHER.code to 5,
            ErrorType.ERROR_SERVER.code to 5,
            ErrorType.TIMEOUT.code to 5
    )

    /**
     * Endpoints that exhausted their retries. storeEventsAfterFailure adds to it and a successful
     * send removes from it; a listed endpoint starts its retries at the longest delay.
     */
    val pendingIps = mutableSetOf<String>()

    /**
     * Every read and write in this object happens inside a synchronized block on the list itself.
     */
    val activeIps = ArrayList<String>()

    /**
     * Codes are the keys for RETRY_DELAYS and ATTEMPT_LIMITS; 400, 401 and 403 have no entries in
     * either map.
     */
    enum class ErrorType(val code: Int) {
        ERROR_SERVER(500),
        OTHER(1),
        TIMEOUT(2),
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        FORBIDDEN(403)
    }

    /**
     * Started when it is created so its looper exists when retryHandler is built on it.
     */
    val retryThread: HandlerThread = HandlerThread("").apply { start() }

    val retryHandler = Handler(retryThread.looper)

    fun storeEventsAfterFailure(events: List<Event>, ip: String?) {
        ip?.let {
            MessageFormat.format("storeEventsToDB ip={0}", it)
            pendingIps.add(it)
            updateActiveIp(false, it)
        }
        EventDatabaseManager.saveEvents(events, false)
    }

    /**
     * True while a batch request to this endpoint is in flight.
     */
    fun isActiveIpRequest(ip: String): Boolean {
        synchronized(activeIps) {
            return activeIps.contains(ip)
        }
    }

    fun updateActiveIp(active: Boolean, ip: String?) {
        // A null or empty endpoint is ignored.
        if (ip == null || TextUtils.isEmpty(ip)) return
        synchronized(activeIps) {
            // Removing first keeps at most one copy of each endpoint in the list.
            activeIps.remove(ip)
            if (active) activeIps.add(ip)
        }
    }
}
