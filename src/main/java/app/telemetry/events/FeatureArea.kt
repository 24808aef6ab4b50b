/*
 * Product areas, each with a display label in id that may hold spaces or slashes, such as "EPG/TV
 * Guide".
 */
package app.telemetry.events

enum class FeatureArea private constructor(@JvmField val id: String) {
    Initialization("Initialization"),
    Playout("Playout"),
    Recordings("Recordings"),
    Kids("Kids"),
    MyTV("My TV"),
    Settings("Settings"),
    OnDemand("On Demand"),
    EPGTVGuide("EPG/TV Guide"),
    RailsNavigation("Rails/Navigation"),
    Discovery("Discovery"),
    Generic("Generic");

    fun getId(): String {
        return id
    }
}
