/*
 * On any failed single-event send, saves that event to the database with the same false flag used
 * for failed batches so it can be sent later. No retry is scheduled here.
 */
package analytics.realtime

import app.analytics.event.Event
import app.analytics.events.EventDatabaseManager
import com.android.volley.Response
import com.android.volley.VolleyError
import java.text.MessageFormat

class RealTimeEventErrorListener(val event: Event) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        MessageFormat.format("Could not send analytics event. " + "Network error")
        EventDatabaseManager.saveEvents(listOf(event), false)
    }
}
