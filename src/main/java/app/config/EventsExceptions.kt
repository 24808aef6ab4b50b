/*
 * Gson-mapped event exceptions: an optional description plus an optional list of event filters.
 */
package app.config

import com.google.gson.annotations.SerializedName

class EventsExceptions {
    @SerializedName("description")
    var description: String? = null

    /**
     * List of event filters.
     */
    @SerializedName("events")
    var events: List<EventFilter>? = null
}
