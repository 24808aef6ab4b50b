/*
 * Tracking categories whose id labels do not always equal the constant name, as with
 * TransportControl's "Transport Control".
 */
package app.telemetry.events

public enum class TrackingCategory(val id: String){
    Rent("Rent"),
    Watch("Watch"),
    StartOver("StartOver"),
    Wishlist("Wishlist"),
    Recording("Recording"),
    Settings("Settings"),
    TransportControl("Transport Control"),
    Consumption("Consumption"),
    WhatsOnBar("Whats on bar"),
    Swoosh("Swoosh"),
    Cast("Chromecast")
}
