package app.analytics.event

import io.realm.RealmObject

open class EventContext(
    var platform: String, var userId: String?,
    var trigger: String, var softwareVersion: String,
    var appVersion: String, var sessionId: String?,
    var householdId: String?, var apiRequest: String,
    var apiResponse: String, var programName: String,
    var contentType: String,
    var mediaId: String,
    var programEpgId: String,
    var epgIdentifier: String,

    ): RealmObject() {
    /**
     * Realm needs a no-argument constructor to create managed instances; nullable fields start as
     * null and the rest as empty strings.
     */
    constructor() : this("", null, "", "", "", null, null, "", "", "", "", "", "", "")

    var area: String? = null
    var networkType: String? = null
    var apiName: String? = null
    var epgFrom: String? = null

}
