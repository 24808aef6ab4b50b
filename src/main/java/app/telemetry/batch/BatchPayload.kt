/*
 * Gson model mapping the JSON key "batch" to a nullable list of events.
 */
package app.telemetry.batch

import app.analytics.event.Event
import com.google.gson.annotations.SerializedName

class BatchPayload {
    @SerializedName("batch")
    @JvmField
    var batch: List<Event>? = null
}
