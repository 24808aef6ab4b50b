package app.analytics.event

import io.realm.RealmObject

/**
 * The index and count fields are nullable Ints so that "not given" is stored apart from an
 * explicit 0.
 */
open class RailInfo : RealmObject {
    var railId: String? = null
    var startIndex: Int? = null
    var endIndex: Int? = null
    var count: Int? = null
    var railName: String? = null
    var crid: String? = null
    var epgIdentifier: String? = null
    var mediaId: String? = null
    var position: String? = null

    constructor() : super()

    /**
     * railName must be non-null here, but the field is nullable, so instances built by Realm can
     * still hold null.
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
