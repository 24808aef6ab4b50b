/*
 * Holds one API call's name, status code and duration as a Realm object, which Event links through
 * its networkData field.
 */
package app.analytics.event

import io.realm.RealmObject

open class ApiCall : RealmObject {
    open var apiName: String? = null
    open var statusCode: Int = 0
    open var duration: Long = 0

    constructor() : super()

    constructor(
        apiName: String,
        statusCode: Int,
        duration: Long
    ) : super() {
        this.apiName = apiName
        this.statusCode = statusCode
        this.duration = duration
    }
}
