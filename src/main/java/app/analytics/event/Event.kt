/*
 * Describes one analytics event as a Realm object linked to Session2, TechnicalData, ActionData,
 * EventContext, ApiCall and BackgroundPlayerData2 records. Each new instance gets a default scope
 * and category in init, callers fill the rest, and hasMandatoryParams decides whether the session
 * and type fields are complete. toString gives a one-line dump that uses each nested object's own
 * toString.
 */
package app.analytics.event

import android.text.TextUtils
import app.telemetry.events.DataCategory
import app.telemetry.events.LogLevel
import io.realm.RealmObject
import java.text.MessageFormat

open class Event : RealmObject() {
    open var scope: Int = 0
    open var category: Int = 0
    open var eventTime: Long = 0
    open var utcOffset: String? = null
    open var eventType: Int = 0
    open var eventGroupType: Int = 0
    open var pageName: String? = null
    open var navigationPath: String? = null
    open var errorCode: String? = null
    open var actionName: String? = null
    open var actionNavigation: String? = null
    open var actionType: String? = null
    open var actionVersion: String? = null
    open var applicationId: String? = null
    open var thirdPartyApp: String? = null
    open var download: String? = null
    open var launchButton: String? = null
    /**
     * Nested Realm links: a null link leaves that part out, and a null session alone makes
     * hasMandatoryParams return false.
     */
    open var session: Session2? = null
    open var technicalData: TechnicalData? = null
    open var actionData: ActionData? = null
    open var eventContext: EventContext? = null
    open var networkData: ApiCall? = null
    open var criticalEvent: Boolean = false
    open var ottScanned: String? = null
    open var channelLineUp: String? = null
    open var backgroundPlayerData: BackgroundPlayerData2? = null
    /**
     * Runs on every construction, so each Event starts with scope LogLevel.ALL.value and category
     * DataCategory.BEHAVIOUR_DATA.value until a caller sets other values.
     */
    init {
        scope = LogLevel.ALL.value
        category = DataCategory.BEHAVIOUR_DATA.value
    }
    fun hasMandatoryParams(): Boolean {

        // Every check must hold: a session with deviceId "abc", userId 5 and opCoId 3 but
        // householdId 0 yields false, as does any event whose eventType or eventGroupType is still
        // the default 0; a null or empty deviceId also fails through TextUtils.isEmpty.
        val mandatoryScope = (session != null && session?.householdId != 0 && session?.userId != 0 && session?.opCoId != 0 && !TextUtils.isEmpty(
            session?.deviceId
        ) && eventType != 0 && eventGroupType != 0)

        // Debug message is formatted but not emitted
        val message = "hasMandatoryParams = $mandatoryScope"
        val args = arrayOf<Any>()
        MessageFormat.format(message, *args)
        return mandatoryScope
    }
    /**
     * Leaves out scope, category, actionVersion and eventContext; null fields print as "null".
     */
    override fun toString(): String  =
        "Event(eventTime=" + eventTime +
            ", utcOffset=" + utcOffset +
            ", eventType=" + eventType +
            ", eventGroupType=" + eventGroupType +
            ", pageName=" + pageName +
            ", navigationPath=" + navigationPath +
            ", errorCode=" + errorCode +
            ", actionName=" + actionName +
            ", actionNavigation=" + actionNavigation +
            ", actionType=" + actionType +
            ", applicationId=" + applicationId +
            ", thirdPartyApp=" + thirdPartyApp +
            ", download=" + download +
            ", launchButton=" + launchButton +
            ", session=" + session +
            ", technicalData=" + technicalData +
            ", actionData=" + actionData +
            ", networkData=" + networkData +
            ", isCriticalEvent=" + criticalEvent +
            ", ottScanned=" + ottScanned +
            ", channelLineUp=" + channelLineUp +
            ", backgroundPlayerData=" + backgroundPlayerData +
            ')'
}
