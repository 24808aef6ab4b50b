package app.analytics.event

import io.realm.RealmObject

/**
 * Stored range with nullable bounds.
 */
open class IntRange() : RealmObject() {
    var min: Int? = null
    var max: Int? = null
    var position: String? = null
    var epgId: String? = null

    /**
     * Arguments are in the order max, then min.
     */
    constructor(max: Int?, min: Int?) : this() {
        this.max = max
        this.min = min
    }
}
