package app.config

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Root remote configuration object deserialized with Gson.
 *
 * Contains the [eventsExceptions], the [businessRules] and the list of
 * [dataCollection] [CollectionRule]s.
 */
class RemoteConfig {

    /**
     * Event-type exceptions.
     * Null if the tag is absent in the JSON.
     */
    @SerializedName("events-exceptions")
    var eventsExceptions: EventsExceptions? = null

    /** Business rules parsed from the remote config (e.g. session timeout). Null if absent. */
    @SerializedName("business-rules")
    @JvmField
    var businessRules: BusinessRules? = null

    /**
     * List of data-collection rules. Defaults to an empty list if absent.
     */
    @SerializedName("data-collection")
    @JvmField
    var dataCollection: MutableList<CollectionRule> = ArrayList()

}
