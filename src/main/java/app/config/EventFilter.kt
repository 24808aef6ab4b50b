package app.config

import com.google.gson.annotations.SerializedName

class EventFilter {
    /**
     * Event type ids this filter applies to.
     */
    @SerializedName("event-type-ids")
    var eventTypeIds: List<Int>? = null

    /**
     * Stays 0 when the JSON leaves config-mode out.
     */
    @SerializedName("config-mode")
    var configMode: Int = 0


}
