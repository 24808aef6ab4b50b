/*
 * Carries context fields for an event as a Realm object held in Event.eventContext, with most
 * values passed through the primary constructor.
 */
package app.analytics.event

import io.realm.RealmObject

open class EventContext(
    open var platform: String, open var userId: String?,
    open var trigger: String, open var softwareVersion: String,
    open var appVersion: String, open var sessionId: String?,
    open var householdId: String?, open var apiRequest: String,
    open var apiResponse: String, open var programName: String,
    open var contentType: String,
    open var mediaId: String,
    open var programEpgId: String,
    open var epgIdentifier: String,

    ): RealmObject() {
    /**
     * The no-argument form Realm requires; it leaves userId, sessionId and householdId null and
     * sets every other constructor field to an empty string.
     */
    constructor() : this("", null, "", "", "", null, null, "", "", "", "", "", "", "")

    open var area: String? = null
    open var networkType: String? = null
    open var apiName: String? = null
    open var epgFrom: String? = null

}
