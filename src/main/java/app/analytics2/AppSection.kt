package app.analytics2

/**
 * Enum representing each section of the App.
 */
enum class AppSection {
    /**
     * Initialization section
     */
    Initialization,

    /**
     * Playout section
     */
    Playout,

    /**
     * Recordings section
     */
    Recordings,

    /**
     * Kids section
     */
    Kids,

    /**
     * MYTV section
     */
    MyTV,

    /**
     * Settings section
     */
    Settings,

    /**
     * On demand section
     */
    OnDemand,

    /**
     * EPG Tv Guide section
     */
    EPGTVGuide,

    /**
     * Rails nav section
     */
    RailsNavigation,

    /**
     * Discover section
     */
    Discovery,

    /**
     * Generic section
     */
    Generic
}
