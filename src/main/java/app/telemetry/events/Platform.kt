/*
 * Client platforms, each identified by a short code in id.
 */
package app.telemetry.events

enum class Platform private constructor(@JvmField val id: String) {
    MOBILE("M"),
    SMART_TV("STV"),
    ANDROID_TV("ATV"),
    KIDS("K");

    fun getId(): String {
        return id
    }
}
