package app.config

import io.realm.RealmObject

/**
 * Persisted record of a dispatcher id and a timestamp.
 */
open class DispatchRecord() : RealmObject() {

    open var dispatcherId: String? = null

    open var timestamp: Long = 0L

    /**
     * Realm needs the no-argument constructor; this one only fills both fields at once.
     */
    constructor(dispatcherId: String, timestamp: Long) : this() {
        this.dispatcherId = dispatcherId
        this.timestamp = timestamp
    }
}
