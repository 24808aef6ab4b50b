/*
 * Data kinds with numeric values; ERROR_DATA and BEHAVIOUR_DATA both carry 2.
 */
package app.telemetry.events

enum class DataCategory(@JvmField val value: kotlin.Int) {
    TECHNICAL_DATA(0),
    PERFORMANCE_TRACKING(1),
    BEHAVIOUR_DATA(2),
    ERROR_DATA(2);

    fun getValue(): kotlin.Int {
        return value
    }
}
