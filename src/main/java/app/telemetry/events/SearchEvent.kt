/*
 * Search and EPG navigation interactions, each with its reported label in id. Java code can read
 * it through the field or getId().
 */
package app.telemetry.events

public enum class SearchEvent(
        @JvmField val id : String
        ){
            SEARCH_RESULTS("Search Results"),
            SELECT_SEARCH_RESULTS("Select Search Results"),
            SELECT_RECENT_SEARCHES("Select Recent Searches"),

    EPG_GRID_NAVIGATION("EPG Grid Navigation"),
    EPG_FILTER_NAVIGATION("EPG Filter Navigation");

    public fun getId(): String {
        return id
    }
}
