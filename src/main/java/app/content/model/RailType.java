/*
 * Names the kinds of rail and screen the app distinguishes. These are content rails such as
 * recorded, scheduled, wishlist and download; screens and flows such as top level, settings and
 * sign-in; and the finer kinds from COMPLETED onward.
 */
package app.content.model;

/**
 * Types currently defined for a rail
 */
public enum RailType {
    WATCH_NEXT_RAIL,
    RECORDED_RAIL,
    SCHEDULED_RAIL,
    PURCHASES_RENTALS_RAIL,
    WISHLIST_RAIL,
    SUBCRIPTION_RAIL,
    EXTERNAL_RAIL,
    DOWNLOAD_RAIL,
    WATCH_TV,
    ONDEMAND_RAIL,
    FOLDER_CONTENT,
    SEARCH,
    RELATED_RAIL,
    TOPLEVEL,
    UNDEFINED,
    FTU,
    SETTINGS,
    SIGN_IN,
    SIGN_IN_CHOOSER,
    SIGN_IN_WITH_ACCOUNT_DETAILS,
    SIGN_IN_WITH_TV_BOX,
    SIGN_UP_WITH_ACCOUNT_DETAILS,
    DEEP_LINKS_IN,
    /**
     * Kinds that the action and badge rules of app.badge switch on.
     */
    COMPLETED,
    ONGOING,
    EXPIRED_RECORDINGS,
    PURCHASE,
    RAIL_PPV,
    RAIL_GENERIC_RESOURCE,
    RAIL_CATCHUP,
    RAIL_SUBSCRIPTION_EXPIRING_AND_LOCKED,
    RAIL_LOCKED,
    RAIL_SUBSCRIPTION_EXPIRING,
    RAIL_BROADCAST,
    RAIL_VIDEO_SERVICES,
    RAIL_RECENTLY_WATCHED,
    RAIL_CURRENTLY_WATCHING,
    RAIL_PARENTALLY_EXPIRING
}
