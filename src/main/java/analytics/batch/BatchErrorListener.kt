/*
 * Handles a failed batch send: the first failure picks an error type, then either stores the
 * events for later and frees the rule at once, or schedules a delayed resend through
 * BatchRetryTask. The same listener instance is passed to each retry request, so its fields carry
 * the error type, the attempt count and the delay position from one attempt to the next. Once the
 * attempts pass the limit, the events are saved to the database, the endpoint is marked pending,
 * and the rule's dispatcher is restarted.
 */
package analytics.batch

import app.analytics.event.Event
import app.config.CollectionRule
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.calmetra.analytics.services.BatchService
import java.text.MessageFormat

class BatchErrorListener(val event: CollectionRule, val events: List<Event>) : Response.ErrorListener {

    /**
     * Set only on the first failure. Later failures skip classification and reuse it, so the type
     * stays fixed for this listener.
     */
    var lastErrorType: ErrorRetryPolicy.ErrorType? = null

    var attemptCount: Int = 0

    var maxAttempts: Int = 0

    /**
     * Looked up again on each read from the type's code. BAD_REQUEST, UNAUTHORIZED and FORBIDDEN
     * have no entry, but those types return before any delay is needed.
     */
    val retryDelays: List<Int>
        get() = lastErrorType?.let { ErrorRetryPolicy.RETRY_DELAYS[it.code] }
                ?: emptyList()

    var delayIndex: Int = 0

    override fun onErrorResponse(error: VolleyError) {
        var errorType = ErrorRetryPolicy.ErrorType.TIMEOUT

        MessageFormat.format("Could not send analytics batch event. Network error")

        var endpoint = event.endpoint

        if (lastErrorType == null) {
            if (error !is TimeoutError) {
                // A missing network response counts as status 0, which falls to OTHER.
                val status = error.networkResponse?.statusCode ?: 0

                // A status of 2 keeps the timeout type
                if (status != 2) {
                    errorType = when (status) {
                        400 -> ErrorRetryPolicy.ErrorType.BAD_REQUEST
                        401 -> ErrorRetryPolicy.ErrorType.UNAUTHORIZED
                        403 -> ErrorRetryPolicy.ErrorType.FORBIDDEN
                        500 -> ErrorRetryPolicy.ErrorType.ERROR_SERVER
                        else -> ErrorRetryPolicy.ErrorType.OTHER
                    }
                }
            }
            lastErrorType = errorType

            when (errorType) {
                ErrorRetryPolicy.ErrorType.BAD_REQUEST,
                ErrorRetryPolicy.ErrorType.UNAUTHORIZED,
                ErrorRetryPolicy.ErrorType.FORBIDDEN -> {
                    // Save event to DB and set inProgress to false so they can be sent again later
                    MessageFormat.format("{0} isn't ExponentialBackOff", endpoint)
                    // A null endpoint means the endpoint is not added to pendingIps and its active
                    // mark is left as it was.
                    ErrorRetryPolicy.storeEventsAfterFailure(events, null)
                    event.inProgress.set(false)
                    BatchService.restartDispatcher(event)
                    return
                }
                else -> {
                    ErrorRetryPolicy.updateActiveIp(true, endpoint)
                    MessageFormat.format("{0} is ExponentialBackOff", endpoint)

                    // An endpoint that already ran out of retries starts at the last delay slot.
                    // The pre-increment below then clamps back to it, so a TIMEOUT retry waits 10
                    // seconds straight away.
                    if (ErrorRetryPolicy.pendingIps.any { it == endpoint }) {
                        MessageFormat.format("{0} is failure", endpoint)
                        delayIndex = retryDelays.size - 1
                    }

                    val limit = ErrorRetryPolicy.ATTEMPT_LIMITS[errorType.code]
                    if (limit != null) maxAttempts = limit
                }
            }
        }

        // With a limit of 5, failures one to five schedule retries and the sixth gives up.
        attemptCount++
        if (attemptCount > maxAttempts) {
            MessageFormat.format("{0} hasn\'t AttemptRemaining", endpoint)

            ErrorRetryPolicy.storeEventsAfterFailure(events, endpoint)

            event.inProgress.set(false)

            BatchService.restartDispatcher(event)

        } else {
            MessageFormat.format("{0} retry count={1}", endpoint, attemptCount)

            val retryDelays = retryDelays
            // delayIndex starts at 0 and is pre-incremented, so the first retry uses the second
            // entry and later ones stop at the last. For TIMEOUT the waits are 4, 6, 8, 10, 10
            // seconds.
            val delay = if (++delayIndex >= retryDelays.size) {
                delayIndex = retryDelays.size - 1
                retryDelays[delayIndex]
            } else {
                retryDelays[delayIndex]
            }
            val postBatch = BatchRetryTask(event, events, this, delay)

            // Delays are listed in seconds and converted to milliseconds here.
            ErrorRetryPolicy.retryHandler.postDelayed(postBatch, (delay * 1000).toLong())
        }
    }
}
