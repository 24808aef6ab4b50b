/*
 * Stores a rail's id, index range, count and name as a Realm object, with content identifiers
 * assigned afterwards.
 */
package app.analytics.event

import io.realm.RealmObject

open class RailInfo : RealmObject {
    open var railId: String? = null
    open var startIndex: Int? = null
    open var endIndex: Int? = null
    open var count: Int? = null
    open var railName: String? = null
    open var crid: String? = null
    open var epgIdentifier: String? = null
    open var mediaId: String? = null
    open var position: String? = null

    constructor() : super()

    /**
     * Fills only five fields; crid, epgIdentifier, mediaId and position stay null until assigned,
     * and the Int fields may also be null.
     */
    constructor(
        railId: String?,
        startIndex: Int?,
        endIndex: Int?,
        count: Int?,
        railName: String
    ) : super() {
        this.railId = railId
        this.startIndex = startIndex
        this.endIndex = endIndex
        this.count = count
        this.railName = railName
    }
}
