/*
 * Holds the device, user, household and operator ids that Event.hasMandatoryParams checks for a
 * usable session.
 */
package app.analytics.event

import io.realm.RealmObject

open class Session2 : RealmObject() {
    open var deviceId: String? = null
    open var userId: Int = 0
    open var householdId: Int = 0
    open var opCoId: Int = 0
    open var sessionId: String? = null

    /**
     * Int ids print as numbers, null strings as "null".
     */
    override fun toString(): String = String.format(
        "Session [deviceId=%s | userId=%s | householdId=%s | opCoId=%s | sessionId=%s ]",
        deviceId,
        userId,
        householdId,
        opCoId,
        sessionId
    )

}
