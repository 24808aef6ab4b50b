package app.config

import com.google.gson.annotations.SerializedName

import app.telemetry.events.LogLevel

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single data-collection rule from the remote configuration.
 */
final class CollectionRule {

    /**
     * Target endpoint of this rule.
     */
    @SerializedName("endpoint")
    @JvmField
    var endpoint: String? = null

    /**
     * Whether this rule is enabled by default.
     */
    @SerializedName("default")
    @JvmField
    var enabledByDefault: Boolean = false

    /**
     * Human readable description.
     */
    @SerializedName("description")
    var description: String? = null

    /**
     * Identifier of the collection rule.
     */
    @SerializedName("id")
    @JvmField
    var eventId: String = ""

    /**
     * How often data should be collected.
     */
    @SerializedName("frequency")
    var frequency: Int = 300

    /**
     * Batch limit.
     */
    @SerializedName("batch-limit")
    var batchLimit: Int = 10

    /**
     * Maximum size.
     */
    @SerializedName("max-size")
    var maxSize: Int = 500

    /**
     * Event type ids this rule applies to.
     */
    @SerializedName("event-type-ids")
    @JvmField
    var eventTypeIds: MutableList<Int> = ArrayList()

    /**
     * Config mode of this rule.
     */
    @SerializedName("config-mode")
    var configMode: LogLevel = LogLevel.ALL

    /**
     * Has no SerializedName, yet Gson still fills it if the JSON has an inProgress key; otherwise
     * it starts false. Being atomic, a compare-and-set can claim the rule so only one send runs at
     * a time.
     */
    var inProgress: AtomicBoolean = AtomicBoolean(false)

    /** Returns true if this rule has a positive send-interval frequency. */
    fun hasFrequency(): Boolean = frequency > 0

    /**
     * A rule with frequency 0 sends each event as it comes instead of in batches.
     */
    val isImmediateDispatch: Boolean
        get() = frequency == 0

    val isOn: Boolean
        get() = configMode != LogLevel.OFF

    fun isDispatchOnGoing(): Boolean = inProgress.get()
}
