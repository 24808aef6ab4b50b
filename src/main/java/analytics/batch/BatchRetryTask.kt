/*
 * Runnable posted on the shared retry handler. When it runs, it rebuilds the batch request for the
 * same rule and events and queues it on the request manager; delay only appears in the log text.
 */
package analytics.batch

import analytics.realtime.BatchEventRequest
import app.analytics.event.Event
import app.config.CollectionRule
import com.android.volley.Response
import app.analytics.manager.AnalyticsRequestManager
import java.text.MessageFormat

class BatchRetryTask(val event: CollectionRule, val events: List<Event>, val listener: Response.ErrorListener, val delay: Int) : Runnable {

    override fun run() {
        // The listener is the BatchErrorListener that scheduled this task, so a further failure
        // continues that listener's attempt count.
        val payload = BatchEventRequest.create(event, events, listener)
        MessageFormat.format("Retrying send batch with {0} events [id={1} | endpoint={2}], time={3}", events.size, event.eventId
                , event.endpoint, delay)
        AnalyticsRequestManager.instance.addRequest(payload)
    }
}
