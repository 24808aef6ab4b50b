/*
 * Realm-stored integer span with an optional position and EPG id.
 */
package app.analytics.event

import io.realm.RealmObject

open class IntRange() : RealmObject() {
    open var min: Int? = null
    open var max: Int? = null
    open var position: String? = null
    open var epgId: String? = null

    /**
     * The arguments run max first, then min.
     */
    constructor(max: Int?, min: Int?) : this() {
        this.max = max
        this.min = min
    }
}
