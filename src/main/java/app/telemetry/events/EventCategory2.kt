/*
 * Numbered event categories. The ids are not unique, because 19 and 20 each appear twice, and they
 * are declared out of numeric order.
 */
package app.telemetry.events

enum class EventCategory2(var id: Int) {
    PageToPageNavigation(11),
    ThirdPartyApp(12),

    InsidePageNavigation(13),
    Rent(14),
    Watch(15),
    Recording(16),
    Wishlist(17),
    Settings(18),
    Swoosh(19),
    Cast(19),
    WhatsOnBar(20),
    TransportControl(20),


    SystemEvents(21),
    TechnicalData(22),
    VideoQuality(23),
    NetworkPerformance(25),
    Kids(24);

    companion object {
        /**
         * Scans in declaration order and returns the first match. So 19 gives Swoosh, 20 gives
         * WhatsOnBar, and an unknown id gives null.
         */
        fun findById(id: Int): EventCategory2? {
            for (category in values()) {
                if (category.id == id) return category
            }
            return null
        }
    }
}
