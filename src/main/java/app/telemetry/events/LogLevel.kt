/*
 * Logging verbosity levels, from OFF to ALL_DEBUG, in rising numeric value.
 */
package app.telemetry.events

import com.google.gson.annotations.SerializedName

enum class LogLevel(@JvmField val value: kotlin.Int) {
    /**
     * Gson writes and reads each level as its numeric string rather than its constant name.
     */
    @SerializedName("0")
    OFF(0),
    @SerializedName("1")
    BASIC(1),
    @SerializedName("2")
    ALL(2),
    @SerializedName("3")
    ALL_DEBUG(3);

    fun getValue(): kotlin.Int {
        return value
    }
}
