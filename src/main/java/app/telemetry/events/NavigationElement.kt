/*
 * Navigation controls reported to analytics, each with the reported text held in id.
 */
package app.telemetry.events

enum class NavigationElement(
             @JvmField val id : String
        ){
            // EPG / WHATS ON BAR
            FILLER_BUTTON("Filter button"),
            SCROLL("Scroll"),
            ON_NOW_BUTTON("On now button"),
            EPG_GRID_PROGRAM_VIEW("EPG Grid Program View"),

    ARROW_UP("ARROW UP"),
    ARROW_DOWN("ARROW DOWN"),
    ARROW_LEFT("ARROW LEFT"),
    ARROW_RIGHT("ARROW RIGHT"),

    BUTTON_FFWD("BUTTON FFWD"),
    BUTTON_BFWD("BUTTON BFWD"),
    BUTTON_PPLUS("P+"),
    BUTTON_PMINUS("P-");

    public fun getId(): String {
        return id
    }
}
